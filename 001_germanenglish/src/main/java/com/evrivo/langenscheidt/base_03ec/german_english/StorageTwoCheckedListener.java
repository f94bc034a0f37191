package com.evrivo.langenscheidt.base_03ec.german_english;

import android.widget.CompoundButton;

/**
 * Storage option 2 checked by the user: sizes for that storage.
 */
public class StorageTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final LoadBase base;

  public StorageTwoCheckedListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (checked && !base.loading) {
      base.selectOption(2);
    }
  }
}
