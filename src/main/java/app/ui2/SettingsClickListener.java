/*
 * One click listener serves the settings buttons, chosen by a type code. Type 0 closes the screen,
 * 1 checks for updates, 2 starts a download, 3 clears the cache and 4 opens the PIN change dialog.
 * Type 5 runs a speed test, 6 and 7 store the shown recommendation as the Wi-Fi or Ethernet
 * quality cap, and any other value logs out. Cache clearing and the speed test run as SettingsTask
 * on the activity's executor, after the screen shows a working state.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.code.LoginActivity;
import com.syrerix.model.Global;

public final class SettingsClickListener implements View.OnClickListener {
    public final int type;
    public final com.syrerix.code.SettingsActivity activity;

    public SettingsClickListener(com.syrerix.code.SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.checkForUpdates(true);
                break;
            }
            case 2: {
                activity.startDownload();
                break;
            }
            case 3: {
                if (activity.cacheSizeText != null) activity.cacheSizeText.setText("Clearing cache...");
                // The button is disabled before the background task starts, so a second tap cannot
                // queue another clear while one is running.
                if (activity.clearCacheButton != null) activity.clearCacheButton.setEnabled(false);
                activity.executor.execute(new SettingsTask(activity, 1));
                break;
            }
            case 4: {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.setContentView(com.syrerix.code.R.layout.dialog_change_pin);
                android.view.Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the layout's own shape show instead of
                    // the default dialog frame.
                    window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                }

                EditText etCurrent = (EditText) dialog.findViewById(com.syrerix.code.R.id.et_pin_current);
                EditText etNew = (EditText) dialog.findViewById(com.syrerix.code.R.id.et_pin_new);
                EditText etConfirm = (EditText) dialog.findViewById(com.syrerix.code.R.id.et_pin_confirm);
                TextView tvError = (TextView) dialog.findViewById(com.syrerix.code.R.id.tv_pin_error);
                View btnCancel = dialog.findViewById(com.syrerix.code.R.id.btn_pin_cancel);
                View btnSave = dialog.findViewById(com.syrerix.code.R.id.btn_pin_save);

                // Cancel only dismisses the dialog. Save passes the three PIN fields, the error
                // view and the dialog to PinChangeClickListener.
                btnCancel.setOnClickListener(new DialogDismissListener2(dialog, 1));
                btnSave.setOnClickListener(new PinChangeClickListener(activity, etCurrent, etNew, etConfirm, tvError, dialog));

                dialog.show();
                // Focus is requested after show, so the current-PIN field receives input first.
                etCurrent.requestFocus();
                break;
            }
            case 5: {
                // The busy flag keeps repeat taps from starting overlapping speed tests; until
                // busy is cleared again, this case does nothing.
                if (activity.busy) break;
                activity.busy = true;
                if (activity.runSpeedTestButton != null) {
                    activity.runSpeedTestButton.setEnabled(false);
                    activity.runSpeedTestButton.setText("Testing...");
                }
                if (activity.speedStatusText != null) {
                    activity.speedStatusText.setTextColor(0xFFFF9800);
                    activity.speedStatusText.setText("Connecting to test server...");
                }
                activity.executor.execute(new SettingsTask(activity, 3));
                break;
            }
            case 6: {
                // The stored cap is the recommendation label's text exactly as shown. Case 7
                // stores it under the Ethernet key in the same way.
                String speedQuality = activity.speedRecommendation.getText().toString();
                activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                        .edit().putString("wifi_quality_cap", speedQuality).apply();
                Toast.makeText(activity, "Applied to Wi-Fi: " + speedQuality, Toast.LENGTH_SHORT).show();
                break;
            }
            case 7: {
                String speedQuality = activity.speedRecommendation.getText().toString();
                activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                        .edit().putString("ethernet_quality_cap", speedQuality).apply();
                Toast.makeText(activity, "Applied to Ethernet: " + speedQuality, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                // The saved code is removed only when the shared editor exists, but the in-memory
                // code is cleared in every case.
                if (Global.edGlobal != null) {
                    Global.edGlobal.remove("active_code");
                    Global.edGlobal.apply();
                }

                Global.code = "";
                Intent intent = new Intent(activity, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back from the
                // login screen cannot return to settings.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}
