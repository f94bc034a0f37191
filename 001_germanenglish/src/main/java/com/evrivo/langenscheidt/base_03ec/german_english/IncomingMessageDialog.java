/*
 * Shows a two-step message and returns the user's keyboard choice. The intro panel leads to a
 * keyboard panel, and state records which panel is visible. The result carries
 * "showMessageVirtualKeyboard", which is true unless the box was checked before confirming.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IncomingMessageDialog extends Activity
{

	LinearLayout mainPanel;
	LinearLayout secondaryPanel;
	CheckBox checkBox;
	boolean showVirtualKeyboard;

	/**
	 * state holds STATE_INTRO or STATE_AUTOKEYBOARD, and onKeyDown uses it to decide what Back
	 * does.
	 */
	int state;
	static final int STATE_INTRO = 1;
	static final int STATE_AUTOKEYBOARD = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.incoming_msg);

		mainPanel = (LinearLayout) findViewById(R.id.ll_incomingMesssageDialog);
		secondaryPanel = (LinearLayout) findViewById(R.id.ll_incomingMesssageDialogKeyboard);
		checkBox = (CheckBox) findViewById(R.id.checkBoxEnableKeyboard);

		secondaryPanel.setVisibility(View.GONE);

		showVirtualKeyboard = true;
		state = STATE_INTRO;

		TextView incomingAutoKeybardMsg = (TextView) findViewById(R.id.textViewIncomingAutoKeybardMsg);

		int msgSuffixId;

		try
		{
			// Build.VERSION.SDK is a string. Values below 5 select the quick-search suffix, higher
			// values the other one, and an unparseable value falls back to the quick-search
			// suffix.
			msgSuffixId = Integer.parseInt(Build.VERSION.SDK) < 5 ? R.string.autoKeyboardHtcQuickSearch : R.string.autoKeyboardHtcTty;
		}
		catch (NumberFormatException e)
		{
			msgSuffixId = R.string.autoKeyboardHtcQuickSearch;
		}

		incomingAutoKeybardMsg.setText(getString(R.string.autoKeyboardInfo, getString(msgSuffixId)));

		findViewById(R.id.ok_incomingMessageDialog).setOnClickListener(v -> {

			mainPanel.setVisibility(View.GONE);
			secondaryPanel.setVisibility(View.VISIBLE);

			state = STATE_AUTOKEYBOARD;
		});

		findViewById(R.id.ok_msgDialogShowKeyboard).setOnClickListener(v -> {

			// A checked box turns the keyboard flag off for the result.
			if (checkBox.isChecked())
			{
				showVirtualKeyboard = false;
			}

			finishWithResult();
		});

		findViewById(R.id.cancel_msgDialogShowKeyboard).setOnClickListener(v -> {

			// Cancel returns RESULT_OK without the extra, so callers must not rely on the flag
			// being present.
			setResult(Activity.RESULT_OK);

			finish();
		});

	}

	final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra("showMessageVirtualKeyboard", showVirtualKeyboard);
		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed. On the intro panel it finishes with the current flag, and on
		// the keyboard panel it returns to the intro instead of closing.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			switch (state)
			{
			case STATE_INTRO:
			{
				finishWithResult();

				break;
			}
			case STATE_AUTOKEYBOARD:
			{
				secondaryPanel.setVisibility(View.GONE);
				mainPanel.setVisibility(View.VISIBLE);
				state = STATE_INTRO;
			}
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
