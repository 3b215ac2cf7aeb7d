/*
 * Callbacks for a dialog's left and right buttons, each receiving the AlertDialog.
 */
package com.weldeno.view.util;

import android.app.AlertDialog;

public interface AlertButtonClick {
  public void leftBtnClick(AlertDialog dialog);
  public void rightBtnClick(AlertDialog dialog);
}
