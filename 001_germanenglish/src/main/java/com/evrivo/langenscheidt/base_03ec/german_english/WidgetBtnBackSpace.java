package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * Back-space button of a search field: deletes the selection, or else the character before the
 * cursor, and then tells its listener.
 */
public class WidgetBtnBackSpace
{
	public interface Listener
	{
		void onBackSpace(WidgetBtnBackSpace widget);
	}

	private final EditText editText;
	private Listener listener;

	public WidgetBtnBackSpace(Activity activity, int viewId, EditText editText)
	{
		this.editText = editText;
		activity.findViewById(viewId).setOnClickListener(v -> backSpace());
	}

	public final void setListener(Listener listener)
	{
		this.listener = listener;
	}

	private void backSpace()
	{
		Editable text = editText.getText();
		int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
		int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());

		// Without a cursor the field is edited at its end.
		if (end < 0)
			start = end = text.length();

		if (start == end && start > 0)
			start--;

		if (start < end)
			text.delete(start, end);

		if (listener != null)
			listener.onBackSpace(this);
	}
}
