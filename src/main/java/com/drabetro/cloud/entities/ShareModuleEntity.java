/*
 * Describes one entry of a share panel by a type code, and the constructor picks an icon drawable
 * and a label string resource for that type. All fields are public and mutable. isCollected is
 * never set here, so it starts false.
 */
package com.drabetro.cloud.entities;

import com.drabetro.ahwang.R;

public class ShareModuleEntity {
    public int drawableId;

    public int textId;

    public int type;

    public boolean isCollected;

    /**
     * Type codes 1 to 9 accepted by the constructor, each with its own case there.
     */
    public static final int WECHAT = 1;
    public static final int FRIEND_CIRCLE = 2;
    public static final int WEIBO = 3;
    public static final int QQ = 4;
    public static final int QZONE = 5;
    public static final int LINK = 6;
    public static final int COLLECT = 7;
    public static final int POSTER = 8;
    public static final int SAVE_PICTURE = 9;

    /**
     * Stores type first, then picks the resources. COLLECT uses the same circle-border drawable as
     * the default case.
     */
    public ShareModuleEntity(int type) {
        this.type = type;
        switch (type) {
            case WECHAT:
                this.drawableId = R.drawable.five_wechat;
                textId = R.string.wechat;
                break;
            case FRIEND_CIRCLE:
                this.drawableId = R.drawable.five_friend_circle;
                textId = R.string.friend_circle;
                break;
            case WEIBO:
                this.drawableId = R.drawable.five_weibo;
                textId = R.string.weibo;
                break;
            case QQ:
                this.drawableId = R.drawable.five_qq;
                textId = R.string.qq;
                break;
            case QZONE:
                this.drawableId = R.drawable.five_qq_zone;
                textId = R.string.qzone;
                break;
            case LINK:
                this.drawableId = R.drawable.five_link;
                textId = R.string.copy_link;
                break;
            case COLLECT:
                this.drawableId = R.drawable.shape_share_circle_border;
                textId = R.string.collect;
                break;
            case POSTER:
                drawableId = R.drawable.poster;
                textId = R.string.generate_poster;
                break;
            case SAVE_PICTURE:
                drawableId = R.drawable.save_picture;
                textId = R.string.save_picture;
                break;
            // Any other code keeps the circle-border drawable and leaves textId at 0, so the entry
            // has no label resource.
            default:
                this.drawableId = R.drawable.shape_share_circle_border;
                break;
        }
    }

}
