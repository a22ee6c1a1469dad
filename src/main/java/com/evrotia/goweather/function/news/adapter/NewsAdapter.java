/*
 * Shows a list of news items in a RecyclerView, choosing for each row a layout with a picture, one
 * without, or a spinning loading row. getItemViewType picks the type code, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it and attaches a click handler that
 * logs a statistics event and opens the item's URL in a browser. updateNews replaces the list and
 * appendNews extends it. Both recompute loadMoreEnabled, which decides whether the last position
 * renders as the loading row, and then redraw everything. The source type given at construction
 * selects both the load-more rule and the code sent with click events.
 */
package com.evrotia.goweather.function.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.google.firebase.crash.FirebaseCrash;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.news.NewsConfig;
import com.evrotia.goweather.function.news.utils.DeviceUtils;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.TimeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NewsAdapter.class.getSimpleName();

    /**
     * When true, getItemViewType turns the last position into the loading row; updateNews and
     * appendNews recompute it.
     */
    protected boolean loadMoreEnabled = true;

    protected Context mContext;
    /**
     * The adapter holds this list object directly, so appendNews adds into the caller's list.
     */
    protected List<NewsChannel.NewsItem> newsList;
    protected LayoutInflater inflater;
    /**
     * Source type code. For 5828, load more follows the stored hot-news count, and getSourceCode
     * maps 5828 to 5832 onto "1" to "5" for statistics.
     */
    protected int sourceType;

    private Set<Integer> visibleItems = new HashSet<>();

    private boolean hasNetwork;

    private boolean scrolling;

    public NewsAdapter(Context context, List<NewsChannel.NewsItem> news, int sourceType) {
        mContext = context;
        newsList = news;
        inflater = LayoutInflater.from(context);
        this.sourceType = sourceType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHoder;
        // View type codes come from NewsConfig.NewsType, as returned by getItemViewType.
        if (viewType == NewsConfig.NewsType.PIC_NEWS.getValue()) {
            View view = inflater.inflate(R.layout.item_picture_news, parent, false);
            viewHoder = new PictureViewHolder(view);
        } else if (viewType == NewsConfig.NewsType.NO_PIC_NEWS.getValue()) {
            View view = inflater.inflate(R.layout.item_no_picture_news, parent, false);
            viewHoder = new NoPictureViewHolder(view);
        } else if (viewType == NewsConfig.NewsType.LOADING_VIEW.getValue()) {
            View view = inflater.inflate(R.layout.item_loading_view, parent, false);
            viewHoder = new LoadingViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_picture_news, parent, false);
            viewHoder = new PictureViewHolder(view);
        }
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<NewsChannel.NewsItem> news = newsList;
        // News rows get data and a click handler; the loading row only starts its spin and binds
        // no data.
        if (holder instanceof PictureViewHolder) {
            PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            pictureHolder.bindData(news, position);
            bindClickListener(pictureHolder, news, position);
        } else if (holder instanceof NoPictureViewHolder) {
            NoPictureViewHolder noPictureHolder = (NoPictureViewHolder) holder;
            noPictureHolder.bindData(news, position);
            bindClickListener(noPictureHolder, news, position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            loadingHolder.startAnimation();
        }
        Logger.d("BaseNewsRecyclerViewAdapter", holder.itemView.toString());
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListener(RecyclerView.ViewHolder holder, final List<NewsChannel.NewsItem> news, final int position) {
        // The list and position are captured when the row is bound, so the click reads the item at
        // that bound index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click entirely when the list or the item at the index is null.
                if (news != null && news.get(position) != null) {

                    NewsChannel.NewsItem newsItem = news.get(position);

                    //数据统计
                    Logger.d("news-data", "新闻点击统计,当前点击位置" + position + "几屏=" + (position / 4 + 1));
                    // The event label is the screen number, at four items per screen: positions 0
                    // to 3 give "1", and position 9 gives 9 / 4 + 1 = "3".
                    StatisticsManager2.trackEvent(
                            AppContext.getContext(),
                            "news_click",
                            "" + (position / 4 + 1), "",
                            getSourceCode(sourceType));

                    //打开新闻网页
                    String url = newsItem.getUrl();
                    // Items without a URL are not opened; their id goes to Firebase crash
                    // reporting, and their id and title go to the debug log.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        DeviceUtils.gotoBrowser(mContext, url);
                    } else {
                        String title = newsItem.getTitle();
                        int id = newsItem.getId();
                        FirebaseCrash.report(new Throwable(String.format("news's url is empty or null! news's id is %d", id)));
                        Log.d(TAG, String.format("news's url is empty or null! news's id is %d, news's title is %s", id, title));
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * With load more on, the last position is always the loading row, so the item at that index is
     * not drawn as news. For example, 10 items give types from isImagesEmpty for positions 0 to 8
     * and LOADING_VIEW for position 9.
     */
    @Override
    public int getItemViewType(int position) {
        //可加载更多时最后一项显示加载视图
        return (position + 1 == getItemCount() && loadMoreEnabled)
                ? NewsConfig.NewsType.LOADING_VIEW.getValue()
                : newsList.get(position).isImagesEmpty() ? NewsConfig.NewsType.NO_PIC_NEWS.getValue()
                : NewsConfig.NewsType.PIC_NEWS.getValue();
    }

    /**
     * 刷新新闻
     *
     * @param newsList 新闻
     */
    public void updateNews(List<NewsChannel.NewsItem> newsList) {
        hasNetwork = AppConfig.getInstance().hasNetwork();
        this.newsList = newsList;
        // For source 5828, load more stays on only while the stored hot-news count exceeds the
        // list size. A count of 30 with 20 items keeps it on, a count of 20 with 20 items turns it
        // off, and the default count of 0 turns it off.
        if (sourceType == 5828) {
            if (NewsConfig.getHotNewsCount() > this.newsList.size()) {
                loadMoreEnabled = true;
            } else {
                loadMoreEnabled = false;
            }
        } else {
            //如果返回的数目小于8条则认为新闻数目不再增长了
            if (newsList.size() < 8) {
                // Other sources can only switch load more off here; a list of 8 or more items
                // leaves the flag unchanged.
                loadMoreEnabled = false;
            }
        }

        // Redraws every row, since both the list object and the loading row may have changed.
        notifyDataSetChanged();
    }

    /**
     * 添加新闻到已有新闻列表
     *
     * @param news 新闻
     */
    public void appendNews(List<NewsChannel.NewsItem> news) {
        // Adds into the held list, which must be non-null and modifiable.
        newsList.addAll(news);
        // For 5828 the check uses the total size after appending. Other sources use only the size
        // of the new batch, so a batch of 5 ends load more even if the list now holds 40 items.
        if (sourceType == 5828) {
            if (NewsConfig.getHotNewsCount() > newsList.size()) {
                loadMoreEnabled = true;
            } else {
                loadMoreEnabled = false;
            }
        } else {
            //如果返回的数目小于8条则认为新闻数目不再增长了
            if (news.size() < 8) {
                loadMoreEnabled = false;
            }
        }
        notifyDataSetChanged();
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.weather_news_item_image);
            titleView = (TextView) itemView.findViewById(R.id.weather_news_item_title);
            timeView = (TextView) itemView.findViewById(R.id.weather_news_item_time);
            sourceView = (TextView) itemView.findViewById(R.id.weather_news_item_source);
        }

        void bindData(List<NewsChannel.NewsItem> news, int position) {

            NewsChannel.NewsItem newsItem = news.get(position);
            // Loads the image with a 10% thumbnail first, shows the default picture while loading
            // or on error, and uses a fixed 124 by 91 dp target size.
            Glide.with(mContext)
                    .load(newsItem.getImages())
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.default_picture)
                    .error(R.drawable.default_picture)
                    .override(DisplayUtils.dip2px(124.0f), DisplayUtils.dip2px(91.0f))
                    .into(imageView);

            titleView.setText(newsItem.getTitle());

            // The time text is set only when a location is selected; otherwise the view keeps
            // whatever time text it already had.
            if (LocationManager2.getInstance().getSelectedLocation() != null) {
                timeView.setText(TimeUtil.formatTime(mContext, newsItem.getPublishTime()));
            }

            newsItem.getSource();
            sourceView.setText(newsItem.getSource());
        }
    }

    public class NoPictureViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView sourceView;

        public NoPictureViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.weather_news_item_title);
            timeView = (TextView) itemView.findViewById(R.id.weather_news_item_time);
            sourceView = (TextView) itemView.findViewById(R.id.weather_news_item_source);

        }

        void bindData(List<NewsChannel.NewsItem> news, int position) {
            NewsChannel.NewsItem newsItem = news.get(position);
            titleView.setText(newsItem.getTitle());

            if (LocationManager2.getInstance().getSelectedLocation() != null) {
                timeView.setText(TimeUtil.formatTime(mContext, newsItem.getPublishTime()));
            }

            sourceView.setText(newsItem.getSource());
        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ImageView loadingImage;
        private Animation rotateAnimation;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingImage = (ImageView) itemView.findViewById(R.id.image);
            // The rotation is loaded once per holder and restarted on each bind.
            rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forever);
        }

        private void startAnimation() {
            loadingImage.startAnimation(rotateAnimation);
        }
    }

    /**
     * Maps the five known source types to "1" through "5" in order; any other value reports "1",
     * the same as 5828.
     */
    private String getSourceCode(int sourceType) {
        String sourceCode;
        switch (sourceType) {
            case 5828:
                sourceCode = "1";
                break;
            case 5829:
                sourceCode = "2";
                break;
            case 5830:
                sourceCode = "3";
                break;
            case 5831:
                sourceCode = "4";
                break;
            case 5832:
                sourceCode = "5";
                break;
            default:
                sourceCode = "1";
        }
        return sourceCode;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
