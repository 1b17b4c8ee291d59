/*
 * Shows the article feed in a staggered grid and reacts to bus events. onCreate builds the
 * toolbar, refresh layout and grid, registers on the bus, then calls startApp once the internet
 * permission is confirmed. startApp either restores the list from saved state or asks DataManager
 * for the feed. A GotFeedEvent replaces articleList and redraws it, OpenArticle pushes an
 * ArticleFragment, and ChangeTitleBar switches the toolbar between the app name and an article
 * title with an up arrow.
 */
package com.tallanor.m.interkpop;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.tallanor.m.interkpop.events.ChangeTitleBar;
import com.tallanor.m.interkpop.events.GotFeedEvent;
import com.tallanor.m.interkpop.events.OpenArticle;
import com.tallanor.m.interkpop.helpers.GsonHelper;
import com.tallanor.m.interkpop.managers.BusProvider;
import com.tallanor.m.interkpop.managers.DataManager;
import com.tallanor.m.interkpop.managers.MainThreadBus;
import com.tallanor.m.interkpop.response.Article;
import com.tallanor.m.interkpop.views.ArticleAdapter;
import com.tallanor.m.interkpop.views.ArticleFragment;
import com.tallanor.m.interkpop.views.ItemOffsetDecoration;

import java.lang.reflect.Type;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MainThreadBus mBus;
    private TextView mTitleView;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;
    private ArticleAdapter mAdapter;
    /**
     * The list currently shown; it stays null until a feed arrives or is restored, and it is
     * written to the saved state.
     */
    private List<Article> articleList;
    private static final String KEY_LIST = "list";
    /**
     * Created once by initAds and reused on later calls.
     */
    private AdView adView;

    public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // The title is drawn by mTitleView inside the toolbar, so the built-in title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like the back key, which pops an opened ArticleFragment off
                // the back stack.
                onBackPressed();
            }
        });
        mTitleView = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        mBus = BusProvider.getDefault();
        // Registration comes before any getFeed call, so the resulting GotFeedEvent can reach
        // onGotFeedEvent.
        mBus.register(this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Pull-to-refresh fetches the feed again, and rerender stops the spinner when the
                // new list arrives.
                DataManager.getInstance().getFeed();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new ArticleAdapter(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // size.x is the display width in pixels and picks the column count below.
        display.getSize(size);
        // More columns on wider screens
        int span = 2;
        // For example, a width of 1440 passes the 1200 test but fails the 1800 test, so the grid
        // gets 3 columns.
        if (size.x > 1200) span = 3;
        if (size.x > 1800) span = 4;
        if (size.x > 2400) span = 5;
        mLayoutManager = new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adds the spacing from R.dimen.article_item_margin around each grid item.
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.article_item_margin));


        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks before starting.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.INTERNET},
                    1);
        } else {
            startApp(savedInstanceState);
        }
    }

    /**
     * Starts ads, then shows content from the saved Bundle if it holds a list, and otherwise
     * requests a fresh feed.
     */
    private void startApp(Bundle savedInstanceState) {
        initAds();
        if (savedInstanceState != null) {
            Gson gson = GsonHelper.getGson();
            String jsonStr = savedInstanceState.getString(KEY_LIST);
            if (jsonStr != null) {
                // The anonymous TypeToken subclass keeps the generic List<Article> type so Gson
                // can build Article objects.
                Type listType = new TypeToken<List<Article>>() {
                }.getType();
                articleList = gson.fromJson(jsonStr, listType);
                rerender();
                // A restored list skips the network fetch.
                return;
            }
        }
        DataManager.getInstance().getFeed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Null saved state forces a fresh feed request.
                    startApp(null);
                }
            }

        }
    }

    /**
     * Clears the adapter before refilling it from articleList, so items are not duplicated, then
     * ends any refresh spinner.
     */
    private void rerender() {
        mAdapter.clear();
        mAdapter.addAll(articleList);
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a list that has been received is saved, as JSON under KEY_LIST, for startApp to
        // restore.
        if (articleList != null) {
            outState.putString(KEY_LIST, GsonHelper.toJson(articleList));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity after it is destroyed.
        mBus.unregister(this);
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Puts the banner in R.id.ad_container and loads an ad request targeted with K-pop keywords.
     */
    public void initAds() {
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
        }
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("K-Pop")
                .addKeyword("Korea")
                .addKeyword("Girls' Generation")
                .addKeyword("Bigbang")
                .addKeyword("TVXQ")
                .addKeyword("Super Junior")
                .addKeyword("EXO")
                .addKeyword("SNSD")
                .addKeyword("APink")
                .build();
        adView.loadAd(adRequest);
    }

    @Subscribe public void onGotFeedEvent(GotFeedEvent gotFeedEvent) {
        List<Article> list = gotFeedEvent.getArticleList();
        // A null list is ignored, so the articles already shown stay on screen.
        if (list != null) {
            articleList = list;
            rerender();
        }
    }

    /**
     * A non-null title means an article is open: it is shown and the up arrow appears. A null
     * title restores the app name and hides the arrow.
     */
    @Subscribe public void onChangeTitleBar(ChangeTitleBar changeTitleBar) {
        String title = changeTitleBar.getTitle();
        if (title != null) {
            mTitleView.setText(title);
            // Selecting the TextView lets a marquee-ellipsized title scroll.
            mTitleView.setSelected(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            mTitleView.setText(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Replaces the grid's container with the article and adds it to the back stack, so back
     * returns to the list.
     */
    @Subscribe  public void onOpenArticle(OpenArticle event) {
        Article article = event.getArticle();
        ArticleFragment fragment = ArticleFragment.newInstance(article);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, in that order.
        ft.setCustomAnimations(R.anim.activity_open_translate,
                R.anim.activity_close_scale,
                R.anim.activity_open_scale,
                R.anim.activity_close_translate);
        ft.replace(R.id.main_container, fragment);
        ft.addToBackStack(null);
        // This commit does not throw if the activity state is already saved, but the transaction
        // can then be lost.
        ft.commitAllowingStateLoss();
    }
}
