/*
 * Runs one of three background jobs on an AsyncTask, picked by the type field: type 0 fills a
 * CatalogActivity list from the Api catalog, favorites or continue-watching data; type 1 fetches a
 * hub catalog as JSON for MultiActivity; type 2 fetches movie details for the PlayerActivity's
 * current channel. onPreExecute shows the loading state on the UI thread. doInBackground then
 * calls loadCatalog or the movie-details request, and onPostExecute passes the result to
 * showCatalog or fills the player's info bar. The activity is cast to the class its type expects,
 * so the constructor used must match the activity passed.
 */
package app.ui2;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import androidx.activity.b_2;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.MultiActivity;
import com.syrerix.code.PlayerActivity;
import com.syrerix.model.Channel;
import com.syrerix.model.Global;
import com.syrerix.model.MultiItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.Api;
import app.series.CatalogItem;
import app.series.StringPair2;
import app.series.ContentIndex;
import app.series.SeriesGrouper;

/**
 * Background loader. Type 0 loads a catalog for CatalogActivity, type 1 loads a hub
 * catalog for MultiActivity, type 2 loads movie details for PlayerActivity.
 */
public final class CatalogLoader extends AsyncTask
{
	/**
	 * Chosen in every callback; values 0 and 1 come from the three-argument constructor, 2 from
	 * the PlayerActivity constructor.
	 */
	public final int type;
	public final Activity activity;
	/**
	 * Holds the hub name for types 0 and 1; for type 2 it starts null and becomes the Channel
	 * being loaded, which onPostExecute compares with the player's current channel.
	 */
	public Object target;

	public CatalogLoader(Activity activity, String hub, int type)
	{
		super();
		this.type = type;
		this.activity = activity;
		target = hub;
	}

	/**
	 * Runs on the background thread for types 0 and 1 and returns the list that showCatalog
	 * consumes; null means the task was cancelled, while an empty list means no data or a failed
	 * request.
	 */
	public final ArrayList loadCatalog()
	{
		switch (type)
		{
			case 0:
				if (isCancelled()) return null;
				// Mode 2 is the series mode used below; it is passed as the local flag to the
				// favorites and continue-watching lookups.
				boolean islocal = ((CatalogActivity)activity).mode == 2;
				if ("favorites".equals(target)) return Api.getFavorites((CatalogActivity)activity, islocal);
				if ("continue".equals(target)) return Api.getContinueWatching((CatalogActivity)activity, islocal);
				String hub = (String)target;
				// If no category qualifies in the scan below, hub stays empty and the catalog
				// request is made with an empty hub.
				if ("recent".equals(hub))
				{
					// Use the first real category instead of the virtual ones
					hub = "";
					ArrayList<StringPair2> currentCategories;
					// The category list is copied under its lock so the lock is held only for the
					// copy and the scan runs on a snapshot.
					synchronized (((CatalogActivity)activity).categories)
					{
						currentCategories = new ArrayList<StringPair2>(((CatalogActivity)activity).categories);
					}

					for (StringPair2 category : currentCategories)
					{
						if (category != null && category.first != null &&
							!"recent".equals(category.first) &&
							!"continue".equals(category.first) &&
							!"favorites".equals(category.first))
						{
							hub = category.first;
							break;
						}
					}
				}
				// Missing credentials are sent as empty strings rather than null.
				String code = Global.code != null ? Global.code : "";
				String mac = Global.mac != null ? Global.mac : "";
				// Mode 1 loads movies, mode 2 loads series, and any other mode falls through to
				// the live catalog.
				switch (((CatalogActivity)activity).mode)
				{
					case 1:
						return Api.fetchMovieCatalog(code, mac, hub);
					case 2:
						return Api.fetchSeriesCatalog(code, mac, hub);
				}
				return Api.fetchLiveCatalog(code, mac, hub);
			// Only type 1 reaches this branch, since doInBackground never calls loadCatalog for
			// type 2; shouldSkipRequest can end it early with an empty list.
			default:
				ArrayList<MultiItem> items = new ArrayList<>();
				MultiActivity ma = (MultiActivity) activity;
				if (Api.shouldSkipRequest(ma)) return items;
				String urlStr = "https://api.example/player_api.php?action=get_hub_catalog&hub=" + target + "&type=" + ma.type;
				HttpURLConnection conn = null;
				BufferedReader br = null;
				try
				{
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);

					// Any status other than 200 leaves items empty, which showCatalog turns into
					// the empty-text message.
					if (conn.getResponseCode() == 200)
					{
						br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null)
							sb.append(line);
						br.close();
						JSONArray items2 = new JSONArray(sb.toString());
						for (int i = 0; i < items2.length(); i++)
						{
							JSONObject item = items2.getJSONObject(i);
							MultiItem m_item = new MultiItem();
							m_item.id = item.optString("id", "");
							m_item.name = item.optString("name", "");
							// The logo prefers logoV2, then logo, then the empty string; an item
							// with only logo set gets that value.
							m_item.logo = item.optString("logoV2", item.optString("logo", ""));
							m_item.description = item.optString("description", "");
							m_item.rating = item.optString("rating", "");
							m_item.year = item.optString("year", "");
							m_item.directUrl = item.optString("direct_url", item.optString("link", ""));
							m_item.arabicLink = item.optString("arabicLink", "");
							m_item.englishLink = item.optString("englishLink", "");
							m_item.titleArabicLink = item.optString("titleArabicLink", "");
							m_item.titleEnglishLink = item.optString("titleEnglishLink", "");
							m_item.subtitleUrl = item.optString("subtitle_url", "");
							m_item.seriesName = item.optString("seriesName", "");
							m_item.seriesId = item.optString("series_id", "");
							m_item.streamId = item.optString("stream_id", "");
							// The backdrop falls back through four keys in order: imageInsideV2,
							// backdrop, logoV2, then logo.
							m_item.backdrop = item.optString("imageInsideV2", item.optString("backdrop", item.optString("logoV2", item.optString("logo", ""))));
							m_item.genre = item.optString("genre", "");
							items.add(m_item);
						}
					}
					conn.disconnect();
				}
				catch (Exception e)
				{
					// Items are added as they are parsed, so a failure partway through the array
					// still returns the items read before the error.
					e.printStackTrace();
				}
				finally
				{
					try { if (br != null) br.close(); } catch (Exception e) {}
					if (conn != null) conn.disconnect();
				}
				return items;
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute and applies a loaded list to the activity that
	 * matches the type.
	 */
	public final void showCatalog(List result)
	{
		switch (type)
		{
			case 0:
				((CatalogActivity)activity).contentLoading.setVisibility(View.GONE);
				// The spinner is hidden before this check so it also goes away when the activity
				// is closing or the load was cancelled and returned null.
				if (((CatalogActivity)activity).isFinishing() || ((CatalogActivity)activity).isDestroyed() || result == null) return;
				if (((CatalogActivity)activity).mode == 1 || ((CatalogActivity)activity).mode == 2)
					result = SeriesGrouper.groupSeries(result);
				// Records whether the list held focus before its contents are replaced, so focus
				// can be restored after the reload.
				boolean shouldFocusList = false;
				RecyclerView currentList = ((CatalogActivity)activity).contentList;
				if (currentList != null)
				{
					if (currentList.isFocused() || currentList.findFocus() != null)
						shouldFocusList = true;
				}
				((CatalogActivity)activity).items.clear();
				((CatalogActivity)activity).items.addAll(result);
				// allItems grows across loads: an item is appended only if no existing entry has
				// an equal key, and items with a null key are skipped; each item costs a linear
				// scan of allItems.
				synchronized (((CatalogActivity)activity).allItems)
				{
					boolean exists;
					for (Object obj : result)
					{
						CatalogItem item = (CatalogItem) obj;
						if (item == null || item.key == null) continue;
						exists = false;
						for (CatalogItem existing : ((CatalogActivity)activity).allItems)
						{
							if (existing != null && item.key.equals(existing.key))
							{
								exists = true;
								break;
							}
						}
						if (!exists)
							((CatalogActivity)activity).allItems.add(item);
					}
				}
				// The whole result is handed to ContentIndex, including the items skipped above as
				// duplicates or keyless.
				ContentIndex.addItems(result);
				// The visible list is filtered again with the current search text, so a reload
				// keeps an active search applied.
				String filterQuery = "";
				if (((CatalogActivity)activity).searchField != null)
					filterQuery = ((CatalogActivity)activity).searchField.getText().toString().trim();
				((CatalogActivity)activity).filterContent(filterQuery);
				// The details pane shows the first item of the unfiltered result.
				if (!result.isEmpty())
					((CatalogActivity)activity).showItemDetails((CatalogItem)result.get(0));
				// forceReload is cleared here, so the next load repeats the post only if it is set
				// again or the list had focus.
				if (((CatalogActivity)activity).forceReload || shouldFocusList)
				{
					((CatalogActivity)activity).forceReload = false;
					((CatalogActivity)activity).contentList.post(new b_2(this, 15));
				}
				break;
			// Type 1 appends to items, which onPreExecute cleared, and focuses the list; a null or
			// empty result shows the empty text instead.
			default:
				MultiActivity ma = (MultiActivity) activity;
				ma.loadingBar.setVisibility(View.GONE);
				if (result != null && !result.isEmpty())
				{
					ma.items.addAll(result);
					ma.adapter.notifyDataSetChanged();
					if (ma.itemsList != null)
						ma.itemsList.requestFocus();
				}
				else ma.emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Types 0 and 1 delegate to loadCatalog; type 2 loads movie info and returns a Boolean that
	 * onPostExecute reads.
	 */
	@Override public final Object doInBackground(Object[] p1)
	{
		switch (type)
		{
			case 0:
			case 1:
				return loadCatalog();
		}
		Channel c = ((PlayerActivity)activity).currentChannel;
		// With no channel playing, the result is false and target stays null.
		if (c == null) return Boolean.valueOf(false);
		// The channel is captured now, so a later channel switch does not change which object gets
		// filled.
		target = c;
		String result = Api.fetchUrl(Global.SERVER_URL + "/android/movie?action=infoMovie&hash=" + Global.hash + "&id=" + ((Channel)target).id);
		try
		{
			JSONArray array = new JSONArray(result);
			// Only a one-element array whose id matches the channel is accepted; any other reply,
			// or a JSON error such as a missing key, yields false.
			if (array.length() == 1)
			{
				JSONObject item = array.getJSONObject(0);
				if (((Channel)target).id == item.getInt("id"))
				{
					((Channel)target).date = item.getString("date");
					// The year is the text before the first dash of a year-month-day date; with no
					// dash, or a dash at index 0, year is left unchanged.
					int idx = ((Channel)target).date.indexOf("-");
					if (idx > 0) ((Channel)target).year = ((Channel)target).date.substring(0, idx);
					((Channel)target).genre = item.getString("genre");
					((Channel)target).current = ((Channel)target).genre;
					((Channel)target).cast = item.getString("cast");
					((Channel)target).director = item.getString("director");
					((Channel)target).plot = item.getString("plot");
					((Channel)target).age = item.getInt("age");
					return Boolean.valueOf(true);
				}
			}
		}
		catch (Exception e) {}
		return Boolean.valueOf(false);
	}

	@Override public final void onPostExecute(Object p1)
	{
		switch (type)
		{
			case 0:
			case 1:
				showCatalog((List)p1);
				return;
		}
		Boolean result = (Boolean) p1;
		// The info bar is filled only if the player still shows the same channel object, the
		// lookup succeeded and the date is non-empty, so a result for an earlier channel is
		// dropped.
		if (target == ((PlayerActivity)activity).currentChannel && result.booleanValue() && ((Channel)target).date.length() > 0)
		{
			((PlayerActivity)activity).currentTime.setText(((PlayerActivity)activity).df_time.format(new Date(System.currentTimeMillis())));
			((PlayerActivity)activity).vodYear.setText("Year: " + ((Channel)target).year);
			((PlayerActivity)activity).vodGenre.setText("Genre: " + ((Channel)target).genre);
			((PlayerActivity)activity).vodActors.setText("Actors: " + ((Channel)target).cast);
			((PlayerActivity)activity).vodBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type 1 clears the old items and refreshes the adapter before loading, so the addAll in
	 * showCatalog starts from an empty list.
	 */
	@Override public final void onPreExecute()
	{
		switch (type)
		{
			case 0:
				((CatalogActivity) activity).contentLoading.setVisibility(View.VISIBLE);
				((CatalogActivity)activity).contentEmpty.setVisibility(View.GONE);
				break;
			case 1:
				MultiActivity ma = (MultiActivity) activity;
				ma.loadingBar.setVisibility(View.VISIBLE);
				ma.emptyText.setVisibility(View.GONE);
				ma.items.clear();
				ma.adapter.notifyDataSetChanged();
				break;
			default:
				super.onPreExecute();
		}
	}

	/**
	 * For type 2, target stays null until doInBackground reads the player's current channel.
	 */
	public CatalogLoader(PlayerActivity activity)
	{
		super();
		type = 2;
		this.activity = activity;
	}
}
