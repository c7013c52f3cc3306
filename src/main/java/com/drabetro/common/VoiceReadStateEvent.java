/*
 * Plain event holder that carries a reading state and a player type as public, mutable ints, with
 * no check on either value.
 */
package com.drabetro.common;

import java.io.Serializable;

/**
 * EventBus event of the voice reading: state 1 reading, 2 stopped by the user, 3 finished or
 * ended; type 102 is the voice-read player.
 */
public class VoiceReadStateEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    public int state;
    public int type;

    public VoiceReadStateEvent(int state, int type) {
        this.state = state;
        this.type = type;
    }
}
