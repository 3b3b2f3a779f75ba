/*
 * Builds a dialog without a title bar in code: a padded vertical layout with a title, a message
 * and a row of two equal-width buttons. Both buttons share one click handler that passes the
 * clicked view's id to the optional listener. Callers compare which against R.id.yes or R.id.no
 * and call dismiss themselves. show and dismiss pass straight through to the wrapped Dialog.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreno.zxc.customer.R;

/**
 * A title, a message and two buttons: R.id.yes (确定) and R.id.no (取消). A click on either
 * passes the button's id to the listener; the dialog stays open until dismissed.
 */
public class MyDialog {
    /**
     * which is a view id (R.id.yes or R.id.no), not one of DialogInterface's BUTTON_ constants.
     */
    public interface OnClickListener {
        void onClick(int which);
    }

    /**
     * Public so callers can reach the cancel button directly; the confirm button is only a local
     * variable.
     */
    public Button negative;

    private final Dialog dialog;
    private OnClickListener listener;

    public MyDialog(Context context, String title, String message) {
        dialog = new Dialog(context);
        // Window features must be requested before setContentView adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16dp in pixels, truncated by the cast: density 2.0 gives 32, 1.5 gives 24 and 0.75 gives
        // 12.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        // With one argument, setTextSize takes sp.
        titleView.setTextSize(18);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button positive = new Button(context);
        positive.setId(R.id.yes);
        positive.setText("确定");
        negative = new Button(context);
        negative.setId(R.id.no);
        negative.setText("取消");
        // Width 0 with weight 1, applied to both buttons, splits the row's width equally between
        // them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(positive, lp);
        buttons.addView(negative, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onClick(v.getId());
                }
            }
        };
        positive.setOnClickListener(click);
        negative.setOnClickListener(click);
        dialog.setContentView(root);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
