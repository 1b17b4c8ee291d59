/*
 * Launches the real MainActivity under Robolectric, with its feed requests answered by an OkHttp
 * MockWebServer. The server is started once for the class and made known through the
 * interkpop.base_url system property. Each test queues the server's answers before it triggers a
 * fetch and registers itself on the app's bus, so events records every NetworkErrorEvent and
 * GotFeedEvent in order. The server's request count is shared by all tests, so tests compare it
 * with a value taken at their start.
 */
package com.tallanor.m.interkpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.tallanor.m.interkpop.events.GotFeedEvent;
import com.tallanor.m.interkpop.events.NetworkErrorEvent;
import com.tallanor.m.interkpop.helpers.GsonHelper;
import com.tallanor.m.interkpop.helpers.HawkHelper;
import com.tallanor.m.interkpop.managers.BusProvider;
import com.tallanor.m.interkpop.response.Article;
import com.tallanor.m.interkpop.views.ArticleFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * What the app does, run from its start against a feed server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first article fills every field the screens show and has HTML content; the second has
     * only an id, a title and no usable thumbnail, to check the rows' fallbacks.
     */
    private static final String ARTICLES = "[{\"newsId\":1,\"title\":\"First\",\"hasVideo\":true,"
            + "\"thumbnail\":\"file:///none.png\",\"time\":1797249600000,\"sourcelabel\":\"Source\","
            + "\"content\":\"<b>Body</b>\"},{\"newsId\":2,\"title\":\"Second\",\"thumbnail\":\"\"}]";

    private static MockWebServer server;

    private ActivityController<MainActivity> controller;
    /**
     * Bus events seen by this test, in posting order; the index checks below rely on that order.
     */
    private final List<Object> events = new ArrayList<>();

    @BeforeClass public static void startServer() throws Exception {
        server = new MockWebServer();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        server.start();
        System.setProperty("interkpop.base_url", server.url("/interkpop/").toString());
    }

    @AfterClass public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before public void listen() {
        // Registered before any launch, so the events of the first fetch are caught.
        BusProvider.getDefault().register(this);
    }

    @After public void finish() {
        BusProvider.getDefault().unregister(this);
        // Runs the rest of the lifecycle, so each test's activity is torn down before the next
        // test starts.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Subscribe public void onNetworkError(NetworkErrorEvent event) {
        events.add(event);
    }

    @Subscribe public void onGotFeed(GotFeedEvent event) {
        events.add(event);
    }

    /** Runs the main looper, its clock going on, until done holds or about ten seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Two hundred rounds of 50 ms make the ten seconds. idleFor advances the looper's clock
        // and runs due tasks, while sleep gives the real network thread time to answer. A timeout
        // is silent, so the assertions that follow are what report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void enqueue(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private MainActivity launch() {
        // Without the grant, the activity asks for the permission and starts no fetch, as the
        // permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity launchWithFeed() throws InterruptedException {
        enqueue("{\"data\":" + ARTICLES + "}");
        MainActivity activity = launch();
        // Waits for laid-out rows, not adapter items, because the tests read the children.
        waitFor(() -> grid(activity).getChildCount() == 2);
        return activity;
    }

    private static RecyclerView grid(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private static ViewGroup ads(MainActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.ad_container);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void refresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        layout.setRefreshing(true);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field is
        // read by reflection; setRefreshing(true) first puts the spinner in the state a swipe
        // would leave.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static boolean refreshing(MainActivity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing();
    }

    @Test public void launchShowsTheFeedAndSavesIt() throws Exception {
        int before = server.getRequestCount();
        MainActivity activity = launchWithFeed();
        // The method, path and query of the feed request as it was sent.
        assertEquals("POST /interkpop/kpop-3-2.php?os=Android&a=list HTTP/1.1",
                server.takeRequest().getRequestLine());
        // The launch makes exactly one request.
        assertEquals(before + 1, server.getRequestCount());
        assertEquals("InterKPOP", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        // Two columns on the default screen; the wide-screen test expects five.
        assertEquals(2, ((StaggeredGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(4, grid(activity).getChildAt(0).getLeft());
        // The fetched list was also saved for later failures.
        assertEquals(2, HawkHelper.getInstance().getArticles().size());
    }

    @Config(qualifiers = "w2560dp-h1600dp")
    @Test public void wideScreenHasFiveColumns() throws Exception {
        MainActivity activity = launchWithFeed();
        assertEquals(5, ((StaggeredGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
    }

    @Test public void rowShowsTitleVideoTagDateAndThumbnail() throws Exception {
        RecyclerView grid = grid(launchWithFeed());
        View video = grid.getChildAt(0);
        assertEquals("First", text(video, R.id.title_text_view));
        assertEquals("Video", text(video, R.id.subtitle_text_view));
        assertEquals("14 Dec 2026", text(video, R.id.date_text_view));
        // A non-null tag on the image view is taken as a sign that a picture load was started; the
        // second article starts none.
        assertNotNull(video.findViewById(R.id.image_view).getTag());
        View plain = grid.getChildAt(1);
        assertEquals(View.GONE, plain.findViewById(R.id.subtitle_text_view).getVisibility());
        assertNull(plain.findViewById(R.id.image_view).getTag());

        // Rebinding the first row's holder to the second article must clear the old picture, so a
        // recycled row never shows the previous article's thumbnail.
        ImageView recycled = (ImageView) video.findViewById(R.id.image_view);
        recycled.setImageDrawable(new ColorDrawable(Color.RED));
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(video), 1);
        assertNull(recycled.getDrawable());
    }

    @Test public void pullToRefreshReplacesTheGridAndStopsTheSpinner() throws Exception {
        MainActivity activity = launchWithFeed();
        enqueue("{\"data\":[{\"title\":\"Third\"}]}");
        // A refresh replaces the grid's list rather than adding to it.
        refresh(activity);
        waitFor(() -> grid(activity).getChildCount() == 1);
        assertEquals("Third", text(grid(activity).getChildAt(0), R.id.title_text_view));
        assertTrue(!refreshing(activity));
    }

    @Test public void failedFeedPostsErrorAndShowsSavedArticles() throws Exception {
        // Saved first, so the failed launch has a list to fall back on.
        List<Article> saved = GsonHelper.getGson().fromJson(ARTICLES, new TypeToken<List<Article>>() {}.getType());
        HawkHelper.getInstance().saveArticles(saved);
        // An HTTP error status, which DataManager sends down the same path as a broken connection.
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity activity = launch();
        waitFor(() -> grid(activity).getChildCount() == 2);
        // The error comes first, ahead of the GotFeedEvent with the saved list.
        assertEquals("feed", ((NetworkErrorEvent) events.get(0)).getRequest());

        // A dropped connection, the other kind of failure.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        refresh(activity);
        // Two events come from the launch and two from the refresh, so index 2 is the refresh's
        // error.
        waitFor(() -> events.size() == 4);
        assertTrue(events.get(2) instanceof NetworkErrorEvent);
        assertEquals(2, grid(activity).getChildCount());
        assertTrue(!refreshing(activity));
    }

    @Test public void answerWithoutDataKeepsTheGridAndTheSpinner() throws Exception {
        MainActivity activity = launchWithFeed();
        // DataManager posts a null list for an answer without data and saves nothing, so the
        // activity has nothing to replace the grid with.
        enqueue("{}");
        refresh(activity);
        waitFor(() -> events.size() == 2);
        assertNull(((GotFeedEvent) events.get(1)).getArticleList());
        assertEquals(2, grid(activity).getChildCount());
        assertTrue(refreshing(activity));
    }

    @Test public void tapOnRowOpensTheArticle() throws Exception {
        MainActivity activity = launchWithFeed();
        grid(activity).getChildAt(0).performClick();
        // The fragment transaction is committed on the main looper, so it has to run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(fragment instanceof ArticleFragment);
        // The article is on the back stack, so Back returns to the grid.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View page = fragment.getView();
        assertEquals("First", text(page, R.id.title_text_view));
        assertEquals("14 Dec 2026", text(page, R.id.date_text_view));
        assertEquals("Source", text(page, R.id.source_text_view));
        // The HTML content is shown rendered, without its tags.
        assertEquals("Body", text(page, R.id.content_text_view));
        assertNotNull(page.findViewById(R.id.image_view).getTag());
        assertNotNull(page.findViewById(R.id.blur_image_view).getTag());
        // The title and the up arrow come from the ChangeTitleBar event that the fragment posts on
        // resume.
        assertEquals("First", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertNotNull(((Toolbar) activity.findViewById(R.id.my_toolbar)).getNavigationIcon());
    }

    @Test public void upArrowLeavesTheArticle() throws Exception {
        MainActivity activity = launchWithFeed();
        grid(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_toolbar);
        // The up arrow is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the article removes the fragment, and its pause event gives the toolbar back its
        // grid title and no arrow.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertEquals("InterKPOP", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertNull(toolbar.getNavigationIcon());
    }

    @Test public void recreatedActivityShowsSavedListWithoutRequest() throws Exception {
        launchWithFeed();
        int requests = server.getRequestCount();
        // Rebuilds the activity through the whole lifecycle; the new one must show the list again
        // without a request.
        controller.recreate();
        RecyclerView grid = grid(controller.get());
        waitFor(() -> grid.getChildCount() == 2);
        // Extra wall time, so any late request reaches the server before the count is compared.
        Thread.sleep(300);
        assertEquals(2, grid.getChildCount());
        assertEquals(requests, server.getRequestCount());
    }

    @Test public void permissionIsAskedAndOnlyAGrantStartsAdsAndFeed() throws Exception {
        int requests = server.getRequestCount();
        // Built without granting INTERNET, so the activity asks for it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] internet = {android.Manifest.permission.INTERNET};
        // The permission request is answered by hand with a denial; no fetch, no rows and no
        // banner may follow.
        activity.onRequestPermissionsResult(1, internet, new int[]{PackageManager.PERMISSION_DENIED});
        // Gives a wrongly started fetch time to reach the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.getRequestCount());
        assertEquals(0, grid(activity).getChildCount());
        assertEquals(0, ads(activity).getChildCount());

        enqueue("{\"data\":" + ARTICLES + "}");
        // Only the grant starts the fetch and puts the banner in the container.
        activity.onRequestPermissionsResult(1, internet, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> grid(activity).getChildCount() == 2);
        assertEquals(2, grid(activity).getChildCount());
        assertEquals(1, ads(activity).getChildCount());
    }

    @Test public void bannerSitsInTheAdContainer() throws Exception {
        ViewGroup ads = ads(launchWithFeed());
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
