/*
 * Shows that NewsFragment keeps its tab labels at their built-in strings until storage permission
 * is granted and then relabels them from the server's channel list. After that the first channel's
 * page fills in, and a view rebuilt by detach and attach is relabelled on a later load.
 */
package com.evrotia.goweather.function.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.news.NewsTestUtil;
import com.evrotia.goweather.permission.PermissionManager;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void tabsTakeTheServersChannelNamesOnceStorageIsGranted() throws Exception {
        TestServer.get();
        NewsTestUtil.clearCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        fragment.setUserVisibleHint(true);
        NewsTestUtil.waitFor(() -> fragment.getView() != null);
        final TextView hot = (TextView) fragment.getView().findViewById(R.id.news_type_hot);
        final TextView space = (TextView) fragment.getView().findViewById(R.id.news_type_space);
        // Without the storage permission the channel list waits.
        assertEquals(activity.getString(R.string.weather_news_tab_hot), hot.getText().toString());

        // The shadow grant makes permission checks pass. The PermissionManager callback then
        // reports the request as successful, with every entry of the result array granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int granted = PackageManager.PERMISSION_GRANTED;
        PermissionManager.getInstance().onRequestPermissionsResult(activity, 100,
                new String[]{"a", "b", "c", "d"}, new int[]{granted, granted, granted, granted});
        NewsTestUtil.waitFor(() -> "Top Stories".contentEquals(hot.getText()));
        assertEquals("Space", space.getText().toString());

        // The first tab's channel lists its first page.
        NewsChannel0Fragment first = (NewsChannel0Fragment) fragment.tabPages.get(0).getFragment();
        NewsTestUtil.waitFor(() -> first.newsAdapter != null && first.newsAdapter.getItemCount() == 8);

        // On a view built again (the page shown anew) a later load names the tabs again.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        final TextView hotAgain = (TextView) fragment.getView().findViewById(R.id.news_type_hot);
        // loadData is called directly to trigger the later load that must relabel the rebuilt
        // view.
        fragment.loadData();
        NewsTestUtil.waitFor(() -> "Top Stories".contentEquals(hotAgain.getText()));
    }
}
