/*
 * Shows the device's located city as a row on the add-city screen and lets the user act on it. The
 * constructor inflates the row and shows the progress bar when the network is up. Each result
 * passed to onLocated either shows the city and arms the confirm listener, or shows a failure and
 * arms the retry listener. Retry asks the CityPresenter to locate again. The first confirm tap
 * shows a notice dialog, and closing that dialog posts the city to the shared Handler.
 */
package com.evrotia.goweather.function.location.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.util.NetworkUtils;

public class CurrentCityView extends BaseView {

    private TextView locationLabel;

    private View locationLayout;

    private View progressBar;

    private LocationBean currentCity;

    private CityPresenter locationRepository;

    private boolean locating = false;

    /**
     * Read from preferences with a default of true. The confirm tap only acts while this is true
     * and clears it in memory, so later taps on the same view do nothing.
     */
    private boolean showFollowLocationNotice = true;

    private Toast toast;

    /**
     * Receives the message with what set to 4 that carries the confirmed city.
     */
    private final Handler handler;

    private Activity activity;

    public CurrentCityView(Activity activity, ViewGroup container, Handler handler, CityPresenter locationRepository) {
        this.handler = handler;
        this.activity = activity;
        mContext = AppContext.getContext();
        rootView = View.inflate(container.getContext(), R.layout.location_search_city_current_city_layout, null);
        locationLabel = (TextView) findViewById(R.id.current_location_label);
        locationLayout = findViewById(R.id.current_location_label_layout);
        progressBar = findViewById(R.id.progress_bar);
        this.locationRepository = locationRepository;

        showFollowLocationNotice = PrefManager.getInstance().getBoolean("key_need_show_follow_location_notice", true);

        // With no network the progress bar keeps the visibility set in the layout.
        if (NetworkUtils.isNetworkOK(AppContext.getContext())) {
            locating = false;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (showFollowLocationNotice) {
                showFollowLocationNotice = false;
                TipsDialog dialog = new TipsDialog(activity, TipsDialog.Style.BLUE_STYLE);
                dialog.setTitleText(R.string.add_city_notice_title);
                dialog.setMessage(R.string.add_city_notice_follow_location);
                dialog.setListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onResult(boolean z) {
                        // The dialog's result flag is not checked, so any dismissal selects the
                        // current location and posts the city, whether or not the button was
                        // pressed.
                        LocationManager2.getInstance().selectLocation(LocationManager2.getInstance().getCurrentLocation());
                        notifyCityAdded();
                    }
                });
                dialog.showDialog();
                // These steps run right after the dialog is shown, before the user answers it.
                PrefManager.getInstance().putBoolean("delete_auto_location", false).apply();
                LocationManager2.getInstance().applyAutoLocation();
                // The last argument is the location count as a string, read after
                // applyAutoLocation. For example, three locations send "3".
                StatisticsManager2.uploadStatisticData(AppContext.getContext(), "add_city", "", "4", LocationManager2.getInstance().getLocations().size() + "");
            }
        }
    };

    /**
     * Message.obtain takes a message from the shared pool. The message carries the city last set
     * by showCurrentCity.
     */
    private void notifyCityAdded() {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = currentCity;
        handler.sendMessage(msg);
    }

    /**
     * A null location is treated as a failed locate.
     */
    public void onLocated(LocationBean location) {
        if (location != null) {
            showCurrentCity(location);
        } else {
            showLocateFailed();
        }
    }

    private void showLocateFailed() {
        String failedText = mContext.getString(R.string.add_city_gps_server_no);
        // Cancelling the previous toast keeps repeated failures from queuing several toasts.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppContext.getContext(), failedText, Toast.LENGTH_SHORT);
        toast.show();
        locationLabel.setText(R.string.add_city_locate_failed_tip);
        progressBar.setVisibility(View.GONE);
        // After a failure, tapping the row retries instead of confirming.
        locationLayout.setOnClickListener(retryLocateListener);
    }

    private View.OnClickListener retryLocateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            locating = true;
            // Offline, the failure is shown again at once and the presenter is not asked.
            if (!NetworkUtils.isNetworkOK(AppContext.getContext())) {
                showLocateFailed();
            } else {
                // The listener is cleared so taps during locating do nothing. Only showCurrentCity
                // or showLocateFailed sets a listener again.
                locationLayout.setOnClickListener(null);
                progressBar.setVisibility(View.VISIBLE);
                locationLabel.setText(R.string.add_city_locating);
                locationRepository.locateCity();
            }
        }
    };

    private void showCurrentCity(LocationBean city) {
        currentCity = city;
        String cityName;
        // For example, name "Springfield", state "Ohio" and country "USA" give "Springfield, Ohio,
        // (USA)".
        cityName = city.getLocalizedName() + ", " + city.getStateName() + ", (" + city.getCountryName() + ")";
        locationLabel.setText(cityName);
        progressBar.setVisibility(View.GONE);
        locationLayout.setOnClickListener(confirmClickListener);
    }
}
