/*
 * Forwards each click of its view to showPath on the LoadBase it was built with, and holds no
 * state of its own.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import android.view.View;

/**
 * Copy: shows where the files go.
 */
public class ShowPathClickListener implements View.OnClickListener {
  private final LoadBase base;

  public ShowPathClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View view) {
    base.showPath();
  }
}
