/*
 * Lists the themes held in mDataList and appends one extra row that stands for the theme store.
 * getItem returns null for that last row, and getView uses that null to draw the store row instead
 * of a theme. setThemeState swaps in the set of installed packages and redraws, so installed
 * themes get the installed label. updateThemes replaces the data through the base adapter's
 * updateData.
 */
package com.evrotia.goweather.theme.themeconfig;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.network.HostRewriter;
import com.evrotia.goweather.theme.adapter.BaseListAdapter;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Rows of online themes for a widget, and a last row that opens the theme store.
 */
class ThemeListAdapter extends BaseListAdapter<MatchedThemeBean> {
    /**
     * Starts empty, so getView can call contains before any state has been delivered.
     */
    private Set<String> mInstalled = Collections.emptySet();

    ThemeListAdapter(Activity activity, List<MatchedThemeBean> themes, ListView listView) {
        super(activity, themes);
    }

    /** Installed theme packages, marked in their rows. */
    void setThemeState(Set<String> installed) {
        mInstalled = installed;
        notifyDataSetChanged();
    }

    /**
     * Includes the store row; for example, 4 themes give 5.
     */
    int getListCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        // The extra one is the trailing store row.
        return mDataList.size() + 1;
    }

    @Override
    public MatchedThemeBean getItem(int position) {
        // The position equal to the list size, which is the last row, maps to null.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    void updateThemes(List<MatchedThemeBean> themes) {
        updateData(themes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; both branches below set the banner and the name, so
            // nothing stale from an earlier row is left.
            convertView = mInflater.inflate(R.layout.theme_list_item, parent, false);
        }
        ImageView banner = (ImageView) convertView.findViewById(R.id.theme_item_banner);
        TextView name = (TextView) convertView.findViewById(R.id.theme_item_name);
        MatchedThemeBean bean = getItem(position);
        if (bean == null) {
            banner.setImageResource(R.drawable.goplay_default_banner);
            name.setText(R.string.theme_store_more_themes);
        } else {
            // The banner URL is passed through HostRewriter before loading, and the default banner
            // shows until the image arrives.
            Glide.with(mContext).load(HostRewriter.rewrite(bean.getBannerUrl()))
                    .placeholder(R.drawable.goplay_default_banner).into(banner);
            // The row is labelled with the package name, wrapped in the installed string when that
            // package is in mInstalled.
            String pkg = bean.getAppInfo() != null ? bean.getAppInfo().getPackageName() : "";
            name.setText(mInstalled.contains(pkg) ? mContext.getString(R.string.theme_store_installed, pkg) : pkg);
        }
        return convertView;
    }
}
