/*
 * Builds a static AudioTrack from the player's loaded bytes and from the SoundData's rate and
 * channel count. All bytes are written before play, and a marker callback at the last frame
 * releases the track. Nothing happens if either the audio or the format is missing.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evrivo.sound.SoundData;

/**
 * Plays the 16-bit PCM that a Player loaded, in the format of its SoundData.
 */
public class SoundPlayback implements Runnable {
    private final LookupCard.Player player;
    private final SoundData data;

    public SoundPlayback(LookupCard.Player player, SoundData data) {
        this.player = player;
        this.data = data;
    }

    @Override
    public void run() {
        byte[] audio = player.audio;
        if (audio == null || data == null) {
            return;
        }
        // Any channel count other than 2 is played as mono.
        int channels = data.getChannels() == 2 ? 2 : 1;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, data.getSampleRate(),
                channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, audio.length, AudioTrack.MODE_STATIC);
        // Static mode needs the whole clip written before play; the buffer size above is
        // audio.length, so it fits exactly.
        track.write(audio, 0, audio.length);
        // The track is released once its last frame has played.
        track.setNotificationMarkerPosition(audio.length / (2 * channels));
        // The marker counts frames of 2 bytes per channel: 88200 stereo bytes / (2*2) = 22050
        // frames.
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack t) {
                t.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack t) {
            }
        });
        track.play();
    }
}
