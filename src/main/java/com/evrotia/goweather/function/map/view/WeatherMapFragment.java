/*
 * Hosts the weather map page: a Google Map with three views chosen by tabs. selectType 1 is the
 * plain map, 2 adds radar tiles plus a RadarMapFragment image, and 3 adds satellite tiles over a
 * hybrid map. Setup runs in order: onCreateView reuses the layout, onViewCreated wires the tabs,
 * listeners and event bus subscription, and onActivityCreated requests the map. The map's ready
 * callback centres on the chosen location and switches to radar. The MapCache presenter pushes
 * location, radar image URL and connectivity state back through the MapView methods, and
 * GoogleMapEvents toggle a snapshot image over the map.
 */
package com.evrotia.goweather.function.map.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.event.GoogleMapEvent;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.map.model.MapDataController;
import com.evrotia.goweather.function.map.model.MapView;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.main.ui.GOWeatherViewPager;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.map.presenter.MapCache;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeatherMapFragment extends PresenterFragment implements View.OnClickListener,
		MapView, GOWeatherViewPager.PageVisibilityListener {

	private View mapView;
	private GoogleMap googleMap;
	private ViewGroup tabsContainer;
	private ImageView mapTab;

	private TabButton radarTab;
	private TabButton satelliteTab;
	private View staffView;
	private ImageView notNetworkImage;
	private RelativeLayout notNetworkLayout;

	private TileOverlayOptions radarOverlayOptions;
	private TileOverlay radarOverlay;
	private TileProvider radarTileProvider;

	private TileOverlayOptions satelliteOverlayOptions;
	private TileOverlay satelliteOverlay;
	private TileProvider satelliteTileProvider;

	private LatLng locationLatLng;
	private LocationBean locationBean;
	private Marker marker;
	private ImageView cacheImageView;
	private Bitmap cacheBitmap;
	/**
	 * Current map view: 1 plain map, 2 radar, 3 satellite; it starts at 1, so the radar selection
	 * in setupMap counts as a change.
	 */
	private int selectType = 1;
	private MapDataController staffController;

	/**
	 * Radar image URL from the presenter, held until loadData allows loading.
	 */
	private String mapUrl;
	private RadarMapFragment radarFragment;
	/**
	 * Set once loadData runs; until then setRadarImageUrl only stores the URL.
	 */
	private boolean dataLoaded = false;

	@Override
	protected BasePresenter createPresenter() {
		return createMapPresenter();
	}

	@Override
	protected void initBackHandler() {

	}

	@Override
	public View onCreateView(LayoutInflater
			inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept across view recreation, so later onCreateView calls return
		// the same view tree.
		if (mapView == null) {
			mapView = inflater.inflate(R.layout.main_map_fragment, null);
		}
		return mapView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabsContainer = (ViewGroup) mapView.findViewById(R.id.tabs_container);
		mapTab = (ImageView) mapView.findViewById(R.id.tab_map);


		radarTab = new TabButton();
		radarTab.container = tabsContainer.findViewById(R.id.tab_radar_container);
		radarTab.icon = (ImageView) tabsContainer.findViewById(R.id.tab_radar);

		satelliteTab = new TabButton();
		satelliteTab.container = tabsContainer.findViewById(R.id.tab_satellite_container);
		satelliteTab.icon = (ImageView) tabsContainer.findViewById(R.id.tab_satellite);

		staffView = mapView.findViewById(R.id.staff);

		// Both tab icons get the same state, derived from the map config flag.
		boolean mapDisabled = !AppConfig.getInstance().isMapEnabled();
		radarTab.setDisabledState(mapDisabled);
		satelliteTab.setDisabledState(mapDisabled);

		// click
		mapTab.setOnClickListener(this);
		radarTab.setOnClickListener(this);
		satelliteTab.setOnClickListener(this);
		if (staffController == null) {
			staffController = new MapDataController();
		}
		notNetworkLayout = (RelativeLayout) mapView.findViewById(R.id.rl_not_network);
		notNetworkImage = (ImageView) mapView.findViewById(R.id.img_not_net_work);
		cacheImageView = (ImageView) mapView.findViewById(R.id.img_map_cache);
		EventBus.getDefault().register(this);

		// Only the icon state is set here; the radar overlay itself is added when setupMap calls
		// selectMapType(2).
		radarTab.setSelected(true);

	}

	@Override
	protected void loadData() {
		dataLoaded = true;
		// mapUrl is only assigned while radarFragment exists, so a non-empty URL here implies the
		// fragment is present.
		if (!TextUtils.isEmpty(mapUrl)) {
			radarFragment.loadRadarImage(mapUrl);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Above KitKat the map fragment is looked up among child fragments; otherwise it is looked
		// up in this fragment's own manager.
		FragmentManager manager = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ?
				getChildFragmentManager() : getFragmentManager();
		MapFragment mapFragment
				= (MapFragment) manager.findFragmentById(R.id.map);
		if (mapFragment != null) {
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					// Guarded so that a second ready callback neither reruns setupMap nor replaces
					// the map.
					if (googleMap == null) {
						googleMap = map;
						setupMap();
					}
				}
			});
		}
		// Sets the initial overlay state; later changes come from the presenter's connectivity
		// receiver.
		showNoNetwork(!NetworkUtils.isNetworkOK(AppContext.getContext()));
	}

	private void showMapCache() {
		if (googleMap != null) {
			cacheImageView.setVisibility(View.VISIBLE);
			// Passing cacheBitmap lets the snapshot draw into an existing bitmap; after
			// hideMapCache it is null.
			googleMap.snapshot(snapshotCallback, cacheBitmap);
		}
	}

	private void hideMapCache() {
		cacheBitmap = null;
		cacheImageView.setImageBitmap(cacheBitmap);
		cacheImageView.setVisibility(View.GONE);
	}

	private GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
		@Override
		public void onSnapshotReady(Bitmap bitmap) {


			// A snapshot arriving after hideMapCache finds the view hidden and is discarded, so
			// the cache image never reappears late.
			if (cacheImageView.getVisibility() == View.VISIBLE) {
				cacheBitmap = bitmap;
				cacheImageView.setImageBitmap(cacheBitmap);
			}
		}
	};

	@Subscribe
	public void onGoogleMapEvent(GoogleMapEvent googleMapEvent) {
		// Type 0 covers the map with a snapshot and type 1 removes it; other types are ignored.
		switch (googleMapEvent.mType) {
			case 0:
				showMapCache();
				break;
			case 1:
				hideMapCache();
				break;
		}
	}

	private void setupMap() {
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setAllGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(true);
		uiSettings.setTiltGesturesEnabled(false);
		uiSettings.setIndoorLevelPickerEnabled(true);
		uiSettings.setCompassEnabled(true);
		// Top padding of the title height plus 10 px keeps the map controls and camera centre
		// clear of the title bar.
		int dimPix = getResources().getDimensionPixelSize(R.dimen.common_title_height) + 10;
		googleMap.setPadding(0, dimPix, 0, 0);
		LocationBean locationBean = LocationManager2.getInstance().getSelectedLocation();
		// With no selected location the current location is used; if both are null, updateLocation
		// does nothing.
		if (locationBean == null) {
			locationBean = LocationManager2.getInstance().getCurrentLocation();
		}
		updateLocation(locationBean);

		// Radar is the view selected once the map is ready.
		selectMapType(2);
	}

	protected MapCache createMapPresenter() {
		return new MapCache();
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed and turned into a posted event carrying the current-weather tab
		// position with smooth scrolling.
		DialogEvent dialogEvent = new DialogEvent();
		dialogEvent.type = 1;
		dialogEvent.mPosition = WeatherMainFragment.TAB_CURRENT;
		dialogEvent.smoothScroll = true;
		EventBus.getDefault().post(dialogEvent);
		return true;
	}

	@Override
	public boolean isHideOnSwitch() {
		return true;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	protected int[] getEnterExitAnimations() {
		return null;
	}

	@Override
	protected BackgroundEvent getEventMessage() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The map tab listens on its icon, while radar and satellite listen on their containers,
		// hence the different comparisons. Without network, a click changes nothing.
		if (v.equals(mapTab)) {
			boolean networkOK = NetworkUtils.isNetworkOK(AppContext.getContext());
			if (networkOK) {
				selectMapType(1);
			}
		} else {
			boolean networkOK = NetworkUtils.isNetworkOK(AppContext.getContext());
			if (networkOK) {
				if (v.equals(radarTab.container)) {
					selectMapType(2);
				} else if (v.equals(satelliteTab.container)) {
					selectMapType(3);
				}
			}
		}
		// The statistic reflects selectType after the click, so it is sent even when the tab was
		// already selected or no network blocked the switch.
		if (selectType == 2) {
			StatisticsManager2.upload(AppContext.getContext(),
					"module_a000", "", "", "7");
		} else if (selectType == 3) {
			StatisticsManager2.upload(AppContext.getContext(),
					"module_a000", "", "", "6");
		}
	}

	@Override
	public void updateLocation(LocationBean location) {
		// This is a reference comparison: the same LocationBean instance is ignored, but an equal
		// new instance still moves the marker.
		if (location == null || location == locationBean) {
			return;
		}
		// The location is stored before the map check, so it is kept even while the map is not
		// ready.
		locationBean = location;
		double latitude = locationBean.getLatitude();
		double longitude = locationBean.getLongitude();
		locationLatLng = new LatLng(latitude, longitude);
		if (marker != null) {
			marker.remove();
		}
		if (googleMap == null) {
			return;
		}
		marker = googleMap.addMarker(new MarkerOptions().position(locationLatLng));
		// Zooms to level 7 on the new position.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 7f));
	}

	@Override
	public void showNoNetwork(boolean isNetNotWork) {
		// Views are bound in onViewCreated, so any call before that does nothing.
		if (notNetworkLayout != null) {
			if (isNetNotWork) {
				notNetworkImage.setBackgroundResource(R.mipmap.not_network);
				// Radar uses its own no-network background; the plain map and satellite share the
				// satellite one.
				switch (selectType) {
					case 1:
						notNetworkLayout.setBackgroundResource(R.mipmap.not_network_satellite);
						break;
					case 2:
						notNetworkLayout.setBackgroundResource(R.mipmap.not_network_radar);
						break;
					case 3:
						notNetworkLayout.setBackgroundResource(R.mipmap.not_network_satellite);
						break;

				}
				notNetworkLayout.setVisibility(View.VISIBLE);
			} else {
				notNetworkImage.setBackground(null);
				notNetworkLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setRadarImageUrl(String url) {
		// A URL arriving before the radar fragment exists is dropped, not stored.
		if (radarFragment != null) {
			mapUrl = url;
			if (dataLoaded) {
				radarFragment.loadRadarImage(mapUrl);
			}
		}
	}

	@Override
	public void onPageShown() {
	}

	@Override
	public void onPageHidden() {

	}

	public static class TabButton {

		public View container;
		public ImageView icon;

		/**
		 * Disables the icon when the flag is set.
		 */
		public void setDisabledState(boolean disabled) {
			if (disabled) {
				icon.setEnabled(false);
			} else {
				icon.setEnabled(true);
			}
		}

		public void setSelected(boolean flag) {
			icon.setSelected(flag);
		}

		/**
		 * Clicks register on the container, not the icon.
		 */
		public void setOnClickListener(View.OnClickListener listener) {
			container.setOnClickListener(listener);
		}
	}


	private void showRadar() {
		setStaffVisibility(View.VISIBLE);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The first show adds the fragment into the stub; later shows reveal the existing instance
		// with an animation.
		if (radarFragment == null) {
			radarFragment = RadarMapFragment.newInstance();
			ft.replace(R.id.radar_map_stub, radarFragment, RadarMapFragment.class.getName());
		} else {
			ft.setCustomAnimations(
					R.animator.common_fragment_enter,
					R.animator.common_fragment_exit);
			ft.show(radarFragment);
		}
		ft.commit();
		// Runs the transaction at once, so the fragment state is updated before returning.
		fm.executePendingTransactions();
	}

	private void hideRadar() {
		setStaffVisibility(View.INVISIBLE);
		// Hiding is skipped when the fragment was never created or is already hidden.
		if (radarFragment != null && radarFragment.isVisible()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(
					R.animator.common_fragment_enter,
					R.animator.common_fragment_exit);
			ft.hide(radarFragment);
			ft.commit();
			fm.executePendingTransactions();
		}
	}

	private void selectMapType(int viewState) {
		// Nothing changes until the map is ready, and selecting the current type is a no-op.
		if (googleMap == null) {
			return;
		}
		int lastSelectType = selectType;
		if (selectType != viewState) {
			selectType = viewState;
			switch (selectType) {
				// Each case sets all three tab icons, removes the overlays it does not show, and
				// hides the radar image unless radar is chosen.
				case 1: {
					mapTab.setSelected(true);
					radarTab.setSelected(false);
					satelliteTab.setSelected(false);
					hideRadar();
					if (radarOverlay != null) {
						radarOverlay.remove();
					}
					if (satelliteOverlay != null) {
						satelliteOverlay.remove();
					}
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
				break;
				case 2: {
					mapTab.setSelected(false);
					radarTab.setSelected(true);
					satelliteTab.setSelected(false);
					if (satelliteOverlay != null) {
						satelliteOverlay.remove();
					}
					if (radarTileProvider == null) {
						radarTileProvider = new RadarTileProvider();
						// The provider and options are created once and reused; each selection
						// adds a new overlay from them.
						radarOverlayOptions = new TileOverlayOptions().tileProvider(radarTileProvider);
					}
					radarOverlay = googleMap.addTileOverlay(radarOverlayOptions);
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					showRadar();
				}
				break;
				case 3: {
					mapTab.setSelected(false);
					radarTab.setSelected(false);
					satelliteTab.setSelected(true);
					hideRadar();
					if (radarOverlay != null) {
						radarOverlay.remove();
					}
					if (satelliteTileProvider == null) {
						satelliteTileProvider = new SatelliteTileProvider();
						satelliteOverlayOptions = new TileOverlayOptions()
								.tileProvider(satelliteTileProvider);
					}
					satelliteOverlay = googleMap.addTileOverlay(satelliteOverlayOptions);
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				}
				break;
				default:
					throw new IllegalArgumentException("viewState is illegal");
			}

			// selectType is saved to preferences after each change from a non-zero previous type.
			if (lastSelectType != 0) {
				saveSelectType();
			}
		}
	}

	private void setStaffVisibility(int visibility) {
		// The controller hears only real visibility changes.
		if (staffView.getVisibility() != visibility) {
			staffView.setVisibility(visibility);
			if (staffController != null) {
				staffController.onVisibilityChanged(staffView, visibility);
			}
		}
	}

	private void saveSelectType() {
		PrefManager prefManager = PrefManager.getInstance();
		prefManager.putInt("key_maps_select_type", selectType);
		prefManager.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onViewCreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A statistic is uploaded each time the page becomes visible to the user.
		if (isVisibleToUser) {
			StatisticsManager2.upload(AppContext.getContext(),
					"ent_main_tab", "", "", "3");
		}
	}
}
