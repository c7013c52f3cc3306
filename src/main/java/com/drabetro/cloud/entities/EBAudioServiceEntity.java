/*
 * Event object whose constructor stores one int command in a public, non-final field that
 * receivers read directly.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus command to the audio player service; cmdType is an AudioPlayerType value.
 */
public class EBAudioServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cmdType;

    public EBAudioServiceEntity(int cmdType) {
        this.cmdType = cmdType;
    }
}
