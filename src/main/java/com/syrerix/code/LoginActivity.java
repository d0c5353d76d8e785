/*
 * Runs the activation screen: in onCreate it reads the device identity and saved credentials from
 * the "user_info" preferences into static fields of Global, fills the code box and wires three
 * buttons. onStart then reuses the Global.code loaded by onCreate to start CodeActivationTask on
 * its own when a code is saved. Both callbacks run ApiClient.isSnifferDetected first and, on
 * detection, disable activation and show a warning. nextActivity moves on to the profile screen.
 */
package com.syrerix.code;

import app.series.DeviceIdentity;
import app.series.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.model.Global;

import app.ui2.LoginButtonListener;
import app.ui2.CodeActivationTask;

public class LoginActivity extends Activity {

    public TextView macAddressText;
    public EditText activationCodeInput;
    public Button activateButton;
    public Button restoreButton;
    public TextView statusText;
    public ProgressBar loadingBar;

    public void nextActivity() {
        // finish after startActivity keeps login off the back stack, so back from the profile
        // screen does not come here.
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        macAddressText = findViewById(R.id.tv_mac_address);
        activationCodeInput = findViewById(R.id.et_active_code);
        activateButton = findViewById(R.id.btn_activate);
        restoreButton = findViewById(R.id.btn_restore);
        statusText = findViewById(R.id.tv_login_status);
        loadingBar = findViewById(R.id.pb_login_load);
        String deviceMac = DeviceIdentity.getDeviceMac(this);
        // The MAC goes to Global.mac as well as on screen.
        Global.mac = deviceMac;
        macAddressText.setText(deviceMac);
        String model = Build.MODEL;
        // If Build.MODEL reads "unknown" in any case, Build.PRODUCT is used instead.
        Global.model = model.equalsIgnoreCase("unknown") ? Build.PRODUCT : model;
        // Mode 0 is MODE_PRIVATE; the editor is kept in Global next to the preferences it writes.
        Global.spGlobal = getSharedPreferences("user_info", 0);
        Global.edGlobal = Global.spGlobal.edit();
        // Missing keys come back as "", so the isEmpty checks below never get null from these
        // reads.
        Global.code = Global.spGlobal.getString("active_code", "");
        Global.username = Global.spGlobal.getString("username", "");
        Global.password = Global.spGlobal.getString("password", "");
        String server_url = Global.spGlobal.getString("server_url", "");
        // A saved empty server_url leaves Global.SERVER_URL as it was.
        if (!server_url.isEmpty()) {
            Global.SERVER_URL = server_url;
        }
        if (!Global.code.isEmpty()) {
            activationCodeInput.setText(Global.code);
        }
        // Codes 0, 1 and 2 tell the activate, restore and offline buttons apart; the offline
        // button is optional in the layout.
        activateButton.setOnClickListener(new LoginButtonListener(this, 0));
        restoreButton.setOnClickListener(new LoginButtonListener(this, 1));
        View btnOfflineDownloads = findViewById(R.id.btn_offline_downloads);
        if (btnOfflineDownloads != null) {
            btnOfflineDownloads.setOnClickListener(new LoginButtonListener(this, 2));
        }
        // Focus goes to activate only when no sniffer is found, since both buttons are disabled
        // otherwise.
        if (ApiClient.isSnifferDetected(this)) {
            statusText.setText("Security Violation: Sniffer or proxy detected.");
            statusText.setVisibility(View.VISIBLE);
            activateButton.setEnabled(false);
            restoreButton.setEnabled(false);
        } else {
            activateButton.requestFocus();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check repeats on every start, including a return from the background, and returning
        // early skips auto-activation.
        if (ApiClient.isSnifferDetected(this)) {
            statusText.setText("Security Violation: Sniffer or proxy detected.");
            statusText.setVisibility(View.VISIBLE);
            activateButton.setEnabled(false);
            restoreButton.setEnabled(false);
            return;
        }
        if (Global.code != null && !Global.code.isEmpty()) {
            // Each start with a saved code runs activation with flag false; execute takes no
            // arguments because the code goes in through the constructor.
            new CodeActivationTask(this, Global.code, false).execute(new String[0]);
        }
    }
}
