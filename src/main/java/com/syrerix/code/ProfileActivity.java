/*
 * Shows the user's profiles as a row of cards and opens an add or edit dialog for one profile.
 * onCreate sends the user to LoginActivity when Global.code is null or blank. Otherwise it binds
 * the header buttons and calls renderProfiles, which rebuilds every card from ProfileManager on
 * each call. renderProfiles reads manageMode to decide whether edit badges show and whether the
 * first card gets a deferred action. showProfileDialog resets selectedColor before handing the
 * parallel color-view and color-hex arrays to a shared click listener.
 */
package com.syrerix.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c_2;

import com.syrerix.model.Global;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;

import java.util.List;

import app.ui.FocusHighlightListener;
import app.ui.ClickActionListener;

import app.ui2.ProfileClickListener;
import app.ui2.FocusScaleListener2;
import app.ui2.ProfileSaveListener;

public class ProfileActivity extends Activity {

    public LinearLayout profilesContainer;
    public View addProfileButton;
    public Button manageProfilesButton;
    /**
     * Read by renderProfiles on every rebuild, so a change here shows only after the cards are
     * rendered again.
     */
    public boolean manageMode = false;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the color for the profile dialog; showProfileDialog overwrites it each time the dialog
     * opens.
     */
    public String selectedColor = "#E50914";

    public final void renderProfiles() {
        // Clearing first lets renderProfiles be called again after profiles change without
        // stacking duplicate cards.
        profilesContainer.removeAllViews();
        List<Profile> profiles = ProfileManager.getProfiles(this);

        for (int i = 0; i < profiles.size(); i++) {
            Profile profile = profiles.get(i);
            // Inflated with the container as parent but not attached, so the card gets the
            // container's layout params and is added explicitly below.
            View cardView = LayoutInflater.from(this).inflate(R.layout.item_profile_card, profilesContainer, false);

            FrameLayout avatarBox = cardView.findViewById(R.id.fl_profile_avatar);
            ImageView profileIcon = cardView.findViewById(R.id.iv_profile_icon);
            TextView profileNameLabel = cardView.findViewById(R.id.tv_profile_name);
            TextView profileKidsBadge = cardView.findViewById(R.id.tv_profile_kids_badge);
            TextView profileEditBadge = cardView.findViewById(R.id.tv_profile_edit_badge);

            profileNameLabel.setText(profile.name);

            // Avatar rules are checked in order: kids first, then a name containing "shahid" in
            // any case, then the exact blue hex in any case, else the default. A kids profile
            // named "Shahid" therefore still gets the kids avatar.
            if (profileIcon != null) {
                int avatarRes = R.drawable.ic_avatar_netflix;
                if (profile.isKids) {
                    avatarRes = R.drawable.ic_avatar_kids;
                } else if (profile.name != null && profile.name.toLowerCase().contains("shahid")) {
                    avatarRes = R.drawable.ic_avatar_shahid;
                } else if ("#007AFF".equalsIgnoreCase(profile.color)) {
                    avatarRes = R.drawable.ic_avatar_netflix_blue;
                }
                profileIcon.setImageResource(avatarRes);
            }
            avatarBox.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            if (profile.isKids) {
                profileKidsBadge.setVisibility(View.VISIBLE);
            } else {
                profileKidsBadge.setVisibility(View.GONE);
            }

            if (manageMode) {
                profileEditBadge.setVisibility(View.VISIBLE);
            } else {
                profileEditBadge.setVisibility(View.GONE);
            }

            cardView.setOnFocusChangeListener(new FocusHighlightListener(3, this, profileNameLabel));
            cardView.setOnClickListener(new c_2(6, this, profile));

            profilesContainer.addView(cardView);

            // Only the card at index 0, and only outside manage mode, gets the posted action; post
            // defers it until the card has been attached to the container.
            if (i == DEFAULT_INDEX && !manageMode) {
                cardView.post(new android.support.v4.media.g_2(13, this, cardView));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or whitespace-only code leaves the screen before setContentView, so none of the
        // view fields are assigned. finish() keeps this activity off the back stack.
        if (Global.code == null || Global.code.trim().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_profile);

        TextView titleHeader = findViewById(R.id.tv_profile_title);
        profilesContainer = findViewById(R.id.ll_profiles_list);
        addProfileButton = findViewById(R.id.btn_add_profile);
        manageProfilesButton = findViewById(R.id.btn_manage_profiles);

        addProfileButton.setOnClickListener(new ProfileClickListener(this, 0));
        addProfileButton.setOnFocusChangeListener(new FocusScaleListener2(0));

        manageProfilesButton.setOnClickListener(new ProfileClickListener(this, 1));
        manageProfilesButton.setOnFocusChangeListener(new FocusScaleListener2(1));

        // Runs last because it needs profilesContainer assigned above.
        renderProfiles();
    }

    public static void showProfileDialog(final ProfileActivity activity, final Profile targetProfile) {
        final Dialog profileDialog = new Dialog(activity);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.setContentView(R.layout.dialog_edit_profile);

        if (profileDialog.getWindow() != null) {
            profileDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView dialogTitle = profileDialog.findViewById(R.id.tv_dialog_profile_title);
        final EditText editProfileName = profileDialog.findViewById(R.id.et_profile_name);
        final CheckBox cbKids = profileDialog.findViewById(R.id.cb_profile_kids);
        Button btnSave = profileDialog.findViewById(R.id.btn_dialog_profile_save);
        Button btnCancel = profileDialog.findViewById(R.id.btn_dialog_profile_cancel);
        Button btnDelete = profileDialog.findViewById(R.id.btn_dialog_profile_delete);

        View colorRed = profileDialog.findViewById(R.id.color_red);
        View colorBlue = profileDialog.findViewById(R.id.color_blue);
        View colorGreen = profileDialog.findViewById(R.id.color_green);
        View colorPurple = profileDialog.findViewById(R.id.color_purple);
        View colorOrange = profileDialog.findViewById(R.id.color_orange);

        // colorViews[i] and colorHexes[i] describe the same swatch, so both arrays must keep the
        // same order and length.
        final View[] colorViews = {colorRed, colorBlue, colorGreen, colorPurple, colorOrange};
        final String[] colorHexes = {"#E50914", "#007AFF", "#34C759", "#AF52DE", "#FF9500"};

        // An edited profile keeps its stored color; a new profile, or one with no color, starts at
        // "#E50914", the first entry of colorHexes.
        activity.selectedColor = (targetProfile != null && targetProfile.color != null) ? targetProfile.color : "#E50914";

        if (targetProfile != null) {
            dialogTitle.setText("Edit Profile");
            editProfileName.setText(targetProfile.name);
            cbKids.setChecked(targetProfile.isKids);
            // The profile with id "profile_main" never shows the delete button; other edited
            // profiles do.
            if (!targetProfile.id.equals("profile_main")) {
                btnDelete.setVisibility(View.VISIBLE);
            }
        } else {
            dialogTitle.setText("Add Profile");
            editProfileName.setText("");
            cbKids.setChecked(false);
            btnDelete.setVisibility(View.GONE);
        }

        // One listener serves all five swatches and receives both arrays, so it can match the
        // clicked view to its hex.
        ClickActionListener colorClickListener = new ClickActionListener(activity, colorViews, colorHexes, 7);
        for (int i = 0; i < colorViews.length; i++) {
            colorViews[i].setOnClickListener(colorClickListener);
        }

        // For a new profile, targetProfile is passed as null.
        btnSave.setOnClickListener(new ProfileSaveListener(activity, editProfileName, targetProfile, cbKids, profileDialog));
        btnCancel.setOnClickListener(new c_2(5, activity, profileDialog));
        btnDelete.setOnClickListener(new ClickActionListener(activity, targetProfile, profileDialog, 6));

        profileDialog.show();
    }
    
}
