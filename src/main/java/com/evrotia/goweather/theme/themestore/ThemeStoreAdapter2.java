/*
 * Grid adapter for theme store cells that shows one banner image per theme and appends one extra
 * banner cell after the data. Each theme cell loads its banner through Glide from a URL passed
 * through HostRewriter, and sets a small feature badge from the theme's app info: the bundled
 * coupon icon in coupon mode, otherwise a downloaded feature icon or nothing. Cells are recycled
 * with a ViewHolder kept in the view tag, so every branch resets both image views. Layout of cells
 * adds a top padding to the first position and a bottom padding to the last.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.network.HostRewriter;
import com.evrotia.goweather.theme.bean.AppInfo;
import com.evrotia.goweather.theme.bean.BannerConfig;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.ui.ProportionFrameLayout;

import java.util.List;

public class ThemeStoreAdapter2 extends AdGridAdapter<MatchedThemeBean> {

	/**
	 * Width-to-height ratio given to each newly inflated cell when its root is a
	 * ProportionFrameLayout.
	 */
	private float proportion = 1.16f;
	/**
	 * When true, themes that have a coupon show the bundled coupon icon instead of loading their
	 * feature icon URL.
	 */
	private boolean couponMode = false;

	public ThemeStoreAdapter2(Context context, List<MatchedThemeBean> data, ListView listView) {
		super(context, data, listView);
	}

	public void setCouponMode(boolean isCouponMode) {
		couponMode = isCouponMode;
	}

	@Override
	public int getDataCount() {
		int dataCount = super.getDataCount();
		// With no themes the count stays 0, so an empty grid does not show a lone banner cell;
		// with 5 themes the count is 6 and position 5 is the banner.
		if (dataCount == 0) {
			return 0;
		}

		// one extra cell at the end for the banner
		return dataCount + 1;
	}

	@Override
	public View getCellView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell is inflated once and its two image views are cached in the tag; recycled
		// cells reuse them through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goplay_appinfo_adapter_layout, parent, false);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			if (convertView instanceof ProportionFrameLayout) {
				((ProportionFrameLayout) convertView).setProportion(proportion);
			}
			holder.banner = (ImageView) convertView.findViewById(R.id.appinfo_adapter_banner);
			holder.feature = (ImageView) convertView.findViewById(R.id.appinfo_adapter_feature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The last position is the extra banner cell; Glide.clear cancels any load still pending
		// from the theme this recycled view showed before, which would otherwise overwrite the
		// static image.
		if (position == getDataCount() - 1) {
			holder.feature.setVisibility(View.INVISIBLE);
			Glide.clear(holder.banner);
			if (bannerConfig != null) {
				holder.banner.setImageResource(bannerConfig.getBannerResId());
			} else {
				holder.banner.setImageResource(R.drawable.goplay_default_banner);
			}
			return convertView;
		}

		// Only positions below the banner cell reach here, so the index always falls inside
		// mDataList.
		MatchedThemeBean appInfoBean = mDataList.get(position);
		if (appInfoBean != null) {
			Glide.with(mContext).load(HostRewriter.rewrite(appInfoBean.getBannerUrl())).placeholder(R.drawable.goplay_default_banner).into(holder.banner);
			// The feature view is cleared first so a load started for a previous theme cannot land
			// on this cell after the new badge is set.
			Glide.clear(holder.feature);
			AppInfo appInfo = appInfoBean.getAppInfo();
			if (appInfo instanceof AppInfo) {
				AppInfo info = appInfo;
				if (info.hasCoupon()) {
					// A theme with a coupon gets the bundled coupon icon only in coupon mode;
					// otherwise it falls through to the same feature-icon rule used for themes
					// without a coupon.
					if (couponMode) {
						holder.feature.setVisibility(View.VISIBLE);
						holder.feature.setImageResource(R.mipmap.goplay_coupons_icon);
					} else {
						if (!TextUtils.isEmpty(info.getFeatureIconUrl())) {
							holder.feature.setVisibility(View.VISIBLE);
							Glide.with(mContext).load(HostRewriter.rewrite(info.getFeatureIconUrl())).placeholder(R.mipmap.goplay_coupons_icon).into(holder.feature);
						} else {
							holder.feature.setVisibility(View.INVISIBLE);
							// Resource id 0 removes the image, so a hidden badge does not keep the
							// drawable of a previous theme.
							holder.feature.setImageResource(0);
						}
					}
				} else {
					if (!TextUtils.isEmpty(info.getFeatureIconUrl())) {
						holder.feature.setVisibility(View.VISIBLE);
						Glide.with(mContext).load(HostRewriter.rewrite(info.getFeatureIconUrl())).placeholder(R.mipmap.goplay_coupons_icon).into(holder.feature);
					} else {
						holder.feature.setVisibility(View.INVISIBLE);
						holder.feature.setImageResource(0);
					}
				}
			} else {
				holder.feature.setVisibility(View.INVISIBLE);
				holder.feature.setImageResource(0);
			}
		} else {
			holder.feature.setVisibility(View.INVISIBLE);
			holder.banner.setImageResource(R.drawable.goplay_default_banner);
		}

		return convertView;
	}

	/**
	 * These initializers run after the superclass constructor returns, so mContext is already set;
	 * getThemeRepository throws IllegalStateException unless ThemeStoreManager.initSingleton ran
	 * on the main thread first.
	 */
	private int gridTopPadding = mContext.getResources()
			.getDimensionPixelSize(R.dimen.theme_store_theme_grid_top_padding);
	private BannerConfig bannerConfig = ThemeStoreManager.getThemeRepository().getBannerConfig();

	@Override
	protected void layoutCell(FrameLayout rowLayout, LinearLayout.LayoutParams defaultParams, int position, int column) {
		super.layoutCell(rowLayout, defaultParams, position, column);
		// The first position gets extra top padding to leave a gap above the grid.
		if (position == 0) {
			rowLayout.setPadding(rowLayout.getPaddingLeft(), gridTopPadding, rowLayout.getPaddingRight(),
					rowLayout.getPaddingBottom());
		}
		// The last position gets bottom padding equal to the vertical spacing, matching the
		// spacing between rows.
		if (position == getCount() - 1) {
			rowLayout.setPadding(rowLayout.getPaddingLeft(), rowLayout.getPaddingTop(), rowLayout.getPaddingRight(),
					getVerticalSpacing());
		}
	}

	static class ViewHolder {
		ImageView banner;
		ImageView feature;
	}
}
