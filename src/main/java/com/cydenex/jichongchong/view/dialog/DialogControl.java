/*
 * Contract for showing a progress dialog with a default, resource-id or text message, and hiding
 * it.
 */
package com.cydenex.jichongchong.view.dialog;

import android.app.ProgressDialog;

public interface DialogControl {

    public ProgressDialog showWaitDialog();

    public ProgressDialog showWaitDialog(int resid);

    public ProgressDialog showWaitDialog(String text);

    public void hideWaitDialog();

}
