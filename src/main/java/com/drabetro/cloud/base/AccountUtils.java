/*
 * Reads and writes the member's AccountEntity through AppUtil's local storage under one key.
 * isLogin and getMemberId load it again on every call, so they reflect the latest save without any
 * cached copy.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in member, stored as a local object file under AppConfig.ACCOUNT_INFO. No stored
 * account (or a null one written at logout) means nobody is logged in.
 */
public class AccountUtils {

    public static AccountEntity getAccountEntity(Context context) {
        // The cast assumes only an AccountEntity is ever saved under this key.
        return (AccountEntity) AppUtil.loadDataFromLocate(context, AppConfig.ACCOUNT_INFO);
    }

    public static void setAccountEntity(Context context, AccountEntity accountEntity) {
        AppUtil.saveDataToLocate(context, AppConfig.ACCOUNT_INFO, accountEntity);
    }

    public static boolean isLogin(Context context) {
        return getAccountEntity(context) != null;
    }

    /**
     * The member id sent with requests; "" when nobody is logged in.
     */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        // A stored account with a null member id also yields "".
        return entity == null || entity.getMemberid() == null ? "" : entity.getMemberid();
    }
}
