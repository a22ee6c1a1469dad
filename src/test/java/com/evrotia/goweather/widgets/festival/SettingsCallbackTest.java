/*
 * Loads the festival rules from R.xml.festival through SettingsCallback and checks the name it
 * returns for chosen days. A day that matches no rule gives an empty string. The second
 * constructor argument selects the calendar type; types 2 and 1 are compared on Qingming, which is
 * named only for type 1. The test runs under a plain Application, so the app's own application
 * class is not used.
 */
package com.evrotia.goweather.widgets.festival;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsCallbackTest {

    private static Calendar day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so each Calendar holds only the given date.
        // Months are 0-based, which is why Calendar constants are used.
        c.clear();
        c.set(year, month, date);
        return c;
    }

    /** Each rule kind of the festival XML names its day; a plain day has no name. */
    @Test
    public void festivalXmlRules() throws Exception {
        SettingsCallback western = new SettingsCallback(RuntimeEnvironment.getApplication(), 2, R.xml.festival);
        assertEquals("Christmas", western.getFestival(day(2024, Calendar.DECEMBER, 25)));
        assertEquals("Spring Festival", western.getFestival(day(2024, Calendar.FEBRUARY, 10)));
        // Mid-Autumn and Spring Festival fall on lunar dates, so the Gregorian day used here is
        // the one for that year.
        assertEquals("Mid-Autumn Festival", western.getFestival(day(2023, Calendar.SEPTEMBER, 29)));
        // 12 May 2024 is the second Sunday of May, and 28 November is the fourth Thursday of
        // November, which tests the weekday-in-month rules.
        assertEquals("Mother's Day", western.getFestival(day(2024, Calendar.MAY, 12)));
        assertEquals("Thanksgiving", western.getFestival(day(2024, Calendar.NOVEMBER, 28)));
        assertEquals("New Year's Eve", western.getFestival(day(2024, Calendar.DECEMBER, 31)));
        assertEquals("Spring Festival Eve", western.getFestival(day(2024, Calendar.FEBRUARY, 9)));
        // 31 March is Easter Sunday in 2024.
        assertEquals("Easter", western.getFestival(day(2024, Calendar.MARCH, 31)));
        // Rules after the first special day still load.
        assertEquals("Memorial Day", western.getFestival(day(2024, Calendar.MAY, 27)));
        // 13 May matches no rule, so the result is empty.
        assertEquals("", western.getFestival(day(2024, Calendar.MAY, 13)));
        // Qingming counts only for the Chinese calendar type.
        assertEquals("", western.getFestival(day(2024, Calendar.APRIL, 4)));
        SettingsCallback chinese = new SettingsCallback(RuntimeEnvironment.getApplication(), 1, R.xml.festival);
        assertEquals("Qingming", chinese.getFestival(day(2024, Calendar.APRIL, 4)));
    }
}
