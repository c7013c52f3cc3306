/*
 * Serializable beans for a consultation: the outer type holds only the title, while ConsultReply
 * and Group are separate nested types that describe one reply and the group that wrote it. The
 * outer class has no field for replies, so nothing in this class links the title to its replies.
 * Each reply refers to at most one Group object, reached through getGroup.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A consultation (question) with its replies.
 */
public class ConsultDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One reply: the answering group, text, attachment url and the three ratings.
     */
    public static class ConsultReply implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The reply id is a String, so compare it with equals.
         */
        private String replyid;
        /**
         * Null until set, so callers must check it before reading the group's name.
         */
        private Group group;
        /**
         * The creation time is kept as an unparsed String, so its format is whatever was received,
         * and any sorting or parsing is up to the caller.
         */
        private String created;
        private String message;
        /**
         * The attachment link is a raw String that stays null until set; nothing here checks its
         * form.
         */
        private String url;
        /**
         * The three ratings are independent ints that read 0 when unset; nothing here limits their
         * range or relates one to another.
         */
        private int rate1;
        private int rate2;
        private int rate3;

        public String getReplyid() {
            return replyid;
        }

        public void setReplyid(String replyid) {
            this.replyid = replyid;
        }

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRate1() {
            return rate1;
        }

        public void setRate1(int rate1) {
            this.rate1 = rate1;
        }

        public int getRate2() {
            return rate2;
        }

        public void setRate2(int rate2) {
            this.rate2 = rate2;
        }

        public int getRate3() {
            return rate3;
        }

        public void setRate3(int rate3) {
            this.rate3 = rate3;
        }
    }

    /**
     * The department that replied.
     */
    public static class Group implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
