/*
 * Lays out a flat data list as a multi-column grid inside a ListView, with optional full-width ad
 * rows mixed in. Each list row is a FrameLayout holding an ad container and a horizontal content
 * container of equal-weight column frames. getCount turns the data size into a row count, isAdRow
 * and countAdRows map a row position either to an ad row or to a block of data indices, and
 * getView asks the subclass's getCellView for each cell. Cell views are recorded in viewPositions
 * so onClick can report the data index, not the row, to the ListView's item click listener.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.adapter.BaseListAdapter;

import java.util.List;

public abstract class AdGridAdapter<T> extends BaseListAdapter<T> implements View.OnClickListener {

    protected ListView mListView = null;
    /**
     * Maps a cell view's hashCode to the data index it last showed; written in getView, read in
     * onClick, with -1 meaning unknown.
     */
    private final SparseIntArray viewPositions = new SparseIntArray();
    private int numColumns = 2;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private boolean adsEnabled = false;
    // 公共属性
    protected LayoutInflater mInflater;

    public AdGridAdapter(Context context, List<T> datas, final ListView listView) {
        super(context, datas);
        mListView = listView;

        // ListView初始一些设置
        mListView.setDividerHeight(0);
        // Spacing between cells comes only from the cell padding and margins set in layoutCell,
        // since the list's own divider is set to zero height.
        final Resources res = context.getResources();
        int horizontalSpacing = res.getDimensionPixelSize(R.dimen.theme_store_theme_grid_horizontal_space);
        int verticalSpacing = res.getDimensionPixelSize(R.dimen.theme_store_theme_grid_vertical_space);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        int datasCount = getDataCount();
        // Rounds up: 5 items in 2 columns give 2 full rows plus 1 partial, so 3 content rows.
        int extraCount = datasCount % numColumns == 0 ? 0 : 1;
        int contentRows = datasCount / numColumns + extraCount;
        // An ad row comes after every five content rows from the third on, never as the last row.
        int adRows = adsEnabled ? (contentRows + 1) / 5 : 0;

        // Example with ads on: 10 items in 2 columns give 5 content rows and (5 + 1) / 5 = 1 ad
        // row, so 6 rows, with the ad at position 2.
        return contentRows + adRows;
    }

    /**
     * Returns 0 whenever ads are off or rows is 2 or less, so the first two rows never shift data
     * indices.
     */
    private int countAdRows(int rows) {
        int adRows = 0;

        if (adsEnabled) {
            if (rows > 2) {
                // Counts the ad rows (at 2, 8, 14, ...) before the row at rows - 1; getView passes
                // position + 1. For example, 3 give 0, 4 give 1, 9 give 1 and 10 give 2.
                adRows = (rows - 3) / 6 + 1;
                if ((rows - 3) % 6 == 0) {
                    adRows--;
                }
            }
        }

        return adRows;
    }

    @Override
    public T getItem(int position) {
        // Indexes the data list directly, so position here is a data index, the same kind of index
        // onClick reports.
        return mDataList == null ? null : mDataList.get(position);
    }

    public int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;
            // Row views build their column frames only when first inflated, so the adapter is set
            // on the list again to have rows built afresh with the new count; a call with the
            // current count does nothing.
            mListView.setAdapter(this); // refresh layout
        }
    }

    public void setHorizontalSpacing(int hSpacing) {
        horizontalSpacing = hSpacing;
    }

    public void setVerticalSpacing(int vSpacing) {
        verticalSpacing = vSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets numColumns column frames; a recycled row keeps the
        // frames and holder it was built with.
        if (convertView == null) {
            FrameLayout rootView = (FrameLayout) mInflater.inflate(R.layout.base_num_column_row, parent, false);
            holder = new ViewHolder(rootView);

            // 初始化contentContainer
            for (int i = 0; i < numColumns; i++) {
                addColumnView(holder.contentContainer, new FrameLayout(mContext), i);
            }
            convertView = rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have been either kind, so both container visibilities are set for
        // either kind of row.
        if (isAdRow(position)) {
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.contentContainer.setVisibility(View.GONE);
        } else { // 内容行
            holder.adContainer.setVisibility(View.GONE);
            holder.contentContainer.setVisibility(View.VISIBLE);

            int datasCount = getDataCount();
            for (int i = 0; i < numColumns; i++) {
                FrameLayout convertViewContainer = (FrameLayout) holder.contentContainer.getChildAt(i);
                convertViewContainer.setVisibility(View.VISIBLE);
                // Padding and margins are reapplied on every bind because a recycled row may now
                // sit first, last or in between.
                layoutCell(convertViewContainer, (LinearLayout.LayoutParams) convertViewContainer.getLayoutParams(), position, i);
                // Each column frame holds at most one cell view; the steps below add, replace or
                // drop that single child.
                if (convertViewContainer.getChildCount() > 1) {
                    throw new IllegalStateException("convertViewContainer can't has more than 1 child...");
                }
                // Subtracts the ad rows above this row before scaling: with 2 columns, position 3
                // has countAdRows(4) = 1 ad row above it, so it shows data indices (3 - 1) * 2 = 4
                // and 5.
                final int dataIndex = (position - countAdRows(position + 1)) * numColumns + i; // 去掉前面广告行的数目
                if (dataIndex < datasCount) {
                    // The frame's current child, if any, is offered to getCellView for reuse.
                    View cacheView = convertViewContainer.getChildCount() == 1 ? convertViewContainer.getChildAt(0) : null;
                    View cellView = getCellView(dataIndex, cacheView, convertViewContainer);
                    boolean addView = false;
                    if (cellView == null) {
                        // A null cell view leaves the frame empty.
                        convertViewContainer.removeAllViews();
                    } else {
                        cellView.setOnClickListener(this);
                        // Keyed by hashCode, so a reused cell view is simply remapped to its new
                        // data index.
                        viewPositions.put(cellView.hashCode(), dataIndex);
                        if (convertViewContainer.getChildCount() == 1) {
                            // Adding is skipped when getCellView returned the view already in the
                            // frame.
                            if (cellView != convertViewContainer.getChildAt(0)) {
                                // new view
                                convertViewContainer.removeAllViews();
                                addView = true;
                            }
                        } else {
                            // no view yet
                            addView = true;
                        }

                        if (addView) {
                            convertViewContainer.addView(cellView);
                        }
                    }
                } else {
                    // Cells past the end of the data stay INVISIBLE rather than GONE, so the
                    // remaining columns keep their equal width.
                    convertViewContainer.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * True at positions 2, 8, 14 and so on, six rows apart, unless that position is the last row;
     * false for every row when ads are off.
     */
    private boolean isAdRow(int position) {
        if (adsEnabled) {
            // 最后一行不插入广告
            if (position == getCount() - 1) {
                return false;
            }

            // 第三行开始之后的广告
            if (position - 2 == 0 || (position - 2) % 6 == 0) {
                return true;
            }
        }

        return false;
    }

    private void addColumnView(LinearLayout viewGroup, View view, int index) {
        // Zero width with weight 1 makes the columns split the row width equally.
        viewGroup.addView(view, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Example with verticalSpacing 10: middle rows get 5 px above and below, the first row 0 above
     * and 5 below, the last row 5 above and 0 below; a one-row grid ends with the last-row padding
     * since it is set second. Every column but the last gets horizontalSpacing as its right
     * margin.
     */
    protected void layoutCell(FrameLayout cellContainer, LinearLayout.LayoutParams lp, int rowPostion, int colPosition) {
        cellContainer.setPadding(0, verticalSpacing / 2, 0, verticalSpacing / 2);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.gravity = Gravity.CENTER_VERTICAL;

        if (rowPostion == 0) {
            cellContainer.setPadding(0, 0, 0, verticalSpacing / 2);
        }
        if (rowPostion == getCount() - 1) {
            cellContainer.setPadding(0, verticalSpacing / 2, 0, 0);
        }
        if (colPosition < numColumns - 1) {
            lp.rightMargin = horizontalSpacing;
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the data index recorded in getView, not the ListView row position; a view never
        // bound by getView gives -1 and is ignored.
        final int dataIndex = viewPositions.get(v.hashCode(), -1);
        if (mListView != null && dataIndex != -1) {
            final AdapterView.OnItemClickListener listener = mListView.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mListView, v, dataIndex, getItemId(dataIndex));
            }
        }
    }

    public abstract View getCellView(final int position, View convertView, ViewGroup parent);

    @Override
    public void updateData(List<T> datas) {
        // The adapter keeps its own list instance and copies the new contents into it; passing the
        // same instance only notifies, and nothing is copied while the adapter's list is null.
        if (mDataList != datas) {
            if (mDataList != null) {
                mDataList.clear();
            }
            if (datas != null && mDataList != null) {
                mDataList.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void setAdsEnabled(boolean adsEnabled) {
        // Only stores the flag; getCount, isAdRow and countAdRows read it on every call.
        this.adsEnabled = adsEnabled;
    }

    class ViewHolder {
        public FrameLayout adContainer;
        public LinearLayout contentContainer;

        public ViewHolder(View rootView) {
            // The ad container's id comes from the Google Play services resource class, the
            // content container's from the app's own.
            adContainer = (FrameLayout) rootView.findViewById(com.google.android.gms.R.id.ad_container);
            contentContainer = (LinearLayout) rootView.findViewById(R.id.content_container);
        }
    }

    public void destroy() {
    }
}
