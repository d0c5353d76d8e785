/*
 * Validates and applies a parental PIN change from three text fields in a dialog. Checks run in a
 * fixed order: current PIN, then new PIN length, then confirmation match. The first failure writes
 * its message into the status text and makes it visible, leaving the dialog open for another try.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.code.SettingsActivity;
import com.syrerix.model.KidsModeManager;

public final class PinChangeClickListener implements View.OnClickListener {

    public final EditText currentPinField;
    public final EditText newPinField;
    public final EditText confirmPinField;
    public final TextView statusText;
    public final Dialog dialog;
    public final SettingsActivity activity;

    public PinChangeClickListener(SettingsActivity activity, EditText currentPinField, EditText newPinField, EditText confirmPinField, TextView statusText, Dialog dialog) {
        this.activity = activity;
        this.currentPinField = currentPinField;
        this.newPinField = newPinField;
        this.confirmPinField = confirmPinField;
        this.statusText = statusText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String[] speedTestUrls = SettingsActivity.speedTestUrls;
        // Trimming means surrounding spaces are ignored, so " 1234 " is compared and stored as
        // "1234".
        String oldPin = currentPinField.getText().toString().trim();
        String newPin = newPinField.getText().toString().trim();
        String confirmPin = confirmPinField.getText().toString().trim();

        // The current PIN is verified before anything about the new one is examined, so a wrong
        // old PIN always produces this branch's message first.
        if (KidsModeManager.verifyPin(activity, oldPin)) {
            if (newPin.length() == 4) {
                if (newPin.equals(confirmPin)) {
                    // Only on success is the PIN stored, the settings screen's PIN status
                    // refreshed and the dialog dismissed, in that order.
                    KidsModeManager.setKidsPin(activity, newPin);
                    activity.refreshPinStatus();
                    dialog.dismiss();
                    Toast.makeText(activity, "Parental PIN updated successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    statusText.setText("New PINs do not match");
                    statusText.setVisibility(View.VISIBLE);
                }
            } else {
                statusText.setText("New PIN must be exactly 4 digits");
                statusText.setVisibility(View.VISIBLE);
            }
        } else {
            statusText.setText("Incorrect current PIN");
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
