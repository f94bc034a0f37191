package com.evrivo.langenscheidt.base_03ec.german_english;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of LookupCard's search field may switch the direction, then searches the text.
 */
public class SearchTextWatcher implements TextWatcher {
    private final LookupCard card;

    public SearchTextWatcher(LookupCard card) {
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        card.onQueryChanged(text);
        card.onSearch(text);
    }
}
