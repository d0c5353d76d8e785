/*
 * Checks a remote JSON file for an app update and, when the reply qualifies, posts a notice to the
 * handler of HomeActivity. A type-0 instance starts a new thread that runs a type-1 instance, so
 * the network work does not happen on the caller's thread. Type 1 makes the request, reads the
 * body, parses it and posts a runnable built from the version name and description.
 */
package app.ui2;

import androidx.media3.common.util.f_2;

import com.syrerix.code.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Type 0 starts the update check on a new thread, any other type performs it. */
public final class UpdateChecker implements Runnable
{
	public final int type;
	public final HomeActivity activity;

	public UpdateChecker(HomeActivity activity, int type)
	{
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		int type = this.type;
		HomeActivity activity = this.activity;
		switch (type)
		{
			case 0:
				// No check is started when the activity is finishing or destroyed.
				if (!activity.isFinishing() && !activity.isDestroyed())
				{
					new Thread(new UpdateChecker(activity, 1)).start();
				}
				return;
			default:
					try
					{
						URL url = new URL("https://api.example/update.json");
						HttpURLConnection con = (HttpURLConnection) url.openConnection();
						try
						{
						con.setRequestMethod("GET");
						con.setConnectTimeout(8000);
						con.setReadTimeout(8000);
						con.setRequestProperty("User-Agent", "IPTVSmartersPlayer");
						// Non-200 responses end the check without any notice.
						if (con.getResponseCode() == 200)
						{
							InputStream inputStream = con.getInputStream();
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							int bytesRead;
							try
							{
								while ((bytesRead = inputStream.read(buffer)) != -1)
								{
									byteArrayOutputStream.write(buffer, 0, bytesRead);
								}
							}
							finally
							{
								inputStream.close();
							}
							String jsonStr = byteArrayOutputStream.toString("UTF-8").trim();
							// A body that does not start with a brace is skipped without reaching
							// the JSON parser.
							if (jsonStr.startsWith("{"))
							{
								JSONObject obj = new JSONObject(jsonStr);
								int vCode = obj.optInt("version_code", 0);
								String vName = obj.optString("version_name", "");
								// The download address falls back from download_url to url, then
								// to the empty string.
								String dUrl = obj.optString("download_url", obj.optString("url", ""));
								String msg = obj.optString("description", "A new update is available with enhanced performance.");
								// A notice is posted only when version_code exceeds 100 and a
								// download address is present; a missing version_code reads as 0
								// and never qualifies.
								if (vCode > 100 && !dUrl.isEmpty())
								{
									activity.handler.post(new f_2(activity, vName, msg, 5));
								}
							}
						}
						}
						finally
						{
							// The connection is closed even when reading or parsing throws, and
							// the outer catch then drops the exception.
							con.disconnect();
						}
					}
					catch (Exception e)
					{
					}
		}
	}
}
