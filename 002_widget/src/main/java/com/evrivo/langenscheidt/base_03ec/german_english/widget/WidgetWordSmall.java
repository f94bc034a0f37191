/*
 * Small-size word widget that gives its name to the WidgetWord base and supplies the small layouts
 * the base asks for.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.widget;

import android.content.Context;

import com.evrivo.langenscheidt.base_03ec.german_english.R;

public class WidgetWordSmall extends WidgetWord {

	public final static String WIDGET_NAME = "small";
	
	public WidgetWordSmall() {
		// The name is constant, so every instance reports itself as the small widget.
		super(WIDGET_NAME);
	}

	@Override
	protected int getLayoutMessage(Context context) {
		return R.layout.widget_small_message;
	}

	@Override
	protected int getLayout(Context context) {
		return R.layout.widget_small;
	}

}
