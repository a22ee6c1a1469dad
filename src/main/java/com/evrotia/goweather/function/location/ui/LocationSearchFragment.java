/*
 * Screen for adding a location that shows either popular cities or search results in one container
 * and switches between them with setState. Both child views share this fragment's CityPresenter
 * and post integer messages to uiHandler. Those messages switch to the results, hide the keyboard,
 * or clear the back stack and open the main weather screen once a city is added. Typing feeds
 * SearchCityView as the text changes, and the editor action runs an explicit search. Presenter
 * callbacks send city lists, the located city and search results back to the matching view.
 */
package com.evrotia.goweather.function.location.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.TopCityBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.function.location.provider.CityQueryCallback;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.ui.LocalizedTextView;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.BackPressGuard;
import com.evrotia.goweather.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocationSearchFragment extends PresenterFragment implements View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, CityQueryCallback {

    private FragmentManager fragmentManager;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built by createCityPresenter, which is why the code below can cast
        // presenter to CityPresenter.
        return createCityPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_add_location_fragment, container, false);
    }

    private View backButton;
    private LocalizedTextView titleView;

    private BackPressGuard clickGuard;

    private EditText searchInput;
    private View clearButton;
    private ViewGroup container;
    private PopularCityView popularView;
    private SearchCityView searchView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The entrance must reach the presenter before PopularCityView is built, because that
        // constructor reads getEntrance to decide whether to add the current-city panel.
        Bundle bundle = getBundle();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("entrance"))) {
            ((CityPresenter) presenter).setEntrance(bundle.getString("entrance"));
        }
        clickGuard = new BackPressGuard();
        clickGuard.setInterval(500L);
        backButton = view.findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleView = (LocalizedTextView) view.findViewById(R.id.title_text);
        searchInput = (EditText) view.findViewById(R.id.add_city_search_input);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.addTextChangedListener(textWatcher);
        clearButton = view.findViewById(R.id.search_city_fork);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        container = (ViewGroup) view.findViewById(R.id.container_layout);
        // uiHandler is a field initialiser, so it already exists when both views receive it here.
        popularView = new PopularCityView(this, uiHandler, (CityPresenter) presenter);
        container.addView(popularView.getContentView());
        searchView = new SearchCityView(this, uiHandler, false, (CityPresenter) presenter);
        container.addView(searchView.getContentView());
        // state starts at 0, so this first call always applies state 1: results hidden, popular
        // list shown.
        setState(1);
        applyTexts();
        ((CityPresenter) presenter).loadSavedCities();
    }

    private void applyTexts() {
        titleView.setLocalizedText(R.string.add_location_title_label);
        searchInput.setHint(mActivity.getString(R.string.add_location_search_input_default));
    }

    @Override
    public void onClick(View view) {
        if (view.equals(backButton)) {
            mActivity.onBackPressed();
        } else if (view.equals(clearButton)) {
            // Clearing the text fires afterTextChanged with an empty value, which hides this
            // button and returns to state 1.
            searchInput.setText("");
        }
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    @Override
    public boolean isHideOnSwitch() {
        return false;
    }

    @Override
    public int getContainerId() {
        return R.id.main_layout;
    }

    /**
     * Hides the keyboard first in every case. Returns true if it leaves the results state, or else
     * if it finishes the activity because no locations are saved. Otherwise it returns false and
     * the press stays unhandled here.
     */
    private boolean handleBack() {
        boolean handled = false;
        hideKeyboard();
        if (state != 1) {
            setState(1);
            handled = true;
        }
        if (!handled) {
            if (LocationManager2.getInstance().getLocations().isEmpty()) {
                mActivity.finish();
                handled = true;
            }
        }
        return handled;
    }

    private void hideKeyboard() {
        if (mActivity != null) {
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    }

    // 1 shows the popular cities, 2 the search results
    private int state;

    private void showPopular() {
        if (popularView != null) {
            popularView.setVisibility(View.VISIBLE);
        }
    }

    private Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * Holds the fragment weakly and drops messages once the fragment is gone or detached. Message
     * 1 comes from SearchCityView after a refresh, 3 from either list when a touch scroll starts,
     * and 4 from either list after a city is saved.
     */
    class UiHandler extends Handler {
        WeakReference<LocationSearchFragment> fragmentRef;

        UiHandler(LocationSearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            LocationSearchFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAttached()) {
                switch (msg.what) {
                    case 1:
                        fragment.setState(2);
                        break;
                    case 2:
                        fragment.hideKeyboard();
                        break;
                    case 3:
                        fragment.hideKeyboard();
                        break;
                    case 4:
                        fragment.hideKeyboard();
                        // Pops every entry on the back stack, then opens WeatherMainFragment.
                        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragment.openFragment(WeatherMainFragment.class, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private final UiHandler uiHandler = new UiHandler(this);
    /**
     * Counts IME_NULL editor actions; onEditorAction uses it to decide which of them start a
     * search.
     */
    private int enterCount = 0;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL) {
            if (v.equals(searchInput)) {
                handled = true;
                // Enter keys arrive as IME_NULL, and each one bumps the counter, which wraps to 0
                // at Integer.MAX_VALUE. A search runs only while the count is 0 or odd, so presses
                // 1, 3 and 5 search and 2 and 4 do not. The same test applies to the search and
                // done actions.
                if (actionId == EditorInfo.IME_NULL) {
                    enterCount++;
                    if (enterCount == Integer.MAX_VALUE) {
                        enterCount = 0;
                    }
                }
                if (enterCount % 2 != 0 || enterCount == 0) {
                    doSearch();
                }
            }
        }
        return handled;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.equals(searchInput)) {
            // The hint is cleared while the field has focus and restored from resources when focus
            // leaves.
            if (hasFocus) {
                searchInput.setHint("");
            } else {
                searchInput.setHint(mActivity.getString(R.string.add_location_search_input_default));
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text sends the trimmed query to SearchCityView, which decides whether it
            // is long enough to search. Empty text hides the clear button and shows the popular
            // list.
            if (s.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                String query = searchInput.getText().toString().trim();
                searchView.onQueryChanged(query);
            } else {
                clearButton.setVisibility(View.GONE);
                setState(1);
            }
        }
    };

    /**
     * Only 1 (popular list) and 2 (search results) are valid. Repeating the current state does
     * nothing, and any other new value throws IllegalArgumentException.
     */
    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            switch (state) {
                case 1:
                    if (searchView != null) {
                        searchView.setVisibility(View.GONE);
                    }
                    showPopular();
                    break;
                case 2:
                    if (popularView != null) {
                        popularView.setVisibility(View.GONE);
                    }
                    if (searchView != null) {
                        searchView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("illegal state!");
            }
        }
    }

    private void doSearch() {
        // The network check comes first, so with no network only the network toast shows, even for
        // an empty field. The empty-field toast reuses the hint text. Here the query is sent
        // untrimmed, while typing sends trimmed text.
        if (!NetworkUtils.isNetworkOK(getApplicationContext())) {
            Toast.makeText(mActivity, R.string.add_location_search_network_error, Toast.LENGTH_SHORT).show();
        } else {
            String query = searchInput.getText().toString();
            if (query == null || query.length() == 0) {
                Toast.makeText(mActivity, R.string.add_location_search_input_default, Toast.LENGTH_SHORT).show();
                return;
            }
            hideKeyboard();
            searchView.search(query);
        }
    }

    /**
     * A subclass can override this to supply another CityPresenter, and createPresenter returns
     * whatever it gives.
     */
    protected CityPresenter createCityPresenter() {
        return new CityPresenter(AppContext.getContext());
    }

    /**
     * Presenter callbacks: popular cities, the located current city and search results each go to
     * the view that displays them.
     */
    @Override
    public void onCityListResult(ArrayList<TopCityBean> beans) {
        popularView.showCities(beans);
    }

    @Override
    public void onCityChanged(LocationBean location) {
        popularView.updateCurrentLocation(location);
    }

    @Override
    public void onSearchResult(String query, CityListBean result) {
        searchView.showSearchResults(query, result);
    }

}
