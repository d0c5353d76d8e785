/*
 * Drives the home screen: a hero banner with backdrop, title, plot and badges, clock and date
 * views, an expiry label, a profile chip and a horizontal dock of sixteen buttons driven by D-pad
 * keys. onCreate sends the user to LoginActivity when Global.code is blank. Otherwise it binds the
 * views, loads hero content, wires the dock listeners and selects the first dock item. Timed work
 * goes through one main-looper handler: HomeTickRunnable posts tagged 0, 1 and 2, and a delayed
 * UpdateChecker. The tag-1 runnable, kept in heroRotator, is cancelled by onPause, rescheduled by
 * onResume and loadHeroContent, and cleared with everything else in onDestroy. dispatchKeyEvent
 * keeps dockIndex and the profile chip's focus and selected state in step, restyling buttons
 * through selectDockItem and applyFocusStyle.
 */
package com.syrerix.code;

import app.series.ApiClient;
import app.series.ContentIndex;
import app.series.DeviceIdentity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.g_2;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.p1_2;

import app.gesture.BackgroundTask;

import com.bumptech.glide.Glide;
import com.syrerix.model.Global;
import com.syrerix.model.ImdbHeroItem;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui2.HomeFocusListener;
import app.ui2.HomeHoverListener;
import app.ui2.HomeHoverListener2;
import app.ui2.HomeMenuClickListener;
import app.ui2.HomeTickRunnable;
import app.ui2.ScrollMotionListener;
import app.ui2.UpdateChecker;

public class HomeActivity extends Activity {

    /**
     * Set to 0 in the static initializer below.
     */
    public static final int DEFAULT_INDEX;

    public ImageView backdropBottom;
    public ImageView backdropTop;
    public TextView tvClock;
    public TextView tvDate;
    public TextView tvHeroTitle;
    public TextView tvHeroPlot;
    public TextView tvBadgeRating;
    public TextView tvBadgeYear;
    public TextView tvBadgeFeatured;
    public HomeTickRunnable heroRotator;

    /**
     * Five page-indicator dots; updateDots can only highlight one of them for an index from 0 to
     * 4, which is why callers pass a value modulo 5.
     */
    public final ImageView[] dots = new ImageView[5];
    /**
     * Starts empty and is replaced wholesale by each loadHeroContent call with the list returned
     * by ApiClient.
     */
    public List<ImdbHeroItem> heroItems = new ArrayList<>();
    /**
     * Read modulo 5 to choose the highlighted dot.
     */
    public int currentHeroIndex = 0;
    /**
     * Main-looper handler shared by every delayed post in this activity, so onDestroy can cancel
     * them all in one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Dock buttons in visual order. Position i here is the same number passed to that button's
     * focus, hover and click listeners. Entries are null when the layout lacks an id, and every
     * loop skips them.
     */
    public View[] dockButtons;
    public HorizontalScrollView dockScroll;
    /**
     * Index of the selected dock button, kept within 0..dockButtons.length-1 by selectDockItem.
     */
    public int dockIndex = 0;
    /**
     * Time of the last BACK press that showed the exit toast. Starting at 0 means the first press
     * never exits.
     */
    public long lastBackPressTime = 0L;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Safety: if no code, send to login
        if (Global.code == null || Global.code.trim().isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning before setContentView leaves every home view unbound and installs no
            // listeners on this path.
            return;
        }

        // Resolve the device MAC if it is not set yet
        if (Global.mac == null || Global.mac.trim().isEmpty()) {
            // Resolved once and stored globally so later calls, such as ContentIndex.loadContent
            // below, receive it.
            Global.mac = DeviceIdentity.getDeviceMac(this);
        }

        setContentView(R.layout.activity_home);
        hideSystemUi();

        // 1. Bind base elements
        backdropBottom = findViewById(R.id.iv_backdrop_bottom);
        backdropTop = findViewById(R.id.iv_backdrop_top);
        // The top backdrop starts fully transparent; loadHeroContent only ever loads images into
        // backdropBottom.
        backdropTop.setAlpha(0f);

        tvClock = findViewById(R.id.tv_home_clock);
        tvDate = findViewById(R.id.tv_home_date);
        
        tvHeroTitle = findViewById(R.id.tv_hero_title);
        tvHeroPlot = findViewById(R.id.tv_hero_plot);
        tvBadgeRating = findViewById(R.id.tv_badge_rating);
        tvBadgeYear = findViewById(R.id.tv_badge_year);
        tvBadgeFeatured = findViewById(R.id.tv_badge_featured);

        // The dots are bound in order, so dots[i] is the i-th indicator that updateDots styles.
        dots[0] = findViewById(R.id.dot_0);
        dots[1] = findViewById(R.id.dot_1);
        dots[2] = findViewById(R.id.dot_2);
        dots[3] = findViewById(R.id.dot_3);
        dots[4] = findViewById(R.id.dot_4);

        // 2. Start dynamic updates
        handler.post(new HomeTickRunnable(this, 0));
        // Must run after the hero text views and dots are bound, because showHeroDetails and
        // updateDots write to them without null checks.
        loadHeroContent();

        // 3. Setup dock navigation
        dockButtons = new View[] {
            findViewById(R.id.btn_dock_live),
            findViewById(R.id.btn_dock_movies),
            findViewById(R.id.btn_dock_series),
            findViewById(R.id.btn_dock_multi_movies),
            findViewById(R.id.btn_dock_multi_series),
            findViewById(R.id.btn_dock_max),
            findViewById(R.id.btn_dock_radio),
            findViewById(R.id.btn_dock_quran),
            findViewById(R.id.btn_dock_kids),
            findViewById(R.id.btn_dock_sports),
            findViewById(R.id.btn_dock_multiscreen),
            findViewById(R.id.btn_dock_downloads),
            findViewById(R.id.btn_dock_search),
            findViewById(R.id.btn_dock_settings),
            findViewById(R.id.btn_dock_refresh),
            findViewById(R.id.btn_dock_profiles)
        };

        // Generic motion events on the dock scroller go to ScrollMotionListener; the scroller is
        // optional in the layout.
        dockScroll = findViewById(R.id.hsv_bottom_dock);
        if (dockScroll != null) {
            dockScroll.setOnGenericMotionListener(new ScrollMotionListener(this));
        }

        // Each non-null button is made focusable and gets focus and hover listeners constructed
        // with its array index.
        for (int i = 0; i < dockButtons.length; i++) {
            View btn = dockButtons[i];
            if (btn != null) {
                btn.setFocusable(true);
                final int index = i;
                btn.setOnFocusChangeListener(new HomeFocusListener(this, index));
                btn.setOnHoverListener(new HomeHoverListener2(this, index));
            }
        }
        
        // Ensure default selection
        selectDockItem(0, false, false);

        // Click indices 0 to 15 follow the order of dockButtons, and 16 is used for the profile
        // chip; a view missing from the layout simply gets no listener.
        View btnLive = findViewById(R.id.btn_dock_live);
        if (btnLive != null) {
            btnLive.setOnClickListener(new HomeMenuClickListener(this, 0));
        }
        View btnMovies = findViewById(R.id.btn_dock_movies);
        if (btnMovies != null) {
            btnMovies.setOnClickListener(new HomeMenuClickListener(this, 1));
        }
        View btnSeries = findViewById(R.id.btn_dock_series);
        if (btnSeries != null) {
            btnSeries.setOnClickListener(new HomeMenuClickListener(this, 2));
        }
        View btnMultiMovies = findViewById(R.id.btn_dock_multi_movies);
        if (btnMultiMovies != null) {
            btnMultiMovies.setOnClickListener(new HomeMenuClickListener(this, 3));
        }
        View btnMultiSeries = findViewById(R.id.btn_dock_multi_series);
        if (btnMultiSeries != null) {
            btnMultiSeries.setOnClickListener(new HomeMenuClickListener(this, 4));
        }
        View btnMax = findViewById(R.id.btn_dock_max);
        if (btnMax != null) {
            btnMax.setOnClickListener(new HomeMenuClickListener(this, 5));
        }
        View btnRadio = findViewById(R.id.btn_dock_radio);
        if (btnRadio != null) {
            btnRadio.setOnClickListener(new HomeMenuClickListener(this, 6));
        }
        View btnQuran = findViewById(R.id.btn_dock_quran);
        if (btnQuran != null) {
            btnQuran.setOnClickListener(new HomeMenuClickListener(this, 7));
        }
        View btnKids = findViewById(R.id.btn_dock_kids);
        if (btnKids != null) {
            btnKids.setOnClickListener(new HomeMenuClickListener(this, 8));
        }
        View btnSports = findViewById(R.id.btn_dock_sports);
        if (btnSports != null) {
            btnSports.setOnClickListener(new HomeMenuClickListener(this, 9));
        }
        View btnMultiscreen = findViewById(R.id.btn_dock_multiscreen);
        if (btnMultiscreen != null) {
            btnMultiscreen.setOnClickListener(new HomeMenuClickListener(this, 10));
        }
        View btnDownloads = findViewById(R.id.btn_dock_downloads);
        if (btnDownloads != null) {
            btnDownloads.setOnClickListener(new HomeMenuClickListener(this, 11));
        }
        View btnSearch = findViewById(R.id.btn_dock_search);
        if (btnSearch != null) {
            btnSearch.setOnClickListener(new HomeMenuClickListener(this, 12));
        }
        View btnSettings = findViewById(R.id.btn_dock_settings);
        if (btnSettings != null) {
            btnSettings.setOnClickListener(new HomeMenuClickListener(this, 13));
        }
        View btnRefresh = findViewById(R.id.btn_dock_refresh);
        if (btnRefresh != null) {
            btnRefresh.setOnClickListener(new HomeMenuClickListener(this, 14));
        }
        View btnProfiles = findViewById(R.id.btn_dock_profiles);
        if (btnProfiles != null) {
            btnProfiles.setOnClickListener(new HomeMenuClickListener(this, 15));
        }

        View profileChip = findViewById(R.id.ll_home_profile_chip);
        if (profileChip != null) {
            profileChip.setOnClickListener(new HomeMenuClickListener(this, 16));
            profileChip.setOnFocusChangeListener(new p1_2(this, 5));
            profileChip.setOnHoverListener(new HomeHoverListener(this));
        }

        startLogoPulse();
        updateExpiryText();

        ContentIndex.loadContent(this, Global.code, Global.mac, null);
        // The update check runs 2.5 s after creation on the shared handler, so onDestroy's
        // removeCallbacksAndMessages cancels it if the activity closes first.
        handler.postDelayed(new UpdateChecker(this, 0), 2500L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideSystemUi();
        
        // Kids mode overrides the chip name, the featured badge and the avatar, whatever the
        // active profile is.
        boolean isKids = KidsModeManager.isKidsModeActive(this);
        TextView tvProfileName = findViewById(R.id.tv_home_profile_name);
        ImageView ivProfileAvatar = findViewById(R.id.iv_home_profile_avatar);

        if (isKids) {
            if (tvProfileName != null) {
                tvProfileName.setText("Kids");
            }
            if (tvBadgeFeatured != null) {
                tvBadgeFeatured.setText("\uD83D\uDC66 KIDS ZONE");
            }
            if (ivProfileAvatar != null) {
                ivProfileAvatar.setImageResource(R.drawable.ic_avatar_kids);
            }
        } else {
            // Fetch and restore active profile name
            final Profile active = ProfileManager.getActiveProfile(this);
            // Fallback name used when there is no active profile or its name is null or empty.
            String displayName = "Main";
            if (active != null && active.name != null && !active.name.isEmpty()) {
                displayName = active.name;
            }
            if (tvProfileName != null) {
                tvProfileName.setText(displayName);
            }
            if (tvBadgeFeatured != null) {
                tvBadgeFeatured.setText("Featured");
            }

            // Pick the avatar from the profile name and colour
            if (ivProfileAvatar != null) {
                // A name containing "shahid" in any case, or colour #0E1824, picks the shahid
                // avatar and wins over colour #007AFF, which picks the blue one. Anything else
                // keeps the default. Example: a profile named "Shahid" with colour #007aff still
                // gets the shahid avatar, since both colour checks ignore case.
                int avatarRes = R.drawable.ic_avatar_netflix;
                String dName = displayName.toLowerCase();
                if (dName.contains("shahid") || (active != null && "#0E1824".equalsIgnoreCase(active.color))) {
                    avatarRes = R.drawable.ic_avatar_shahid;
                } else if (active != null && "#007AFF".equalsIgnoreCase(active.color)) {
                    avatarRes = R.drawable.ic_avatar_netflix_blue;
                } else {
                    avatarRes = R.drawable.ic_avatar_netflix;
                }
                ivProfileAvatar.setImageResource(avatarRes);
            }
        }

        // loadHeroContent already cancels and reposts heroRotator. Removing it again below before
        // posting keeps a single pending rotation due in 10 s. When the hero list is empty,
        // loadHeroContent returns early, and this block is what restarts the rotator that onPause
        // cancelled.
        loadHeroContent();
        updateExpiryText();
        
        if (heroRotator != null) {
            handler.removeCallbacks(heroRotator);
            handler.postDelayed(heroRotator, 10000L);
        }

        // The chip is reset to unfocused, unselected and unscaled so it does not stay raised after
        // returning to this screen.
        View panel = findViewById(R.id.ll_home_profile_chip);
        if (panel != null) {
            panel.clearFocus();
            panel.setSelected(false);
            panel.setScaleX(1f);
            panel.setScaleY(1f);
            panel.setTranslationZ(0f);
        }
        
        // The tag-2 tick runs 120 ms after resume, after the chip reset above has been applied.
        handler.postDelayed(new HomeTickRunnable(this, 2), 120L);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is intercepted; key-up events and unhandled keys go to the default
        // dispatch. pendingConfirm is true only when the profile chip both holds focus and is
        // selected, which is the state DPAD_UP puts it in.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int key = event.getKeyCode();
            View pending = findViewById(R.id.ll_home_profile_chip);
            boolean pendingConfirm = pending != null && pending.hasFocus() && pending.isSelected();
            
            // Drop focus from the profile chip when it holds focus without being selected
            if (pending != null && pending.hasFocus() && !pending.isSelected()) {
                pending.clearFocus();
                pendingConfirm = false;
            }

            // Left and right always consume the key, even at either end of the dock where no move
            // happens. For example, with 16 buttons and dockIndex 15, RIGHT changes nothing.
            if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (pendingConfirm && pending != null) {
                    pending.clearFocus();
                    pending.setSelected(false);
                    pending.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(120).start();
                }
                int next = dockIndex + 1;
                if (dockButtons != null && next < dockButtons.length) {
                    selectDockItem(next, true, true);
                }
                return true;
            } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (pendingConfirm && pending != null) {
                    pending.clearFocus();
                    pending.setSelected(false);
                    pending.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(120).start();
                }
                int prev = dockIndex - 1;
                if (prev >= 0) {
                    selectDockItem(prev, true, true);
                }
                return true;
            } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                // UP raises the chip only when it is not already confirmed; a second UP falls
                // through to the default dispatch. The current dock button is dimmed first so only
                // the chip looks selected.
                if (!pendingConfirm && pending != null) {
                    if (dockButtons != null && dockIndex >= 0 && dockIndex < dockButtons.length) {
                        applyFocusStyle(dockButtons[dockIndex], false);
                    }
                    pending.setFocusable(true);
                    pending.requestFocus();
                    pending.setSelected(true);
                    pending.animate().scaleX(1.08f).scaleY(1.08f).translationZ(8f).setDuration(140).start();
                    return true;
                }
            } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN always returns to the dock at the remembered dockIndex and resets the chip,
                // even if the chip was not focused.
                if (pending != null) {
                    pending.clearFocus();
                    pending.setSelected(false);
                    pending.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(140).start();
                }
                selectDockItem(dockIndex, true, true);
                return true;
            } else if (key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Enter-type keys click the chip when it is confirmed, otherwise the current dock
                // button; if that button is null, the key falls through.
                if (pendingConfirm) {
                    if (pending != null) pending.performClick();
                    return true;
                }
                if (dockButtons != null && dockIndex >= 0 && dockIndex < dockButtons.length) {
                    View btn = dockButtons[dockIndex];
                    if (btn != null) {
                        btn.performClick();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Two BACK presses within 2500 ms exit. A second press 1 s after the toast finishes the
        // activity, while one 3 s later only resets the timer and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime < 2500) {
            super.onBackPressed();
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            android.widget.Toast.makeText(this, "Press BACK again to exit", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the hero rotator is cancelled on pause; other posts on the handler keep running
        // until onDestroy.
        if (heroRotator != null) {
            handler.removeCallbacks(heroRotator);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message on the shared handler,
            // including the rotator, the tick runnables and the update check.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void startLogoPulse() {
        // Scales the logo up to 1.04 over 1600 ms; the end action object receives the logo view
        // and handles whatever follows.
        View logo = findViewById(R.id.iv_home_logo);
        if (logo != null) {
            logo.animate().scaleX(1.04f).scaleY(1.04f).setDuration(1600).withEndAction(new g_2(9, this, logo)).start();
        }
    }
    
    /**
     * Clamps the index into range, so -3 becomes 0 and 20 with 16 buttons becomes 15, then stores
     * it in dockIndex and clears the chip's selected state. The chosen button gets focus and the
     * selected style, and the others get the unselected style. With scroll true and a scroller
     * present, a BackgroundTask carrying doAnim is posted to the chosen button; onCreate passes
     * false, so the first selection does not scroll.
     */
    public final void selectDockItem(int index, boolean doAnim, boolean scroll) {
        if (dockButtons == null || dockButtons.length == 0) return;
        if (index < 0) index = 0;
        if (index >= dockButtons.length) index = dockButtons.length - 1;
        dockIndex = index;
        
        View profilePanel = findViewById(R.id.ll_home_profile_chip);
        if (profilePanel != null) {
            profilePanel.setSelected(false);
            profilePanel.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(120).start();
        }

        for (int i = 0; i < dockButtons.length; i++) {
            View btn = dockButtons[i];
            if (btn != null) {
                if (i == dockIndex) {
                    btn.setFocusable(true);
                    btn.requestFocus();
                    applyFocusStyle(btn, true);
                } else {
                    applyFocusStyle(btn, false);
                }
            }
        }
        
        if (scroll && dockScroll != null) {
            View btn = dockButtons[index];
            if (btn != null) {
                btn.post(new BackgroundTask(this, btn, doAnim, 1));
                return;
            }
        }
    }

    /**
     * Selected views grow to 1.14 and move up 2 px, and unselected ones return to scale 1 with no
     * offset, both over 140 ms. Direct TextView children fade fully in or out, so labels show only
     * on the selected button. Direct ImageView children get a solid white tint at alpha 1 when
     * selected, or the dimmer tint at alpha 0.75 otherwise.
     */
    public static void applyFocusStyle(View view, boolean selected) {
        if (view == null) return;
        view.setSelected(selected);
        android.view.ViewPropertyAnimator anim = view.animate();
        if (selected) {
            anim.scaleX(1.14f).scaleY(1.14f).translationY(-2f);
        } else {
            anim.scaleX(1f).scaleY(1f).translationY(0f);
        }
        anim.setDuration(140).start();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child == null) continue;
                child.setSelected(selected);
                if (child instanceof TextView) {
                    child.animate().alpha(selected ? 1f : 0f).setDuration(140).start();
                } else if (child instanceof ViewGroup) {
                    ViewGroup cvg = (ViewGroup) child;
                    for (int j = 0; j < cvg.getChildCount(); j++) {
                        View cgc = cvg.getChildAt(j);
                        if (cgc != null) {
                            cgc.setSelected(selected);
                            if (cgc instanceof ImageView) {
                                ImageView iv = (ImageView) cgc;
                                if (selected) {
                                    iv.setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
                                    cgc.setAlpha(1.0f);
                                } else {
                                    iv.setColorFilter(0xB3FFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
                                    cgc.setAlpha(0.75f);
                                }
                            }
                        }
                    }
                } else if (child instanceof ImageView) {
                    ImageView iv = (ImageView) child;
                    if (selected) {
                        iv.setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
                        child.setAlpha(1.0f);
                    } else {
                        iv.setColorFilter(0xB3FFFFFF, android.graphics.PorterDuff.Mode.SRC_IN); // White @ 70%
                        child.setAlpha(0.75f);
                    }
                }
            }
        }
    }



    /**
     * Needs the hero views bound in onCreate. The rating uses Locale.US so the decimal mark is
     * always a dot; for example, 7.46 becomes "★ 7.5". In kids mode the badge shows the kids label
     * for every item; otherwise it shows "Series" or "Featured" according to isSeries.
     */
    public final void showHeroDetails(ImdbHeroItem item) {
        tvHeroTitle.setText(item.getTitle());
        tvHeroPlot.setText(item.getPlot());
        
        tvBadgeRating.setText(String.format(java.util.Locale.US, "★ %.1f", item.getRating()));
        tvBadgeYear.setText(item.getYear());
        
        if (KidsModeManager.isKidsModeActive(this)) {
            tvBadgeFeatured.setText("\uD83D\uDC66 KIDS ZONE");
        } else {
            tvBadgeFeatured.setText(item.isSeries() ? "Series" : "Featured");
        }
    }

    public final void hideSystemUi() {
        // Any exception from the window or decor view is swallowed, so a failure here never
        // propagates into onCreate, onResume or onWindowFocusChanged.
        try {
            // Immersive sticky fullscreen with hidden navigation
            getWindow().getDecorView().setSystemUiVisibility(5894);
        } catch (Exception e) {
        }
    }

    /**
     * Takes kids or regular hero items from ApiClient according to the current kids mode and
     * stores them in heroItems. An empty list stops the method before any view or the rotator is
     * touched. Otherwise it shows the first item and highlights dot currentHeroIndex % 5, so index
     * 7 highlights dots[2]. It then loads that item's backdrop into backdropBottom with Glide and
     * replaces heroRotator with a fresh tag-1 runnable due in 10 s.
     */
    public final void loadHeroContent() {
        boolean isKids = KidsModeManager.isKidsModeActive(this);
        List<ImdbHeroItem> items;
        if (isKids) {
            items = ApiClient.getKidsHeroItems();
        } else {
            items = ApiClient.getHeroItems();
        }
        heroItems = items;
        if (items.isEmpty()) {
            return;
        }
        ImdbHeroItem item = heroItems.get(0);
        showHeroDetails(item);
        updateDots(currentHeroIndex % 5);
        Glide.with(this).load(item.getBackdropUrl()).into(backdropBottom);

        // Restart the hero rotation
        if (heroRotator != null) {
            handler.removeCallbacks(heroRotator);
        }
        heroRotator = new HomeTickRunnable(this, 1);
        handler.postDelayed(heroRotator, 10000L);

        // Each non-empty load also starts a new thread running BackgroundTask with the kids flag,
        // a main-looper handler and this callback object, so onCreate and every onResume start one
        // each.
        androidx.fragment.app.n_2 callback = new androidx.fragment.app.n_2(this);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new BackgroundTask(isKids, mainHandler, callback)).start();
    }

    /**
     * The active dot uses dot_active at 8 dp and the others use dot_inactive at 5 dp, converted by
     * screen density and truncated. At density 1.5 that gives 12 px and 7 px, since 7.5 is
     * truncated. An index outside 0..4 leaves all dots inactive. Each dot is expected to have
     * layout params.
     */
    public final void updateDots(int activeIndex) {
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = dots[i];
            if (dot == null) continue;
            float sizeDp;
            if (i == activeIndex) {
                dot.setImageResource(R.drawable.dot_active);
                sizeDp = 8.0f;
            } else {
                dot.setImageResource(R.drawable.dot_inactive);
                sizeDp = 5.0f;
            }
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            params.width = (int) (density * sizeDp);
            params.height = (int) (density * sizeDp);
            dot.requestLayout();
        }
    }

    public final void updateExpiryText() {
        TextView tvExpire = (TextView) findViewById(R.id.tv_home_code_expire);
        if (tvExpire == null) return;

        // Takes the first non-blank value from Global.expire, then Global.spGlobal under
        // "expired_time", then the "user_info" preferences. A blank value or the literal "null" in
        // any case shows "Exp: Active".
        String expire = Global.expire;
        if (expire == null || expire.trim().isEmpty()) {
            if (Global.spGlobal != null) {
                expire = Global.spGlobal.getString("expired_time", "");
            }
            if (expire == null || expire.trim().isEmpty()) {
                android.content.SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                expire = sp.getString("expired_time", "");
            }
        }

        if (expire == null || expire.trim().isEmpty() || expire.equalsIgnoreCase("null")) {
            tvExpire.setText("Exp: Active");
        } else {
            String formatted = expire.trim();
            // Only all-digit values are treated as timestamps; anything else, such as an already
            // formatted string, is shown trimmed as it is.
            if (formatted.matches("^\\d+$")) {
                try {
                    long val = Long.parseLong(formatted);
                    // A ten-digit value like 1234567890 is below the cutoff and becomes
                    // 1234567890000 ms, while a thirteen-digit millisecond value is left alone.
                    if (val < 100000000000L) val *= 1000; // seconds to millis
                    // Formats as yyyy-MM-dd in the device's default time zone. If anything throws,
                    // such as a digit string too long for a long, formatted keeps the raw digits.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
                    formatted = sdf.format(new Date(val));
                } catch (Exception e) {
                }
            }
            tvExpire.setText("Exp: " + formatted);
        }
    }

}
