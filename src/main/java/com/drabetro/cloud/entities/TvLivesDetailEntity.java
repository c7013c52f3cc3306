/*
 * Holds one day's guide as a list of ContentItem programs. Each item carries the server's data
 * (start and end times, name, replay and playing flags) plus a client-side programStatus that
 * starts as NULL and is set by other code. Because programStatus is an ordinary field of an enum
 * type, it is serialized with the item, so a stored copy keeps the last status computed.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Program guide of one channel for one day.
 */
public class TvLivesDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; an empty list means a day with no programs.
     */
    private List<ContentItem> content;

    public List<ContentItem> getContent() {
        return content;
    }

    public void setContent(List<ContentItem> content) {
        this.content = content;
    }

    /**
     * One program. Times are in seconds. programStatus is client state, NULL until computed.
     */
    public static class ContentItem implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * In seconds, so a one-hour program has endtime - starttime = 3600; divide a millisecond
         * clock by 1000 before comparing.
         */
        private long starttime;
        private long endtime;
        private String name;
        /**
         * Server flags; programStatus is stored apart and is not derived from them here.
         */
        private boolean replay;
        private boolean playing;
        /**
         * Initialized to NULL rather than left null, so reading it never yields null unless
         * setProgramStatus(null) is called.
         */
        private TvLivesProgramStatus programStatus = TvLivesProgramStatus.NULL;

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isReplay() {
            return replay;
        }

        public void setReplay(boolean replay) {
            this.replay = replay;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public TvLivesProgramStatus getProgramStatus() {
            return programStatus;
        }

        public void setProgramStatus(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }
    }

    /**
     * Display state of a program: NULL (not computed), LIVE (airing), LIVE_IN (airing and playing),
     * ENABLE_LOOK_BACK / BACK_LIVE (replay available / playing), DISABLE_LOOK_BACK, RESERVE / RESERVED.
     */
    public enum TvLivesProgramStatus {
        /**
         * Enum constants serialize by name, so renaming one breaks stored copies while reordering
         * does not.
         */
        NULL, LIVE, LIVE_IN, ENABLE_LOOK_BACK, BACK_LIVE, DISABLE_LOOK_BACK, RESERVE, RESERVED
    }
}
