package com.evrivo.langenscheidt.base_03ec.german_english;

import android.widget.CompoundButton;

/**
 * Ticks or unticks extra F: counts its bytes in or out and updates the storage options. While
 * LoadBase.prepareSizes sets the boxes (loading) it does the counting itself.
 */
public class CheckFChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final LoadBase base;

  public CheckFChangeListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (base.loading || checked == base.useF) {
      return;
    }
    base.useF = checked;
    base.totalSize += checked ? base.costF[0] : -base.costF[0];
    base.updateCost();
    base.selectOption(base.selected);
  }
}
