package com.evrivo.langenscheidt.base_03ec.german_english;

/**
 * Delayed update of LookupCard after start and after a direction switch: searches the field's
 * text again and shows the keyboard if the user has not turned it off.
 */
public class ScheduledUpdate implements Runnable {
    private final LookupCard card;

    public ScheduledUpdate(LookupCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.onSearch(card.searchField.getText().toString());
        if (ClientState.isShowKeyboard()) {
            card.keyboardManager.showKeyboard(card.searchField);
        }
    }
}
