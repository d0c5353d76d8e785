/*
 * Handles the login screen's buttons by action. Action 0 checks the typed code and starts a
 * CodeActivationTask with it and false. Action 1 starts the task with an empty code and true. Any
 * other value opens the downloads screen.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.syrerix.code.DownloadsActivity;
import com.syrerix.code.LoginActivity;
import com.syrerix.code.R;
import com.syrerix.model.Global;

public final class LoginButtonListener implements View.OnClickListener {
    // 0: activate with the entered code, 1: activate without a code, else: open downloads
    public final int action;
    public final LoginActivity activity;

    public LoginButtonListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        LoginActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                String code = activity.activationCodeInput.getText().toString().trim();
                // The input is trimmed first, so a code of only spaces counts as empty and shows
                // the status message instead of starting activation.
                if (code.isEmpty()) {
                    activity.statusText.setText(activity.getString(R.string.activate_code_empty));
                    activity.statusText.setVisibility(View.VISIBLE);
                } else {
                    // The code is stored globally before the task starts.
                    Global.code = code;
                    new CodeActivationTask(activity, code, false).execute(new String[0]);
                }
                return;
            }
            case 1: {
                new CodeActivationTask(activity, "", true).execute(new String[0]);
                return;
            }
            default:
                activity.startActivity(new Intent(activity, DownloadsActivity.class));
                return;
        }
    }
}
