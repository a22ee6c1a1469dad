/*
 * Holds one predominant pollen entry: a description, an int type and a link, where "--" and -10000
 * mark a missing value. PollenIndexBean builds these from PollenSource data and copies them field
 * by field, and logInfo formats the three fields into one line.
 */
package com.evrotia.goweather.function.weather.bean;

/**
 * 主要花粉的bean
 */
public class PredominantPollenBean {
    // 主要花粉描述，--表示没有该字段
    private String mValue = "--";

    // 主要花粉类型，-10000表示没有该字段
    private int mType = -10000;

    // 主要花粉跳转链接，--表示没有该字段
    private String mUrl = "--";

    public PredominantPollenBean() {
        super();
    }

    /**
     * Stores the arguments as given, so a null argument replaces the "--" default with null.
     */
    public PredominantPollenBean(String value, int type, String url) {
        super();
        mValue = value;
        mType = type;
        mUrl = url;
    }


    /**
     * @return 返回mValue
     */
    public String getValue() {
        return mValue;
    }

    /**
     * @param value
     *            设置的mValue
     */
    public void setValue(String value) {
        mValue = value;
    }

    /**
     * @return 返回mType
     */
    public int getType() {
        return mType;
    }

    /**
     * @param type
     *            设置的mType
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * @return 返回mUrl
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url
     *            设置的mUrl
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * @return 日志信息
     */
    public String logInfo() {
        // A default instance gives "PredominantPollenBean: value=--, type=-10000, url=--".
        StringBuffer sb = new StringBuffer().append("PredominantPollenBean")
                .append(": value=" + mValue)
                .append(", type=" + mType)
                .append(", url=" + mUrl);
        return sb.toString();
    }
}
