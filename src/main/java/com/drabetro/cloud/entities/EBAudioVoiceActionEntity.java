/*
 * Event holder with two public ints, an action code and a player type, both set by the
 * constructor; receivers read both fields directly to decide what to do.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event asking an audio player to act: action code (2 is sent when the voice-read button is
 * tapped while playing, 4 when the home screen closes) for a player type (102 voice reading, 101 audio).
 */
public class EBAudioVoiceActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int action;
    public int type;

    public EBAudioVoiceActionEntity(int action, int type) {
        this.action = action;
        this.type = type;
    }
}
