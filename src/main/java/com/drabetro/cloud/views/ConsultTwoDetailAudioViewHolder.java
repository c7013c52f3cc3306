package com.drabetro.cloud.views;

/**
 * Audio view holder of a consult detail page; AppData keeps the ones currently shown, keyed by audio url,
 * so playback state can be reset when another audio starts.
 */
public class ConsultTwoDetailAudioViewHolder {
}
