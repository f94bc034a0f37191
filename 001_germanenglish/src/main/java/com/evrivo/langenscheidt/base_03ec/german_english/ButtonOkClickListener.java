package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.DialogInterface;

/**
 * An error (no network, a failed download) acknowledged: back to the sizes, counted anew.
 */
public class ButtonOkClickListener implements DialogInterface.OnClickListener {
  private final LoadBase base;

  public ButtonOkClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LoadBase.restartStreaming(base);
  }
}
