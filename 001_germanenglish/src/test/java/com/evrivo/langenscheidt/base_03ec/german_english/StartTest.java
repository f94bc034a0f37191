/*
 * Tests the launch screen's routing and two small types it relies on, the word history and the
 * language direction. After a base is installed, Start opens the intro once, then the search
 * screen. Without a base it opens the loader and finishes on result 2. History is checked for
 * de-duplication, its 20-entry cap, ordering, a save and load round trip through
 * SharedPreferences, and rejection of broken stored data.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	@Test
	public void firstStartShowsIntroOnceThenOpensSearchWithGermanEnglish()
	{
		Launcher launcher = SampleBase.install(context);
		assertEquals(101, launcher.getDictionary().getDictId());

		Activity start = Robolectric.buildActivity(Start.class).create().get();
		ShadowActivity.IntentForResult intro = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(IncomingMessageDialog.class.getName(), intro.intent.getComponent().getClassName());

		// The intro's answer ends up in ClientState, and Start finishes after opening search.
		shadowOf(start).receiveResult(intro.intent, Activity.RESULT_OK, new Intent().putExtra("showMessageVirtualKeyboard", false));
		assertEquals(FuzzySearch.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ClientState.isShowKeyboard());
		assertTrue(start.isFinishing());

		// A second start skips the intro and opens search directly.
		Activity again = Robolectric.buildActivity(Start.class).create().get();
		assertEquals(FuzzySearch.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutBaseStartOpensLoadBaseAndQuitsUnlessInstalled()
	{
		Activity start = Robolectric.buildActivity(Start.class).create().get();
		ShadowActivity.IntentForResult load = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(LoadBase.class.getName(), load.intent.getComponent().getClassName());
		// No launcher exists while the base is missing.
		assertNull(((EvriVoApplication) start.getApplication()).getLauncher(start));

		shadowOf(start).receiveResult(load.intent, 2, null);
		assertTrue(start.isFinishing());
	}

	@Test
	public void historyKeepsEachWordOnceNewestFirstTrimsAndSurvivesSaveAndLoad() throws Exception
	{
		History history = new History();

		// Trace: 22 adds keep the newest 20, w2 to w21. Re-adding w10 for 101 moves it to the
		// front. w10 for 102 is a new entry that pushes out w2. The list stays at 20, starting
		// w10/102, w10/101, w21.
		for (int i = 0; i < 22; i++)
			history.add(item("w" + i, 101));

		history.add(item("w10", 101));
		history.add(item("w10", 102));
		assertEquals(20, history.size());
		assertEquals(102, history.get(0).getDictId());
		assertEquals("w10", history.get(1).getWord());
		assertEquals("w21", history.get(2).getWord());

		SharedPreferences preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
		history.save(preferences);
		History loaded = new History();
		loaded.load(preferences);
		assertEquals(20, loaded.size());
		assertEquals(history.get(2), loaded.get(2));
		// findLastValid on the loaded copy returns the oldest entry, position 19.
		assertEquals(history.get(19).getWord(), loaded.findLastValid().getWord());

		// Text under the History key that is not Base64 must make load throw IOException.
		preferences.edit().putString("History", "not base64 data").commit();
		try
		{
			new History().load(preferences);
			throw new AssertionError("a broken history must not load");
		}
		catch (java.io.IOException expected)
		{
		}
	}

	@Test
	public void directionParsesItsThreeStringForms()
	{
		// The dash-separated codes, the joined short names and the hyphenated short names all
		// parse to the same German to English direction; reverse swaps the two languages.
		Direction expected = new Direction(Language.German.getId(), Language.English.getId());

		assertEquals(expected, new Direction("de-en"));
		assertEquals(expected, new Direction("GermEngl"));
		assertEquals(expected, new Direction("Germ-Engl"));
		assertEquals(new Direction("en-de"), expected.reverse());
		assertEquals("German-English", expected.getName());
	}

	private static WordItem item(String word, int dictId)
	{
		WordItem item = new WordItem();
		item.setWord(word);
		item.setIndex(1);
		item.setDictId(dictId);

		return item;
	}
}
