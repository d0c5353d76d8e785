/*
 * Two live channels side by side, each with its own player. LoadTask kind 3 loads the live
 * categories and a first set of channels and puts channels 0 and 1 on the screens. Clicking a
 * screen opens the category dialog ("All Channels" plus the categories), then the channel picker
 * for that screen. Only the focused screen plays sound; the other is muted.
 */
package com.syrerix.code;

import app.series.CatalogItem;
import app.series.StringPair2;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.syrerix.model.Global;

import java.util.ArrayList;
import java.util.List;

import app.load.LoadTask;

import app.ui2.ChannelLoadTask3;
import app.ui2.ChannelPickListener;
import app.ui2.MultiScreenClickListener;
import app.ui2.MultiScreenDialogClickListener;
import app.ui2.MultiScreenFocusListener;
import app.ui2.PlayerOneListener;
import app.ui2.PlayerTwoListener;
import app.ui2.ScreenSelectListener;

public class MultiScreenActivity extends Activity {

    public static final int placeholder = 0;

    /**
     * Live categories, loaded once by LoadTask kind 3 or ChannelLoadTask3 and reused after that.
     */
    public final ArrayList<StringPair2> categories = new ArrayList<>();
    /**
     * Channels the screens can show. firstChannelIndex and secondChannelIndex index this list, and
     * a channel picked from a category is appended when it is not in it yet.
     */
    public final ArrayList<CatalogItem> channels = new ArrayList<>();
    public int firstChannelIndex = 0;
    public int secondChannelIndex = 0;

    /**
     * The two screen frames: focusable, clickable (choose a channel) and the audio focus.
     */
    public View firstFrame;
    public View secondFrame;
    /**
     * The players' views. LoadTask hides them when there is no channel to show; showChannel shows
     * them again.
     */
    public PlayerView firstScreenView;
    public PlayerView secondScreenView;
    public ExoPlayer firstPlayer;
    public ExoPlayer secondPlayer;
    public ProgressBar progress1;
    public ProgressBar progress2;
    public TextView firstChannelLabel;
    public TextView secondChannelLabel;
    public TextView firstAudioLabel;
    public TextView secondAudioLabel;
    /**
     * True while screen one has the sound. The focus listeners set it.
     */
    public boolean screenOneActive = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);

        firstFrame = findViewById(R.id.fl_screen_1);
        secondFrame = findViewById(R.id.fl_screen_2);
        firstScreenView = findViewById(R.id.pv_screen_1);
        secondScreenView = findViewById(R.id.pv_screen_2);
        progress1 = findViewById(R.id.pb_screen_1);
        progress2 = findViewById(R.id.pb_screen_2);
        firstChannelLabel = findViewById(R.id.tv_channel_1);
        secondChannelLabel = findViewById(R.id.tv_channel_2);
        firstAudioLabel = findViewById(R.id.tv_audio_1);
        secondAudioLabel = findViewById(R.id.tv_audio_2);

        firstPlayer = buildPlayer();
        firstPlayer.addListener(new PlayerOneListener(this));
        firstScreenView.setUseController(false);
        firstScreenView.setPlayer(firstPlayer);
        secondPlayer = buildPlayer();
        secondPlayer.addListener(new PlayerTwoListener(this));
        secondScreenView.setUseController(false);
        secondScreenView.setPlayer(secondPlayer);

        firstFrame.setOnClickListener(new MultiScreenClickListener(this, 0));
        secondFrame.setOnClickListener(new MultiScreenClickListener(this, 1));
        firstFrame.setOnFocusChangeListener(new MultiScreenFocusListener(this, 0));
        secondFrame.setOnFocusChangeListener(new MultiScreenFocusListener(this, 1));
        firstFrame.requestFocus();
        updateAudioLabels();

        new LoadTask(this, 3).execute();
    }

    /**
     * Same stream settings as the live screen: its user agent, 8 s connect and 10 s read timeouts,
     * and redirects between http and https.
     */
    public final ExoPlayer buildPlayer() {
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("REDLINECLIENT G90 V10.36")
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(10000)
                .setAllowCrossProtocolRedirects(true);
        return new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(httpDataSourceFactory))
                .build();
    }

    /**
     * Puts channel index on screen 1 or 2 and starts it.
     */
    public final void showChannel(int screen, int index) {
        if (index < 0 || index >= channels.size()) return;
        CatalogItem item = channels.get(index);
        if (screen == 1) {
            firstChannelIndex = index;
            if (firstChannelLabel != null) firstChannelLabel.setText(item.name);
            if (firstScreenView != null) firstScreenView.setVisibility(View.VISIBLE);
        } else {
            secondChannelIndex = index;
            if (secondChannelLabel != null) secondChannelLabel.setText(item.name);
            if (secondScreenView != null) secondScreenView.setVisibility(View.VISIBLE);
        }
        playStream(this, screen);
    }

    /**
     * A channel picked in the dialog: it goes on that screen, and the screen takes focus and so the
     * sound.
     */
    public final void selectChannel(int screen, int index) {
        showChannel(screen, index);
        View frame = screen == 1 ? firstFrame : secondFrame;
        if (frame != null) {
            frame.requestFocus();
        }
    }

    /**
     * Plays the screen's current channel from the start. An item without an http URL gets the
     * panel's live URL, built as on the live screen and written back to the item.
     */
    public static void playStream(MultiScreenActivity activity, int screen) {
        int index = screen == 1 ? activity.firstChannelIndex : activity.secondChannelIndex;
        ExoPlayer player = screen == 1 ? activity.firstPlayer : activity.secondPlayer;
        if (player == null || index < 0 || index >= activity.channels.size()) return;
        CatalogItem item = activity.channels.get(index);
        String url = item.url;
        if (url == null || url.trim().isEmpty() || !url.startsWith("http")) {
            String user = Global.username != null && !Global.username.isEmpty() ? Global.username : Global.code;
            String pass = Global.password != null && !Global.password.isEmpty() ? Global.password : "YOUR_PASSWORD";
            String host = Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty() ? Global.SERVER_URL : "https://cdn.example";
            url = host + "/live/" + user + "/" + pass + "/" + item.id + ".ts";
            item.url = url;
        }
        try {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            player.prepare();
            player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.updateAudioLabels();
    }

    /**
     * The categories are fetched the first time; after that the dialog opens at once.
     */
    public final void chooseCategory(int screen) {
        if (categories.isEmpty()) {
            new ChannelLoadTask3(this, screen).execute();
        } else {
            showCategoryDialog(screen);
        }
    }

    /**
     * Row 0 is "All Channels" (the channels already loaded); the others are the categories, whose
     * channels ChannelPickListener loads.
     */
    public final void showCategoryDialog(int screen) {
        String[] names = new String[categories.size() + 1];
        names[0] = "All Channels";
        for (int i = 0; i < categories.size(); i++) {
            names[i + 1] = categories.get(i).second;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        builder.setTitle("Screen " + screen + ": choose a category");
        builder.setItems(names, new ChannelPickListener(this, screen));
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Lists the channels for one screen. "Categories" goes back to the category dialog.
     */
    public static void showChannelPicker(MultiScreenActivity activity, int screen, String title, List list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CatalogItem item = (CatalogItem) list.get(i);
            names[i] = (i + 1) + ". " + item.name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        builder.setTitle(title);
        builder.setItems(names, new MultiScreenDialogClickListener(activity, list, screen));
        builder.setNegativeButton("Categories", new ScreenSelectListener(activity, screen));
        builder.create().show();
    }

    /**
     * The active screen plays at full volume and the other is muted; the labels say which.
     */
    public final void updateAudioLabels() {
        if (firstPlayer != null) firstPlayer.setVolume(screenOneActive ? 1.0f : 0.0f);
        if (secondPlayer != null) secondPlayer.setVolume(screenOneActive ? 0.0f : 1.0f);
        if (firstAudioLabel != null) firstAudioLabel.setText(screenOneActive ? "\ud83d\udd0a Audio" : "\ud83d\udd07 Muted");
        if (secondAudioLabel != null) secondAudioLabel.setText(screenOneActive ? "\ud83d\udd07 Muted" : "\ud83d\udd0a Audio");
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (firstPlayer != null) firstPlayer.pause();
        if (secondPlayer != null) secondPlayer.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (firstPlayer != null && firstPlayer.getMediaItemCount() > 0) firstPlayer.play();
        if (secondPlayer != null && secondPlayer.getMediaItemCount() > 0) secondPlayer.play();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (firstPlayer != null) {
            firstPlayer.release();
            firstPlayer = null;
        }
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
    }
}
