// Stand-in for the Changyan (Sohu) comment SDK's com.sohu.cyan.android.sdk.entity.Passport (not served).
package com.sohu.cyan.android.sdk.entity;

/** The author of a comment. */
public class Passport {
    public String nickname;
}
