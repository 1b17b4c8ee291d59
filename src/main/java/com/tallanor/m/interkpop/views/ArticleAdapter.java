/*
 * Binds a list of feed articles to RecyclerView rows inflated from item_article. Each bind fills
 * in the title, the thumbnail, an optional "Video" label and a formatted date. It also sets a
 * click that posts an OpenArticle event for that article to the shared bus. The list is held by
 * reference and changed in place by addAll and clear, so getItemCount reads the current list.
 */
package com.tallanor.m.interkpop.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallanor.m.interkpop.R;
import com.tallanor.m.interkpop.events.OpenArticle;
import com.tallanor.m.interkpop.helpers.ImageLoader;
import com.tallanor.m.interkpop.managers.BusProvider;
import com.tallanor.m.interkpop.response.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    private Context mContext;
    private List<Article> mList;

    /**
     * Keeps the given list itself, not a copy, so addAll and clear change the caller's list too.
     */
    public ArticleAdapter (Context context, List<Article> list) {
        mContext = context;
        mList    = list;
    }

    /**
     * Starts with an empty ArrayList, so later addAll calls have a growable list to fill.
     */
    public ArticleAdapter (Context context) {
        this(context, new ArrayList<Article>());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must be below getItemCount, or get throws.
        final Article article = mList.get(position);
        holder.titleView.setText(article.getTitle());

        String picUrl = article.getThumbnailUrl();
        // A null or empty thumbnail URL skips image loading and clears a recycled holder's image.
        if (picUrl != null && !picUrl.equals("")) {
            ImageLoader.Load(mContext, picUrl, holder.imageView);
        } else {
            Glide.clear(holder.imageView);
        }

        // Only hasVideo sets a label; an empty label hides the view with GONE so it takes no
        // space, and a recycled row turns it VISIBLE again.
        String tags = "";
        if (article.isHasVideo()) {
            tags = "Video";
        }
        holder.subtitleView.setText(tags);
        if (tags.equals("")) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }

        // Uses the device's default locale and time zone; a time of 0 gives "1 Jan 1970" in UTC.
        Date date = new Date(article.getTime());
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
        String dateString = df.format(date);
        holder.dateView.setText(dateString);

        // The listener holds this bind's article and each rebind replaces it, so a recycled row
        // opens the article it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getDefault().post(new OpenArticle(article));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends in place; nothing here tells the RecyclerView that the data changed.
     */
    public void addAll(List<Article> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Looks up the four child views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public TextView titleView;
        public TextView subtitleView;
        public TextView dateView;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            mView = v;

            imageView = (ImageView) mView.findViewById(R.id.image_view);
            titleView = (TextView) mView.findViewById(R.id.title_text_view);
            dateView  = (TextView) mView.findViewById(R.id.date_text_view);
            subtitleView = (TextView) mView.findViewById(R.id.subtitle_text_view);
        }
    }
}
