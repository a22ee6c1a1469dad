package localserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Severe-weather alerts: GET api.accuweather.com/alerts/v1/{key}.json. A location key whose digit
 * sum is even has one alert, valid from 08:00 today to 20:00 (server time); any other key has none.
 * The alert kind is picked from a small table by the key.
 */
final class AlertApi {
    private static final String[][] KINDS = {
            {"Heavy Rain Warning", "Heavy rain of 50 mm or more is expected; avoid low-lying roads."},
            {"High Wind Warning", "Gusts up to 90 km/h are expected; secure loose objects outdoors."},
            {"Heat Advisory", "Temperatures up to 38 degrees; drink water and stay out of the sun."},
            {"Thunderstorm Watch", "Thunderstorms with hail are possible this afternoon."},
    };

    private AlertApi() {
    }

    static void register(LocalServer s) {
        s.route("api.accuweather.com", "/alerts/v1/", (req, reply) -> {
            String key = req.path.substring("/alerts/v1/".length());
            if (key.endsWith(".json")) {
                key = key.substring(0, key.length() - 5);
            }
            reply.text(alertsFor(key));
        });
    }

    /** The city's name from the location routes' table, else the key. */
    private static String areaName(String key) {
        for (Object[] city : LocationApi.CITIES) {
            if (city[0].equals(key)) {
                return city[1] + ", " + city[2];
            }
        }
        return key;
    }

    /**
     * Unlike the AccuWeather alerts service, which reports warnings actually issued, this picks
     * the alert from the key alone. Key "2002" sums to 4, which is even, so it gets KINDS[(4 / 2)
     * % 4], the Heat Advisory, with AlertID 100004 and area "Paris, Ile-de-France". A non-digit
     * adds its char code to the sum.
     */
    static String alertsFor(String key) {
        int sum = 0;
        for (char c : key.toCharArray()) {
            sum += Character.isDigit(c) ? c - '0' : c;
        }
        if (key.isEmpty() || sum % 2 != 0) {
            return "[]";
        }
        String[] kind = KINDS[(sum / 2) % KINDS.length];
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(TimeZone.getDefault());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 20);
        return "[{\"CountryCode\":\"US\",\"AlertID\":" + (100000 + sum) + ","
                + "\"Description\":{\"Localized\":\"" + kind[0] + "\",\"English\":\"" + kind[0] + "\"},"
                + "\"Category\":\"WEATHER\",\"Priority\":1,\"Type\":\"" + kind[0] + "\",\"Level\":\"Moderate\","
                + "\"Source\":\"National Weather Service\",\"SourceId\":1,"
                + "\"Area\":[{\"Name\":\"" + areaName(key) + "\","
                + "\"StartTime\":\"" + iso.format(start.getTime()) + "\",\"EpochStartTime\":" + start.getTimeInMillis() / 1000 + ","
                + "\"EndTime\":\"" + iso.format(end.getTime()) + "\",\"EpochEndTime\":" + end.getTimeInMillis() / 1000 + ","
                + "\"LastAction\":{\"Localized\":\"New\",\"English\":\"New\"},"
                + "\"Text\":\" " + kind[1] + " \",\"LanguageCode\":\"en-us\",\"Summary\":\"" + kind[0] + "\"}]}]";
    }
}
