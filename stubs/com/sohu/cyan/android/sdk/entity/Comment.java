// Stand-in for the Changyan (Sohu) comment SDK's com.sohu.cyan.android.sdk.entity.Comment (not served).
package com.sohu.cyan.android.sdk.entity;

/** One comment and its author. */
public class Comment {
    public long comment_id;
    public Passport passport;
    public String content;
}
