package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;

/**
 * LookupCard's word list: the card's current dictionary, with sound buttons that the card plays.
 */
public class WordListAdapter extends Adp {
    private final LookupCard card;
    private final Bundle bundle;

    public WordListAdapter(LookupCard card, Context ctx) {
        super(ctx);
        this.card = card;
        bundle = ((EvriVoApplication) card.getApplication()).getLauncher(card).getBundle();
        setSoundPlayer(card);
    }

    @Override
    Dictionary getDictionary() {
        return card.currentDictionary;
    }

    @Override
    int getDictionaryPosition() {
        return bundle.indexOf(card.currentDictionary);
    }
}
