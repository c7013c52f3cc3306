/*
 * Builds the list of share targets for the poster grid. The save-picture entry always comes first,
 * then one entry for each platform ShareSDK returns, in the fixed order Wechat, WechatMoments,
 * SinaWeibo, QQ and QZone. The activity maps a tapped grid position back to an entry through
 * getItem, so this order decides which target each cell triggers.
 */
package com.drabetro.cloud.poster;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.adapters.BaseListAdapter2;
import com.drabetro.cloud.entities.ShareModuleEntity;

import java.util.ArrayList;
import java.util.List;

public class PosterShareAdapter extends BaseListAdapter2 {

    public PosterShareAdapter(Context context) {
        super(context);
        loadShareModules(context, false);
    }

    protected void loadShareModules(Context context, boolean isHtml5) {
        List<ShareModuleEntity> moduleList = new ArrayList<>();
        moduleList.add(new ShareModuleEntity(ShareModuleEntity.SAVE_PICTURE));

        if (ShareSDK.getPlatform(Wechat.NAME) != null) {
            moduleList.add(new ShareModuleEntity(ShareModuleEntity.WECHAT));
        }
        if (ShareSDK.getPlatform(WechatMoments.NAME) != null) {
            moduleList.add(new ShareModuleEntity(ShareModuleEntity.FRIEND_CIRCLE));
        }
        if (ShareSDK.getPlatform(SinaWeibo.NAME) != null) {
            moduleList.add(new ShareModuleEntity(ShareModuleEntity.WEIBO));
        }
        if (ShareSDK.getPlatform(QQ.NAME) != null) {
            moduleList.add(new ShareModuleEntity(ShareModuleEntity.QQ));
        }
        if (ShareSDK.getPlatform(QZone.NAME) != null) {
            moduleList.add(new ShareModuleEntity(ShareModuleEntity.QZONE));
        }
        // The inherited context and list fields are set only once the whole list is built; the
        // constructor calls this right after super.
        this.context = context;
        list = moduleList;
    }
}
