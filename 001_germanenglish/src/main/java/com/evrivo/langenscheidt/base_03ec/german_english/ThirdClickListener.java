package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;

/**
 * Copy: shows where the files go.
 */
public class ThirdClickListener implements View.OnClickListener {
  private final LoadBase base;

  public ThirdClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    base.showPath();
  }
}
