/*
 * Builds a new list holding only the themes whose app package is not installed on the device,
 * checked through AppInfoUtils.isAppExist.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;

import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFilter {
    public static List<MatchedThemeBean> filterUninstalledItems(Context context, List<MatchedThemeBean> list) {
        List<MatchedThemeBean> result = new ArrayList<>();
        // A null input list gives an empty result list rather than null, so callers can iterate
        // without a check.
        if (list != null) {
            int size = list.size();
            MatchedThemeBean item;
            for (int i = 0; i < size; i++) {
                item = list.get(i);
                // Items without app info are dropped, not kept, because there is no package name
                // to check.
                if (item.getAppInfo() != null) {
                    if (!AppInfoUtils.isAppExist(context, item.getAppInfo().getPackageName())) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }
}
