/*
 * The movie (mode 1) and series (mode 2) catalog opened from Home's dock: a category column on the
 * left and a poster grid on the right. LoadTask kind 1 fills the categories (pseudo rows, saved
 * order, kids filter) and selects the first one; CatalogLoader type 0 loads a category's items
 * into the grid. CatalogNavigator is the host of both adapters: it opens an item, shows the focused
 * item's details and sends focus back to the category column from the grid's left edge.
 */
package com.syrerix.code;

import app.series.CatalogItem;
import app.series.StringPair2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.g_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import app.load.LoadTask;

import app.ui.DeferredAction;
import app.ui.FocusHighlightListener;
import app.ui.MediaAdapter;

import app.ui2.ActionClickListener;
import app.ui2.CatalogLoader;
import app.ui2.CatalogNavigator;
import app.ui2.CategoryMoveHandler;
import app.ui2.DialogDismissListener;

public class CatalogActivity extends Activity implements TextWatcher {

    /**
     * Mode used when the launching intent carries no "mode" extra: 1 is movies, 2 is series.
     */
    public static int defaultMode = 1;

    /**
     * 1 movies, 2 series. CatalogNavigator opens movie or series detail by it, and CatalogLoader
     * picks the panel catalog by it.
     */
    public int mode = defaultMode;
    /**
     * The category set loaded by LoadTask kind 1 and the key of the saved order. Set from mode.
     */
    public int contentType = defaultMode;

    /**
     * Category rows, first is the id and second the name. The category adapter holds this same
     * instance, so moves and reloads show once the adapter is notified.
     */
    public final ArrayList<StringPair2> categories = new ArrayList<>();
    /**
     * The items of the category being shown, as CatalogLoader last returned them.
     */
    public final ArrayList<CatalogItem> items = new ArrayList<>();
    /**
     * Every item loaded since the screen opened, one per key; the search field filters this list.
     */
    public final ArrayList<CatalogItem> allItems = new ArrayList<>();
    /**
     * The rows the grid shows: items, or the matches of the search text in allItems.
     */
    public final ArrayList<CatalogItem> shownItems = new ArrayList<>();

    /**
     * The category column. LoadTask, CategoryMoveHandler and the focus runnables read it under
     * these three names.
     */
    public RecyclerView categoryListView;
    public RecyclerView categoriesList;
    public RecyclerView recyclerView;
    public MediaAdapter categoryAdapter;

    public RecyclerView contentList;
    public MediaAdapter contentAdapter;
    public CatalogNavigator navigator;

    public View loadingView;
    public View contentLoading;
    public View contentEmpty;
    public EditText searchField;
    public TextView modeTitle;
    public TextView focusedTitle;
    public TextView focusedRating;
    public TextView focusedCategory;
    public ImageView backdropView;

    /**
     * Set when focus should move into the grid once the next load finishes; CatalogLoader clears
     * it after focusing.
     */
    public boolean forceReload = false;
    /**
     * The single options dialog, or null.
     */
    public Dialog optionsDialog = null;
    public StringPair2 currentCategory = null;
    public CatalogLoader contentLoader = null;

    /**
     * Saves category ids in their current list order, each followed by a comma, under
     * "reorder_cat_" plus the content type. LoadTask reads it back and ignores the pseudo ids.
     */
    public static void saveCategoryOrder(CatalogActivity activity) {
        StringBuilder sb = new StringBuilder();
        for (StringPair2 cat : activity.categories) {
            sb.append(cat.first).append(",");
        }
        SharedPreferences prefs = activity.getSharedPreferences("app_prefs", MODE_PRIVATE);
        prefs.edit().putString("reorder_cat_" + activity.contentType, sb.toString()).apply();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        Intent intent = getIntent();
        mode = intent != null ? intent.getIntExtra("mode", defaultMode) : defaultMode;
        contentType = mode;

        modeTitle = findViewById(R.id.tv_catalog_mode_title);
        if (modeTitle != null) {
            modeTitle.setText(mode == 2 ? "Series" : "Movies");
        }
        loadingView = findViewById(R.id.pb_categories_loading);
        contentLoading = findViewById(R.id.pb_content_loading);
        contentEmpty = findViewById(R.id.tv_content_empty);
        searchField = findViewById(R.id.et_catalog_search);
        focusedTitle = findViewById(R.id.tv_focused_title);
        focusedRating = findViewById(R.id.tv_focused_rating);
        focusedCategory = findViewById(R.id.tv_focused_category);
        backdropView = findViewById(R.id.iv_catalog_backdrop);

        navigator = new CatalogNavigator(this);

        categoryListView = findViewById(R.id.rv_categories);
        categoriesList = categoryListView;
        recyclerView = categoryListView;
        categoryListView.setLayoutManager(new LinearLayoutManager(this));
        // The navigator is the click host, the long-click and menu host and the focus host.
        categoryAdapter = new MediaAdapter(categories, navigator, navigator);
        categoryAdapter.extra = navigator;
        categoryListView.setAdapter(categoryAdapter);

        contentList = findViewById(R.id.rv_content);
        contentList.setLayoutManager(new GridLayoutManager(this, 6));
        contentAdapter = new MediaAdapter(this, shownItems, navigator);
        // In the grid, recyclerView is the row callback (left edge, focused item) and extra the
        // long-click host. EdgeKeyListener takes the 6 columns from the adapter's selection.
        contentAdapter.recyclerView = navigator;
        contentAdapter.extra = navigator;
        contentList.setAdapter(contentAdapter);

        if (searchField != null) {
            searchField.addTextChangedListener(this);
        }

        new LoadTask(this).execute();
    }

    /**
     * Makes the category current and loads its items. With focusContent the grid takes focus once
     * the items arrive. A load still running for the previous category is cancelled, so only the
     * last pick fills the grid.
     */
    public final void selectCategory(StringPair2 category, boolean focusContent) {
        if (category == null) return;
        currentCategory = category;
        if (focusContent) {
            forceReload = true;
        }
        loadContent();
    }

    /**
     * Reloads the current category, for example after a favourite was toggled.
     */
    public final void refreshContent() {
        if (currentCategory == null) return;
        loadContent();
    }

    public final void loadContent() {
        if (contentLoader != null) {
            contentLoader.cancel(true);
        }
        contentLoader = new CatalogLoader(this, currentCategory.first, 0);
        contentLoader.execute(new Void[0]);
    }

    /**
     * An empty query shows the current category. Otherwise every loaded item whose name or title
     * contains the query, ignoring case, is shown.
     */
    public final void filterContent(String query) {
        shownItems.clear();
        if (query == null || query.isEmpty()) {
            shownItems.addAll(items);
        } else {
            String needle = query.toLowerCase(Locale.ROOT);
            synchronized (allItems) {
                for (CatalogItem item : allItems) {
                    String name = item.name != null ? item.name : item.title;
                    if ((name != null && name.toLowerCase(Locale.ROOT).contains(needle)) || (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(needle))) {
                        shownItems.add(item);
                    }
                }
            }
        }
        contentAdapter.setItems(shownItems);
        if (contentEmpty != null) {
            contentEmpty.setVisibility(shownItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the details panel with the focused item: title, rating, year and genre, and its
     * backdrop (the poster when there is none).
     */
    public final void showItemDetails(CatalogItem item) {
        if (item == null) return;
        if (focusedTitle != null) {
            focusedTitle.setText(item.title != null && !item.title.isEmpty() ? item.title : item.name);
        }
        if (focusedRating != null) {
            String rating = item.rating;
            if (rating == null || rating.isEmpty() || rating.equals("0")) {
                focusedRating.setText(item.year != null ? item.year : "");
            } else {
                focusedRating.setText("\u2b50 " + rating + (item.year != null && !item.year.isEmpty() ? "  \u2022  " + item.year : ""));
            }
        }
        if (focusedCategory != null) {
            focusedCategory.setText(item.genre != null ? item.genre : (currentCategory != null ? currentCategory.second : ""));
        }
        if (backdropView != null && !isFinishing()) {
            String image = item.backdropUrl != null && !item.backdropUrl.isEmpty() ? item.backdropUrl : item.posterUrl;
            if (image != null && !image.isEmpty()) {
                Glide.with(this).load(image).into(backdropView);
            }
        }
    }

    /**
     * Moves focus from the grid back to the selected category row. DeferredAction finds the row's
     * view once the list has scrolled to it.
     */
    public final void scrollToCategory() {
        if (categories.isEmpty()) return;
        int target = Math.max(0, Math.min(categoryAdapter.getSelectedPosition(), categories.size() - 1));
        RecyclerView.LayoutManager manager = categoriesList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPosition(target);
        } else {
            categoriesList.scrollToPosition(target);
        }
        recyclerView.post(new DeferredAction(target, 3, this));
    }

    /**
     * The pseudo rows keep their place at the head of the list; the others can move up, down or
     * to the top, and CategoryMoveHandler saves the new order.
     */
    public final void showCategoryMenu(StringPair2 category) {
        if (category == null) return;
        String catId = category.first;
        boolean canMove = !"recent".equals(catId) && !"continue".equals(catId) && !"favorites".equals(catId);
        String[] options = canMove ?
                new String[]{ "\u2b06 Move Up", "\u2b07 Move Down", "\ud83d\udd1d Move to Top", "\u2715 Cancel" } :
                new String[]{ "(Standard categories cannot be moved)", "\u2715 Cancel" };
        CategoryMoveHandler handler = new CategoryMoveHandler(this, canMove, category, 0);

        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        Dialog dlg = new Dialog(this);
        optionsDialog = dlg;
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundResource(R.drawable.bg_dialog_card);
        float d = getResources().getDisplayMetrics().density;
        int pad = (int)(22 * d);
        main.setPadding(pad, pad, pad, pad);
        main.setMinimumWidth((int)(320 * d));

        TextView titleView = new TextView(this);
        titleView.setText("Category: " + category.second);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(17);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.bottomMargin = (int)(18 * d);
        main.addView(titleView, lpTitle);

        View[] rows = new View[options.length];
        for (int i = 0; i < options.length; i++) {
            TextView option = new TextView(this);
            option.setText(options[i]);
            option.setTextColor(Color.WHITE);
            option.setTextSize(14);
            option.setTypeface(null, Typeface.BOLD);
            option.setGravity(Gravity.CENTER);
            option.setBackgroundResource(R.drawable.bg_dialog_pill_option);
            option.setFocusable(true);
            option.setClickable(true);
            int p = (int)(11 * d);
            int p_h = (int)(16 * d);
            option.setPadding(p_h, p, p_h, p);

            LinearLayout.LayoutParams lpOpt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpOpt.bottomMargin = (int)(10 * d);
            option.setOnFocusChangeListener(new FocusHighlightListener(1, this, option));
            option.setOnClickListener(new ActionClickListener(this, handler, dlg, i, 0));
            main.addView(option, lpOpt);
            rows[i] = option;
        }

        dlg.setOnDismissListener(new DialogDismissListener(this, dlg, 0));

        dlg.setContentView(main);
        if (dlg.getWindow() != null) {
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.getWindow().setDimAmount(0.65f);
        }
        dlg.show();
        if (rows.length > 0 && rows[0] != null) {
            rows[0].post(new g_2(10, this, rows));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        filterContent(s.toString().trim());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (contentLoader != null) {
            contentLoader.cancel(true);
        }
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }
}
