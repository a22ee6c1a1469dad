/*
 * Shows a popup list of the saved cities followed by one action row. The constructor creates a
 * CityPresenter, inflates the blur layout with a fade-in and a RecyclerView, then loads the city
 * list once, and the adapter reads that list on every bind. While shown, the popup is registered
 * on the default EventBus and redraws its blur layer on background events whose what is 5. Dismiss
 * unregisters it. Every row tap closes the popup after its action: the first city only closes it,
 * other cities are removed, and the action row opens city search or city management.
 */
package com.evrotia.goweather.function.location.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.function.sidebar.ui.SidebarFragment;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.LocalizedTextView;
import com.evrotia.goweather.ui.PopupHelper;
import com.evrotia.goweather.ui.blur.BlurLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationPopup extends PopupHelper {

    private Context mContext;

    private RecyclerView mRecyclerView;

    private BlurLayout blurLayout;

    /**
     * Loaded once in the constructor. The popup dismisses itself after a removal, so the list is
     * not refreshed while the popup stays open.
     */
    private List<LocationBean> cities;

    private CityPresenter locationRepository;

    public LocationPopup(Context context) {
        mContext = context;
        locationRepository = new CityPresenter(mContext);
        init();
        loadCities();
    }

    private void init() {
        blurLayout = (BlurLayout) LayoutInflater.from(mContext).inflate(R.layout.location_popup, null);
        setContentView(blurLayout);

        // Fades from fully transparent to opaque over 100 ms.
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(100);
        setShowAnimation(showAnimation);

        mRecyclerView = (RecyclerView) blurLayout.findViewById(R.id.recycler_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new CityAdapter());
    }

    private void loadCities() {
        cities = locationRepository.getCities();
    }

    /**
     * The popup registers only after it is shown and unregisters in dismiss. Calling showAt twice
     * without dismiss in between would register twice, and the EventBus library rejects that.
     */
    @Override
    public void showAt(View targetView, int rawX, int rawY) {
        super.showAt(targetView, rawX, rawY);
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackgroundEvent(BackgroundEvent event) {
        if (event.what == 5) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (blurLayout != null) {
                        blurLayout.invalidate();
                    }
                }
            });
        }
    }

    private class CityAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CityViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // The extra row is the action row. For example, three cities give four rows: cities at
            // positions 0 to 2 and the action at 3. An empty list shows only the action row.
            return cities.size() + 1;
        }

        public CityViewHolder inflateItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.location_adapter_item, parent, false);
            return new CityViewHolder(view);
        }

        public void bindItem(CityViewHolder holder, final int position) {
            // Recycled holders may still carry the dimmed color of a later city row, so the
            // layout's default colors are restored first.
            holder.cityNameText.setTextColor(holder.defaultTextColors);
            // The last row opens city management or city search
            if (position == getItemCount() - 1) {
                holder.autoLocationIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                // The last position equals the city count, so this tests for eight or more cities.
                // With 8 cities the row offers management, and with 7 it offers adding a location.
                if (position >= 8) {
                    holder.cityNameText.setLocalizedText(R.string.manage_location);
                    holder.autoLocationIcon.setImageResource(R.mipmap.sidebar_edit_city_setting);
                } else {
                    holder.cityNameText.setLocalizedText(R.string.location_add_location);
                    holder.autoLocationIcon.setImageResource(R.mipmap.location_add);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same threshold picks the target: SidebarFragment in edit_mode or
                        // LocationSearchFragment with entrance "1". Either opens only when a UI
                        // fragment is attached, but the popup closes either way.
                        if (position >= 8) {
                            BaseFragment fragment = AppContext.getUiCallback();
                            if (fragment != null && fragment.isAttached()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("mode", "edit_mode");
                                fragment.openFragmentWithArgs(SidebarFragment.class, bundle, true);
                            }
                        } else {
                            BaseFragment fragment = AppContext.getUiCallback();
                            if (fragment != null && fragment.isAttached()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("entrance", "1");
                                fragment.openFragmentWithArgs(LocationSearchFragment.class, bundle, true);
                            }
                        }
                        LocationPopup.this.dismiss();
                    }
                });
            } else {
                final LocationBean location = cities.get(position);
                // INVISIBLE rather than GONE keeps the icon's space, so city names stay aligned.
                // The arrow appears only on the first row.
                holder.autoLocationIcon.setVisibility(location.isAuto() ? View.VISIBLE : View.INVISIBLE);
                holder.arrowIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.arrowIcon.setRotation(180);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.cityNameText.setText(location.getLocalizedName());
                // Cities after the first are drawn in semi-transparent white, and tapping one
                // removes it through the presenter.
                if (position > 0) {
                    holder.cityNameText.setTextColor(Color.parseColor("#66ffffff"));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locationRepository.removeCity(location);
                            LocationPopup.this.dismiss();
                        }
                    });
                } else {
                    // Tapping the first city only closes the popup.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationPopup.this.dismiss();
                        }
                    });
                }
            }
        }

        /**
         * Caches the row's views. The text colors are captured from the freshly inflated layout so
         * that bindItem can restore them on reuse.
         */
        public class CityViewHolder extends RecyclerView.ViewHolder {

            public ImageView autoLocationIcon;

            public ImageView arrowIcon;

            public LocalizedTextView cityNameText;

            public View bottomDivider;

            private ColorStateList defaultTextColors;

            public CityViewHolder(View itemView) {
                super(itemView);
                autoLocationIcon = (ImageView) itemView.findViewById(R.id.img_auto_location);
                arrowIcon = (ImageView) itemView.findViewById(R.id.img_arrow);
                cityNameText = (LocalizedTextView) itemView.findViewById(R.id.txt_city_name);
                bottomDivider = itemView.findViewById(R.id.view_bottom_view);
                defaultTextColors = cityNameText.getTextColors();
            }
        }
    }
}
