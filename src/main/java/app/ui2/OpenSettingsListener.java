/*
 * A dialog button handler that opens SettingsActivity from the home screen with the boolean extra
 * "auto_update" set to true, which the settings screen can read from its intent. The clicked
 * button index is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

import com.syrerix.code.HomeActivity;
import com.syrerix.code.SettingsActivity;

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    public OpenSettingsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = HomeActivity.DEFAULT_INDEX;
        android.content.Context context = this.activity;
        android.content.Intent intent = new android.content.Intent(context, SettingsActivity.class);
        intent.putExtra("auto_update", true);
        context.startActivity(intent);
    }
}
