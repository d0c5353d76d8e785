/*
 * Saves the profile dialog's input. A non-empty trimmed name, the activity's selected color and
 * the kids checkbox either update the given profile or create a new one through ProfileManager.
 * After saving it closes the dialog and redraws the profile list; an empty name only shows a toast
 * and leaves the dialog open.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.syrerix.code.ProfileActivity;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;

public final class ProfileSaveListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final Dialog dialog;
    public final CheckBox kidsCheckBox;
    public final EditText nameField;
    /**
     * Null means the dialog adds a new profile instead of editing an existing one.
     */
    public final Profile profile;

    public ProfileSaveListener(final ProfileActivity activity, final EditText nameField, final Profile profile, final CheckBox kidsCheckBox, final Dialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.profile = profile;
        this.kidsCheckBox = kidsCheckBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Because of the trim, a name made only of spaces counts as empty.
        final String name = this.nameField.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this.activity, "Please enter a profile name", Toast.LENGTH_SHORT).show();
            return;
        }
        final Profile profile = this.profile;
        if (profile != null) {
            profile.name = name;
            profile.color = this.activity.selectedColor;
            profile.isKids = this.kidsCheckBox.isChecked();
            ProfileManager.updateProfile(this.activity, profile);
            Toast.makeText(this.activity, "Profile updated", Toast.LENGTH_SHORT).show();
        }
        else {
            ProfileManager.addProfile(this.activity, name, this.activity.selectedColor, this.kidsCheckBox.isChecked(), "");
            Toast.makeText(this.activity, "Profile added", Toast.LENGTH_SHORT).show();
        }
        this.dialog.dismiss();
        // This runs after the update or add, so the redrawn list already shows the saved profile.
        this.activity.renderProfiles();
    }
}
