/*
 * Robolectric tests for the word widget and for SpannableFormatter. The widget tests install the
 * sample base through SampleBase, create a WidgetWordSmall widget with the shadow AppWidgetManager
 * and read the texts back from its views. tearDown resets SampleBase after each test so that no
 * base or history carries over. The formatter test builds a BlockContainer by hand and checks the
 * output text and its spans directly.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.evrivo.langenscheidt.base_03ec.german_english.ClientState;
import com.evrivo.langenscheidt.base_03ec.german_english.Launcher;
import com.evrivo.langenscheidt.base_03ec.german_english.R;
import com.evrivo.langenscheidt.base_03ec.german_english.SampleBase;
import com.evrivo.langenscheidt.base_03ec.german_english.Start;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.BaseBuilder;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter.SpannableFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	@Test
	public void widgetShowsTheHistoryWordWithItsStyledShortTranslation()
	{
		Launcher launcher = SampleBase.install(context);
		// Right after install the history is empty, so the first widget shows the no-word message.
		assertEquals(context.getString(R.string.widget_no_word), text(createWidget(), R.id.widget_message).toString());

		// Adding the looked-up item makes "Haus" the history's last valid word.
		launcher.getHistory().add(launcher.getBundle().getDictionary(101).lookup("Haus", -1, false));
		// A second widget is created so that its views are built after the word was added.
		int widget = createWidget();

		assertEquals("Haus", text(widget, R.id.widget_word).toString());
		Spanned translation = (Spanned) text(widget, R.id.widget_text);
		// trim keeps the check independent of whitespace at the ends of the formatted text.
		assertEquals("Haus das; -es, Häuser 1. house", translation.toString().trim());
		// The headword starts at offset 0, so any StyleSpan covering the first character belongs
		// to it.
		StyleSpan headword = translation.getSpans(0, 1, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, headword.getStyle());
		// The grammar part from "das" to the end is expected in italics.
		assertEquals(Typeface.ITALIC, translation.getSpans(translation.toString().indexOf("das"), translation.length(), StyleSpan.class)[0].getStyle());
	}

	@Test
	public void withoutBaseTheWidgetAsksForIt()
	{
		// Only the settings are loaded and no base is installed, so the widget takes the no-base
		// branch.
		ClientState.setSettings(Start.loadSettings(context));

		assertEquals(context.getString(R.string.widget_no_base), text(createWidget(), R.id.widget_message).toString());
	}

	@Test
	public void spannableFormatterDropsPhoneticDelimitersAndSpansEachStyleFlag()
	{
		BlockContainer container = new BlockContainer();
		// Judging by the assertions below, this block's style gives colour 0x0000FF and font flag
		// 1 (bold); the third block's gives font 2 (italic), script 2 (superscript) and underline.
		container.add(block("go [", new TranslationStyledBlock.Style(0x0000FF, 1, 0, 0, false), TranslationStyledBlock.StyledBlockType.BlockTypeText));
		container.add(block("ɡəʊ", new TranslationStyledBlock.Style(0, 0, 0, 0, false), TranslationStyledBlock.StyledBlockType.BlockTypePhonetic));
		container.add(block("] v", new TranslationStyledBlock.Style(0, 2, 0, 2, true), TranslationStyledBlock.StyledBlockType.BlockTypeText));
		container.add(block(" [up]", new TranslationStyledBlock.Style(0, 0, 0, 0, true), TranslationStyledBlock.StyledBlockType.BlockTypeText));

		SpannableFormatter formatter = new SpannableFormatter(new BaseBuilder(), container);
		formatter.format();
		Spanned out = formatter.getOutput();

		// Trace: "go [" loses its bracket next to the phonetic block, giving "go "; the phonetic
		// text is dropped; "] v" gives " v"; " [up]" stays whole. The result is "go " + " v" + "
		// [up]", and 'v' ends up at index 4 and 'u' at index 7.
		assertEquals("go  v [up]", out.toString());
		// The RRGGBB colour is expected with full alpha added.
		assertEquals(0xFF0000FF, out.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(Typeface.BOLD, out.getSpans(0, 1, StyleSpan.class)[0].getStyle());
		assertEquals(Typeface.ITALIC, out.getSpans(4, 5, StyleSpan.class)[0].getStyle());
		// underlined text is underlined, superscript or not
		assertEquals(1, out.getSpans(4, 5, SuperscriptSpan.class).length);
		assertEquals(1, out.getSpans(4, 5, UnderlineSpan.class).length);
		// The last block has script 0 and underline set, so 'u' at index 7 must be underlined
		// without being superscript.
		assertEquals(1, out.getSpans(7, 8, UnderlineSpan.class).length);
	}

	private int createWidget()
	{
		// Robolectric's shadow creates the widget for the WidgetWordSmall provider with the small
		// layout and returns its new id.
		return shadowOf(manager).createWidget(WidgetWordSmall.class, R.layout.widget_small);
	}

	private CharSequence text(int widget, int viewId)
	{
		return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(viewId)).getText();
	}

	/**
	 * Builds a block sized to the text and copies the text's characters into its chars array.
	 */
	private static TranslationStyledBlock block(String text, TranslationStyledBlock.Style style, TranslationStyledBlock.StyledBlockType type)
	{
		TranslationStyledBlock block = new TranslationStyledBlock(text.length());
		text.getChars(0, text.length(), block.chars, 0);
		block.style = style;
		block.type = type;

		return block;
	}
}
