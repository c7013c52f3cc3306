package com.drabetro.cloud.broken.views;

/**
 * Audio view of a broke (citizen report) detail page; AppData keeps the ones currently shown, keyed by audio url,
 * so playback state can be reset when another audio starts.
 */
public class BrokeDetailAudioView {
}
