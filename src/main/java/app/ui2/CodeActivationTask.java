/*
 * Activates a subscription code in the background. The code is either the one the user typed or,
 * in restore mode, one looked up by this device's MAC and model. A status of 100, 101 or 200
 * counts as success. The code, expiry, credentials and any server URL then go into the shared
 * Global state and are persisted through saveSession, and the live, movie and series category
 * lists are reloaded. On failure a message is left in Global.msg. onPreExecute locks the login
 * controls and shows progress; onPostExecute unlocks them and either moves on or shows the
 * message.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.syrerix.code.LoginActivity;
import com.syrerix.code.R;
import com.syrerix.model.Category;
import com.syrerix.model.Global;

import app.api.ActivationApi;
import app.series.ActivationResponse;
import app.series.ApiClient;
import app.series.StringPair2;

import java.util.ArrayList;

public final class CodeActivationTask extends AsyncTask<String, Void, Boolean> {
  public final LoginActivity activity;
  public final boolean restore;
  public String code;
  public String errorMessage = "";
  
  public CodeActivationTask(LoginActivity activity, String code, boolean restore) {
    this.activity = activity;
    this.code = code;
    this.restore = restore;
  }
  
  /**
   * Writes only when the shared editor exists. Username, password and server URL are written only
   * when non-empty, so blank values never overwrite stored ones. Any exception is swallowed, so a
   * failed save does not stop activation.
   */
  public static void saveSession(String activeCode, String mac, String expire) {
    try {
      SharedPreferences.Editor editor = Global.edGlobal;
      if (editor != null) {
        editor.putInt("version", 100);
        Global.edGlobal.putString("active_code", activeCode);
        Global.edGlobal.putString("mac", mac);
        Global.edGlobal.putString("expired_time", expire);
        String username = Global.username;
        if (username != null && !username.isEmpty()) {
          Global.edGlobal.putString("username", Global.username);
        }
        String password = Global.password;
        if (password != null && !password.isEmpty()) {
          Global.edGlobal.putString("password", Global.password);
        }
        String serverUrl = Global.SERVER_URL;
        if (serverUrl != null && !serverUrl.isEmpty()) {
          Global.edGlobal.putString("server_url", Global.SERVER_URL);
        }
        // commit writes synchronously; here it runs on the task's background thread, called from
        // doInBackground.
        Global.edGlobal.commit();
      }
    } catch (Exception e) {
    }
  }
  
  @Override
  public final Boolean doInBackground(String... params) {
    // Cleared at the start so Global.status reads 1 only after this run's success branch.
    Global.status = -1;
    try {
      String activeCode;
      if (this.restore) {
        // Look up an existing subscription bound to this device
        ActivationResponse deviceResponse = ActivationApi.findByDevice(this.activity, Global.mac, Global.model);
        String deviceCode = deviceResponse.code;
        // In restore mode, a blank code and a status outside 100, 101 and 200 fail with the same
        // message, before activation is tried.
        if (deviceCode == null || deviceCode.trim().isEmpty()) {
          Global.msg = "No active subscription found for this device. Please enter your active code.";
          return Boolean.FALSE;
        }
        int deviceStatus = deviceResponse.status;
        if (deviceStatus != 100 && deviceStatus != 101 && deviceStatus != 200) {
          Global.msg = "No active subscription found for this device. Please enter your active code.";
          return Boolean.FALSE;
        }
        activeCode = deviceResponse.code.trim();
        // The found code replaces this.code so that onPostExecute can put it into the input field.
        this.code = activeCode;
      } else {
        String current = this.code;
        if (current == null || current.trim().isEmpty()) {
          Global.msg = this.activity.getString(R.string.activate_code_empty);
          return Boolean.FALSE;
        }
        activeCode = this.code.trim();
      }
      // Both paths meet here. The trimmed code is sent with the device MAC and model, so restore
      // looks the code up and then activates it like a typed code.
      ActivationResponse response = ActivationApi.activate(this.activity, activeCode, Global.mac, Global.model);
      int status = response.status;
      if (status == 100 || status == 101 || status == 200) {
        String current = this.code;
        if (current != null && !current.trim().isEmpty()) {
          Global.code = this.code.trim();
          Global.expire = response.expire;
          Global.username = response.username;
          Global.password = response.password;
          String serverUrl = response.serverUrl;
          if (serverUrl != null && !serverUrl.isEmpty()) {
            Global.SERVER_URL = response.serverUrl;
          }
          Global.status = 1;
          // The session is persisted before the category calls, so it is kept even if those calls
          // throw.
          saveSession(Global.code, Global.mac, Global.expire);
          // Category errors are caught and ignored, and activation still returns TRUE. Each list
          // is cleared just before its own fill, so a failure can leave a list empty or partly
          // filled.
          try {
            ArrayList<StringPair2> liveCategories = ApiClient.getLiveCategories(Global.code, Global.mac);
            Global.liveList.clear();
            for (StringPair2 item : liveCategories) {
              Category category = new Category();
              // An id that does not parse as an integer leaves the id Category's constructor set,
              // while the title is still kept.
              try {
                category.id = Integer.parseInt(item.first);
              } catch (Exception e) {
              }
              category.title = item.second;
              category.type = 0;
              Global.liveList.add(category);
            }
            ArrayList<StringPair2> movieCategories = ApiClient.getMovieCategories(Global.code, Global.mac);
            Global.movieList.clear();
            for (StringPair2 item : movieCategories) {
              Category category = new Category();
              try {
                category.id = Integer.parseInt(item.first);
              } catch (Exception e) {
              }
              category.title = item.second;
              category.type = 1;
              Global.movieList.add(category);
            }
            ArrayList<StringPair2> seriesCategories = ApiClient.getSeriesCategories(Global.code, Global.mac);
            Global.serieList.clear();
            for (StringPair2 item : seriesCategories) {
              Category category = new Category();
              try {
                category.id = Integer.parseInt(item.first);
              } catch (Exception e) {
              }
              category.title = item.second;
              category.type = 2;
              Global.serieList.add(category);
            }
          } catch (Exception e) {
            e.getMessage();
          }
          return Boolean.TRUE;
        }
      }
      // Reached when the status is not a success code. A server message is preferred and also kept
      // in errorMessage; otherwise a fixed text is used.
      String message = response.message;
      String failure;
      if (message != null && !message.isEmpty()) {
        failure = response.message;
        this.errorMessage = failure;
      } else {
        failure = "Activation failed. Please check your active code.";
      }
      Global.msg = failure;
    } catch (Exception e) {
      // Any exception above lands here, including one thrown inside the API calls. A server
      // message already stored in errorMessage wins over the exception text.
      Global.msg = this.errorMessage.isEmpty() ? "Activation failed: " + e.getMessage() : this.errorMessage;
    }
    return Boolean.FALSE;
  }
  
  @Override
  public final void onPostExecute(Boolean result) {
    LoginActivity loginActivity = this.activity;
    // Controls are re-enabled on both success and failure.
    loginActivity.loadingBar.setVisibility(View.GONE);
    loginActivity.activateButton.setEnabled(true);
    loginActivity.restoreButton.setEnabled(true);
    loginActivity.activationCodeInput.setEnabled(true);
    // In restore mode, a successful run writes the found code back into the input so the user sees
    // which code was used.
    if (this.restore && result.booleanValue() && !this.code.isEmpty())
      loginActivity.activationCodeInput.setText(this.code); 
    // Both must hold; Global.status is set to 1 only in the success branch of doInBackground.
    if (result.booleanValue() && Global.status == 1) {
      loginActivity.nextActivity();
      return;
    } 
    // A blank Global.msg falls back to errorMessage, then to a fixed text.
    String str = Global.msg;
    if (str == null || str.isEmpty()) {
      if (this.errorMessage.isEmpty()) {
        str = "Activation failed. Please check code.";
      } else {
        str = this.errorMessage;
      }
    } 
    loginActivity.statusText.setText(str);
    loginActivity.statusText.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onPreExecute() {
    LoginActivity loginActivity = this.activity;
    loginActivity.activateButton.setEnabled(false);
    loginActivity.restoreButton.setEnabled(false);
    loginActivity.activationCodeInput.setEnabled(false);
    loginActivity.loadingBar.setVisibility(View.VISIBLE);
    loginActivity.statusText.setVisibility(View.VISIBLE);
    // The status text shows the restoring string in restore mode and the activating string
    // otherwise.
    int i = R.string.activating;
    if (this.restore)
      i = R.string.restoring; 
    loginActivity.statusText.setText(loginActivity.getString(i));
  }
}
