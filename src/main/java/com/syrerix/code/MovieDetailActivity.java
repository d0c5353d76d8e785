/*
 * Shows the detail page for one movie from intent extras. onCreate copies each extra into a field,
 * falling back to "" or a fixed default when absent, then binds the views and numbered click and
 * focus listeners, marks favourite state, draws rating stars, loads the backdrop with Glide and
 * sets up an empty horizontal cast list. More detail is requested from MetadataFetcher with an n_2
 * callback, and a b_2 task runs on a new thread only when a TMDB id is known. onResume sets the
 * play label from stored watch progress each time the screen returns.
 */
package com.syrerix.code;

import app.series.MetadataFetcher;
import app.series.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.model.WatchProgressManager;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.CastAdapter;

import app.ui2.MovieDetailClickListener;
import app.ui2.MovieDetailFocusListener;

public class MovieDetailActivity extends Activity {
    /**
     * The view fields are filled in onCreate; the string fields start as "" so onResume and later
     * calls never see null from these defaults.
     */
    public TextView certificationText;
    public CastAdapter castAdapter;
    public RecyclerView castList;
    public String cast = "";
    public View downloadButton;
    public ImageView downloadIcon;
    public TextView downloadText;
    public boolean favorite = false;
    public TextView favIconText;
    public View favButton;
    public TextView genresText;
    public String genre = "";
    public TextView durationText;
    public boolean infinity = false;
    public String imdbId = "";
    public ImageView logoImage;
    public boolean multi = false;
    public String movieId = "";
    public TextView plotText;
    public String plot = "";
    public TextView playText;
    public View playButton;
    public String rating = "";
    public String streamUrl = "";
    public String subEnUrl = "";
    public TextView starsText;
    public String subUrl = "";
    public String tmdbId = "";
    public String title = "";
    public TextView titleText;
    public ImageView backdropImage;
    public TextView trailerText;
    public View trailerButton;
    public String trailerUrl = "";
    public String backdropUrl = "";
    public String year = "";
    public TextView yearText;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movie_detail);
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("id");
            // A missing id becomes "", which also turns off the progress lookup in onResume.
            String id = stringExtra != null ? intent.getStringExtra("id") : "";
            movieId = id;
            tmdbId = intent.getStringExtra("tmdb_id") != null ? intent.getStringExtra("tmdb_id") : "";
            // is_infinity and is_multi default to false when absent.
            infinity = intent.getBooleanExtra("is_infinity", false);
            String imdbExtra = intent.getStringExtra("imdb_id");
            if (!TextUtils.isEmpty(imdbExtra)) {
                // imdbId is replaced only by a non-empty extra.
                imdbId = imdbExtra;
            }
            // A purely numeric id is taken as the TMDB id
            if (TextUtils.isEmpty(tmdbId) && movieId != null && !movieId.startsWith("tt") &&
                    movieId.matches("\\d+")) {
                // With no tmdb_id extra and id "603", tmdbId becomes "603"; an id like "tt0133093"
                // is left alone.
                tmdbId = movieId;
            }
            multi = intent.getBooleanExtra("is_multi", false);
            String titleExtra = intent.getStringExtra("title");
            title = titleExtra != null ? titleExtra : "Movie Details";
            String streamExtra = intent.getStringExtra("stream_url");
            streamUrl = streamExtra != null ? streamExtra : "";
            String backdropExtra = intent.getStringExtra("backdrop");
            backdropUrl = backdropExtra != null ? backdropExtra : "";
            String ratingExtra = intent.getStringExtra("rating");
            // The defaults apply only when the extra is absent; an extra that is present but empty
            // is kept as "".
            rating = ratingExtra != null ? ratingExtra : "8.2";
            String yearExtra = intent.getStringExtra("year");
            year = yearExtra != null ? yearExtra : "2024";
            String genreExtra = intent.getStringExtra("genre");
            genre = genreExtra != null ? genreExtra : "Action, Adventure";
            String plotExtra = intent.getStringExtra("plot");
            plot = plotExtra != null ? plotExtra : "";
            String castExtra = intent.getStringExtra("cast");
            cast = castExtra != null ? castExtra : "";
            String trailerExtra = intent.getStringExtra("trailer");
            trailerUrl = trailerExtra != null ? trailerExtra : "";
            String subExtra = intent.getStringExtra("sub_url");
            subUrl = subExtra != null ? subExtra : "";
            String subEnExtra = intent.getStringExtra("sub_en_url");
            subEnUrl = subEnExtra != null ? subEnExtra : "";
        }
        // MovieDetailClickListener codes 0 to 4 tell back, play, trailer, favourite and download
        // apart; focus listener codes 0 to 3 do the same for the four action buttons.
        findViewById(R.id.btn_detail_back).setOnClickListener(new MovieDetailClickListener(this, 0));
        backdropImage = (ImageView) findViewById(R.id.iv_movie_backdrop);
        logoImage = (ImageView) findViewById(R.id.iv_movie_logo);
        titleText = (TextView) findViewById(R.id.tv_movie_title);
        certificationText = (TextView) findViewById(R.id.tv_movie_certification);
        starsText = (TextView) findViewById(R.id.tv_movie_stars);
        yearText = (TextView) findViewById(R.id.tv_movie_year);
        durationText = (TextView) findViewById(R.id.tv_movie_duration);
        genresText = (TextView) findViewById(R.id.tv_movie_genres);
        plotText = (TextView) findViewById(R.id.tv_movie_plot);
        playButton = findViewById(R.id.btn_movie_play);
        playText = (TextView) findViewById(R.id.tv_btn_movie_play_text);
        trailerButton = findViewById(R.id.btn_movie_trailer);
        trailerText = (TextView) findViewById(R.id.tv_btn_movie_trailer_text);
        favButton = findViewById(R.id.btn_movie_fav);
        favIconText = (TextView) findViewById(R.id.tv_movie_fav_icon);
        castList = (RecyclerView) findViewById(R.id.rv_movie_cast);
        playButton.setOnClickListener(new MovieDetailClickListener(this, 1));
        trailerButton.setOnClickListener(new MovieDetailClickListener(this, 2));
        favButton.setOnClickListener(new MovieDetailClickListener(this, 3));
        playButton.setOnFocusChangeListener(new MovieDetailFocusListener(this, 0));
        trailerButton.setOnFocusChangeListener(new MovieDetailFocusListener(this, 1));
        favButton.setOnFocusChangeListener(new MovieDetailFocusListener(this, 2));
        downloadButton = findViewById(R.id.btn_movie_download);
        downloadText = (TextView) findViewById(R.id.tv_btn_movie_download_text);
        downloadIcon = (ImageView) findViewById(R.id.iv_btn_movie_download_icon);
        // The download views may be absent from the layout, so their listeners are attached only
        // when the button exists.
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new MovieDetailClickListener(this, 4));
            downloadButton.setOnFocusChangeListener(new MovieDetailFocusListener(this, 3));
        }
        playButton.requestFocus();
        // Favourite state is looked up once here, kept in favorite, and decides the heart colour:
        // a fixed colour when favourite, white (-1) otherwise.
        boolean isFav = ApiClient.isFavorite(this, movieId, false);
        favorite = isFav;
        if (favIconText != null) {
            favIconText.setTextColor(isFav ? -1767148 : -1);
        }
        titleText.setText(title);
        String yearInfo =
                ApiClient.buildYearInfo(year, title, plot);
        // The year row is hidden entirely when buildYearInfo returns "".
        if (!yearInfo.isEmpty()) {
            yearText.setText(yearInfo);
            yearText.setVisibility(View.VISIBLE);
        } else {
            yearText.setVisibility(View.GONE);
        }
        // genre is never null at this point, so the fixed fallback text shows only when the genre
        // extra was sent empty.
        genresText.setText(!genre.isEmpty() ? genre : "أكشن، دراما");
        plotText.setText(!plot.isEmpty() ? plot : "Experience this movie in full Ultra-HD cinema quality.");
        // An empty rating leaves starsText as the layout set it.
        if (rating != null && !rating.isEmpty()) {
            try {
                double ratingValue = Double.parseDouble(rating);
                // Ten-point rating shown as five stars
                int filled = (int) Math.round(ratingValue / 2.0d);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    sb.append(i < filled ? "★" : "☆");
                }
                starsText.setText(sb.toString());
            } catch (Exception e) {
                starsText.setText("★★★★☆");
            }
        }
        if (backdropUrl != null && !backdropUrl.isEmpty()) {
            Glide.with(this).load(backdropUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(backdropImage);
        }
        castList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The cast list starts empty; it is kept in castAdapter for later use.
        CastAdapter castAdapter = new CastAdapter(this, new ArrayList());
        this.castAdapter = castAdapter;
        castList.setAdapter(castAdapter);
        MetadataFetcher.requestDetails(title, genre, plot, cast, false, new n_2(this));
        // The background task starts only when a TMDB id came in or was derived above.
        if (!TextUtils.isEmpty(tmdbId)) {
            new Thread(new b_2(this, 23)).start();
        }
    }

    @Override
    public final void onResume() {
        String formatted;
        super.onResume();
        // Without the play label or a movie id, no progress is read.
        if (playText == null || movieId.isEmpty()) {
            return;
        }
        String key = WatchProgressManager.getMovieKey(movieId);
        WatchProgressManager.Progress progress =
                WatchProgressManager.getProgress(this, key);
        // Watched wins over any stored position.
        if (progress != null && progress.isWatched) {
            playText.setText("▶  PLAY AGAIN (WATCHED ✓)");
        } else if (progress != null && progress.positionMs > 15000) {
            // 3,725,000 ms is 3725 s, giving 1 h 2 min 5 s, shown as "01:02:05"; 754,000 ms gives
            // 754 s, shown as "12:34" because hours are 0.
            long totalSeconds = progress.positionMs / 1000;
            long seconds = totalSeconds % 60;
            long minutes = (totalSeconds / 60) % 60;
            long hours = totalSeconds / 3600;
            if (hours > 0) {
                formatted = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,
                        seconds);
            } else {
                formatted = String.format(Locale.US, "%02d:%02d", minutes, seconds);
            }
            playText.setText("▶  RESUME (" + formatted + ")");
        } else {
            playText.setText("▶  PLAY");
        }
    }
}
