/*
 * Shows the fuzzy-search help as HTML in a full-screen WebView, under the same title string that
 * the search screen's help menu item uses.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/*
 * 
 * Fuzzy search help activity
 * 
 */

public class HelpSearch extends Activity
{
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help_search);

		webView = (WebView) findViewById(R.id.webViewFuzzySearch);
		((TextView) findViewById(android.R.id.title)).setText(R.string.help_for_pair);

		webView.loadDataWithBaseURL("file:///", getString(R.string.help_fuzzy), "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy()
	{
		// The WebView is released here, before the activity itself is torn down.
		if (webView != null)
			webView.destroy();

		super.onDestroy();
	}
}
