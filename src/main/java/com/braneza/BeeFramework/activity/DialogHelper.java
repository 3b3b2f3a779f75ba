package com.braneza.BeeFramework.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;

import com.braneza.BeeFramework.view.ToastView;

/**
 * The dialogs and toasts shared by BaseActivity and BaseFragmentActivity. Every dialog is shown
 * before it is returned.
 */
class DialogHelper {

    /**
     * Both buttons share one listener, which tells them apart by which (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE).
     */
    static Dialog showYesNoDialog(Context context, boolean cancelable, String title, String confirm,
                                  String cancel, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener).setTitle(title).setMessage(message)
                .setCancelable(cancelable).create();
        return show(dialog, cancelable);
    }

    static Dialog showConfirmDialog(Context context, boolean cancelable, String title, String message,
                                    String confirm, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setPositiveButton(confirm, listener)
                .setTitle(title).setMessage(message).setCancelable(cancelable).create();
        return show(dialog, cancelable);
    }

    /**
     * A horizontal bar from 0 to 100 that cannot be cancelled.
     */
    static ProgressDialog showProgressBarDialog(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    static void showToastDialog(Context context, String message) {
        ToastView toast = new ToastView(context, message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static Dialog show(AlertDialog dialog, final boolean cancelable) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed while the dialog is not cancelable, so it stays open.
                return !cancelable && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
        return dialog;
    }
}
