/*
 * Click handler for the profile screen. Type 0 opens the profile dialog with a null second
 * argument. Any other type toggles manage mode, relabels the button and re-renders the list.
 */
package app.ui2;

import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
    public final int type;
    public final com.syrerix.code.ProfileActivity activity;

    public ProfileClickListener(com.syrerix.code.ProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                com.syrerix.code.ProfileActivity.showProfileDialog(activity, null);
                break;
            }
            default: {
                // The label reads "Done" while manage mode is on. Rendering runs after the flag
                // flips, so the list reflects the new mode.
                activity.manageMode = !activity.manageMode;
                activity.manageProfilesButton.setText(activity.manageMode ? "Done" : "Manage Profiles");
                activity.renderProfiles();
                break;
            }
        }
    }
}
