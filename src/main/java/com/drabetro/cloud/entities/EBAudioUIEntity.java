/*
 * Carries one int command code in a public, non-final field set by the constructor, and has no
 * behaviour of its own.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event from the audio player service; cmdType is an AudioPlayerType value.
 */
public class EBAudioUIEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cmdType;

    public EBAudioUIEntity(int cmdType) {
        this.cmdType = cmdType;
    }
}
