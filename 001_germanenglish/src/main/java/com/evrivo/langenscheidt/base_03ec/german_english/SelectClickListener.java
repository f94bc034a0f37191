package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;

/**
 * Goes on with the chosen action, download or copy.
 */
public class SelectClickListener implements View.OnClickListener {
  private final LoadBase base;

  public SelectClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    LoadBase.onActionChosen(base);
  }
}
