/*
 * Builds the catalogue request body and its cache key from the request parameters, then turns the
 * JSON answer into ThemeCategory objects for a cache. parseCategories reads rootId and the
 * categories array and hands each entry to parseCategory. It files each result under its category
 * key, and files the root a second time under buildCacheKey of the request, so that a lookup with
 * the same sid, channel, size and lang finds the root. Any malformed or missing required field
 * ends the whole parse with a ParseError.
 */
package com.evrotia.goweather.theme.model;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.evrotia.goweather.theme.bean.AppInfo;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.MemoryThemeCache;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeReference;
import com.evrotia.goweather.theme.bean.ThemeRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The catalogue protocol. The request's data field is a JSON object of its parameters; the answer
 * is {"rootId":n,"categories":[{"id","dataType","moduleId","url","children":[ids],"themes":[{"type",
 * "url","bannerUrl","previewUrl","position","app":{...}}]}]}.
 */
public class ThemeDataParser {

    /**
     * The same four numbers always give the same key; for example, sid 5, channel 2, itemSize 10
     * and clientId 3 give "theme_5_2_10_3".
     */
    public static String buildCacheKey(long sid, int channel, int itemSize, int clientId) {
        return "theme_" + sid + "_" + channel + "_" + itemSize + "_" + clientId;
    }

    public static String toRequestData(ThemeRequestParams params) {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", params.getSid());
            json.put("channel", params.getChannel());
            json.put("itemSize", params.getItemSize());
            json.put("clientId", params.getClientId());
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object built so far is still
            // returned as the request data.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * @return the root category under the request's key and every category under its own key
     */
    public static Map<String, ThemeCategory> parseCategories(String data, long sid, int channel,
            int size, int lang) throws VolleyError {
        Map<String, ThemeCategory> result = new HashMap<String, ThemeCategory>();
        try {
            JSONObject json = new JSONObject(data);
            // rootId and categories are required: getInt and getJSONArray throw when either is
            // missing, and the catch below turns that into a ParseError.
            int rootId = json.getInt("rootId");
            JSONArray categories = json.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                ThemeCategory category = parseCategory(categories.getJSONObject(i));
                // Two entries with the same id leave only the later one under this key.
                result.put(MemoryThemeCache.categoryKey(category.getCategoryId()), category);
                // If no category's id equals rootId, the map gets no entry under the request key.
                if (category.getCategoryId() == rootId) {
                    result.put(buildCacheKey(sid, channel, size, lang), category);
                }
            }
        } catch (JSONException e) {
            // Wrapped so that Volley callers receive the failure as a ParseError.
            throw new ParseError(e);
        }
        return result;
    }

    /**
     * Only id is required. dataType and moduleId default to 0 and url defaults to "" through the
     * opt getters.
     */
    private static ThemeCategory parseCategory(JSONObject json) throws JSONException {
        ThemeCategory category = new ThemeCategory(json.getInt("id"), json.optInt("dataType"),
                json.optInt("moduleId"), json.optString("url"));
        JSONArray children = json.optJSONArray("children");
        // The null check in the loop condition turns an absent children array into zero children
        // instead of an exception.
        for (int i = 0; children != null && i < children.length(); i++) {
            category.getChildren().add(new ThemeReference(children.getInt(i)));
        }
        JSONArray themes = json.optJSONArray("themes");
        for (int i = 0; themes != null && i < themes.length(); i++) {
            JSONObject item = themes.getJSONObject(i);
            MatchedThemeBean bean = new MatchedThemeBean();
            bean.type = item.optInt("type");
            bean.url = item.optString("url");
            bean.bannerUrl = item.optString("bannerUrl");
            bean.previewUrl = item.optString("previewUrl");
            bean.position = item.optInt("position");
            JSONObject app = item.optJSONObject("app");
            // A theme without an app object gets no appInfo assigned here.
            if (app != null) {
                AppInfo info = new AppInfo();
                info.packageName = app.optString("packageName");
                info.moduleName = app.optString("moduleName");
                info.moduleId = app.optInt("moduleId");
                info.sid = app.optLong("sid");
                info.position = app.optInt("position");
                info.coupon = app.optBoolean("coupon");
                info.featureIconUrl = app.optString("featureIconUrl");
                info.sourceType = app.optInt("sourceType");
                info.appId = app.optInt("appId");
                bean.appInfo = info;
            }
            // Themes keep their JSON order; position is stored but not used for sorting here.
            category.getThemes().add(bean);
        }
        return category;
    }
}
