package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.DialogInterface;

/**
 * No card to copy to: stays on the selection, where Download remains.
 */
public class StorageErrorClickListener implements DialogInterface.OnClickListener {
  private final LoadBase base;

  public StorageErrorClickListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
