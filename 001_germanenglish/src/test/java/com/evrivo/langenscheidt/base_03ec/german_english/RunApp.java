/*
 * Walks the app's first screens in order and prints the visible text of each; it asserts nothing.
 * Start's outgoing intents are handed to the next activity, and results are fed back to Start to
 * move on. No base leads to the load screen, result 3 after installing leads to the intro, and
 * RESULT_OK leads to the search screen. From a prefix search it opens the translation of list
 * position 1 and prints that page's text.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its Android host here (Robolectric) and prints what its first screens show:
 * `mvn -q test -Dtest=RunApp`. The test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void run() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Clears settings left by an earlier test, so Start finds no base.
		SampleBase.reset();

		Start start = Robolectric.buildActivity(Start.class).create().get();
		Intent load = shadowOf(start).getNextStartedActivityForResult().intent;
		print("No base installed: LoadBase", Robolectric.buildActivity(LoadBase.class, load).setup().get());

		SampleBase.install(context);
		shadowOf(start).receiveResult(load, 3, null);
		Intent intro = shadowOf(start).getNextStartedActivityForResult().intent;
		print("First start: IncomingMessageDialog", Robolectric.buildActivity(IncomingMessageDialog.class, intro).setup().get());

		shadowOf(start).receiveResult(intro, Activity.RESULT_OK, null);
		FuzzySearch search = Robolectric.buildActivity(FuzzySearch.class, shadowOf(start).getNextStartedActivity()).setup().get();
		search.searchField.setText("Hau");
		search.findViewById(R.id.prefix_btn).performClick();
		// Joining the search thread and idling lets its posted list update land before printing.
		search.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		print("FuzzySearch, prefix search for \"Hau\"", search);

		search.getListView().performItemClick(null, 1, 1);
		WindowTranslate translation = Robolectric.buildActivity(WindowTranslate.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
		WebView page = (WebView) translation.findViewById(R.id.translation_view);
		// The translation page loads later, so this polls up to 500 times at 10 ms for loaded
		// HTML.
		for (int i = 0; i < 500 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print("WindowTranslate", translation);
		// The regex drops whole style and script elements through a backreference to the tag name,
		// then any remaining tag, leaving only the text.
		System.out.println("  " + shadowOf(page).getLastLoadDataWithBaseURL().data.replaceAll("<(style|script)>.*?</\\1>|<[^>]+>", ""));
	}

	private static void print(String screen, Activity activity)
	{
		System.out.println("== " + screen);
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent)
	{
		// A hidden view and its whole subtree are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return;

		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText().toString().trim().replace("\n", "\n" + indent));

		// A list creates its row views only when laid out, so a 480 by 800 layout is forced before
		// its children are walked.
		if (view instanceof AbsListView)
			((AbsListView) view).layout(0, 0, 480, 800);

		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
