/*
 * Renders one Article, handed over as JSON in the fragment's arguments, into the article layout.
 * It reaches the activity's toolbar only through ChangeTitleBar events on the bus: the article's
 * title with true on resume, and null with false on pause. mArticle is filled in onCreateView, so
 * onResume depends on the view having been created first.
 */
package com.tallanor.m.interkpop.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanor.m.interkpop.R;
import com.tallanor.m.interkpop.events.ChangeTitleBar;
import com.tallanor.m.interkpop.helpers.GsonHelper;
import com.tallanor.m.interkpop.helpers.ImageLoader;
import com.tallanor.m.interkpop.managers.BusProvider;
import com.tallanor.m.interkpop.response.Article;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows one article over the grid; while it shows, the toolbar carries the article's title.
 */
public class ArticleFragment extends Fragment {

    private static final String KEY_ARTICLE = "article";
    /**
     * Passed to ImageLoader.LoadBlur for the background copy of the featured image.
     */
    private static final int BLUR_RADIUS = 20;

    private Article mArticle;

    /**
     * The article is kept in the arguments as JSON, so the screen survives recreation.
     */
    public static ArticleFragment newInstance(Article article) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARTICLE, GsonHelper.toJson(article));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Parsed again each time the view is created; it needs the arguments that newInstance
        // sets.
        mArticle = GsonHelper.getGson().fromJson(getArguments().getString(KEY_ARTICLE), Article.class);
        View v = inflater.inflate(R.layout.fragment_article, container, false);

        // The same URL feeds both views: a sharp copy here and a blurred one behind it.
        ImageLoader.Load(getActivity(), mArticle.getFeaturedImageUrl(), (ImageView) v.findViewById(R.id.image_view));
        ImageLoader.LoadBlur(BLUR_RADIUS, getActivity(), mArticle.getFeaturedImageUrl(),
                (ImageView) v.findViewById(R.id.blur_image_view));
        ((TextView) v.findViewById(R.id.title_text_view)).setText(mArticle.getTitle());
        // Gives the day without a leading zero, the short month name and a four-digit year, in the
        // device's default locale and time zone; getTime is read as milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
        ((TextView) v.findViewById(R.id.date_text_view)).setText(df.format(new Date(mArticle.getTime())));
        ((TextView) v.findViewById(R.id.source_text_view)).setText(mArticle.getSourceLabel());
        // Null content shows as empty text; otherwise the HTML is rendered, so its tags become
        // styling and are not shown as text.
        String content = mArticle.getContent();
        ((TextView) v.findViewById(R.id.content_text_view)).setText(content == null ? "" : Html.fromHtml(content));
        return v;
    }

    @Override public void onResume() {
        super.onResume();
        // Posted on every resume, so coming back to the app restores the article's title.
        BusProvider.getDefault().post(new ChangeTitleBar(mArticle.getTitle(), true));
    }

    /**
     * Leaving the article, by Back or the toolbar's up arrow, gives the toolbar back to the grid.
     */
    @Override public void onPause() {
        super.onPause();
        BusProvider.getDefault().post(new ChangeTitleBar(null, false));
    }
}
