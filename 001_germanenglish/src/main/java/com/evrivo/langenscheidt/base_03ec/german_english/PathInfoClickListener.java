package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.DialogInterface;

/**
 * The list of the paths of the files to copy read: back to the copy screen.
 */
public class PathInfoClickListener implements DialogInterface.OnClickListener {
  private final LoadBase base;

  public PathInfoClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LoadBase.refreshDetails(base);
  }
}
