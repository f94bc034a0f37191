/*
 * Checks word lookup in dictionary 101 of the sample base, which is installed before each test and
 * reset after it.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
	private Dictionary german;

	@Before
	public void setUp()
	{
		german = SampleBase.install(context).getBundle().getDictionary(101);
	}

	@After
	public void tearDown()
	{
		SampleBase.reset();
	}

	@Test
	public void findWordPrefersTheExactSpellingAmongEqualWords() throws Exception
	{
		// Lookup ignores case but prefers an entry with the exact spelling. ARM has no exact match
		// and resolves to Arm, and Arme, which has no entry of its own, gives -1.
		assertEquals("arm", german.getText(german.getIndex("arm")));
		assertEquals("Arm", german.getText(german.getIndex("Arm")));
		assertEquals("Arm", german.getText(german.getIndex("ARM")));
		assertEquals(-1, german.getIndex("Arme"));
	}

	@Test
	public void lookupFallsBackToThePairWithItsMorphology()
	{
		// A hit stays in its own dictionary, and otherwise the pair 102 is tried. went is found
		// there through morphology, whose first form is go.
		assertEquals(101, german.lookupWithFallback("Haus", -1, true).getDictId());
		assertEquals(102, german.lookupWithFallback("house", -1, true).getDictId());
		WordItem went = german.lookupWithFallback("went", -1, true);
		assertEquals(102, went.getDictId());
		assertEquals("go", went.getMorphoState().forms[0].word);
	}
}
