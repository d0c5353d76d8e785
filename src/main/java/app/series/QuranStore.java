/*
 * Builds and holds data for three unrelated uses, and the constructor that runs decides which one.
 * The Context constructor fills in-memory lists of surahs, reciters and radio stations from
 * literals, then restores the chosen reciter from shared preferences; getSelectedReciter and
 * loadReciters work on those lists. The no-argument constructor fills drawable-id arrays that
 * resolveTint searches to pick a ColorStateList, with help from the static contains,
 * createTintList, createRatingDrawable and tintDrawable. The six-argument constructor stores a
 * detail screen, its dialog and four strings, and the StationListener callbacks post work to that
 * screen's UI thread. fetchUrl is a standalone blocking HTTP GET that returns the body as text or
 * null.
 */
package app.series;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;

import android.support.v4.media.f_2;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.syrerix.code.MovieDetailActivity;
import com.syrerix.model.QuranRadio;
import com.syrerix.model.QuranReciter;
import com.syrerix.model.QuranSurah;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One class serves several unrelated roles, chosen by the constructor: kind 0 is the Quran
 * catalogue (surahs, reciters, radio stations), 1 is a drawable tint table and 3 carries
 * movie-detail dialog data. The Object fields
 * are cast differently for each kind, so calling a method meant for another kind throws
 * ClassCastException.
 */
public final class QuranStore implements StationListener {

    /**
     * Static slot for a shared instance. No constructor or method here writes it, so it stays null
     * until some caller assigns one.
     */
    public static QuranStore instance;

    /**
     * Linear scan of an id array that returns true at the first equal entry, so duplicates do not
     * matter. An empty array gives false, and a null array throws NullPointerException in the
     * enhanced for loop. resolveTint uses it to test membership in the kind-1 id groups.
     */
    public static boolean contains(int[] tints, int id) {
        for (int tint : tints) {
            if (tint == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-state button tint from one base colour. ColorStateList returns the colour of
     * the first state spec that matches, so the order is the rule here: disabled wins over pressed
     * or focused, and the empty spec comes last to catch every remaining state as the default.
     */
    public static ColorStateList createTintList(Context context, int baseColor) {
        int highlightColor = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        int disabledColor = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        // A minus sign in front of a state attribute means that state must be absent, so the first
        // spec matches any view that is not enabled.
        int[][] states = {
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[0]
        };
        // Pressed and focused share one colour, the theme highlight composited over the base. With
        // baseColor 0, which resolveTint passes for the borderless button, the base is fully
        // transparent, so the pressed colour comes out as the highlight colour itself.
        int[] colors = {
                disabledColor,
                ColorUtils.compositeColors(highlightColor, baseColor),
                ColorUtils.compositeColors(highlightColor, baseColor),
                baseColor
        };
        // The states and colors arrays are paired by index, so the two must stay the same length
        // and in the same order.
        return new ColorStateList(states, colors);
    }

    /**
     * Assembles a three-layer rating drawable from the full-star and half-star icons, each set to
     * one square pixel size. The id passed in is read as a dimension, so it must name a dimension
     * resource. getDimensionPixelSize converts it to whole pixels for the screen density; for
     * example, 16dp at density 2.0 gives 32.
     */
    public static LayerDrawable createRatingDrawable(ResourceManagerInternal drawableManager, Context context, int layoutResId) {
        BitmapDrawable secondaryDrawable;
        BitmapDrawable backgroundDrawable;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(layoutResId);
        Drawable starDrawable = drawableManager.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStarDrawable = drawableManager.getDrawable(context, R.drawable.abc_star_half_black_48dp);

        // The star is redrawn into a fresh ARGB_8888 bitmap unless it already is a BitmapDrawable
        // of exactly the target size. A 48px bitmap requested at 32px fails this test and is
        // redrawn, and a non-bitmap drawable such as a vector is rasterised here.
        if (!(starDrawable instanceof BitmapDrawable)
                || starDrawable.getIntrinsicWidth() != dimensionPixelSize
                || starDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap starBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(starBitmap);
            // setBounds must come before draw. Without it the drawable paints into its old or
            // empty bounds instead of filling the new canvas.
            starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            starDrawable.draw(canvas);
            // The background and secondary layers wrap the same bitmap in two separate drawables,
            // so the tile mode set below on one does not change the other.
            backgroundDrawable = new BitmapDrawable(starBitmap);
            secondaryDrawable = new BitmapDrawable(starBitmap);
        } else {
            // The icon already has the right size, so the original drawable is reused for the
            // background. Only the tiled layer gets a new wrapper, which keeps its tile mode off
            // the shared instance.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) starDrawable;
            backgroundDrawable = bitmapDrawable;
            secondaryDrawable = new BitmapDrawable(bitmapDrawable.getBitmap());
        }

        // REPEAT on the x axis makes bounds wider than one star show the bitmap repeated side by
        // side instead of stretched. The y axis keeps its default.
        secondaryDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable progressDrawable;

        // The half star gets the same size test and redraw as the full star, but its layer is not
        // tiled.
        if (!(halfStarDrawable instanceof BitmapDrawable)
                || halfStarDrawable.getIntrinsicWidth() != dimensionPixelSize
                || halfStarDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap halfStarBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas halfStarCanvas = new Canvas(halfStarBitmap);
            halfStarDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStarDrawable.draw(halfStarCanvas);
            progressDrawable = new BitmapDrawable(halfStarBitmap);
        } else {
            progressDrawable = (BitmapDrawable) halfStarDrawable;
        }

        // Layer order sets drawing order: background first, then the half star, then the tiled
        // star on top. The ids that follow let callers find each layer by role through the
        // LayerDrawable id lookup.
        LayerDrawable ratingDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, progressDrawable, secondaryDrawable});
        ratingDrawable.setId(0, android.R.id.background);
        ratingDrawable.setId(1, android.R.id.secondaryProgress);
        ratingDrawable.setId(2, android.R.id.progress);
        // The half-star layer is tagged secondaryProgress and the tiled full-star layer is tagged
        // progress.
        return ratingDrawable;
    }

    /**
     * Blocking HTTP GET that returns the whole response body, or null on any non-200 status or any
     * exception. Failures include a malformed URL, a timeout, or a network call on the main
     * thread, which Android rejects by default. Callers cannot tell these failures apart and must
     * call it off the UI thread to get a body at all.
     */
    public static String fetchUrl(String urlString) {
        HttpURLConnection connection = null;
        try {
            // The cast holds for http and https URLs. Any other scheme makes it throw
            // ClassCastException, which the catch turns into null.
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod("GET");
            // Each limit is 8000 ms and applies on its own, to connecting and to each blocking
            // read. A response that keeps trickling bytes can therefore take longer than 8 seconds
            // in total.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", "EchooApp/2.0 QuranClient");
            // Only status 200 counts as success. 204, unfollowed redirects and error codes all
            // return null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1 at end of stream. A 10000-byte body
            // needs at least three reads, for example 4096, 4096 and 1808, and may need more
            // because read can return fewer bytes than requested.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect runs on every path, including the early null returns, because finally
            // runs after return. connection is null only when building the URL or opening the
            // connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The drawable is mutated only when DrawableUtils allows it, so the colour filter does not spread to
     * other users of shared drawable state. A null mode falls back to SRC_IN.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        // setColorFilter replaces any filter already on the drawable instead of stacking with it,
        // so repeated calls leave only the last colour.
        drawable.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * Kind 0: the Context passed in. Kind 1: a group of three drawable ids. Kind 3: the
     * MovieDetailActivity. onResult and onCancel cast this field to Activity.
     */
    public final Object owner;
    /**
     * Kind 0: a Handler on the main looper. Kind 1: ids that resolveTint maps to
     * colorControlNormal. Kind 3: the Dialog.
     */
    public final Object helper;
    /**
     * Kind 0: the 114 surahs. Kind 1: a group of seven drawable ids. Kind 3: the url string.
     */
    public Object items;
    /**
     * Kind 0: the reciter list, refilled by loadReciters. Kind 1: a group of three drawable ids.
     * Kind 3: the title string.
     */
    public final Object reciters;
    /**
     * Kind 0: the 22 radio stations. Kind 1: ids that resolveTint maps to the default tint list.
     * Kind 3: the subtitle string.
     */
    public final Object extra;
    /**
     * Kind 0: the current QuranReciter, set by the constructor and possibly filled in later by
     * getSelectedReciter. Kind 1: ids for the checkable-button tint. Kind 3: the thumbnail url.
     */
    public Object selectedReciter;
    // Set by each constructor; tells which role this instance plays and how the shared fields are read.
    public final int kind;

    // Drawable ids grouped by the tint they receive.
    public QuranStore() {
        kind = 1;
        owner = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha};
        // Icons in this group get the theme's colorControlNormal list from resolveTint.
        helper = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        items = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        reciters = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        // These two ids resolve to the default tint colour list.
        extra = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        // Check box and radio button drawables, plus their animated forms, resolve to the
        // checkable-button tint list.
        selectedReciter = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * Receives an id and url and hands them, with this store and the selector 5, to an f_2 run
     * through runOnUiThread. That call runs it at once when already on the UI thread and queues it
     * there otherwise. owner must be an Activity; on a kind-1 instance owner is an int array and
     * the cast throws ClassCastException.
     */
    @Override
    public final void onResult(String id, String url) {
        ((Activity) owner).runOnUiThread(new f_2(this, id, url, 5));
    }

    /**
     * Cancellation takes the same route: a DeferredActionTask built with this store and the value
     * 2 runs on the owner's UI thread. owner must be an Activity here as well.
     */
    @Override
    public final void onCancel() {
        ((Activity) owner).runOnUiThread(new DeferredActionTask(this, 2));
    }

    /**
     * Kind-3 constructor that stores the screen, its dialog and four strings in the shared fields
     * without checks, so null arguments are kept as given.
     */
    public QuranStore(MovieDetailActivity activity, Dialog dialog, String url, String title, String subTitle, String thumbnailUrl) {
        kind = 3;
        owner = activity;
        this.helper = dialog;
        this.items = url;
        this.reciters = title;
        this.extra = subTitle;
        this.selectedReciter = thumbnailUrl;
    }

    /**
     * Maps a drawable id to its tint list by testing a fixed chain of cases in order. The first
     * match wins, and an id that matches none gives null. Call it only on a kind-1 instance: once
     * the direct checks fail, the group checks cast helper, extra and selectedReciter to int[],
     * which throws ClassCastException on other kinds.
     */
    public final ColorStateList resolveTint(Context context, int resId) {
        ColorStateList backgroundColorStateList;
        if (resId == R.drawable.abc_edit_text_material) {
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // The switch thumb gets a three-state list of disabled, checked and default colours.
            // These come from the theme attribute's own list when it has states, and from plain
            // theme colours otherwise.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A missing or single-colour thumb attribute has no disabled entry to read, so
            // getDisabledThemeAttrColor derives the disabled colour instead.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = new int[]{-android.R.attr.state_enabled};
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = new int[]{android.R.attr.state_checked};
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = new int[0];
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            } else {
                states[0] = new int[]{-android.R.attr.state_enabled};
                // A stateful list supplies its own disabled colour. The fallback 0 is transparent
                // and is used only if no entry matches the not-enabled state.
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = new int[]{android.R.attr.state_checked};
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = new int[0];
                // In both branches the checked colour comes from colorControlActivated; only the
                // disabled and default entries depend on which branch runs.
                colors[2] = thumbColors.getDefaultColor();
            }
            backgroundColorStateList = new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            // The default button gets the four-state list over colorButtonNormal.
            backgroundColorStateList = createTintList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // The borderless button uses base 0, so its enabled resting colour is transparent, and
            // only the disabled colour and the pressed or focused highlight are visible.
            backgroundColorStateList = createTintList(context, 0);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            backgroundColorStateList = createTintList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            // Both spinner drawables share one colour list.
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_spinner);
        } else if (contains((int[]) this.helper, resId)) {
            backgroundColorStateList = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        } else if (contains((int[]) this.extra, resId)) {
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_default);
        } else if (contains((int[]) this.selectedReciter, resId)) {
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            backgroundColorStateList = ContextCompat.getColorStateList(context, R.color.abc_tint_seek_thumb);
        } else {
            // Every id not matched above returns null.
            backgroundColorStateList = null;
        }

        return backgroundColorStateList;
    }

    /**
     * Kind-0 constructor that fills the three catalogue lists from literals and then restores the
     * selected reciter. It runs on the calling thread and makes no network calls.
     */
    public QuranStore(Context context) {
        kind = 0;
        // The Handler is bound to the main looper whichever thread builds the store, so anything
        // posted through it runs on the UI thread.
        this.helper = new Handler(Looper.getMainLooper());
        this.items = new ArrayList();
        this.reciters = new ArrayList();
        this.extra = new ArrayList();
        // The surah literals that follow are added in order 1 to 114, so list index i holds surah
        // number i + 1; for example, index 17 is surah 18.
        this.owner = context;
        ((List) this.items).clear();
        ((List) this.items).add(new QuranSurah(1, "الفاتحة", "Al-Fatihah", "مكية", 7, 1));
        ((List) this.items).add(new QuranSurah(2, "البقرة", "Al-Baqarah", "مدنية", 286, 1));
        ((List) this.items).add(new QuranSurah(3, "آل عمران", "Ali 'Imran", "مدنية", 200, 3));
        ((List) this.items).add(new QuranSurah(4, "النساء", "An-Nisa'", "مدنية", 176, 4));
        ((List) this.items).add(new QuranSurah(5, "المائدة", "Al-Ma'idah", "مدنية", 120, 6));
        ((List) this.items).add(new QuranSurah(6, "الأنعام", "Al-An'am", "مكية", 165, 7));
        ((List) this.items).add(new QuranSurah(7, "الأعراف", "Al-A'raf", "مكية", 206, 8));
        ((List) this.items).add(new QuranSurah(8, "الأنفال", "Al-Anfal", "مدنية", 75, 9));
        ((List) this.items).add(new QuranSurah(9, "التوبة", "At-Tawbah", "مدنية", 129, 10));
        ((List) this.items).add(new QuranSurah(10, "يونس", "Yunus", "مكية", 109, 11));
        ((List) this.items).add(new QuranSurah(11, "هود", "Hud", "مكية", 123, 11));
        ((List) this.items).add(new QuranSurah(12, "يوسف", "Yusuf", "مكية", 111, 12));
        ((List) this.items).add(new QuranSurah(13, "الرعد", "Ar-Ra'd", "مدنية", 43, 13));
        ((List) this.items).add(new QuranSurah(14, "إبراهيم", "Ibrahim", "مكية", 52, 13));
        ((List) this.items).add(new QuranSurah(15, "الحجر", "Al-Hijr", "مكية", 99, 14));
        ((List) this.items).add(new QuranSurah(16, "النحل", "An-Nahl", "مكية", 128, 14));
        ((List) this.items).add(new QuranSurah(17, "الإسراء", "Al-Isra'", "مكية", 111, 15));
        ((List) this.items).add(new QuranSurah(18, "الكهف", "Al-Kahf", "مكية", 110, 15));
        ((List) this.items).add(new QuranSurah(19, "مريم", "Maryam", "مكية", 98, 16));
        ((List) this.items).add(new QuranSurah(20, "طه", "Ta-Ha", "مكية", 135, 16));
        ((List) this.items).add(new QuranSurah(21, "الأنبياء", "Al-Anbiya'", "مكية", 112, 17));
        ((List) this.items).add(new QuranSurah(22, "الحج", "Al-Hajj", "مدنية", 78, 17));
        ((List) this.items).add(new QuranSurah(23, "المؤمنون", "Al-Mu'minun", "مكية", 118, 18));
        ((List) this.items).add(new QuranSurah(24, "النور", "An-Nur", "مدنية", 64, 18));
        ((List) this.items).add(new QuranSurah(25, "الفرقان", "Al-Furqan", "مكية", 77, 18));
        ((List) this.items).add(new QuranSurah(26, "الشعراء", "Ash-Shu'ara'", "مكية", 227, 19));
        ((List) this.items).add(new QuranSurah(27, "النمل", "An-Naml", "مكية", 93, 19));
        ((List) this.items).add(new QuranSurah(28, "القصص", "Al-Qasas", "مكية", 88, 20));
        ((List) this.items).add(new QuranSurah(29, "العنكبوت", "Al-'Ankabut", "مكية", 69, 20));
        ((List) this.items).add(new QuranSurah(30, "الروم", "Ar-Rum", "مكية", 60, 21));
        ((List) this.items).add(new QuranSurah(31, "لقمان", "Luqman", "مكية", 34, 21));
        ((List) this.items).add(new QuranSurah(32, "السجدة", "As-Sajdah", "مكية", 30, 21));
        ((List) this.items).add(new QuranSurah(33, "الأحزاب", "Al-Ahzab", "مدنية", 73, 21));
        ((List) this.items).add(new QuranSurah(34, "سبأ", "Saba'", "مكية", 54, 22));
        ((List) this.items).add(new QuranSurah(35, "فاطر", "Fatir", "مكية", 45, 22));
        ((List) this.items).add(new QuranSurah(36, "يس", "Ya-Sin", "مكية", 83, 22));
        ((List) this.items).add(new QuranSurah(37, "الصافات", "As-Saffat", "مكية", 182, 23));
        ((List) this.items).add(new QuranSurah(38, "ص", "Sad", "مكية", 88, 23));
        ((List) this.items).add(new QuranSurah(39, "الزمر", "Az-Zumar", "مكية", 75, 23));
        ((List) this.items).add(new QuranSurah(40, "غافر", "Ghafir", "مكية", 85, 24));
        ((List) this.items).add(new QuranSurah(41, "فصلت", "Fussilat", "مكية", 54, 24));
        ((List) this.items).add(new QuranSurah(42, "الشورى", "Ash-Shura", "مكية", 53, 25));
        ((List) this.items).add(new QuranSurah(43, "الزخرف", "Az-Zukhruf", "مكية", 89, 25));
        ((List) this.items).add(new QuranSurah(44, "الدخان", "Ad-Dukhan", "مكية", 59, 25));
        ((List) this.items).add(new QuranSurah(45, "الجاثية", "Al-Jathiyah", "مكية", 37, 25));
        ((List) this.items).add(new QuranSurah(46, "الأحقاف", "Al-Ahqaf", "مكية", 35, 26));
        ((List) this.items).add(new QuranSurah(47, "محمد", "Muhammad", "مدنية", 38, 26));
        ((List) this.items).add(new QuranSurah(48, "الفتح", "Al-Fath", "مدنية", 29, 26));
        ((List) this.items).add(new QuranSurah(49, "الحجرات", "Al-Hujurat", "مدنية", 18, 26));
        ((List) this.items).add(new QuranSurah(50, "ق", "Qaf", "مكية", 45, 26));
        ((List) this.items).add(new QuranSurah(51, "الذاريات", "Adh-Dhariyat", "مكية", 60, 26));
        ((List) this.items).add(new QuranSurah(52, "الطور", "At-Tur", "مكية", 49, 27));
        ((List) this.items).add(new QuranSurah(53, "النجم", "An-Najm", "مكية", 62, 27));
        ((List) this.items).add(new QuranSurah(54, "القمر", "Al-Qamar", "مكية", 55, 27));
        ((List) this.items).add(new QuranSurah(55, "الرحمن", "Ar-Rahman", "مدنية", 78, 27));
        ((List) this.items).add(new QuranSurah(56, "الواقعة", "Al-Waqi'ah", "مكية", 96, 27));
        ((List) this.items).add(new QuranSurah(57, "الحديد", "Al-Hadid", "مدنية", 29, 27));
        ((List) this.items).add(new QuranSurah(58, "المجادلة", "Al-Mujadilah", "مدنية", 22, 28));
        ((List) this.items).add(new QuranSurah(59, "الحشر", "Al-Hashr", "مدنية", 24, 28));
        ((List) this.items).add(new QuranSurah(60, "الممتحنة", "Al-Mumtahanah", "مدنية", 13, 28));
        ((List) this.items).add(new QuranSurah(61, "الصف", "As-Saff", "مدنية", 14, 28));
        ((List) this.items).add(new QuranSurah(62, "الجمعة", "Al-Jumu'ah", "مدنية", 11, 28));
        ((List) this.items).add(new QuranSurah(63, "المنافقون", "Al-Munafiqun", "مدنية", 11, 28));
        ((List) this.items).add(new QuranSurah(64, "التغابن", "At-Taghabun", "مدنية", 18, 28));
        ((List) this.items).add(new QuranSurah(65, "الطلاق", "At-Talaq", "مدنية", 12, 28));
        ((List) this.items).add(new QuranSurah(66, "التحريم", "At-Tahrim", "مدنية", 12, 28));
        ((List) this.items).add(new QuranSurah(67, "الملك", "Al-Mulk", "مكية", 30, 29));
        ((List) this.items).add(new QuranSurah(68, "القلم", "Al-Qalam", "مكية", 52, 29));
        ((List) this.items).add(new QuranSurah(69, "الحاقة", "Al-Haqqah", "مكية", 52, 29));
        ((List) this.items).add(new QuranSurah(70, "المعارج", "Al-Ma'arij", "مكية", 44, 29));
        ((List) this.items).add(new QuranSurah(71, "نوح", "Nuh", "مكية", 28, 29));
        ((List) this.items).add(new QuranSurah(72, "الجن", "Al-Jinn", "مكية", 28, 29));
        ((List) this.items).add(new QuranSurah(73, "المزمل", "Al-Muzzammil", "مكية", 20, 29));
        ((List) this.items).add(new QuranSurah(74, "المدثر", "Al-Muddaththir", "مكية", 56, 29));
        ((List) this.items).add(new QuranSurah(75, "القيامة", "Al-Qiyamah", "مكية", 40, 29));
        ((List) this.items).add(new QuranSurah(76, "الإنسان", "Al-Insan", "مدنية", 31, 29));
        ((List) this.items).add(new QuranSurah(77, "المرسلات", "Al-Mursalat", "مكية", 50, 29));
        ((List) this.items).add(new QuranSurah(78, "النبأ", "An-Naba'", "مكية", 40, 30));
        ((List) this.items).add(new QuranSurah(79, "النازعات", "An-Nazi'at", "مكية", 46, 30));
        ((List) this.items).add(new QuranSurah(80, "عبس", "'Abasa", "مكية", 42, 30));
        ((List) this.items).add(new QuranSurah(81, "التكوير", "At-Takwir", "مكية", 29, 30));
        ((List) this.items).add(new QuranSurah(82, "الانفطار", "Al-Infitar", "مكية", 19, 30));
        ((List) this.items).add(new QuranSurah(83, "المطففين", "Al-Mutaffifin", "مكية", 36, 30));
        ((List) this.items).add(new QuranSurah(84, "الانشقاق", "Al-Inshiqaq", "مكية", 25, 30));
        ((List) this.items).add(new QuranSurah(85, "البروج", "Al-Buruj", "مكية", 22, 30));
        ((List) this.items).add(new QuranSurah(86, "الطارق", "At-Tariq", "مكية", 17, 30));
        ((List) this.items).add(new QuranSurah(87, "الأعلى", "Al-A'la", "مكية", 19, 30));
        ((List) this.items).add(new QuranSurah(88, "الغاشية", "Al-Ghashiyah", "مكية", 26, 30));
        ((List) this.items).add(new QuranSurah(89, "الفجر", "Al-Fajr", "مكية", 30, 30));
        ((List) this.items).add(new QuranSurah(90, "البلد", "Al-Balad", "مكية", 20, 30));
        ((List) this.items).add(new QuranSurah(91, "الشمس", "Ash-Shams", "مكية", 15, 30));
        ((List) this.items).add(new QuranSurah(92, "الليل", "Al-Layl", "مكية", 21, 30));
        ((List) this.items).add(new QuranSurah(93, "الضحى", "Ad-Duha", "مكية", 11, 30));
        ((List) this.items).add(new QuranSurah(94, "الشرح", "Ash-Sharh", "مكية", 8, 30));
        ((List) this.items).add(new QuranSurah(95, "التين", "At-Tin", "مكية", 8, 30));
        ((List) this.items).add(new QuranSurah(96, "العلق", "Al-'Alaq", "مكية", 19, 30));
        ((List) this.items).add(new QuranSurah(97, "القدر", "Al-Qadr", "مكية", 5, 30));
        ((List) this.items).add(new QuranSurah(98, "البينة", "Al-Bayyinah", "مدنية", 8, 30));
        ((List) this.items).add(new QuranSurah(99, "الزلزلة", "Az-Zalzalah", "مدنية", 8, 30));
        ((List) this.items).add(new QuranSurah(100, "العاديات", "Al-'Adiyat", "مكية", 11, 30));
        ((List) this.items).add(new QuranSurah(101, "القارعة", "Al-Qari'ah", "مكية", 11, 30));
        ((List) this.items).add(new QuranSurah(102, "التكاثر", "At-Takathur", "مكية", 8, 30));
        ((List) this.items).add(new QuranSurah(103, "العصر", "Al-'Asr", "مكية", 3, 30));
        ((List) this.items).add(new QuranSurah(104, "الهمزة", "Al-Humazah", "مكية", 9, 30));
        ((List) this.items).add(new QuranSurah(105, "الفيل", "Al-Fil", "مكية", 5, 30));
        ((List) this.items).add(new QuranSurah(106, "قريش", "Quraysh", "مكية", 4, 30));
        ((List) this.items).add(new QuranSurah(107, "الماعون", "Al-Ma'un", "مكية", 7, 30));
        ((List) this.items).add(new QuranSurah(108, "الكوثر", "Al-Kawthar", "مكية", 3, 30));
        ((List) this.items).add(new QuranSurah(109, "الكافرون", "Al-Kafirun", "مكية", 6, 30));
        ((List) this.items).add(new QuranSurah(110, "النصر", "An-Nasr", "مدنية", 3, 30));
        ((List) this.items).add(new QuranSurah(111, "المسد", "Al-Masad", "مكية", 5, 30));
        ((List) this.items).add(new QuranSurah(112, "الإخلاص", "Al-Ikhlas", "مكية", 4, 30));
        ((List) this.items).add(new QuranSurah(113, "الفلق", "Al-Falaq", "مكية", 5, 30));
        ((List) this.items).add(new QuranSurah(114, "الناس", "An-Nas", "مكية", 6, 30));
        // Reciters load before the station literals and before the preference lookup below, which
        // searches this list and would find nothing if the call came later. The 22 stations that
        // follow are added in id order 1 to 22, each with a category label.
        loadReciters();
        ((List) this.extra).clear();
        ((List) this.extra).add(new QuranRadio(1, "إذاعة القرآن الكريم - القاهرة", "https://stream.zeno.fm/f3wvbbqmdg8uv", "مباشر"));
        ((List) this.extra).add(new QuranRadio(2, "إذاعة القرآن الكريم - مكة المكرمة", "https://backup.qurango.net/radio/makkah", "مباشر"));
        ((List) this.extra).add(new QuranRadio(3, "إذاعة تكبيرات العيد والحرمين", "https://backup.qurango.net/radio/eid", "مباشر"));
        ((List) this.extra).add(new QuranRadio(4, "إذاعة الشيخ مشاري راشد العفاسي", "https://backup.qurango.net/radio/mishary_alafasi", "قراء"));
        ((List) this.extra).add(new QuranRadio(5, "إذاعة الشيخ عبد الباسط عبد الصمد (مرتل)", "https://backup.qurango.net/radio/abdulbasit_abdulsamad_mojawwad", "قراء"));
        ((List) this.extra).add(new QuranRadio(6, "إذاعة الشيخ محمد صديق المنشاوي (مجود)", "https://backup.qurango.net/radio/mohammed_siddiq_alminshawi_mojawwad", "قراء"));
        ((List) this.extra).add(new QuranRadio(7, "إذاعة الشيخ محمود خليل الحصري", "https://backup.qurango.net/radio/mahmoud_khalil_alhussary", "قراء"));
        ((List) this.extra).add(new QuranRadio(8, "إذاعة الشيخ ماهر المعيقلي", "https://backup.qurango.net/radio/maher", "قراء"));
        ((List) this.extra).add(new QuranRadio(9, "إذاعة الشيخ عبد الرحمن السديس", "https://backup.qurango.net/radio/abdulrahman_alsudaes", "قراء"));
        ((List) this.extra).add(new QuranRadio(10, "إذاعة الشيخ سعود الشريم", "https://backup.qurango.net/radio/saud_alshuraim", "قراء"));
        ((List) this.extra).add(new QuranRadio(11, "إذاعة الشيخ سعد الغامدي", "https://backup.qurango.net/radio/saad_alghamdi", "قراء"));
        ((List) this.extra).add(new QuranRadio(12, "إذاعة الشيخ ياسر الدوسري", "https://backup.qurango.net/radio/yasser_aldosari", "قراء"));
        ((List) this.extra).add(new QuranRadio(13, "إذاعة الشيخ أحمد بن علي العجمي", "https://backup.qurango.net/radio/ahmad_alajmy", "قراء"));
        ((List) this.extra).add(new QuranRadio(14, "إذاعة الشيخ ناصر القطامي", "https://backup.qurango.net/radio/nasser_alqatami", "قراء"));
        ((List) this.extra).add(new QuranRadio(15, "إذاعة الشيخ فارس عباد", "https://backup.qurango.net/radio/fares_abbad", "قراء"));
        ((List) this.extra).add(new QuranRadio(16, "إذاعة الشيخ خالد الجليل", "https://backup.qurango.net/radio/khalid_aljileel", "قراء"));
        ((List) this.extra).add(new QuranRadio(17, "إذاعة الشيخ أبو بكر الشاطري", "https://backup.qurango.net/radio/shaik_abu_bakr_al_shatri", "قراء"));
        ((List) this.extra).add(new QuranRadio(18, "إذاعة الرقية الشرعية", "https://backup.qurango.net/radio/roqiah", "أذكار ورقية"));
        ((List) this.extra).add(new QuranRadio(19, "إذاعة أذكار الصباح والمساء", "https://backup.qurango.net/radio/athkar_sabah_masa", "أذكار ورقية"));
        ((List) this.extra).add(new QuranRadio(20, "إذاعة تفسير القرآن الكريم", "https://backup.qurango.net/radio/tafseer", "تفسير وفتاوى"));
        ((List) this.extra).add(new QuranRadio(21, "إذاعة آيات السكينة والطمأنينة", "https://backup.qurango.net/radio/sakeenah", "تفسير وفتاوى"));
        ((List) this.extra).add(new QuranRadio(22, "إذاعة الفتاوى الإسلامية", "https://backup.qurango.net/radio/fatwa", "تفسير وفتاوى"));
        // Reads the saved reciter id, defaulting to 101, the first id loadReciters adds, so a
        // first run selects index 0. MODE_PRIVATE limits the preferences file to this app.
        int savedReciterId = context.getSharedPreferences("quran_prefs", Context.MODE_PRIVATE).getInt("selected_reciter_id", 101);
        // Searches by id in list order. On a match the reciter is stored and flagged selected, and
        // return ends the constructor, skipping the fallback. Ids run from 101 to 136, so a saved
        // id such as 140 matches nothing.
        for (QuranReciter reciter : (List<QuranReciter>) this.reciters) {
            if (reciter.getId() == savedReciterId) {
                this.selectedReciter = reciter;
                reciter.setSelected(true);
                return;
            }
        }
        // The fallback for an unknown saved id selects and flags the first reciter. The stored
        // preference is left unchanged, so the next construction takes this path again.
        if (!((List) this.reciters).isEmpty()) {
            this.selectedReciter = (QuranReciter) ((List) this.reciters).get(0);
            ((QuranReciter) this.selectedReciter).setSelected(true);
        }
    }

    /**
     * Returns the stored reciter, or picks the first list entry when none is stored; this path
     * does not call setSelected on it. An empty list gives null. Call it only on kind 0: other
     * kinds hold an int array or a string here, and the cast throws ClassCastException.
     */
    public final QuranReciter getSelectedReciter() {
        if (((QuranReciter) selectedReciter) == null) {
            if (!((List) reciters).isEmpty()) {
                selectedReciter = (QuranReciter) ((List) reciters).get(0);
            }
        }
        return (QuranReciter) selectedReciter;
    }

    /**
     * Replaces the reciter list with 36 entries, ids 101 to 136 in order, each with a base url
     * ending in a slash and 114 as its fifth argument. Clearing first means repeat calls never
     * duplicate entries. Each call creates new objects, however, so a selectedReciter stored
     * earlier is not one of the new entries.
     */
    public final void loadReciters() {
        ((List)this.reciters).clear();
        ((List)this.reciters).add(new QuranReciter(101, "مشاري راشد العفاسي", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/afs/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(102, "عبد الباسط عبد الصمد", "حفص عن عاصم - مرتل", "https://server7.mp3quran.net/basit/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(103, "عبد الباسط عبد الصمد", "المصحف المجود", "https://server7.mp3quran.net/basit/Mujawwad/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(104, "محمد صديق المنشاوي", "حفص عن عاصم - مرتل", "https://server10.mp3quran.net/minsh/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(105, "محمد صديق المنشاوي", "المصحف المجود", "https://server11.mp3quran.net/minsh/Mujawwad/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(106, "محمود خليل الحصري", "حفص عن عاصم - مرتل", "https://server13.mp3quran.net/husr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(107, "محمود خليل الحصري", "المصحف المجود", "https://server13.mp3quran.net/husr/Mujawwad/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(108, "ماهر المعيقلي", "حفص عن عاصم - مرتل", "https://server12.mp3quran.net/maher/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(109, "عبد الرحمن السديس", "حفص عن عاصم - مرتل", "https://server11.mp3quran.net/sds/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(110, "سعود الشريم", "حفص عن عاصم - مرتل", "https://server7.mp3quran.net/shur/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(111, "سعد الغامدي", "حفص عن عاصم - مرتل", "https://server7.mp3quran.net/s_gmd/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(112, "ياسر الدوسري", "حفص عن عاصم - مرتل", "https://server11.mp3quran.net/yasser/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(113, "أحمد بن علي العجمي", "حفص عن عاصم - مرتل", "https://server10.mp3quran.net/ajm/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(114, "ناصر القطامي", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/qtm/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(115, "فارس عباد", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/frs_a/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(116, "علي جابر", "حفص عن عاصم - مرتل", "https://server11.mp3quran.net/a_jbr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(117, "أبو بكر الشاطري", "حفص عن عاصم - مرتل", "https://server11.mp3quran.net/shatri/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(118, "خالد الجليل", "حفص عن عاصم - مرتل", "https://server10.mp3quran.net/jleel/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(119, "إسلام صبحي", "حفص عن عاصم - مرتل", "https://server14.mp3quran.net/islam/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(120, "هزاع البلوشي", "حفص عن عاصم - مرتل", "https://server11.mp3quran.net/hazza/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(121, "محمد اللحيدان", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/lhdan/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(122, "إدريس أبكر", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/abkr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(123, "صلاح بو خاطر", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/bu_khtr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(124, "وديع اليمني", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/wdee/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(125, "هاني الرفاعي", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/rifai/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(126, "عبد الله بصفر", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/bsfr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(127, "توفيق الصايغ", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/twfeeq/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(128, "خليفة الطنيجي", "حفص عن عاصم - مرتل", "https://server12.mp3quran.net/tnjy/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(129, "صلاح البديري", "حفص عن عاصم - مرتل", "https://server6.mp3quran.net/s_bdr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(130, "محمود علي البنا", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/bna/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(131, "محمود علي البنا", "المصحف المجود", "https://server8.mp3quran.net/bna/Mujawwad/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(132, "مصطفى إسماعيل", "المصحف المجود", "https://server8.mp3quran.net/mustafa/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(133, "محمد أيوب", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/ayyub/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(134, "محمد جبريل", "حفص عن عاصم - مرتل", "https://server8.mp3quran.net/jbrl/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(135, "عبد الرشيد صوفي", "رواية السوسي عن أبي عمرو", "https://server16.mp3quran.net/soufi/Rewayat-Al-Soosi-A-n-Abi-Amr/", 114, null, true));
        ((List)this.reciters).add(new QuranReciter(136, "عمر القزابري", "ورش عن نافع", "https://server9.mp3quran.net/omar_warsh/", 114, null, true));
    }
}
