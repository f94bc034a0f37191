package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock$StyledBlockType;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private Launcher launcher;
	private Dictionary german;

	@Before
	public void setUp()
	{
		launcher = SampleBase.install(context);
		german = launcher.getBundle().getDictionary(101);
	}

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	@Test
	public void looksUpWordsFormsMasksSoundAndArticlesOfTheSampleBase() throws Exception
	{
		Dictionary english = german.getPairDictionary();
		assertEquals(102, english.getDictId());
		assertEquals(Language.English, german.getDirection().getTo());
		assertTrue(german.testLanguage("houses", 1) > german.testLanguage("houses", 0));
		assertEquals("house", english.getText2(english.getIndex("house")));

		int haus = german.getIndex("Haus");
		assertEquals("Haus", german.getText2(haus));
		WordItem form = german.lookup("Häuser", -1, true);
		assertEquals(haus, form.getIndex());
		assertEquals("Haus", form.getMorphoState().forms[0].word);

		assertEquals("Haupt", german.getText2(german.getWordIndex("Hau")));
		assertEquals("[Bau, Haus, Haut]", words(german.filterFuzzy("Hau", 30)));
		assertEquals("[Hals, Haus, hinaus]", words(german.filterRegex("h*s")));

		int sound = german.lookup("Haus", -1, true).getSoundIndex();
		File wav = german.getResourceFile(sound);
		assertEquals(4000, german.readResourceBytes(sound, wav).length);
		assertEquals(8000, german.getSoundData(sound).getSampleRate());

		StringBuilder article = new StringBuilder();
		for (TranslationStyledBlock b = launcher.translate(german, haus, 0).getFirstBlock(); b != null; b = b.next)
		{
			if (b.type == TranslationStyledBlock$StyledBlockType.BlockTypePhonetic)
				article.append('/');
			article.append(b.getText());
		}
		assertTrue(article.toString(), article.toString().startsWith("Haus /[haʊs]"));
		assertTrue(article.toString(), article.toString().contains("house</LINK>, building 2. home"));
	}

	@Test
	public void findWordPrefersTheExactSpellingAmongEqualWords() throws Exception
	{
		assertEquals("arm", german.getText2(german.getIndex("arm")));
		assertEquals("Arm", german.getText2(german.getIndex("Arm")));
		assertEquals("Arm", german.getText2(german.getIndex("ARM")));
		assertEquals(-1, german.getIndex("Arme"));
	}

	@Test
	public void lookupFallsBackToThePairWithItsMorphology()
	{
		assertEquals(101, german.lookupWithFallback("Haus", -1, true).getDictId());
		assertEquals(102, german.lookupWithFallback("house", -1, true).getDictId());
		WordItem went = german.lookupWithFallback("went", -1, true);
		assertEquals(102, went.getDictId());
		assertEquals("go", went.getMorphoState().forms[0].word);
	}

	@Test
	public void sizesOfBaseFilesMatchThePackedFiles()
	{
		int[] names = {R.string.filename1, R.string.filename2, R.string.filename21, R.string.filename22, R.string.filename31, R.string.filename32};
		int[] sizes = {R.string.sizel11, R.string.sizel12, R.string.sizel21, R.string.sizel22, R.string.sizel31, R.string.sizel32};
		for (int i = 0; i < names.length; i++)
			assertEquals(Long.parseLong(context.getString(sizes[i])), new File(context.getFilesDir(), context.getString(names[i]) + ".prc").length());
	}

	private static String words(Dictionary dictionary) throws Exception
	{
		String[] words = new String[dictionary.getWordCount()];
		for (int i = 0; i < words.length; i++)
			words[i] = dictionary.getText2(i);
		return Arrays.toString(words);
	}
}
