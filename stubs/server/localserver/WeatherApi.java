package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.imageio.ImageIO;

/**
 * Weather routes of the local replacement server (host api.accuweather.com): the local bundle,
 * the hourly 24 h forecast, the past 24 h and the daily indices. Each answer is computed from the
 * location key and the date: the key fixes a city's climate, the date and hour its weather, so
 * two requests for one key on one day agree. Times are the city's local time, by the offset of
 * the location routes' city table.
 */
public final class WeatherApi {
    static final String HOST = "api.accuweather.com";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    /** Icons a day can get, with their text; night icons replace 1-6 after sunset. */
    private static final int[] ICONS = {1, 2, 3, 4, 6, 7, 11, 12, 15, 18, 22};
    private static final String[] TEXTS = {"Sunny", "Mostly sunny", "Partly sunny", "Intermittent clouds",
            "Mostly cloudy", "Cloudy", "Fog", "Showers", "Thunderstorms", "Rain", "Snow"};
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW",
            "SW", "WSW", "W", "WNW", "NW", "NNW"};
    /** The indices the app shows: id, name, true when higher is better. */
    private static final Object[][] INDICES = {{40, "Driving", true}, {-3, "Flight Delays", false},
            {24, "Outdoor Barbecue", true}, {29, "Outdoor Activity", true}, {15, "Skiing", true},
            {11, "Sailing", true}, {21, "Arthritis", false}, {25, "Common Cold", false}, {30, "Migraine Headache", false}};

    /** Tests set a key here to make its next local bundle request fail once (status 500). */
    public static volatile String failLocalOnce;

    /** Tests set a key here to have its next local bundle answered with an empty body, once. */
    public static volatile String emptyLocalOnce;

    static void register(final LocalServer s) {
        s.route(HOST, "/localweather/v1/", (req, reply) -> {
            String key = key(req.path);
            // A key placed in failLocalOnce or emptyLocalOnce makes its next local bundle request
            // answer status 500 or an empty body, once, after which the field is cleared; the real
            // AccuWeather service has no such switch.
            if (key.equals(failLocalOnce)) {
                failLocalOnce = null;
                reply.status = 500;
                return;
            }
            if (key.equals(emptyLocalOnce)) {
                emptyLocalOnce = null;
                return;
            }
            reply.text(local(s, key, req.param("metric") != null).toString());
        });
        s.route(HOST, "/forecasts/v1/hourly/24hour/", (req, reply) -> reply.text(hourly(key(req.path), "true".equals(req.param("metric"))).toString()));
        s.route(HOST, "/currentconditions/v1/", (req, reply) -> reply.text(past(req.path.split("/")[3]).toString()));
        s.route(HOST, "/indices/v1/daily/1day/", (req, reply) -> reply.text(indices(req.path.split("/")[5]).toString()));
        s.route(HOST, "/maps/v1/satellite/", (req, reply) -> {
            reply.contentType = "image/png";
            reply.body = satellite(key(req.path));
        });
    }

    /** The last path segment without its extension: the location key. */
    private static String key(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.contains(".") ? last.substring(0, last.indexOf('.')) : last;
    }

    private static int hash(String s) {
        return (s.hashCode() * 0x9E3779B1 >>> 1);
    }

    /** The key's row of the location routes' city table, or null. */
    private static Object[] city(String key) {
        for (Object[] c : LocationApi.CITIES) {
            if (c[0].equals(key)) {
                return c;
            }
        }
        return null;
    }

    /** Hours east of UTC of a key's city; 0 for keys the city table does not hold. */
    static float offset(String key) {
        Object[] c = city(key);
        return c == null ? 0f : ((Number) c[7]).floatValue();
    }

    static OffsetDateTime now(String key) {
        return OffsetDateTime.now(ZoneOffset.ofTotalSeconds((int) (offset(key) * 3600)));
    }

    private static int dayIndex(String key, LocalDate day) {
        return hash(key + "/" + day) % ICONS.length;
    }

    /** Temperature in °C at a local time: the key's mean, a daily shift, and a swing peaking at 15:00. */
    static double temp(String key, OffsetDateTime t) {
        // The mean comes from the key's hash alone (4 to 27 °C). The daily shift runs from -4 to
        // 4, and a sine swing of ±5 peaks at 15:00. So every temperature is made up here, whereas
        // AccuWeather reports measured and forecast values.
        double mean = 4 + hash(key) % 24;
        double shift = hash(key + "#" + t.toLocalDate()) % 9 - 4;
        double hour = t.getHour() + t.getMinute() / 60.0;
        return Math.round((mean + shift + 5 * Math.sin((hour - 9) * Math.PI / 12)) * 10) / 10.0;
    }

    private static OffsetDateTime sunrise(String key, LocalDate day, ZoneOffset zone) {
        // Sunrise always falls between 5:00 and 6:29 local time, and sunset, below, between 17:30
        // and 18:29, whatever the date or latitude. Real sun times from AccuWeather follow the
        // location and the season.
        return day.atTime(5, 0).plusMinutes(hash(key + "rise") % 90).atOffset(zone);
    }

    private static OffsetDateTime sunset(String key, LocalDate day, ZoneOffset zone) {
        return day.atTime(17, 30).plusMinutes(hash(key + "set") % 60).atOffset(zone);
    }

    private static boolean isDay(String key, OffsetDateTime t) {
        return t.isAfter(sunrise(key, t.toLocalDate(), t.getOffset())) && t.isBefore(sunset(key, t.toLocalDate(), t.getOffset()));
    }

    private static int icon(String key, OffsetDateTime t) {
        int icon = ICONS[dayIndex(key, t.toLocalDate())];
        return isDay(key, t) || icon > 6 ? icon : (icon <= 2 ? 33 : icon <= 4 ? 35 : 38);
    }

    private static String text(String key, LocalDate day) {
        return TEXTS[dayIndex(key, day)];
    }

    private static int rainChance(String key, LocalDate day) {
        int i = dayIndex(key, day);
        return (ICONS[i] >= 12 ? 60 : 0) + hash(key + day + "p") % 30;
    }

    private static JsonObject value(double v, String unit, int unitType) {
        JsonObject o = new JsonObject();
        o.addProperty("Value", v);
        o.addProperty("Unit", unit);
        o.addProperty("UnitType", unitType);
        return o;
    }

    private static JsonObject celsius(double c, boolean metric) {
        return metric ? value(c, "C", 17) : value(Math.round((c * 9 / 5 + 32) * 10) / 10.0, "F", 18);
    }

    private static JsonObject both(JsonObject metric, JsonObject imperial) {
        JsonObject o = new JsonObject();
        o.add("Metric", metric);
        o.add("Imperial", imperial);
        return o;
    }

    private static JsonObject wind(String key, LocalDate day, Double kmh, boolean pairs) {
        int deg = hash(key + day + "d") % 360;
        double speed = kmh != null ? kmh : 5 + hash(key + day + "w") % 30;
        JsonObject dir = new JsonObject();
        dir.addProperty("Degrees", deg);
        dir.addProperty("Localized", COMPASS[(deg * 16 + 180) / 360 % 16]);
        dir.addProperty("English", COMPASS[(deg * 16 + 180) / 360 % 16]);
        JsonObject o = new JsonObject();
        o.add("Direction", dir);
        o.add("Speed", pairs ? both(value(speed, "km/h", 7), value(Math.round(speed / 1.609 * 10) / 10.0, "mi/h", 9))
                : value(speed, "km/h", 7));
        return o;
    }

    /** One observation at a whole hour, as the current conditions or a past hour. */
    private static JsonObject observation(String key, OffsetDateTime t, boolean pairs) {
        LocalDate day = t.toLocalDate();
        double c = temp(key, t);
        int humidity = 40 + hash(key + day + "h") % 50;
        double dew = Math.round((c - (100 - humidity) / 5.0) * 10) / 10.0;
        JsonObject o = new JsonObject();
        o.addProperty("LocalObservationDateTime", ISO.format(t));
        o.addProperty("EpochTime", t.toEpochSecond());
        o.addProperty("WeatherText", text(key, day));
        o.addProperty("WeatherIcon", icon(key, t));
        o.addProperty("IsDayTime", isDay(key, t));
        o.add("Temperature", pairs ? both(celsius(c, true), celsius(c, false)) : celsius(c, true));
        o.add("RealFeelTemperature", pairs ? both(celsius(c - 1, true), celsius(c - 1, false)) : celsius(c - 1, true));
        o.addProperty("RelativeHumidity", humidity);
        o.add("DewPoint", pairs ? both(celsius(dew, true), celsius(dew, false)) : celsius(dew, true));
        o.add("Wind", wind(key, day, null, pairs));
        o.addProperty("UVIndex", isDay(key, t) ? hash(key + day + "uv") % 9 : 0);
        o.addProperty("UVIndexText", isDay(key, t) ? "Moderate" : "Low");
        double vis = ICONS[dayIndex(key, day)] == 11 ? 0.8 : 16.1;
        o.add("Visibility", pairs ? both(value(vis, "km", 6), value(Math.round(vis / 1.609 * 10) / 10.0, "mi", 2)) : value(vis, "km", 6));
        o.addProperty("CloudCover", Math.min(100, dayIndex(key, day) * 12));
        double mb = 1000 + hash(key + day + "mb") % 30;
        o.add("Pressure", pairs ? both(value(mb, "mb", 14), value(Math.round(mb * 0.02953 * 100) / 100.0, "inHg", 12)) : value(mb, "mb", 14));
        double lo = temp(key, t.toLocalDate().atTime(3, 0).atOffset(t.getOffset()));
        double hi = temp(key, t.toLocalDate().atTime(15, 0).atOffset(t.getOffset()));
        JsonObject range = new JsonObject();
        range.add("Minimum", pairs ? both(celsius(lo, true), celsius(lo, false)) : celsius(lo, true));
        range.add("Maximum", pairs ? both(celsius(hi, true), celsius(hi, false)) : celsius(hi, true));
        JsonObject summary = new JsonObject();
        summary.add("Past24HourRange", range);
        o.add("TemperatureSummary", summary);
        return o;
    }

    private static JsonObject halfDay(String key, LocalDate day, boolean night) {
        int icon = ICONS[dayIndex(key, day)];
        if (night && icon <= 6) {
            icon = icon <= 2 ? 33 : icon <= 4 ? 35 : 38;
        }
        JsonObject o = new JsonObject();
        o.addProperty("Icon", icon);
        o.addProperty("IconPhrase", text(key, day));
        o.addProperty("ShortPhrase", text(key, day));
        o.addProperty("LongPhrase", text(key, day) + (night ? " tonight" : " today"));
        o.addProperty("PrecipitationProbability", rainChance(key, day));
        o.add("Wind", wind(key, day, null, false));
        return o;
    }

    /** The local bundle: location, current conditions, ten days and the satellite images. */
    static JsonObject local(LocalServer s, String key, boolean metric) {
        OffsetDateTime now = now(key).truncatedTo(ChronoUnit.HOURS);
        JsonObject location = new JsonObject();
        location.addProperty("Key", key);
        Object[] c = city(key);
        if (c != null) {
            location.addProperty("LocalizedName", (String) c[1]);
            JsonObject geo = new JsonObject();
            geo.addProperty("Latitude", (Double) c[5]);
            geo.addProperty("Longitude", (Double) c[6]);
            location.add("GeoPosition", geo);
        }
        JsonObject tz = new JsonObject();
        tz.addProperty("GmtOffset", offset(key));
        location.add("TimeZone", tz);
        JsonArray current = new JsonArray();
        current.add(observation(key, now, false));
        JsonArray days = new JsonArray();
        for (int i = 0; i < 10; i++) {
            LocalDate day = now.toLocalDate().plusDays(i);
            OffsetDateTime rise = sunrise(key, day, now.getOffset());
            OffsetDateTime set = sunset(key, day, now.getOffset());
            JsonObject sun = new JsonObject();
            sun.addProperty("Rise", ISO.format(rise));
            sun.addProperty("EpochRise", rise.toEpochSecond());
            sun.addProperty("Set", ISO.format(set));
            sun.addProperty("EpochSet", set.toEpochSecond());
            JsonObject temps = new JsonObject();
            temps.add("Minimum", celsius(temp(key, day.atTime(3, 0).atOffset(now.getOffset())), metric));
            temps.add("Maximum", celsius(temp(key, day.atTime(15, 0).atOffset(now.getOffset())), metric));
            JsonObject d = new JsonObject();
            d.addProperty("Date", ISO.format(day.atTime(7, 0).atOffset(now.getOffset())));
            d.addProperty("EpochDate", day.atTime(7, 0).atOffset(now.getOffset()).toEpochSecond());
            d.add("Sun", sun);
            d.add("Temperature", temps);
            d.add("Day", halfDay(key, day, false));
            d.add("Night", halfDay(key, day, true));
            days.add(d);
        }
        JsonObject summary = new JsonObject();
        summary.add("DailyForecasts", days);
        JsonArray images = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("Url", s.url() + "/" + HOST + "/maps/v1/satellite/" + now.minusHours(2 - i).toEpochSecond() + "/" + key + ".png");
            images.add(image);
        }
        JsonObject satellite = new JsonObject();
        satellite.add("Images", images);
        JsonObject maps = new JsonObject();
        maps.add("Satellite", satellite);
        JsonObject o = new JsonObject();
        o.add("Location", location);
        o.add("CurrentConditions", current);
        o.add("ForecastSummary", summary);
        o.add("Maps", maps);
        return o;
    }

    /** The next 24 whole hours. */
    static JsonArray hourly(String key, boolean metric) {
        OffsetDateTime start = now(key).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        JsonArray a = new JsonArray();
        for (int i = 0; i < 24; i++) {
            OffsetDateTime t = start.plusHours(i);
            JsonObject o = new JsonObject();
            o.addProperty("DateTime", ISO.format(t));
            o.addProperty("EpochDateTime", t.toEpochSecond());
            o.addProperty("WeatherIcon", icon(key, t));
            o.addProperty("IconPhrase", text(key, t.toLocalDate()));
            o.addProperty("IsDaylight", isDay(key, t));
            o.add("Temperature", celsius(temp(key, t), metric));
            o.addProperty("PrecipitationProbability", rainChance(key, t.toLocalDate()));
            a.add(o);
        }
        return a;
    }

    /** The past 24 whole hours, newest first. */
    static JsonArray past(String key) {
        OffsetDateTime last = now(key).truncatedTo(ChronoUnit.HOURS);
        JsonArray a = new JsonArray();
        for (int i = 0; i < 24; i++) {
            a.add(observation(key, last.minusHours(i), true));
        }
        return a;
    }

    /** Today's indices, rated from the day's weather: rain, snow and heat move each one. */
    static JsonArray indices(String key) {
        OffsetDateTime now = now(key);
        LocalDate day = now.toLocalDate();
        int icon = ICONS[dayIndex(key, day)];
        double hi = temp(key, day.atTime(15, 0).atOffset(now.getOffset()));
        boolean wet = icon >= 11;
        boolean snow = icon == 22;
        JsonArray a = new JsonArray();
        for (Object[] index : INDICES) {
            // Each index value is built from the day's icon and its 15:00 temperature, plus a
            // hashed offset of 0 to 1.9, capped at 10. It is not taken from AccuWeather's own
            // index data.
            int id = (Integer) index[0];
            boolean ascending = (Boolean) index[2];
            double v;
            if (id == 15) {
                v = snow ? 9 : hi < 3 ? 6 : 1;
            } else if (ascending) {
                v = (wet ? 3 : 8) - (id == 24 && hi < 12 ? 3 : 0);
            } else {
                v = (wet ? 6 : 2) + (id == 25 && hi < 8 ? 3 : 0);
            }
            v += hash(key + day + id) % 20 / 10.0;
            v = Math.min(10, v);
            String[] names = ascending ? new String[]{"Poor", "Fair", "Good", "Very Good", "Excellent"}
                    : new String[]{"Low", "Moderate", "High", "Very High", "Extreme"};
            int category = Math.min(4, (int) (v / 2));
            JsonObject o = new JsonObject();
            o.addProperty("Name", (String) index[1]);
            o.addProperty("ID", id);
            o.addProperty("Ascending", ascending);
            o.addProperty("LocalDateTime", ISO.format(day.atTime(7, 0).atOffset(now.getOffset())));
            o.addProperty("EpochDateTime", day.atTime(7, 0).atOffset(now.getOffset()).toEpochSecond());
            o.addProperty("Value", Math.round(v * 10) / 10.0);
            o.addProperty("Category", names[category]);
            o.addProperty("CategoryValue", category + 1);
            a.add(o);
        }
        return a;
    }

    /** A satellite frame: one plain tile whose grey deepens with the key's cloud cover. */
    private static byte[] satellite(String key) throws IOException {
        // Every frame is one flat colour set by the day's cloud cover, and the epoch segment of
        // the path is ignored, so all three frames of a bundle are identical. AccuWeather's
        // satellite maps are actual imagery.
        int cloud = Math.min(100, dayIndex(key, now(key).toLocalDate()) * 12);
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        int grey = 60 + cloud * 18 / 10;
        int rgb = new Color(grey / 3, grey / 2, grey).getRGB();
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
