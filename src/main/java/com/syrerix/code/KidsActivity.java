/*
 * Shows whether Kids Zone is on and lets the user toggle it, guarding exit behind a PIN keypad
 * dialog while Kids mode is active. Both requestExit and showPinDialog build the same dialog: four
 * dot views and a fresh StringBuilder are created together and handed to the digit listener and,
 * through bindKeypad, to the delete listener, so every key edits one shared buffer. updatePinDots
 * redraws the dots from a digit count. Kids mode state is always read from KidsModeManager rather
 * than cached in a field.
 */
package com.syrerix.code;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.appcompat.app.g0_2;

import com.syrerix.model.KidsModeManager;

import app.ui.ClickActionListener;
import app.ui.ItemClickListener;

import app.ui2.DialogDismissListener2;
import app.ui2.KidsClickListener;
import app.ui2.PinKeyListener;

public class KidsActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;
    public TextView statusText;
    public Button toggleButton;

    @Override
    public void onBackPressed() {
        // Back goes through requestExit, so while Kids mode is active the back key opens the PIN
        // dialog instead of closing the screen.
        requestExit();
    }

    public final void requestExit() {
        // When Kids mode is off, the screen closes at once and no PIN is asked.
        if (!KidsModeManager.isKidsModeActive(this)) {
            finish();
            return;
        }
        Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE, and ColorDrawable(0) is fully transparent, so only
        // the layout's own background is drawn.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_kids_pin);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The order of this array sets which dot fills first as digits are typed.
        TextView[] pinDots = {
            (TextView) dialog.findViewById(R.id.tv_pin_dot_0),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_1),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_2),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_3)
        };
        // One buffer per dialog holds the typed digits; the same instance reaches the digit
        // listener here and the delete listener inside bindKeypad.
        StringBuilder sb = new StringBuilder();
        // g0_2 with mode 1 handles digits on this exit path, while showPinDialog binds
        // PinKeyListener instead.
        bindKeypad(dialog, new g0_2(this, sb, pinDots, dialog, 1), sb, pinDots);
        dialog.findViewById(R.id.btn_pin_cancel).setOnClickListener(new DialogDismissListener2(dialog, 0));
        dialog.show();
    }

    // Shows the PIN keypad dialog; the flag is handed on to the key listener.
    public static void showPinDialog(KidsActivity activity, boolean enable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_kids_pin);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView[] pinDots = {
            (TextView) dialog.findViewById(R.id.tv_pin_dot_0),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_1),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_2),
            (TextView) dialog.findViewById(R.id.tv_pin_dot_3)
        };
        StringBuilder sb = new StringBuilder();
        // The setup matches requestExit; only the digit listener and the cancel listener
        // (ItemClickListener with code 2) differ.
        activity.bindKeypad(dialog, new PinKeyListener(activity, sb, pinDots, enable, dialog), sb, pinDots);
        dialog.findViewById(R.id.btn_pin_cancel).setOnClickListener(new ItemClickListener(2, activity, dialog));
        dialog.show();
    }

    /**
     * Fills the first filled dots with a red "●" and resets the rest to a white "○" (-1 is opaque
     * white). With four dots and filled 2, indices 0 and 1 are filled and 2 and 3 are hollow; zero
     * or less clears them all, and more than four fills them all.
     */
    public static void updatePinDots(KidsActivity activity, TextView[] pinDots, int filled) {
        for (int index = 0; index < pinDots.length; index++) {
            if (index < filled) {
                pinDots[index].setText("●");
                pinDots[index].setTextColor(Color.parseColor("#E50914"));
            } else {
                pinDots[index].setText("○");
                pinDots[index].setTextColor(-1);
            }
        }
    }

    public final void bindKeypad(Dialog dialog, View.OnClickListener input, StringBuilder sb, TextView[] pinDots) {
        // All ten digit buttons share one input listener, so that listener has to tell digits
        // apart by the view it receives.
        int[] keys = {R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4, R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9};
        for (int key : keys) {
            Button button = dialog.findViewById(key);
            // A key missing from the layout is skipped instead of throwing.
            if (button != null) {
                button.setOnClickListener(input);
            }
        }
        Button del = dialog.findViewById(R.id.btn_key_del);
        if (del != null) {
            // The delete key gets its own listener with the shared buffer and dots, passing code
            // 5.
            del.setOnClickListener(new ClickActionListener(this, sb, pinDots, 5));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_kids);
        statusText = findViewById(R.id.tv_kids_status);
        toggleButton = findViewById(R.id.btn_kids_toggle);
        Button bBtn = findViewById(R.id.btn_kids_back);
        // KidsClickListener codes 0 and 1 tell the back and toggle buttons apart.
        bBtn.setOnClickListener(new KidsClickListener(this, 0));
        toggleButton.setOnClickListener(new KidsClickListener(this, 1));
        // The label and button text show the state at creation only.
        if (KidsModeManager.isKidsModeActive(this)) {
            statusText.setText("Kids Zone is Active");
            statusText.setTextColor(Color.parseColor("#4CAF50"));
            toggleButton.setText("Exit Kids Zone");
        } else {
            statusText.setText("Kids Zone is Inactive");
            statusText.setTextColor(Color.parseColor("#E50914"));
            toggleButton.setText("Enter Kids Zone");
        }
        if (!KidsModeManager.isKidsModeActive(this)) {
            // post queues b_2 with code 19 on the button's message queue, so it runs after
            // onCreate returns; it is queued only when Kids mode is off.
            toggleButton.post(new b_2(this, 19));
        }
    }
}
