/*
 * Handles taps on the digits of a PIN keypad dialog. Each tap appends the button's label to a
 * shared buffer and refreshes the dot indicators. When four characters have been entered, the PIN
 * is checked: a match sets kids mode to the requested state, closes the dialog and finishes the
 * activity, while a mismatch clears the entry so the user can start over.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.code.KidsActivity;
import com.syrerix.model.KidsModeManager;

/**
 * Listener for PIN keypad
 */
public final class PinKeyListener implements View.OnClickListener
{

    public final TextView[] dots;

    /**
     * The kids mode state applied on a correct PIN: true turns it on, false turns it off.
     */
    public final boolean enable;

    public final Dialog dialog;

    /**
     * The buffer is passed in, so its contents persist across taps and can be shared with other
     * keypad listeners.
     */
    public final StringBuilder pinBuffer;

    public final KidsActivity activity;

    public PinKeyListener(KidsActivity activity, StringBuilder pinBuffer, TextView[] dots,
                          boolean enable, Dialog dialog)
    {
        this.activity = activity;
        this.pinBuffer = pinBuffer;
        this.dots = dots;
        this.enable = enable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Taps after four characters are ignored so the buffer never grows past a full PIN.
        if (pinBuffer.length() >= 4)
        {
            return;
        }
        String pin = ((Button) v).getText().toString();
        pinBuffer.append(pin);
        KidsActivity.updatePinDots(activity, dots, pinBuffer.length());
        // Verification runs only at exactly four characters; for example, pressing 1, 2, 3 and
        // then 4 checks "1234".
        if (pinBuffer.length() == 4)
        {
            if (KidsModeManager.verifyPin(activity, pinBuffer.toString()))
            {
                KidsModeManager.setKidsModeActive(activity, enable);
                Toast.makeText(activity, enable ? "Kids Zone Activated" : "Kids Zone Deactivated", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                activity.finish();
            }
            else
            {
                Toast.makeText(activity, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                // Clearing the buffer and drawing zero dots resets the keypad for a fresh attempt.
                pinBuffer.setLength(0);
                KidsActivity.updatePinDots(activity, dots, 0);
            }
        }
    }
}
