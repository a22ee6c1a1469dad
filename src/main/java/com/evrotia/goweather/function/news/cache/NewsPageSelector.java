/*
 * Hands out pages of at most 8 news items per channel and remembers in shownItems what each
 * channel has already given out, so later calls return only unseen items. The first non-empty call
 * for a channel stores a copy of its page. Later calls remove already-shown items, matched by
 * equals, and append the new page to the stored list.
 */
package com.evrotia.goweather.function.news.cache;

import android.util.SparseArray;

import com.evrotia.goweather.function.news.model.NewsChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻数据分页选择器
 * <br>类描述:从每个频道可用的数据中选择需要显示的内容（每次最多 8 条未展示过的内容）
 */
public class NewsPageSelector {

    private volatile static NewsPageSelector instance;

    /**
     * Keyed by channel id; entries are only added or extended here and never removed, so each
     * channel's history lasts as long as the singleton.
     */
    private SparseArray<List<NewsChannel.NewsItem>> shownItems;

    private NewsPageSelector() {
        shownItems = new SparseArray<>();
    }

    public static NewsPageSelector getInstance() {
        if (instance == null) {
            synchronized (NewsPageSelector.class) {
                if (instance == null) {
                    instance = new NewsPageSelector();
                }
            }
        }
        return instance;
    }

    /**
     * 选择需要显示的数据
     * <br>需根据需要分页显示
     * @param available 可用的数据项列表
     * @param channelId 频道 ID
     * @return 选择好的数据项列表
     */
    public List<NewsChannel.NewsItem> selectPage(List<NewsChannel.NewsItem> available, int channelId) {
        List<NewsChannel.NewsItem> newlyShown = new ArrayList<>();
        // Works on a copy so that removeAll never changes the caller's list; a null list behaves
        // as empty.
        List<NewsChannel.NewsItem> shown = new ArrayList<>();
        if (available != null) {
            shown.addAll(available);
        }
        List<NewsChannel.NewsItem> alreadyShown = shownItems.get(channelId);
        int availableCount = shown.size();
        if (alreadyShown == null) {
            if (availableCount != 0) {
                if (availableCount < 8) {
                    // 可用内容未达到单次显示数量限制
                    newlyShown = shown.subList(0, availableCount);
                } else if (availableCount >= 8) {
                    // 可用内容已达到单次显示数量限制
                    newlyShown = shown.subList(0, 8);
                }
                // An empty first result stores nothing, so the next call is again treated as the
                // first. A copy is stored, as the caller keeps the returned list.
                shownItems.put(channelId, new ArrayList<>(newlyShown));
            }
        } else {
            // Example: with 20 available and 8 already shown, 12 remain and the first 8 are
            // returned. The next call leaves 4 and returns those, and a third returns an empty
            // list.
            shown.removeAll(alreadyShown);
            int newAvailableCount = shown.size();
            if (newAvailableCount == 0) {
                // 无新内容（被展示过了）
            } else if (newAvailableCount < 8) {
                // 新内容未达到单次显示数量限制
                newlyShown = shown.subList(0, newAvailableCount);
            } else if (newAvailableCount >= 8) {
                // 新内容已达到单次显示数量限制
                newlyShown = shown.subList(0, 8);
            }
            // Appending here is what makes the next call skip these items.
            alreadyShown.addAll(newlyShown);
        }
        return newlyShown;
    }
}
