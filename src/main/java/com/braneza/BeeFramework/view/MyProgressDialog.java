package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds a spinner dialog with the given message. It is not shown here: the caller or AQuery's
 * progress() shows mDialog.
 */
public class MyProgressDialog {
    public Dialog mDialog;

    public MyProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        mDialog = dialog;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
