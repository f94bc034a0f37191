/*
 * Robolectric tests of the content provider against the sample base that SampleBase installs,
 * reset after each test. One test checks that querying a word's URI answers an empty cursor with
 * the columns _id, html and text, and makes that word the current word. The other test checks that
 * malformed URIs leave the current word untouched and that unknown paths throw.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryProviderTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	@Test
	public void queryOfAWordUriMakesItTheCurrentWord()
	{
		Launcher launcher = SampleBase.install(context);
		DictionaryProvider provider = Robolectric.setupContentProvider(DictionaryProvider.class, DictionaryProvider.authority);
		WordItem house = launcher.getBundle().getDictionary(102).lookup("house", -1, false);

		// The cursor carries no rows; the query's effect shows only in ClientState.
		Cursor cursor = provider.query(Start.buildWordUri(house), null, null, null, null);

		assertArrayEquals(new String[] { "_id", "html", "text" }, cursor.getColumnNames());
		assertEquals(0, cursor.getCount());
		assertEquals("house", ClientState.getCurrentWord().getWord());
		assertEquals(102, ClientState.getCurrentWord().getDictId());
	}

	@Test
	public void badUrisLeaveTheCurrentWordAndUnknownPathsThrow()
	{
		SampleBase.install(context);
		DictionaryProvider provider = Robolectric.setupContentProvider(DictionaryProvider.class, DictionaryProvider.authority);
		WordItem current = new WordItem();
		ClientState.setCurrentWord(current);
		String base = "content://" + DictionaryProvider.authority;

		// Each of these yields an empty cursor rather than an exception: a path with no
		// dictionary, an id that is not a number, and an unknown dictionary 999.
		for (String uri : new String[] { "/dict", "/dict/101?id=x", "/dict/999?id=1" })
			assertEquals(0, provider.query(Uri.parse(base + uri), null, null, null, null).getCount());
		// assertSame checks identity, so even an equal replacement item would fail here.
		assertSame(current, ClientState.getCurrentWord());

		// The type string is compared exactly as the provider returns it.
		assertEquals("vnd.android.cursor.dir/vnd.paragon.dcit", provider.getType(Uri.parse(base + "/dict/101")));
		try
		{
			// Only /dict paths are known; getType and query both reject /words.
			provider.getType(Uri.parse(base + "/words"));
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			provider.query(Uri.parse(base + "/words/1"), null, null, null, null);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
