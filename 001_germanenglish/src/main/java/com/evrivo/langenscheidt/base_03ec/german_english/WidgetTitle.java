package com.evrivo.langenscheidt.base_03ec.german_english;

import android.app.Activity;
import android.widget.TextView;

/**
 * The title line of a screen without a window title: the layout's @android:id/title TextView.
 */
public class WidgetTitle {
  private final TextView title;

  public WidgetTitle(Activity activity) {
    title = (TextView) activity.findViewById(android.R.id.title);
  }

  public void setTitle(int resId) {
    title.setText(resId);
  }
}
