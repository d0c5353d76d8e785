/*
 * Shows a catalog of movies or series grouped by streaming hub. onCreate reads the type extra,
 * sets up an eight-column grid fed by ContentAdapter over the items list, then builds one
 * focusable tab per entry in hubs, in that order, and finally loads the selected hub. loadHub sets
 * the header and runs CatalogLoader for the hub name in lower case. Each tab carries its own
 * click, focus and key listeners; the click listener receives the hub name.
 */
package com.syrerix.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.p1_2;
import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.ContentAdapter;

import app.ui2.CatalogLoader;
import app.ui2.MultiClickListener;
import app.ui2.SearchKeyListener;

public class MultiActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;
    public TextView emptyText;
    /**
     * The tab order on screen follows this array.
     */
    public final String[] hubs = new String[]{"Netflix", "Shahid", "Disney", "HBO", "Apple", "Amazon", "Paramount", "Hulu", "Anime", "Korean"};
    public final ArrayList items = new ArrayList();
    public ContentAdapter adapter;
    public LinearLayout tabsLayout;
    public TextView headerTitle;
    public RecyclerView itemsList;
    public ProgressBar loadingBar;
    /**
     * "Netflix" is both the first tab to be marked selected and the first hub loaded.
     */
    public String selectedHub = "Netflix";
    /**
     * Only "series" changes the header; any other value counts as movies in loadHub.
     */
    public String type = "movies";

    public final void loadHub(String hub) {
        // With type "series" and hub "HBO", the header reads "Multi-Series (HBO)" and the loader
        // gets "hbo".
        String label = type.equals("series") ? "Multi-Series" : "Multi-Movies";
        headerTitle.setText(label + " (" + hub + ")");
        new CatalogLoader(this, hub.toLowerCase(Locale.ROOT), 1).execute(new Void[0]);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_multi);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        headerTitle = findViewById(R.id.tv_multi_header_title);
        tabsLayout = findViewById(R.id.ll_hub_tabs);
        itemsList = findViewById(R.id.rv_multi_items);
        loadingBar = findViewById(R.id.pb_multi_loading);
        emptyText = findViewById(R.id.tv_multi_empty);
        findViewById(R.id.btn_multi_back).setOnClickListener(new MultiClickListener(this, 0));
        // MultiClickListener codes 0 and 1 tell back and refresh apart.
        findViewById(R.id.btn_multi_refresh).setOnClickListener(new MultiClickListener(this, 1));
        itemsList.setLayoutManager(new GridLayoutManager(this, 8));
        itemsList.setHasFixedSize(true);
        adapter = new ContentAdapter(this, items, new n_2(this), 1);
        itemsList.setAdapter(adapter);
        // Clearing the row first leaves only the generated tabs, with none from the layout.
        tabsLayout.removeAllViews();
        // Sizes are given in dp and converted to pixels; at density 2.0 a tab is 232 by 108 px
        // with a 24 px end margin, and the cast truncates, so density 1.5 gives 174, 81 and 18.
        float density = getResources().getDisplayMetrics().density;
        int tabWidth = (int) (116.0F * density);
        int tabHeight = (int) (54.0F * density);
        int tabMargin = (int) (12.0F * density);
        for (String hub : hubs) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setFocusable(true);
            frameLayout.setClickable(true);
            // The tag holds the hub name on the tab view.
            frameLayout.setTag(hub);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            layoutParams.setMarginEnd(tabMargin);
            frameLayout.setLayoutParams(layoutParams);
            // Anime and Korean get a bold, white, centred text label (gravity 17 is
            // Gravity.CENTER, style 1 is bold, -2 is WRAP_CONTENT); every other hub gets a logo
            // image.
            if ("Anime".equalsIgnoreCase(hub)) {
                TextView label = new TextView(this);
                label.setText("ANIME");
                label.setTextSize(15.0f);
                label.setTypeface(null, 1);
                label.setTextColor(-1);
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
                labelParams.gravity = 17;
                label.setLayoutParams(labelParams);
                frameLayout.addView(label);
            } else if ("Korean".equalsIgnoreCase(hub)) {
                TextView label = new TextView(this);
                label.setText("K-DRAMA");
                label.setTextSize(14.0f);
                label.setTypeface(null, 1);
                label.setTextColor(-1);
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
                labelParams.gravity = 17;
                label.setLayoutParams(labelParams);
                frameLayout.addView(label);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(
                        "Netflix".equalsIgnoreCase(hub) ? R.drawable.logo_netflix
                                : "Shahid".equalsIgnoreCase(hub) ? R.drawable.logo_shahid
                                : "Disney".equalsIgnoreCase(hub) ? R.drawable.logo_disney
                                : "HBO".equalsIgnoreCase(hub) ? R.drawable.logo_hbo
                                : "Apple".equalsIgnoreCase(hub) ? R.drawable.logo_apple
                                : "Amazon".equalsIgnoreCase(hub) ? R.drawable.logo_amazon
                                : "Paramount".equalsIgnoreCase(hub) ? R.drawable.logo_paramount
                                : "Hulu".equalsIgnoreCase(hub) ? R.drawable.logo_hulu
                                : "Anime".equalsIgnoreCase(hub) ? R.drawable.ic_brand_anime
                                : "Korean".equalsIgnoreCase(hub) ? R.drawable.ic_brand_korean
                                : R.drawable.logo_netflix);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The logo is a fixed 80 by 36 dp box, centred in the tab, and FIT_CENTER keeps
                // its proportions.
                frameLayout.addView(imageView, new FrameLayout.LayoutParams((int) (80.0F * density), (int) (36.0F * density), 17));
            }
            // Only the tab whose name equals selectedHub, ignoring case, starts with the selected
            // background.
            frameLayout.setBackgroundResource(hub.equalsIgnoreCase(selectedHub) ? R.drawable.bg_hub_card_selected : R.drawable.bg_hub_card_normal);
            // c_2 receives code 4, the activity and the hub name, and SearchKeyListener gets code
            // 2.
            frameLayout.setOnClickListener(new c_2(4, this, hub));
            frameLayout.setOnFocusChangeListener(new p1_2(this, 6));
            frameLayout.setOnKeyListener(new SearchKeyListener(this, 2));
            tabsLayout.addView(frameLayout);
        }
        // The first load runs as soon as the tabs exist.
        loadHub(selectedHub);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
