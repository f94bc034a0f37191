/*
 * Exercises the fuzzy search screen, the history list, the help page and the first-run message
 * dialog on the installed sample base. search builds a fresh search screen, types, clicks a search
 * button, joins the worker thread and idles the main looper so the posted result reaches the list.
 * words reads that list back as strings, and TranslationTest reuses both helpers. setUp clears the
 * static lastResult, which would otherwise outlive a test.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest
{
	private Launcher launcher;

	@Before
	public void setUp()
	{
		FuzzySearch.lastResult = null;
		launcher = SampleBase.install(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	static FuzzySearch search(String text, int button) throws Exception
	{
		FuzzySearch screen = Robolectric.buildActivity(FuzzySearch.class).setup().get();
		screen.searchField.setText(text);
		screen.findViewById(button).performClick();
		screen.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// The progress dialog must be closed once the result is shown.
		assertFalse(screen.progressHandler.dialog.isShowing());
		return screen;
	}

	static List<String> words(ListActivity screen)
	{
		List<String> words = new ArrayList<>();
		for (int i = 0; i < screen.getListAdapter().getCount(); i++)
			words.add(((WordItem) screen.getListAdapter().getItem(i)).getText());
		return words;
	}

	@Test
	public void searchButtonsListMatchingWords() throws Exception
	{
		assertEquals(Arrays.asList("Bau", "Haus", "Haut"), words(search("Hau", R.id.prefix_btn)));
		assertEquals(Arrays.asList("Hals", "Haus", "hinaus"), words(search("h*s", R.id.wildcard_btn)));
		// a hyphen stands for a space, and without a wildcard the text may stand anywhere in the word
		assertEquals(Arrays.asList("zu Hause"), words(search("u-H", R.id.wildcard_btn)));
		// An empty wildcard pattern yields an empty list.
		assertTrue(words(search("", R.id.wildcard_btn)).isEmpty());

		// a run that a newer search has replaced leaves the list to it
		FuzzySearch screen = search("Hau", R.id.prefix_btn);
		// Calls the private search directly on the test thread while searchThread names another,
		// unstarted Thread. That makes this run not the current one, so its result is dropped.
		Method run = FuzzySearch.class.getDeclaredMethod("search", String.class, int.class);
		run.setAccessible(true);
		screen.searchThread = new Thread();
		run.invoke(screen, "h*s", R.id.wildcard_btn);
		// The list still holds the earlier prefix results.
		assertEquals(Arrays.asList("Bau", "Haus", "Haut"), words(screen));
	}

	@Test
	public void resultOpensTranslationWhoseAnswerPassesOnOnlyFor2() throws Exception
	{
		FuzzySearch screen = search("Hau", R.id.prefix_btn);
		screen.getListView().performItemClick(null, 1, 1);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Opening a hit uses request code 201 and passes the word as text.
		assertEquals(201, started.requestCode);
		assertEquals(WindowTranslate.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("Haus", started.intent.getStringExtra("text"));

		ClientState.setCurrentWord(new WordItem());
		// Result 1 clears the current word and keeps the screen open. Result 2 finishes it and
		// passes 2 up to the caller.
		screen.onActivityResult(201, 1, null);
		assertNull(ClientState.getCurrentWord());
		assertFalse(screen.isFinishing());
		screen.onActivityResult(201, 2, null);
		assertTrue(screen.isFinishing());
		assertEquals(2, shadowOf(screen).getResultCode());
	}

	@Test
	public void backSpaceEditsAndMenuShowsHelp()
	{
		FuzzySearch screen = Robolectric.buildActivity(FuzzySearch.class).setup().get();
		screen.searchField.setText("Haus");
		// With the cursor after "Ha", back deletes the character before it, giving "Hus". With
		// 1..3 selected, it deletes the selection "us", giving "H".
		screen.searchField.setSelection(2);
		screen.findViewById(R.id.backBtn).performClick();
		assertEquals("Hus", screen.searchField.getText().toString());
		screen.searchField.setSelection(1, 3);
		screen.findViewById(R.id.backBtn).performClick();
		assertEquals("H", screen.searchField.getText().toString());

		// Menu item 1 opens the help screen, which loads the help_fuzzy string as its page.
		shadowOf(screen).clickMenuItem(1);
		HelpSearch help = Robolectric.buildActivity(HelpSearch.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals(help.getString(R.string.help_fuzzy), shadowOf(help.webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void historyListsOpensAndClearsWords()
	{
		Dictionary german = launcher.getBundle().getDictionary(101);
		launcher.getHistory().add(german.lookup("Buch", -1, false));
		launcher.getHistory().add(german.lookup("Haus", -1, false));
		// Dropping the oldest entry removes Buch, leaving only Haus. saveHistory writes that for
		// the new screen to read.
		launcher.getHistory().removeOldest(1);
		launcher.saveHistory();
		HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		View row = screen.adapter.getView(0, null, screen.getListView());
		assertEquals("Haus", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The subtitle shows the direction name of dictionary 101.
		assertEquals("German-English", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

		screen.getListView().performItemClick(row, 0, 0);
		assertEquals("Haus", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("text"));

		// Menu item 0 empties the list and closes the screen. A fresh Launcher then reads back
		// zero entries, so the cleared history was stored too.
		shadowOf(screen).clickMenuItem(0);
		assertEquals(0, screen.adapter.getCount());
		assertTrue(screen.isFinishing());
		Launcher reloaded = new Launcher(screen, launcher.getBundle(), null);
		assertEquals(0, reloaded.getHistory().size());
	}

	private static boolean back(IncomingMessageDialog dialog)
	{
		// Returns whether the dialog consumed the back key.
		return dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void incomingMessageReturnsKeyboardChoice()
	{
		IncomingMessageDialog dialog = Robolectric.buildActivity(IncomingMessageDialog.class).setup().get();
		assertEquals(View.GONE, dialog.secondaryPanel.getVisibility());
		dialog.findViewById(R.id.ok_incomingMessageDialog).performClick();
		// OK hides the main panel. Back then returns to it, consumes the key and leaves the dialog
		// open.
		assertEquals(View.GONE, dialog.mainPanel.getVisibility());
		assertTrue(back(dialog));
		assertEquals(View.VISIBLE, dialog.mainPanel.getVisibility());
		assertEquals(View.GONE, dialog.secondaryPanel.getVisibility());
		assertFalse(dialog.isFinishing());

		dialog.findViewById(R.id.ok_incomingMessageDialog).performClick();
		dialog.checkBox.setChecked(true);
		// With the box ticked, the result carries showMessageVirtualKeyboard as false.
		dialog.findViewById(R.id.ok_msgDialogShowKeyboard).performClick();
		assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("showMessageVirtualKeyboard", true));

		dialog = Robolectric.buildActivity(IncomingMessageDialog.class).setup().get();
		// Back on the main panel finishes the dialog with the extra set to true.
		back(dialog);
		assertTrue(dialog.isFinishing());
		assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("showMessageVirtualKeyboard", false));
	}
}
