package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws styled text (phonetic transcriptions) into bitmaps, one per line, so that the page does not
 * depend on its fonts for these characters.
 */
public final class PhoneticRenderer
{
	private static PhoneticRenderer instance;

	private final float resolution;

	private PhoneticRenderer(Context context)
	{
		resolution = context.getResources().getDisplayMetrics().density;
	}

	public static void init(Context context)
	{
		instance = new PhoneticRenderer(context);
	}

	public static PhoneticRenderer getInstance()
	{
		return instance;
	}

	/**
	 * Device pixels per CSS pixel.
	 */
	public float getResolution()
	{
		return resolution;
	}

	/**
	 * The text in the given text size, wrapped at maxWidth pixels; each line is one bitmap.
	 */
	public List<Bitmap> render(CharSequence text, float size, int maxWidth)
	{
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(0xFF000000);

		int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
		width = Math.max(1, Math.min(width, maxWidth));
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();

		for (int line = 0; line < layout.getLineCount(); line++)
		{
			int top = layout.getLineTop(line);
			int lineWidth = (int) Math.ceil(layout.getLineWidth(line));
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.min(lineWidth, width)),
					Math.max(1, layout.getLineBottom(line) - top), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(-layout.getLineLeft(line), -top);
			layout.draw(canvas);
			bitmaps.add(bitmap);
		}

		return bitmaps;
	}
}
