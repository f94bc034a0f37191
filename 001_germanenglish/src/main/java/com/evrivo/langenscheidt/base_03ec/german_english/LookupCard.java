/*
 * Lets the user search a dictionary word list and hands the tapped word back to the calling
 * activity. onCreate takes the dictionary bundle from the application's launcher, restarts Start
 * if there is none, picks the default dictionary, and attaches the list adapter and a search text
 * watcher. A search moves the list selection to the dictionary's index for the text. The menu
 * item, or a query that scores higher for language index 1, flips to the reverse-direction
 * dictionary. A tap returns the word and its sound and definition URIs with RESULT_OK, while
 * playSound loads audio on a worker thread and posts playback to the shared handler.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.sound.SoundData;
import com.evrivo.ui.ThemeListActivity;

import java.io.File;

public class LookupCard extends ThemeListActivity
        implements AdapterView.OnItemClickListener, IPlaySound {

    private Bundle dictionaries;
    Dictionary currentDictionary;
    private Language language;
    KeyboardManager keyboardManager;
    private TextView titleView;
    private Adp adapter;
    EditText searchField;

    Handler handler = new Handler();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lookupcard);
        // Set first so that any exit other than onItemClick reports a cancel to the caller.
        setResult(RESULT_CANCELED);

        language = Language.fromCode(getResources().getConfiguration().locale.getLanguage());
        titleView = (TextView) findViewById(android.R.id.title);
        
        Launcher launcher = ((EvriVoApplication) getApplication()).getLauncher(this);
        // Each early return stops setup before code that would use the missing launcher or bundle.
        if(launcher == null) {
            startActivity(new Intent(LookupCard.this, Start.class));
            finish();
            return;
        }
        dictionaries = launcher.getBundle();

        if (dictionaries == null) {
            startActivity(new Intent(LookupCard.this, Start.class));
            finish();
            return;
        }

        searchField = (EditText) findViewById(R.id.searchtext);
        keyboardManager = new KeyboardManager(this);

        // Runs before the adapter exists, so it only configures the keyboard's search action here;
        // later switches also refresh the list.
        setDictionary(dictionaries.getDefault());

        adapter = new WordListAdapter(this, getApplicationContext());
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        updateTitle(currentDictionary.getInfoText(getLanguageIndex(language)));
        // ScheduledUpdate runs 300 ms later on a Handler created here on the UI thread.
        scheduleUpdate();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 in group 0; onPrepareOptionsMenu hides the group when the current dictionary
        // has no pair, and selecting it calls refreshView.
        menu.add(0, 1, 0, R.string.menu_switch_dictionary).setShortcut('0', 'd')
                .setIcon(R.drawable.ic_menu_dictionaries);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(0, currentDictionary.hasPair());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case 1:
            refreshView();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private int getLanguageIndex(Language language) {
        return Utils.indexOfLanguage(this, language.getCode());
    }

    private void scheduleUpdate() {
        new Handler().postDelayed(new ScheduledUpdate(this), 300);
    }

    private void setDictionary(Dictionary dictionary) {
        // The check compares references, so setting the same dictionary again does nothing.
        boolean changed = currentDictionary != dictionary;
        currentDictionary = dictionary;
        if (changed) {
            if ((searchField != null) && (keyboardManager != null)) {
                keyboardManager.configureSearchAction(searchField,
                        dictionary.getLanguageCode());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs only when a reverse dictionary exists. It hides the keyboard, switches direction,
     * updates the title and toast, rebinds the list and repeats the search with the current text.
     */
    private void refreshView() {

        if (currentDictionary.hasPair()) {
            keyboardManager.hideKeyboard(searchField);
            Direction direction = currentDictionary.getDirection().reverse();
            setDictionary(dictionaries.getForDirection(direction));
            int langIndex = getLanguageIndex(language);
            updateTitle(currentDictionary.getInfoText(langIndex));
            Utils.showIconToast(this,
                    getString(R.string.switch_direction_to) + " " +
                            currentDictionary.getTextOrDefault(langIndex),
                    R.drawable.ic_menu_dictionaries);
            refreshList();
            searchWord(searchField.getText().toString());
        }
    }

    private synchronized void refreshList() {
        Adp adapter = (Adp) getListAdapter();
        getListView().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateTitle(String infoText) {
        titleView.setText(ClientState.formatTitle(this, infoText, titleView, currentDictionary.getInfo(),
                language.getCode()));
    }

    private void searchWord(String searchText) {
        // The list is redrawn only when matches returns true, but the selection always moves. If
        // getWordIndex throws, the error is printed and the selection stays where it was.
        if (currentDictionary.matches(searchText)) {
            adapter.notifyDataSetChanged();
        }
        try {
            getListView()
                    .setSelection(currentDictionary
                            .getWordIndex(searchText));
        } catch (sldExceptionResource e) {
            e.printStackTrace();
        } catch (sldExceptionInternal e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void playSound(ViewHolderList holder, int position) {
        int resourceIndex = holder.resourceIndex;
        Dictionary dictionary;
        // Position -1 means the default dictionary. If the resource is not yet present, the row
        // shows a loading state, and the callback is told whether it must clear it.
        if (position == -1) {
            dictionary = dictionaries.getDefault();
        } else {
            dictionary = dictionaries.getAt(position);
        }
        boolean awaitLoad = !dictionary.hasResource(resourceIndex);
        if (awaitLoad) {
            setProgressBarVisibility(true);
            holder.showLoading();
        }
        Runnable callback = new SoundLoadedCallback(this, awaitLoad, holder);
        new Thread(new Player(this, dictionary, resourceIndex, callback)).start();
    }

    public final void onQueryChanged(String queryString) {
        // Switches direction only when testLanguage scores index 1 strictly higher than index 0;
        // the scheduled update then follows the switch.
        if (currentDictionary.testLanguage(queryString, 0) <
                currentDictionary.testLanguage(queryString, 1)) {
            refreshView();
            scheduleUpdate();
        }
    }

    protected final void onSearch(String searchText) {
        searchWord(searchText);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The caller gets the word plus three URI strings: the word's sound, the word's entry and
        // its definition sound.
        WordItem word = (WordItem)adapter.getItem(position);

        Uri soundExpr = Start.buildSoundUri(word.getDictionaryId(), word.getSoundId(), word.getWord());
        Uri wordDef = Start.buildWordUri(word);
        Uri soundDef = Start.buildSoundUri(word.getDictionaryId(), word.getDefinitionSoundId(), word.getWord());

        Intent result = new Intent();
        result.putExtra("wordExpr", word.getWord());
        result.putExtra("soundExpr", soundExpr.toString());
        result.putExtra("wordDef", wordDef.toString());
        result.putExtra("soundDef", soundDef.toString());

        setResult(RESULT_OK, result);

        finish();
    }

    /**
     * Reads one sound resource off the UI thread and hands the bytes to SoundPlayback on the
     * activity's handler.
     */
    public static class Player implements Runnable {
        private Dictionary dictionary;
        private int index;
        byte[] audio;
        final LookupCard lookup;
        private Runnable onDone;

        public Player(LookupCard card, Dictionary dictionary, int index, Runnable onDone) {
            lookup = card;
            this.dictionary = dictionary;
            this.index = index;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // Locking on the dictionary makes players for the same dictionary read one at a time.
            synchronized (dictionary) {
                final SoundData sound = dictionary.getSoundData(index);

                try {
                    File file = dictionary.getResourceFile(index);
                    audio = dictionary.readResourceBytes(index, file);
                } catch (Exception e) {
                    // The finally block still runs onDone on the UI thread when reading fails, but
                    // this return skips posting the playback.
                    return;
                } finally {

                    lookup.runOnUiThread(onDone);
                }
                lookup.handler.post(new SoundPlayback(this, sound));
            }
        }
    }
}
