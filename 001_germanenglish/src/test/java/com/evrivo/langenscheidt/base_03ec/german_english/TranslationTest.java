/*
 * Checks the translation screen's HTML page and its link handling, plus the formatter that turns
 * translator blocks into that HTML. open starts the screen for a word and dictionary id. html
 * polls the page's WebView until content has been loaded, since the article arrives after setup.
 * assertOpens feeds a URL to openUrl and checks the screen it starts. The formatter test drives
 * the listener, HtmlBuilder and TranslationFormatter directly, without an activity.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrivo.engine.sldStyle;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.HtmlBuilder;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter.TranslationFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private Launcher launcher;

	@Before
	public void setUp()
	{
		launcher = SampleBase.install(context);
	}

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	private WindowTranslate open(String text, int dictId)
	{
		Intent intent = new Intent(context, WindowTranslate.class).putExtra("text", text).putExtra("dictId", dictId);

		return Robolectric.buildActivity(WindowTranslate.class, intent).setup().get();
	}

	private static String html(WebView view) throws InterruptedException
	{
		// Polls up to 500 rounds of 10 ms, idling the main looper so posted page loads run.
		for (int i = 0; i < 500 && shadowOf(view).getLastLoadDataWithBaseURL() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	private static String html(WindowTranslate activity) throws InterruptedException
	{
		return html((WebView) activity.findViewById(R.id.translation_view));
	}

	private static void assertOpens(WindowTranslate activity, String url, String text, int dictId)
	{
		assertTrue(activity.openUrl(url));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(text, next.getStringExtra("text"));
		assertEquals(dictId, next.getIntExtra("dictId", 0));
	}

	@Test
	public void articleOfHausIsShownAndItsClicksLeadWhereTheySay() throws Exception
	{
		WindowTranslate activity = open("Haus", 101);
		String page = html(activity);
		assertTrue(page, page.contains("{color:#00008B;font-weight:bold;font-size:125%}"));
		assertTrue(page, page.contains("data:image/png;base64,"));
		assertTrue(page, page.contains("function g(t,l)"));
		assertTrue(page, page.contains("link://102/102?label=house"));
		// Opening an article puts its word at the front of the history.
		assertEquals("Haus", launcher.getHistory().get(0).getWord());

		String englishWord = "g('building'," + Language.English.getId() + ");";
		assertTrue(page, page.contains(englishWord));
		// A word link carries the language id, and the screen opens it in dictionary 102.
		assertOpens(activity, "word://" + Language.English.getId() + "?text=building", "building", 102);
		assertOpens(activity, "link://102/102?label=house", "house", 102);
		shadowOf(activity).clickMenuItem(1);
		assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Matcher image = Pattern.compile("src=\"(http://127\\.0\\.0\\.1:\\d+/101/haus\\.png)\" onClick=\"javascript: window.location='(image:[^']+)'").matcher(page);
		assertTrue(page, image.find());
		try (InputStream in = new URL(image.group(1)).openStream())
		{
			// 0x89 then 'P' are the first two bytes of the PNG signature.
			assertEquals(0x89, in.read());
			assertEquals('P', in.read());
		}
		assertTrue(activity.openUrl(image.group(2)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The image URL shows the picture in a dialog. A plain web URL is not handled, so openUrl
		// returns false.
		assertTrue(((ImageView) shadowOf(dialog).getView()).getDrawable() != null);
		assertFalse(activity.openUrl("http://example.org/"));
	}

	@Test
	public void everyEntryOfAHeadwordShowsOnOnePageAndASingleOneAlone() throws Exception
	{
		// Item 1 of the Bank results opens one page carrying both entries of that headword. Opened
		// directly, Arm shows a single entry, arm, without poor.
		FuzzySearch screen = SearchScreensTest.search("Bank", R.id.wildcard_btn);
		screen.getListView().performItemClick(null, 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		String page = html(Robolectric.buildActivity(WindowTranslate.class, intent).setup().get());
		assertTrue(page, page.contains("g('bench',") && page.contains("g('bank',"));

		String first = html(open("Arm", 101));
		assertTrue(first, first.contains("g('arm',") && !first.contains("g('poor',"));
	}

	@Test
	public void tableCollapsesIntoALinkThatShowsItWithSpans() throws Exception
	{
		WindowTranslate activity = open("gehen", 101);
		String page = html(activity);
		// A table is replaced on the page by a table: link numbered from 0, so its cell text stays
		// off the page.
		assertTrue(page, page.contains("window.location='table:/0'"));
		assertFalse(page, page.contains(">geht<"));

		assertTrue(activity.openUrl("table:/0"));
		// The dialog's WebView holds the full table, with colspan and rowspan.
		String table = html((WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
		assertTrue(table, table.contains("<th width=\"100%\"  colspan=2>"));
		assertTrue(table, table.contains("<td width=\"40%\" rowspan=\"2\" >"));
		assertTrue(table, table.contains(">geht<"));
		// Splitting on a marker gives one more piece than it has occurrences, so there are two 60%
		// cells and one 40% cell.
		assertEquals(table, 2, table.split("<td width=\"60%\"").length - 1);
		assertEquals(table, 1, table.split("<td width=\"40%\"").length - 1);
	}

	@Test
	public void formsReverseDirectionUnknownAndCurrentWords() throws Exception
	{
		// An inflected form leads to its headword, and an unknown word to a not-found page. A
		// screen opened with no extras shows ClientState's current word.
		assertTrue(html(open("Häuser", 101)).contains("g('Haus'," + Language.German.getId() + ");"));
		assertTrue(html(open("xyzzy", 101)).contains("was not found"));
		ClientState.setCurrentWord(launcher.getDictionary().lookup("Buch", -1, false));
		assertTrue(html(Robolectric.buildActivity(WindowTranslate.class).setup().get()).contains("g('book',"));
	}

	private static void block(ContextTranslatorListener listener, int type, int color, int language, String text)
	{
		// Only color is set; the other style fields keep their defaults.
		sldStyle style = new sldStyle();
		style.color = color;
		listener.onBlock(type, style, language, text);
	}

	private static String texts(TranslationStyledBlock block)
	{
		StringBuilder out = new StringBuilder();

		// Walks the chain through next, writing | before each block's text and + after word
		// blocks.
		for (; block != null; block = block.next)
			out.append('|').append(block.getText()).append(block.isWord ? "+" : "");

		return out.toString();
	}

	@Test
	public void formatterSplitsMergesEscapesAndTellsLinksFromAnchors()
	{
		int english = Language.English.getId();
		ContextTranslatorListener listener = new ContextTranslatorListener(context);
		HtmlBuilder builder = new HtmlBuilder(context, launcher.getBundle().getDictionary(101));
		TranslationFormatter formatter = new TranslationFormatter(builder, listener.getContainer());

		listener.onTranslationStart(0, 0);
		// Trace: "ab cd" in English splits into the words ab and cd around a plain space.
		// "a<b>\nc" with language 0 becomes the words a, b and c, with < and >\n as separate
		// non-word blocks. Each LINK tag of type 3 stays its own block.
		block(listener, 0, 1, english, "ab cd");
		block(listener, 0, 2, 0, "a<b>\nc");
		block(listener, 3, 0, 0, "<LINK link=\"101\" label=\"x\"><LINK link=\"102\" label=\"y\" dir=\"1\">");
		block(listener, 3, 0, 0, "</LINK>");
		formatter.prepareBlocks();
		assertEquals("|ab+| |cd+|a+|<|b+|>\n|c+|<LINK link=\"101\" label=\"x\">|<LINK link=\"102\" label=\"y\" dir=\"1\">|</LINK>",
				texts(listener.getContainer().getFirstBlock()));

		formatter.format();
		String page = builder.getHtml();
		// Words become clickable g calls with their language, and the two colors map to classes S0
		// and S1. < and > are escaped, and the newline becomes <br>.
		assertTrue(page, page.contains("<a onClick=\"g('ab'," + english + ");\" class=\"S0\"/>ab</a>"));
		assertTrue(page, page.contains("<span class=\"S1\">&lt;</span>"));
		assertTrue(page, page.contains("<span class=\"S1\">&gt;<br></span>"));
		assertTrue(page, page.contains("<a href=\"#x\">"));
		assertTrue(page, page.contains("window.location='link://102/102?label=y'"));
	}
}
