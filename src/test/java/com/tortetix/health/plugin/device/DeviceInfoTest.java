/*
 * Checks that DeviceInfo.base64 returns URL-safe Base64 of a UTF-8 JSON object about the device.
 * In it, the SIM country comes out upper-cased, and channel, app_version_number and dtype hold the
 * values the test build gives.
 */
package com.tortetix.health.plugin.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void base64CarriesTheDeviceJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SIM country is set in lower case, and the JSON must carry "FR".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        String encoded = DeviceInfo.base64(app);
        // Decodes with URL_SAFE, matching the alphabet the method is expected to use.
        JSONObject json = new JSONObject(new String(Base64.decode(encoded, Base64.URL_SAFE), "UTF-8"));
        assertEquals("200", json.getString("channel"));
        assertEquals("FR", json.getString("country_cm"));
        assertEquals(1, json.getInt("app_version_number"));
        assertEquals(1, json.getInt("dtype"));
    }
}
