package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.sound.SoundData;

import java.io.File;

public class LookupCard$Player implements Runnable {
    private Dictionary dictionary;
    private int index;
    byte[] audio;
    final LookupCard lookup;
    private Runnable onDone;

    public LookupCard$Player(LookupCard card, Dictionary dictionary, int index, Runnable onDone) {
        lookup = card;
        this.dictionary = dictionary;
        this.index = index;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        // Locking on the dictionary makes loads for the same dictionary run one at a time.
        synchronized (dictionary) {
            final SoundData sound = dictionary.getSoundData(index);

            try {
                File file = dictionary.getResourceFile(index);
                audio = dictionary.readResourceBytes(index, file);
            } catch (Exception e) {
                return;
            } finally {

                // Runs after both success and failure. On failure, return skips playback.
                lookup.runOnUiThread(onDone);
            }
            // Goes to the activity's handler, which was created on the UI thread.
            lookup.handler.post(new SoundPlayback(this, sound));
        }
    }
}
