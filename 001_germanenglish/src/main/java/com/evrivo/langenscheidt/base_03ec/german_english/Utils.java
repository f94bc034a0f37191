package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public final class Utils
{
	private Utils()
	{
	}

	/**
	 * Drops what is not part of the word itself: surrounding blanks and a trailing stress or
	 * numbering mark such as "Haus¹" or "go*".
	 */
	public static String cleanWord(String word)
	{
		if (word == null)
			return null;

		String result = word.trim();
		int end = result.length();

		while (end > 0 && !Character.isLetter(result.charAt(end - 1)))
			end--;

		return end > 0 ? result.substring(0, end) : result;
	}

	/**
	 * Opens the translation of text in the dictionary dictId. An activity gets the result back
	 * (request 201).
	 */
	public static void openTranslation(Context context, String text, int dictId)
	{
		Intent intent = new Intent(context, WindowTranslate.class);
		intent.putExtra("text", text);
		intent.putExtra("dictId", dictId);

		if (context instanceof Activity)
		{
			((Activity) context).startActivityForResult(intent, 201);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void showMessage(Context context, String text, int icon)
	{
		showIconToast(context, text, icon);
	}

	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showIconToast(Context context, String text, int icon)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView image = new ImageView(context);
		image.setImageResource(icon);
		layout.addView(image);
		TextView textView = new TextView(context);
		textView.setText(text);
		layout.addView(textView);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static Typeface getTypeface(Context context)
	{
		return Typeface.DEFAULT;
	}

	/**
	 * The index of a user interface language among the dictionaries' info texts: 0 English, 1
	 * German; any other language reads the English texts.
	 */
	public static int indexOfLanguage(Context context, String code)
	{
		return Language.German.getCode().equals(code) ? 1 : 0;
	}
}
