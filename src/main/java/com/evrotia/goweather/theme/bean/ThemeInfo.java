/*
 * Plain mutable holder for one theme's display data and state flags: name, package name, icon and
 * preview URLs, position, page counts, and the locked, hidden, selected, downloaded, installed and
 * updated flags. There is no logic beyond the field reads and writes and the defaults set in the
 * constructor. A caller builds an instance, fills it through the setters, and reads the values
 * back through the getters.
 */
package com.evrotia.goweather.theme.bean;

public class ThemeInfo {
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setPreviewUrl(String url) {
        previewUrl = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPageCount(int pages) {
        this.pageCount = pages;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    private String mName;
    private String mPackageName;
    /**
     * Starts at -1, not 0. This class has no accessor for it.
     */
    private int version = -1;
    private String iconUrl;
    private boolean locked;
    private boolean hidden;
    private int pageCount;
    private int type;
    private int id;
    private String previewUrl;
    private int position;
    private int sortOrder;
    private boolean updated;
    private String description;
    private boolean selected;
    private int pages;
    private boolean downloaded;
    private boolean installed;

    /**
     * Sets the package name to an empty string, so getPackageName returns "" rather than null
     * until setPackageName is called. Both page fields start at -1, so an instance whose pages
     * were never set differs from one set to 0.
     */
    public ThemeInfo() {
        super();
        this.mPackageName = "";
        this.pageCount = -1;
        this.pages = -1;
    }
}
