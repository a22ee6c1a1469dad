/*
 * Fills each grid cell of the theme store with a theme's banner image, an applied marker and an
 * update badge. Banners come from bitmapCache, keyed by package name; a miss starts a
 * BitmapLoadTask through TaskDispatcher, and bitmapListener, registered in the constructor, caches
 * the finished bitmap and sets it on the ImageView in the list that carries that package name as
 * its tag. onDestroy unregisters the listener, shuts the executor and clears the cache, and a
 * later bind starts a new executor if the old one was shut down.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.bean.BitmapBean;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.model.ThemeModel;
import com.evrotia.goweather.theme.task.TaskDispatcher;
import com.evrotia.goweather.theme.task.ThemeTask;
import com.evrotia.goweather.theme.ui.ProportionFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <br>功能简述:主题商店网格列表的ADAPTER
 */
public class ThemeStoreAdapter extends ColumnGridAdapter<SupportWidgetBean> {
	private float aspectRatio = 1.16f;
	private ThemeModel themeModel = null;
	private final Map<String, BitmapBean> bitmapCache = new HashMap<String, BitmapBean>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Field initializers run after the ColumnGridAdapter constructor returns, so mContext can be
     * read here.
     */
    private int topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.theme_store_theme_grid_top_padding);

	public ThemeStoreAdapter(Context context, List<SupportWidgetBean> datas, final ListView listView) {
        super(context, datas, listView);
        themeModel = ThemeStoreManager.getThemeRepository();
        // bitmapListener is declared last but, like all field initializers, is set before this
        // constructor body runs, so the registered observer is non-null.
        TaskDispatcher.addObserver(bitmapListener);
	}

    public void onDestroy() {
        TaskDispatcher.removeObserver(bitmapListener);
        executor.shutdown();
        bitmapCache.clear();
    }

	@Override
	public View getCellView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.goplay_mine_adapter_layout,
					parent, false);
			// 0 is a fully transparent ARGB color.
			convertView.setBackgroundColor(0);
			if (convertView instanceof ProportionFrameLayout) {
				ProportionFrameLayout ppFrameLayout = (ProportionFrameLayout) convertView;
				ppFrameLayout.setProportion(aspectRatio);
			}

			holder.bannerView = (ImageView) convertView.findViewById(R.id.mine_adapter_banner);
			holder.featureView = (ImageView) convertView.findViewById(R.id.mine_adapter_feature);
			holder.useLayout = (FrameLayout) convertView.findViewById(R.id.mine_adpater_use_layout);
			convertView.setTag(holder);
        } else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (themeModel != null && holder != null) {

            // position is a data index, passed down from ColumnGridAdapter.getView.
            SupportWidgetBean themeBean = mDataList.get(position); // get数据
			String tag = themeBean.getPackageName();
			// The tag lets bitmapListener find this view by package name; rebinding a reused view
			// overwrites it, so a late load for the old theme no longer reaches it.
			holder.bannerView.setTag(tag);

            BitmapBean bitmapBean = bitmapCache.get(tag);
            if (bitmapBean != null && bitmapBean.getBitmap() != null && !bitmapBean.getBitmap().isRecycled()) {
                setBitmapToView(bitmapBean, holder.bannerView);
            } else {
                // A cached entry whose bitmap is missing or recycled is dropped before a fresh
                // load.
                if (bitmapBean != null) {
                    bitmapCache.remove(tag);
                }
                if (executor.isShutdown()) {
                    executor = Executors.newSingleThreadExecutor();
                }
                TaskDispatcher.execute(new BitmapLoadTask(mContext, themeModel, themeBean, tag), executor);
            }

			// INVISIBLE rather than GONE keeps the cell's layout the same whether or not the
			// marker shows; the update badge below follows the same rule.
			if (themeModel.isThemeApplied(mContext, themeBean)) {
				holder.useLayout.setVisibility(View.VISIBLE);
			} else {
                holder.useLayout.setVisibility(View.INVISIBLE);
			}

			if (themeModel.hasUpdate(mContext, themeBean)) {
				holder.featureView.setVisibility(View.VISIBLE);
                holder.featureView.setImageResource(R.mipmap.theme_store_icon_update);
			} else {
                holder.featureView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

    @Override
    protected void layoutCell(FrameLayout cellContainer, LinearLayout.LayoutParams lp, int rowPostion, int colPosition) {
        super.layoutCell(cellContainer, lp, rowPostion, colPosition);

        if (rowPostion == 0) {
            cellContainer.setPadding(cellContainer.getPaddingLeft(), topPadding, cellContainer.getPaddingRight(), cellContainer.getPaddingBottom());
        }

        if (rowPostion == getCount() - 1) {
            cellContainer.setPadding(cellContainer.getPaddingLeft(), cellContainer.getPaddingTop(), cellContainer.getPaddingRight(), getVerticalSpacing());
        }
    }

    private void setBitmapToView(BitmapBean bitmapBean, ImageView imageview) {
        if (bitmapBean != null && imageview != null) {
            if (bitmapBean.getBitmap() != null && !bitmapBean.getBitmap().isRecycled()) {
                imageview.setImageBitmap(bitmapBean.getBitmap());
            } else {
                imageview.setImageResource(R.drawable.goplay_default_banner);
            }
        }
    }

	private static class ViewHolder {
		ImageView bannerView;
		ImageView featureView;
		FrameLayout useLayout;
	}

    private TaskDispatcher.TaskObserver bitmapListener = new TaskDispatcher.TaskObserver() {

        @Override
        public void onFinish(ThemeTask task) {
            if (BitmapLoadTask.class.isInstance(task)) {
                BitmapLoadTask loadTask = (BitmapLoadTask) task;
                BitmapBean bitmapBean = loadTask.getBitmapBean();
                // Only a usable bitmap is cached and shown; a failed or recycled load leaves the
                // cell as it is, and a later bind requests it again.
                if (bitmapBean != null && bitmapBean.getBitmap() != null && !bitmapBean.getBitmap().isRecycled()) {
                    String tag = loadTask.getTag();
                    bitmapCache.put(tag, bitmapBean);
                    // Searches the list's current child views, so a banner scrolled out of view is
                    // only cached and appears on its next bind.
                    final View view = mListView.findViewWithTag(tag);
                    if (view instanceof ImageView) {
                        setBitmapToView(bitmapBean, (ImageView) view);
                    }
                }
            }
        }
        
    };
}
