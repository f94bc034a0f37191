package com.evrivo.langenscheidt.base_03ec.german_english;

/**
 * Runs on the UI thread once a row's sound is loaded (or failed): ends the loading state that
 * playSound started.
 */
public class SoundLoadedCallback implements Runnable {
    private final LookupCard card;
    private final boolean awaitLoad;
    private final ViewHolderList holder;

    public SoundLoadedCallback(LookupCard card, boolean awaitLoad, ViewHolderList holder) {
        this.card = card;
        this.awaitLoad = awaitLoad;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (awaitLoad) {
            card.setProgressBarVisibility(false);
            holder.hideLoading();
        }
    }
}
