/*
 * Holds one pollen index reading: its GMT time in milliseconds, the calendar year, month, day and
 * weekday derived from that time, the index value, and a list of predominant pollen entries, with
 * -10000 marking a field that has no value. initPollen fills everything from a PollenIndexInfo,
 * and setDateTime re-derives the date fields from a shifted time. The object can travel through an
 * Android Parcel: writeToParcel and the private Parcel constructor must write and read the fields
 * in the same order.
 */
package com.evrotia.goweather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import com.evrotia.goweather.function.weather.bean.city.PollenIndexInfo;
import com.evrotia.goweather.function.weather.bean.city.PollenSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 花粉指数信息
 */
public class PollenIndexBean implements Parcelable {
    // 时间的Gmt时刻，单位:毫秒，-10000表示没有该字段
    private long mDateTime = -10000;

    // 年(公历)，-10000表示没有该字段
    private int mYear = -10000;

    // 月(公历)，-10000表示没有该字段
    private int mMonth = -10000;

    // 日(公历)，-10000表示没有该字段
    private int mDay = -10000;

    // 周(公历)，-10000表示没有该字段
    private int mWeek = -10000;

    // 花粉指数，-10000表示没有该字段
    private float mPollenLevel = -10000;

    /**
     * Never null after either constructor; the add and set methods still create it on demand if it
     * is null.
     */
    private List<PredominantPollenBean> mPredominantPollenBeans = null;

    /**
     * Starts with an empty list so initPollen can append entries directly.
     */
    public PollenIndexBean() {
        super();
        mPredominantPollenBeans = new ArrayList<PredominantPollenBean>();
    }

    /**
     * Parcel Constructor
     */
    private PollenIndexBean(Parcel in) {
        // Reads must follow writeToParcel exactly (long, four ints, float, list); a change to one
        // order without the other shifts every later field.
        mDateTime = in.readLong();
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
        mWeek = in.readInt();
        mPollenLevel = in.readFloat();
        mPredominantPollenBeans = new ArrayList<PredominantPollenBean>();
        in.readList(mPredominantPollenBeans, PredominantPollenBean.class.getClassLoader());
    }

    /**
     * @param gmtOff
     *            用于选择时区的偏移量，-10000表示不切换时区
     */
    public void initPollen(PollenIndexInfo pollenIndexInfo, int gmtOff) {
        // When gmtOff is not -10000, the first zone ID whose raw offset equals gmtOff is used; if
        // none matches, the Time keeps its default zone.
        Time time = new Time();
        if (gmtOff != -10000) {
            String[] timezones = TimeZone.getAvailableIDs(gmtOff);
            if (timezones.length > 0) {
                time.switchTimezone(timezones[0]);
            }
        }
        mDateTime = pollenIndexInfo.mTime;
        time.set(mDateTime);
        // Date fields come from Time in the chosen zone, so mMonth follows Time's numbering and
        // mWeek is Time.weekDay.
        mYear = time.year;
        mMonth = time.month;
        mDay = time.monthDay;
        mWeek = time.weekDay;
        mPollenLevel = pollenIndexInfo.mIndex;
        // Entries are appended without clearing, so a second call on the same bean adds the
        // sources again after the existing ones.
        final int pollenSourceInfoCount = pollenIndexInfo.getPollenSourceInfoCount();
        for (int i = 0; i < pollenSourceInfoCount; i++) {
            final PollenSource pollenSourceInfo = pollenIndexInfo.getPollenSourceInfo(i);
            mPredominantPollenBeans.add(new PredominantPollenBean(pollenSourceInfo.mName,
                    pollenSourceInfo.mType, pollenSourceInfo.mUrl));
        }
    }

    /**
     * @return 返回mDateTime
     */
    public long getDateTime() {
        return mDateTime;
    }

    /**
     * 按时区偏移调整后设置mDateTime，并更新年、月、日、周
     */
    public void setDateTime(long time, int gmtOff) {
        // Zone selection works the same way as in initPollen.
        Time ctime = new Time();
        if (gmtOff != -10000) {
            String[] timezones = TimeZone.getAvailableIDs(gmtOff);
            if (timezones.length > 0) {
                ctime.switchTimezone(timezones[0]);
            }
        }
        // The stored time is the input minus ctime.gmtoff (seconds, converted to milliseconds) plus
        // gmtOff; for example time 5000,
        // gmtoff 0 and gmtOff 3000 give 8000, and the date fields are then taken from that value.
        long date = time - ctime.gmtoff * 1000L + gmtOff;
        mDateTime = date;
        ctime.set(mDateTime);
        mYear = ctime.year;
        mMonth = ctime.month;
        mDay = ctime.monthDay;
        mWeek = ctime.weekDay;
    }

    /**
     * @return 返回mYear
     */
    public int getYear() {
        return mYear;
    }

    /**
     * @return 返回mMonth
     */
    public int getMonth() {
        return mMonth;
    }

    /**
     * @return 返回mDay
     */
    public int getDay() {
        return mDay;
    }

    /**
     * 设置mYear, mMonth, mDay
     */
    public void setDate(int year, int month, int day) {
        // Only the three date fields change; mDateTime and mWeek are left as they were.
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    /**
     * @return 返回mWeek
     */
    public int getWeek() {
        return mWeek;
    }

    /**
     * @param week
     *            设置的mWeek
     */
    public void setWeek(int week) {
        mWeek = week;
    }

    /**
     * @return 返回mPollenLevel
     */
    public float getPollenLevel() {
        return mPollenLevel;
    }

    /**
     * @param pollenLevel
     *            设置的mPollenLevel
     */
    public void setPollenLevel(float pollenLevel) {
        mPollenLevel = pollenLevel;
    }

    /**
     * Returns the live list, so changes made by the caller change this bean.
     */
    public List<PredominantPollenBean> getPredominantPollenBeans() {
        return mPredominantPollenBeans;
    }

    public void addPredominantPollenBeans(PredominantPollenBean predominantPollenBean) {
        if (mPredominantPollenBeans == null) {
            mPredominantPollenBeans = new ArrayList<PredominantPollenBean>();
        }
        mPredominantPollenBeans.add(predominantPollenBean);
    }

    /**
     * 清空当前列表后复制传入的主要花粉
     */
    public void setPredominantPollenBeans(List<PredominantPollenBean> predominantPollenBeans) {
        // The old entries are cleared first; a null argument leaves the list empty.
        if (mPredominantPollenBeans == null) {
            mPredominantPollenBeans = new ArrayList<PredominantPollenBean>();
        } else {
            mPredominantPollenBeans.clear();
        }
        if (predominantPollenBeans != null) {
            final int predominantPollenBeansCount = predominantPollenBeans.size();
            for (int index = 0; index < predominantPollenBeansCount; index++) {
                final PredominantPollenBean predominantPollenBean = predominantPollenBeans
                        .get(index);
                // Each entry is copied into a new PredominantPollenBean, so later edits to the
                // caller's beans do not reach this list.
                mPredominantPollenBeans.add(new PredominantPollenBean(predominantPollenBean
                        .getValue(), predominantPollenBean.getType(),
                        predominantPollenBean.getUrl()));
            }
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDateTime);
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeInt(mWeek);
        dest.writeFloat(mPollenLevel);
        dest.writeList(mPredominantPollenBeans);
    }

    /**
     * Android uses this creator to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Parcelable.Creator<PollenIndexBean> CREATOR = new Parcelable.Creator<PollenIndexBean>() {
        @Override
        public PollenIndexBean createFromParcel(Parcel in) {
            return new PollenIndexBean(in);
        }

        @Override
        public PollenIndexBean[] newArray(int size) {
            return new PollenIndexBean[size];
        }
    };
}
