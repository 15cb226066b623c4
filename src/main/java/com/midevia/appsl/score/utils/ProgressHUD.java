/*
 * Builds its layout in code, a centred vertical column with a spinner over a message line; show
 * creates, configures and displays one in a single call and returns it so the caller can dismiss
 * it later.
 */
package com.midevia.appsl.score.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with an optional message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

    private final TextView message;

    public ProgressHUD(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding is in pixels, so it looks smaller on denser screens.
        content.setPadding(32, 32, 32, 32);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        content.addView(message);
        setContentView(content);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Settings are applied before show() so the dialog appears with its final message and
        // cancel behaviour.
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
        // A null or empty message hides the line with GONE so it takes no space and only the
        // spinner is shown; any other text makes it visible again.
        message.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
