package com.evrivo.langenscheidt.base_03ec.german_english;

import android.widget.CompoundButton;

/**
 * Ticks or unticks extra G: counts its bytes in or out and updates the storage options. While
 * LoadBase.prepareSizes sets the boxes (loading) it does the counting itself.
 */
public class CheckGChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final LoadBase base;

  public CheckGChangeListener(LoadBase base) {
    this.base = base;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (base.loading || checked == base.useG) {
      return;
    }
    base.useG = checked;
    base.totalSize += checked ? base.costG[0] : -base.costG[0];
    base.updateCost();
    base.selectOption(base.selected);
  }
}
