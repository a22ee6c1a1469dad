/*
 * The last item of a theme preview, with an optional strip of matching themes. The strip starts
 * hidden. The callback field shows the strip and fills it when a non-empty list arrives, and hides
 * it on failure or on empty data. Showing happens only in portrait orientation. The adapter
 * displays at most four square images, loaded through Glide from URLs passed through HostRewriter,
 * with a placeholder banner.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.MatchedThemesBean;
import com.evrotia.goweather.network.HostRewriter;
import com.evrotia.goweather.theme.skin.ThemeDataManager.ThemeDataCallback;
import com.evrotia.goweather.ui.HorizontalListView;

import java.util.List;

/**
 * 预览时最后一项内容
 */
public class ThemePreviewLastItemView extends LinearLayout {

    private HorizontalListView matchedThemesList;

    private ViewGroup matchedThemesLayout;

    public ThemePreviewLastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        matchedThemesList = (HorizontalListView) findViewById(R.id.matched_themes);
        matchedThemesLayout = (ViewGroup) findViewById(R.id.matched_themes_layout);
        // Hidden until a result shows there is something to display.
        hideMatchedThemes();
    }

    /**
     * Both outcomes touch matchedThemesLayout, so the callback must not fire before
     * onFinishInflate has run.
     */
    private ThemeDataCallback<MatchedThemesBean> matchedThemesCallback =
            new ThemeDataCallback<MatchedThemesBean>() {

                @Override
                public void onSuccess(MatchedThemesBean data) {
                    bindMatchedThemes(data);
                }

                @Override
                public void onFailure() {
                    hideMatchedThemes();
                }

                private void bindMatchedThemes(MatchedThemesBean data) {

                    // Null data, a null list and an empty list all hide the strip.
                    if (data == null || data.items == null || data.items.isEmpty()) {
                        hideMatchedThemes();
                        return;
                    }

                    showMatchedThemes();

                    // Each success installs a new adapter, replacing the previous list.
                    matchedThemesList.setAdapter(new MatchedThemesAdapter(getContext(), data.items));
                }

            };

    private void hideMatchedThemes() {
        matchedThemesLayout.setVisibility(View.GONE);
    }

    private void showMatchedThemes() {
        // 只允许竖屏显示此模块
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            matchedThemesLayout.setVisibility(View.VISIBLE);
        }
    }

    private class MatchedThemesAdapter extends BaseAdapter {
        private List<MatchedThemeBean> items;

        private Context mContext;

        private int mWidth;

        /**
         * 构造
         */
        public MatchedThemesAdapter(Context context, List<MatchedThemeBean> items) {
            this.mContext = context;
            this.items = items;
            // The same size is used for width and height, so each tile is square.
            this.mWidth =
                    this.mContext.getResources().getDimensionPixelOffset(
                            R.dimen.goplay_detail_matched_themes_width);
        }

        @Override
        public int getCount() {
            int size = 0;

            if (items != null) {
                size = items.size();
            }

            // 最多只显示4个图片
            return size > 4 ? 4 : size;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new views get a holder; recycled views already carry theirs in the tag.
            if (convertView == null) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth));

                ViewHolder holder = new ViewHolder();
                holder.imageView = imageView;

                imageView.setTag(holder);

                convertView = imageView;
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            MatchedThemeBean item = (MatchedThemeBean) getItem(position);
            // Items without a preview image skip loading.
            if (item != null && item.getPreviewImage() != null) {
                String imgUrl = item.getPreviewImage().getUrl();
                // Glide is given the application context, so these loads are not tied to an
                // activity's lifecycle.
                Glide.with(AppContext.getContext())
                        .load(HostRewriter.rewrite(imgUrl))
                        .placeholder(R.drawable.goplay_default_banner)
                        .into(holder.imageView);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
        }

    }

}
