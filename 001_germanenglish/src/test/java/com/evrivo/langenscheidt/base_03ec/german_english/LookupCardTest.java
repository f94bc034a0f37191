/*
 * Checks the word-lookup screen against the installed sample base. It covers the full list,
 * direction switching while typing or from the menu, returning a picked word, cancelling, and
 * playing a word's sound. Each test installs the base first and clears ClientState afterwards.
 * start builds the activity and runs the main looper for 300 ms, so work the screen posts with a
 * delay has run before the asserts.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class LookupCardTest {
    private LookupCard card;

    @Before
    public void setUp() {
        SampleBase.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SampleBase.reset();
    }

    private void start() {
        card = Robolectric.buildActivity(LookupCard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) card.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private String title() {
        return ((android.widget.TextView) card.findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void typingSelectsWordsAndSwitchesDirection() {
        start();
        assertTrue(keyboardShown());
        assertEquals("German-English Dictionary", title());
        // With an empty search field, the list holds every word of the current dictionary.
        assertEquals(card.currentDictionary.getWordCount(), card.getListAdapter().getCount());

        card.searchField.setText("Haus");
        assertEquals("Haus", ((WordItem) card.getListView().getSelectedItem()).getText());

        // Typing an English word switches the screen to dictionary 102 and its title, then selects
        // that word there.
        card.searchField.setText("house");
        assertEquals(102, card.currentDictionary.getDictId());
        assertEquals("English-German Dictionary", title());
        assertEquals("house", ((WordItem) card.getListView().getSelectedItem()).getText());
    }

    @Test
    public void menuSwitchesToThePairOnly() throws Exception {
        start();
        // The PopupMenu only supplies a Menu object for the activity's own menu callbacks to fill.
        Menu menu = new PopupMenu(card, card.getListView()).getMenu();
        card.onCreateOptionsMenu(menu);
        card.onPrepareOptionsMenu(menu);
        card.onOptionsItemSelected(menu.findItem(1));
        assertEquals(102, card.currentDictionary.getDictId());

        // Once the current dictionary is a regex-filtered one, item 1 is hidden, so the switch is
        // offered only on the full dictionary.
        card.currentDictionary = card.currentDictionary.filterRegex("h*");
        card.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(1).isVisible());
    }

    @Test
    public void pickedWordIsReturnedWithItsUris() {
        // This is set before start, because the keyboard check happens as the screen opens.
        ClientState.setShowKeyboard(false);
        start();
        assertFalse(keyboardShown());
        int position = card.currentDictionary.getIndex("Haus");
        // Clicking a row finishes the screen with RESULT_OK and puts the word in wordExpr. wordDef
        // holds a content URI.
        card.getListView().performItemClick(null, position, position);
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        Intent result = shadowOf(card).getResultIntent();
        assertEquals("Haus", result.getStringExtra("wordExpr"));

        // Querying that URI through DictionaryProvider makes the word current in ClientState.
        Robolectric.setupContentProvider(DictionaryProvider.class, DictionaryProvider.authority);
        card.getContentResolver().query(Uri.parse(result.getStringExtra("wordDef")), null, null, null, null);
        assertEquals("Haus", ClientState.getCurrentWord().getText());
    }

    @Test
    public void backCancels() {
        start();
        card.onBackPressed();
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
    }

    @Test
    public void soundButtonPlaysTheWordsSound() throws Exception {
        start();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack, which is how the test hears the playback.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));

        // A word without a sound resource (Arm) gets its sound button hidden.
        View noSound = card.getListAdapter().getView(card.currentDictionary.getIndex("Arm"), null, card.getListView());
        assertEquals(View.GONE, noSound.findViewById(R.id.list_sound).getVisibility());

        View row = card.getListAdapter().getView(card.currentDictionary.getIndex("Haus"), null, card.getListView());
        ViewHolderList holder = (ViewHolderList) row.getTag();
        row.findViewById(R.id.list_sound).performClick();
        // Playback runs off the main thread, so this polls up to 500 times at 10 ms for the first
        // bytes.
        for (int i = 0; i < 500 && played.size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dictionary dictionary = card.currentDictionary;
        // All but the first 44 bytes of the word's resource file must reach the track. The row
        // must then swap its progress view back for the sound button.
        assertEquals(dictionary.getResourceFile(holder.resourceIndex).length() - 44, played.size());
        assertEquals(View.GONE, row.findViewById(R.id.list_progress).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_sound).getVisibility());
    }
}
