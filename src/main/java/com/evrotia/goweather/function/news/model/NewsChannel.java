/*
 * Gson-mapped news channel holding an id, a name and a list of NewsItem entries, each bound to a
 * JSON key by @SerializedName. lastUpdateTime has no annotation; it stays 0 unless set through
 * setLastUpdateTime or present under its own field name. isExpired compares it with the current
 * clock.
 */
package com.evrotia.goweather.function.news.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新闻频道model
 */

public class NewsChannel {

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "contents")
    private List<NewsItem> contents;

    /**
     * 上次读取时间
     */
    private long lastUpdateTime;

    /**
     * 设置上次读取时间
     *
     * @param times 从1970年开始的时间毫秒数
     */
    public void setLastUpdateTime(long times) {
        lastUpdateTime = times;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NewsItem> getContents() {
        return contents;
    }

    // 距上次读取超过一小时即过期
    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        // With lastUpdateTime still 0 the channel is always expired; set at time t, it is fresh
        // until t + 3599999 ms and expired from t + 3600000 ms.
        return currentTime - lastUpdateTime >= 3600000L;
    }

    /**
     * A single article; the JSON key name maps to title, refer_site to source and
     * publish_time_in_mills to publishTime.
     */
    public static class NewsItem {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String title;
        @SerializedName(value = "refer_site")
        private String source;
        @SerializedName(value = "url")
        private String url;
        @SerializedName(value = "images")
        private String images;
        @SerializedName(value = "publish_time_in_mills")
        private long publishTime;

        public boolean isImagesEmpty() {
            // True for both a null and an empty images string.
            return TextUtils.isEmpty(images);
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public long getPublishTime() {
            return publishTime;
        }
    }
}
