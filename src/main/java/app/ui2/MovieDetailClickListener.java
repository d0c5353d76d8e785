/*
 * Handles the buttons of a movie detail screen, with one listener per button chosen by actionId,
 * reading the movie's fields straight from the activity. Playback either builds a player intent
 * for VodActivity from the stream and subtitle URLs, or, for infinity titles and embed-page
 * sources, shows a loading dialog and starts ProgramInfoTask to resolve the stream. The other
 * actions play the trailer, toggle the favorite and refresh its icon, or start a download through
 * DownloadEngine.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.DownloadEngine;
import com.syrerix.model.Global;
import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.QuranStore;
import app.series.TrailerLauncher;
import util.UrlBuilder;

import java.util.ArrayList;

public final class MovieDetailClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 closes the screen, 1 plays, 2 plays the trailer, 3 toggles
     * the favorite, and any other value downloads.
     */
    public final int actionId;

    public final MovieDetailActivity activity;

    public MovieDetailClickListener(MovieDetailActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MovieDetailActivity activity = this.activity;
        switch (actionId) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // When ApiClient reports a proxy, playback stops here with a toast and neither
                // playback path runs.
                if (ApiClient.isProxyDetected(activity)) {
                    Toast.makeText(activity, "Security Alert: Proxy or network sniffer detected!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The direct path below runs only when the title is not infinity and the URL is
                // null or contains none of the listed markers. Because "embed" is one of the
                // markers, any URL containing it takes the resolve path.
                boolean special = activity.infinity;
                // Infinity titles and embed-page sources are resolved to a stream first
                if (!special && (activity.streamUrl == null || !(activity.streamUrl.contains("videasy") || activity.streamUrl.contains("vidsrc") || activity.streamUrl.contains("vidlink") || activity.streamUrl.contains("autoembed") || activity.streamUrl.contains("embed")))) {
                    Intent player = new Intent(activity, VodActivity.class);
                    ArrayList<VodItem> mediaItems = new ArrayList<>();
                    // Multi titles use a "multi_movie_" key, and other titles use
                    // WatchProgressManager's movie key. The same id goes into the VodItem and into
                    // media_id.
                    final String id = activity.multi ? ("multi_movie_" + activity.movieId) : WatchProgressManager.getMovieKey(activity.movieId);
                    // Only multi titles have their video and subtitle URLs passed through
                    // ApiClient.secureUrl. Other titles use the activity's URLs unchanged.
                    String secureVideoUrl = activity.multi ? ApiClient.secureUrl(activity, activity.streamUrl) : activity.streamUrl;
                    // A null, empty or blank URL (also when a null URL reaches this point on the
                    // direct path) opens no player and shows the toast in the else branch.
                    if (secureVideoUrl != null && !secureVideoUrl.trim().isEmpty()) {
                        String secureArabicSubUrl = activity.multi ? ApiClient.secureUrl(activity, activity.subUrl) : activity.subUrl;
                        String secureEnglishSubUrl = activity.multi ? ApiClient.secureUrl(activity, activity.subEnUrl) : activity.subEnUrl;
                        // The single playlist item carries only the Arabic subtitle URL. The
                        // English one travels separately as direct_sub_en_url.
                        mediaItems.add(new VodItem(Uri.parse(secureVideoUrl), activity.title, id, secureArabicSubUrl));
                        player.putParcelableArrayListExtra("stream_items", mediaItems);
                        player.putExtra("stream_position", 0);
                        player.putExtra("selected_item_type", "item_type_movie_position");
                        player.putExtra("direct_play_url", secureVideoUrl);
                        player.putExtra("direct_sub_url", secureArabicSubUrl);
                        player.putExtra("direct_sub_en_url", secureEnglishSubUrl);
                        player.putExtra("direct_title", activity.title);
                        player.putExtra("poster", activity.backdropUrl);
                        player.putExtra("media_id", id);
                        // Falls back to movieId when imdbId is empty. The value is passed as
                        // imdb_id only when it starts with "tt", so a plain numeric id is left
                        // out.
                        String finalImdbId = !TextUtils.isEmpty(activity.imdbId) ? activity.imdbId : activity.movieId;
                        if (finalImdbId != null && finalImdbId.startsWith("tt")) {
                            player.putExtra("imdb_id", finalImdbId);
                        }
                        player.putExtra("is_multi", activity.multi);
                        player.putExtra("is_infinity", activity.infinity);
                        activity.startActivity(player);
                    } else {
                        Toast.makeText(activity, "\u0639\u0630\u0631\u0627\u064b\u060c \u0647\u0630\u0627 \u0627\u0644\u0641\u064a\u0644\u0645 \u063a\u064a\u0631 \u0645\u062a\u0648\u0641\u0631 \u062d\u0627\u0644\u064a\u0627\u064b \u0639\u0644\u0649 \u062e\u0648\u0627\u062f\u0645 \u0627\u0644\u0628\u062b", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Picks the id to resolve in the order imdbId, then tmdbId, then movieId. For
                // example, an empty imdbId and a tmdbId of "550" give "550".
                String bestId = !TextUtils.isEmpty(activity.imdbId) ? activity.imdbId : TextUtils.isEmpty(activity.tmdbId) ? activity.movieId : activity.tmdbId;
                String imdbId = activity.imdbId;
                String title = activity.title;
                String bg = activity.backdropUrl;
                // No dialog or task is started if the activity is already finishing.
                if (!activity.isFinishing()) {
                    Dialog d = ApiClient.createLoadingDialog(activity, "جاري تحضير البث المباشر (HLS 1080p)...");
                    d.show();

                    // The dialog is handed to QuranStore together with the ids, title and
                    // backdrop, and ProgramInfoTask runs with that object.
                    QuranStore tx = new QuranStore(activity, d, imdbId, bestId, title, bg);
                    new ProgramInfoTask(imdbId, bestId, tx).execute();
                    break;
                }
                break;
            }
            case 2: {
                TrailerLauncher.playTrailer(activity, activity.title, activity.year, activity.trailerUrl, false);
                break;
            }
            case 3: {
                // Builds a CatalogItem from the screen's fields for toggleFavorite. The backdrop
                // URL fills both the poster and backdrop fields.
                CatalogItem fi = new CatalogItem();
                fi.id = activity.movieId;
                fi.title = activity.title;
                fi.backdropUrl = fi.posterUrl = activity.backdropUrl;
                fi.streamUrl = activity.streamUrl;
                fi.rating = activity.rating;
                fi.year = activity.year;
                fi.genre = activity.genre;
                fi.plot = activity.plot;
                fi.cast = activity.cast;
                fi.trailerUrl = activity.trailerUrl;
                fi.isFavorite = false;
                fi.isWatched = false;
                ApiClient.toggleFavorite(activity, fi, false);
                // The state is read back from ApiClient after the toggle rather than flipped
                // locally, so the icon and toast follow what was stored.
                activity.favorite = ApiClient.isFavorite(activity, activity.movieId, false);
                if (activity.favIconText != null) {
                    // One color marks a favorite. Otherwise the color depends on whether favButton
                    // has focus.
                    activity.favIconText.setTextColor(activity.favorite ? -1767148 : (activity.favButton.isFocused() ? -16777216 : -1));
                }
                Toast.makeText(activity, activity.favorite ? "Added to Favorites" : "Removed from Favorites", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                String downloadUrl = activity.streamUrl;
                // A URL is built only when there is no stream URL and movieId is all digits.
                // Username, password and server fall back to Global.code and fixed defaults when
                // empty.
                if ((downloadUrl == null || downloadUrl.trim().isEmpty()) && activity.movieId != null && activity.movieId.matches("\\d+")) {
                    String user = (Global.username != null && !Global.username.isEmpty()) ? Global.username : Global.code;
                    String pass = (Global.password != null && !Global.password.isEmpty()) ? Global.password : "YOUR_DEFAULT_PASSWORD";
                    String server = (Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty()) ? Global.SERVER_URL : "https://cdn.media-host.example";
                    // The result has the shape server/movie/user/pass/ followed by the id and
                    // ".mp4".
                    downloadUrl = UrlBuilder.join(new StringBuilder().append(server).append("/movie/").append(user).append("/").append(pass).append("/"), activity.movieId, ".mp4");
                }
                String toastMsg;
                if (downloadUrl != null && !downloadUrl.trim().isEmpty()) {
                    String secureDownloadUrl = ApiClient.secureUrl(activity, downloadUrl);
                    // The download is keyed by the same movie key as watch progress, and its URL
                    // is passed through secureUrl first.
                    DownloadEngine.getInstance(activity).startDownload(WatchProgressManager.getMovieKey(activity.movieId), activity.title, activity.backdropUrl, secureDownloadUrl, "movie");
                    toastMsg = "Downloading: " + (activity.title != null ? activity.title : "Movie") + "...";
                } else {
                    toastMsg = "No download stream available";
                }
                Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
