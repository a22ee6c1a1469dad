package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the location servers: the AccuWeather-style location routes (geoposition,
 * location by key, top cities, autocomplete), the city-search server and the IP lookup.
 * Answers come from the small city table below, searched by name or by nearest coordinates.
 */
final class LocationApi {

    /** key, name, state, country id, country name, latitude, longitude, GMT offset (hours). */
    static final Object[][] CITIES = {
            {"2001", "London", "England", "GB", "United Kingdom", 51.507, -0.128, 0},
            {"2002", "Paris", "Ile-de-France", "FR", "France", 48.857, 2.352, 1},
            {"2003", "Berlin", "Berlin", "DE", "Germany", 52.520, 13.405, 1},
            {"2004", "Madrid", "Madrid", "ES", "Spain", 40.417, -3.704, 1},
            {"2005", "Rome", "Lazio", "IT", "Italy", 41.903, 12.496, 1},
            {"2006", "Moscow", "Moscow", "RU", "Russia", 55.756, 37.617, 3},
            {"2007", "Cairo", "Cairo", "EG", "Egypt", 30.044, 31.236, 2},
            {"2008", "Dubai", "Dubai", "AE", "United Arab Emirates", 25.205, 55.271, 4},
            {"2009", "Beijing", "Beijing", "CN", "China", 39.904, 116.407, 8},
            {"2010", "Shanghai", "Shanghai", "CN", "China", 31.230, 121.474, 8},
            {"2011", "Guangzhou", "Guangdong", "CN", "China", 23.129, 113.264, 8},
            {"2012", "Tokyo", "Tokyo", "JP", "Japan", 35.690, 139.692, 9},
            {"2013", "Seoul", "Seoul", "KR", "South Korea", 37.567, 126.978, 9},
            {"2014", "Sydney", "New South Wales", "AU", "Australia", -33.869, 151.209, 10},
            {"2015", "New York", "New York", "US", "United States", 40.713, -74.006, -5},
            {"2016", "Los Angeles", "California", "US", "United States", 34.052, -118.244, -8},
            {"2017", "Chicago", "Illinois", "US", "United States", 41.878, -87.630, -6},
            {"2018", "Toronto", "Ontario", "CA", "Canada", 43.653, -79.383, -5},
            {"2019", "Mexico City", "Mexico City", "MX", "Mexico", 19.433, -99.133, -6},
            {"2020", "Sao Paulo", "Sao Paulo", "BR", "Brazil", -23.551, -46.633, -3},
            {"2021", "Paramaribo", "Paramaribo", "SR", "Suriname", 5.852, -55.204, -3},
            {"2022", "Kolkata", "West Bengal", "IN", "India", 22.573, 88.364, 5.5},
    };

    /** The IP lookup answers the first city for this machine's addresses. */
    static final int HOME_CITY = 0;

    static void register(LocalServer s) {
        // Unlike AccuWeather, which looks up the location at the given point, this always answers
        // the nearest of the table's 22 cities, measured as a flat distance with longitude scaled
        // by the cosine of latitude, so any point, even far out at sea, gets a city.
        s.route("api.accuweather.com", "/locations/v1/cities/geoposition/search.json", (req, reply) -> {
            String[] q = req.param("q").split(",");
            reply.text(cityJson(nearest(Double.parseDouble(q[0]), Double.parseDouble(q[1]))));
        });
        // Unlike AccuWeather's full list of top cities, the answer never holds more than the
        // table's 22 entries, in table order, whatever count the path asks for.
        s.route("api.accuweather.com", "/locations/v1/topcities/", (req, reply) -> {
            int count = Integer.parseInt(req.path.replaceAll(".*/topcities/(\\d+)\\.json", "$1"));
            List<String> out = new ArrayList<>();
            for (int i = 0; i < CITIES.length && i < count; i++) {
                out.add(cityJson(CITIES[i]));
            }
            reply.text("[" + String.join(",", out) + "]");
        });
        s.route("api.accuweather.com", "/locations/v1/cities/autocomplete.json", (req, reply) -> {
            String q = req.param("q").toLowerCase(Locale.ROOT);
            List<String> out = new ArrayList<>();
            for (Object[] c : CITIES) {
                if (!q.isEmpty() && (lower(c[1]).contains(q) || lower(c[2]).contains(q))) {
                    out.add("{\"Version\":1,\"Key\":" + str(c[0]) + ",\"Type\":\"City\",\"Rank\":10,"
                            + "\"LocalizedName\":" + str(c[1]) + ",\"Country\":{\"ID\":" + str(c[3])
                            + ",\"LocalizedName\":" + str(c[4]) + "},\"AdministrativeArea\":{\"ID\":"
                            + str(c[2]) + ",\"LocalizedName\":" + str(c[2]) + "}}");
                }
            }
            reply.text("[" + String.join(",", out) + "]");
        });
        s.route("api.accuweather.com", "/locations/v1/", (req, reply) -> {
            String key = req.path.replaceAll(".*/locations/v1/([^/]+)\\.json", "$1");
            for (Object[] c : CITIES) {
                if (c[0].equals(key)) {
                    reply.text(cityJson(c));
                    return;
                }
            }
            reply.status = 404;
            reply.text("{\"Code\":\"ServiceError\",\"Message\":\"Unknown location key\"}");
        });
        // City search: names that start with the query; ids are this service's own ("gc" + key).
        s.route("weather-search.example", "/city/search", (req, reply) -> {
            String q = req.param("k") == null ? "" : req.param("k").trim().toLowerCase(Locale.ROOT);
            List<String> out = new ArrayList<>();
            for (Object[] c : CITIES) {
                if (!q.isEmpty() && lower(c[1]).startsWith(q)) {
                    Number tz = (Number) c[7];
                    out.add("{\"city\":" + str(c[1]) + ",\"state\":" + str(c[2]) + ",\"country\":"
                            + str(c[4]) + ",\"latlng\":\"" + c[5] + "," + c[6] + "\",\"sourceCityId\":\"gc"
                            + c[0] + "\",\"timeZone\":\"" + (tz.doubleValue() >= 0 ? "+" : "") + tz + "\"}");
                }
            }
            reply.text("{\"cities\":[" + String.join(",", out) + "]}");
        });
        s.route("geoip.example", "/", (req, reply) -> {
            Object[] c = CITIES[HOME_CITY];
            reply.text("{\"country\":" + str(c[3]) + ",\"city_name\":" + str(c[1]) + ",\"region\":"
                    + str(c[2]) + ",\"region_name\":" + str(c[2]) + ",\"lat\":\"" + c[5]
                    + "\",\"lon\":\"" + c[6] + "\",\"query\":\"127.0.0.1\"}");
        });
    }

    static Object[] nearest(double lat, double lon) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = (Double) c[5] - lat;
            double dLon = ((Double) c[6] - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    static String cityJson(Object[] c) {
        return "{\"Version\":1,\"Key\":" + str(c[0]) + ",\"Type\":\"City\",\"Rank\":10,"
                + "\"LocalizedName\":" + str(c[1]) + ",\"EnglishName\":" + str(c[1])
                + ",\"PrimaryPostalCode\":\"\",\"Region\":{},\"Country\":{\"ID\":" + str(c[3])
                + ",\"LocalizedName\":" + str(c[4]) + "},\"AdministrativeArea\":{\"LocalizedName\":"
                + str(c[2]) + ",\"EnglishName\":" + str(c[2]) + "},\"TimeZone\":{\"GmtOffset\":" + c[7]
                + "},\"GeoPosition\":{\"Latitude\":" + c[5] + ",\"Longitude\":" + c[6]
                + "},\"IsAlias\":false,\"SupplementalAdminAreas\":[],\"DataSets\":[]}";
    }

    private static String lower(Object o) {
        return ((String) o).toLowerCase(Locale.ROOT);
    }

    private static String str(Object o) {
        return "\"" + String.valueOf(o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
