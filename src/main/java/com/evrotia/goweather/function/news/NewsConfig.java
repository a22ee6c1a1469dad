/*
 * Holds the news-list view-type codes, and reads and writes two news settings through the shared
 * PrefManager store: a load-more switch and a hot-news count.
 */
package com.evrotia.goweather.function.news;

import com.evrotia.goweather.pref.PrefManager;

public class NewsConfig {


    public enum NewsType {

        /**
         * Integer codes here double as RecyclerView view types, so they must stay distinct.
         */
        PIC_NEWS(1), NO_PIC_NEWS(2), AD(3), LOADING_VIEW(4);

        private int value;

        NewsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static boolean isLoadMoreEnabled() {
        return PrefManager.getInstance().getBoolean("key_is_load_more", false);
    }

    public static void setHotNewsCount(int count) {
        PrefManager.getInstance().putInt("hot_news_count", count).commit();
    }

    public static int getHotNewsCount() {
        return PrefManager.getInstance().getInt("hot_news_count", 0);
    }
}
