/*
 * Serializable response holding one type code and two TvBroadcastItemEntity lists, one for TV
 * channels and one for radio stations.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * TV channels (stream) and radio stations (radio); type 1 TV only, 2 radio only, 3 both.
 */
public class TvBroadcastEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Not checked against the lists: with type 1 the radio list may still be set or null, so read
     * the list that matches the code. When unset it is 0, which is none of 1-3.
     */
    private int type;
    private List<TvBroadcastItemEntity> stream;
    private List<TvBroadcastItemEntity> radio;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }
}
