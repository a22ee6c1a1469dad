/*
 * Holds one location record that Gson maps to and from JSON, where each @SerializedName string is
 * the exact JSON key a field reads and writes. Static nested classes mirror the nested JSON
 * objects: region, country, administrative area, time zone, geo position with its elevation, and
 * details with a list of sources. Gson sets the private fields directly by reflection, so the
 * getters and setters only expose values after parsing, or let a caller build or edit a record by
 * hand. No method calls another, nothing is shared between instances, and no call order is
 * required.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The mapping comes from the annotation strings, not the Java field names. Renaming a field such
 * as mKey keeps the JSON unchanged, but editing an annotation string changes which key is read.
 * Within one class, two fields with the same serialized name make Gson reject the class when
 * building its adapter.
 */
public class Location {

    /**
     * Primitive fields such as this int keep 0 when the key is missing from the JSON. A parsed 0
     * therefore cannot be told apart from an absent value.
     */
    @SerializedName("Version")
    private int mVersion;
    /**
     * Object fields like this String stay null when the key is absent. With Gson's default
     * settings, a null field is also left out when the object is written back to JSON.
     */
    @SerializedName("Key")
    private String mKey;
    @SerializedName("Type")
    private String mType;
    /**
     * The JSON number for this key must be a whole number that fits in an int. A fractional value
     * such as 12.5 makes Gson throw while parsing, instead of rounding it.
     */
    @SerializedName("Rank")
    private int mRank;
    @SerializedName("LocalizedName")
    private String mLocalizedName;
    @SerializedName("EnglishName")
    private String mEnglishName;
    @SerializedName("PrimaryPostalCode")
    private String mPrimaryPostalCode;
    /**
     * Each nested bean field is null when its JSON object is missing or explicitly null. Code that
     * walks a chain such as getRegion().getID() must check every step first.
     */
    @SerializedName("Region")
    private RegionBean mRegion;
    @SerializedName("Country")
    private CountryBean mCountry;
    @SerializedName("AdministrativeArea")
    private AdministrativeAreaBean mAdministrativeArea;
    @SerializedName("TimeZone")
    private TimeZoneBean mTimeZone;
    @SerializedName("GeoPosition")
    private GeoPositionBean mGeoPosition;
    /**
     * A missing key leaves this false, so an absent flag reads the same as an explicit false.
     */
    @SerializedName("IsAlias")
    private boolean mIsAlias;
    @SerializedName("Details")
    private DetailsBean mDetails;
    /**
     * The wildcard element type gives Gson no class to bind to. Each element arrives in Gson's
     * generic form, such as a map for a JSON object, a Double for any number, a String or a
     * Boolean. Callers must inspect element types before casting them.
     */
    @SerializedName("SupplementalAdminAreas")
    private List<?> mSupplementalAdminAreas;

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public void setEnglishName(String englishName) {
        mEnglishName = englishName;
    }

    public String getPrimaryPostalCode() {
        return mPrimaryPostalCode;
    }

    public void setPrimaryPostalCode(String primaryPostalCode) {
        mPrimaryPostalCode = primaryPostalCode;
    }

    public RegionBean getRegion() {
        return mRegion;
    }

    public void setRegion(RegionBean region) {
        mRegion = region;
    }

    public CountryBean getCountry() {
        return mCountry;
    }

    public void setCountry(CountryBean country) {
        mCountry = country;
    }

    public AdministrativeAreaBean getAdministrativeArea() {
        return mAdministrativeArea;
    }

    public void setAdministrativeArea(AdministrativeAreaBean administrativeArea) {
        mAdministrativeArea = administrativeArea;
    }

    public TimeZoneBean getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(TimeZoneBean timeZone) {
        mTimeZone = timeZone;
    }

    public GeoPositionBean getGeoPosition() {
        return mGeoPosition;
    }

    public void setGeoPosition(GeoPositionBean geoPosition) {
        mGeoPosition = geoPosition;
    }

    /**
     * The getter is named from the field with the usual "is" prefix added in front. Gson ignores
     * accessor names, so renaming this method has no effect on parsing.
     */
    public boolean isIsAlias() {
        return mIsAlias;
    }

    public void setIsAlias(boolean isAlias) {
        mIsAlias = isAlias;
    }

    public DetailsBean getDetails() {
        return mDetails;
    }

    public void setDetails(DetailsBean details) {
        mDetails = details;
    }

    public List<?> getSupplementalAdminAreas() {
        return mSupplementalAdminAreas;
    }

    /**
     * The setter stores the list reference it is given, so later changes to the caller's list show
     * through getSupplementalAdminAreas. The same holds for every reference-typed setter in this
     * class.
     */
    public void setSupplementalAdminAreas(List<?> supplementalAdminAreas) {
        mSupplementalAdminAreas = supplementalAdminAreas;
    }

    /**
     * The nested types are static, so Gson or a caller can create them without an enclosing
     * Location. The "LocalizedName" and "EnglishName" keys repeat the outer class's keys, which is
     * allowed because each annotation applies only within its own class.
     */
    public static class RegionBean {

        @SerializedName("ID")
        private String mID;
        @SerializedName("LocalizedName")
        private String mLocalizedName;
        @SerializedName("EnglishName")
        private String mEnglishName;

        public String getID() {
            return mID;
        }

        public void setID(String iD) {
            mID = iD;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setLocalizedName(String localizedName) {
            mLocalizedName = localizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setEnglishName(String englishName) {
            mEnglishName = englishName;
        }
    }

    /**
     * Has the same three keys as RegionBean but is a separate type. Changing one class does not
     * change how the other JSON object is parsed.
     */
    public static class CountryBean {

        @SerializedName("ID")
        private String mID;
        @SerializedName("LocalizedName")
        private String mLocalizedName;
        @SerializedName("EnglishName")
        private String mEnglishName;

        public String getID() {
            return mID;
        }

        public void setID(String iD) {
            mID = iD;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setLocalizedName(String localizedName) {
            mLocalizedName = localizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setEnglishName(String englishName) {
            mEnglishName = englishName;
        }
    }

    /**
     * Extends the region and country shape with a level, type names and a country ID. This
     * object's CountryID is read independently of the top-level Country object, so the two values
     * are never compared or kept in sync here.
     */
    public static class AdministrativeAreaBean {

        @SerializedName("ID")
        private String mID;
        @SerializedName("LocalizedName")
        private String mLocalizedName;
        @SerializedName("EnglishName")
        private String mEnglishName;
        /**
         * Stored as an int. A fractional JSON value fails parsing, and a missing key reads as 0.
         */
        @SerializedName("Level")
        private int mLevel;
        @SerializedName("LocalizedType")
        private String mLocalizedType;
        @SerializedName("EnglishType")
        private String mEnglishType;
        @SerializedName("CountryID")
        private String mCountryID;

        public String getID() {
            return mID;
        }

        public void setID(String iD) {
            mID = iD;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setLocalizedName(String localizedName) {
            mLocalizedName = localizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setEnglishName(String englishName) {
            mEnglishName = englishName;
        }

        public int getLevel() {
            return mLevel;
        }

        public void setLevel(int level) {
            mLevel = level;
        }

        public String getLocalizedType() {
            return mLocalizedType;
        }

        public void setLocalizedType(String localizedType) {
            mLocalizedType = localizedType;
        }

        public String getEnglishType() {
            return mEnglishType;
        }

        public void setEnglishType(String englishType) {
            mEnglishType = englishType;
        }

        public String getCountryID() {
            return mCountryID;
        }

        public void setCountryID(String countryID) {
            mCountryID = countryID;
        }
    }

    /**
     * Carries the time zone data for the location exactly as parsed. Nothing in this class derives
     * one of its values from another, so a caller that changes one field must update the related
     * ones itself.
     */
    public static class TimeZoneBean {

        @SerializedName("Code")
        private String mCode;
        @SerializedName("Name")
        private String mName;
        /**
         * A float, so offsets that are not whole hours survive parsing. For example, 5.5 in the
         * JSON is stored as 5.5f, while an int field given 5.5 would fail.
         */
        @SerializedName("GmtOffset")
        private float mGmtOffset;
        /**
         * Defaults to false when absent, so it can only be trusted when the key was present in the
         * JSON.
         */
        @SerializedName("IsDaylightSaving")
        private boolean mIsDaylightSaving;
        /**
         * Kept as the raw JSON string with no date parsing. A caller that needs a time value must
         * parse it, and must handle null when the key is missing.
         */
        @SerializedName("NextOffsetChange")
        private String mNextOffsetChange;

        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            mCode = code;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public float getGmtOffset() {
            return mGmtOffset;
        }

        public void setGmtOffset(float gmtOffset) {
            mGmtOffset = gmtOffset;
        }

        public boolean isIsDaylightSaving() {
            return mIsDaylightSaving;
        }

        public void setIsDaylightSaving(boolean isDaylightSaving) {
            mIsDaylightSaving = isDaylightSaving;
        }

        public String getNextOffsetChange() {
            return mNextOffsetChange;
        }

        public void setNextOffsetChange(String nextOffsetChange) {
            mNextOffsetChange = nextOffsetChange;
        }
    }

    /**
     * Latitude and longitude are doubles. Both read as 0.0 when missing, which is itself a valid
     * coordinate, so a missing position cannot be spotted from these values alone.
     */
    public static class GeoPositionBean {

        @SerializedName("Latitude")
        private double mLatitude;
        @SerializedName("Longitude")
        private double mLongitude;
        /**
         * Elevation is a nested object rather than a plain number, so it is null when absent and
         * must be checked before reading its value or unit.
         */
        @SerializedName("Elevation")
        private ElevationBean mElevation;

        public double getLatitude() {
            return mLatitude;
        }

        public void setLatitude(double latitude) {
            mLatitude = latitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setLongitude(double longitude) {
            mLongitude = longitude;
        }

        public ElevationBean getElevation() {
            return mElevation;
        }

        public void setElevation(ElevationBean elevation) {
            mElevation = elevation;
        }

        /**
         * Nested inside GeoPositionBean and static, so Gson can build it on its own while parsing
         * the Elevation object.
         */
        public static class ElevationBean {

            @SerializedName("Value")
            private float mValue;
            @SerializedName("Unit")
            private String mUnit;
            /**
             * Kept as the raw integer from the JSON, alongside the Unit string. Nothing here
             * converts between the two or checks that they match.
             */
            @SerializedName("UnitType")
            private int mUnitType;

            public float getValue() {
                return mValue;
            }

            public void setValue(float value) {
                mValue = value;
            }

            public String getUnit() {
                return mUnit;
            }

            public void setUnit(String unit) {
                mUnit = unit;
            }

            public int getUnitType() {
                return mUnitType;
            }

            public void setUnitType(int unitType) {
                mUnitType = unitType;
            }

        }
    }

    /**
     * Collects further per-location fields, mostly plain Strings copied as parsed. Several of them
     * are typed as Object or as a list, so their content depends on what the JSON holds.
     */
    public static class DetailsBean {

        @SerializedName("Key")
        private String mKey;
        @SerializedName("StationCode")
        private String mStationCode;
        /**
         * A float, like TimeZoneBean's GmtOffset, so fractional offsets parse. This value and the
         * time zone offset are separate fields and are not checked against each other.
         */
        @SerializedName("StationGmtOffset")
        private float mStationGmtOffset;
        @SerializedName("BandMap")
        private String mBandMap;
        @SerializedName("Climo")
        private String mClimo;
        @SerializedName("LocalRadar")
        private String mLocalRadar;
        /**
         * Typed as Object, so Gson picks the runtime type from the JSON: null for a JSON null or
         * missing key, a Double for a number, a String, a Boolean, or a generic list or map.
         * Callers must test the type before casting.
         */
        @SerializedName("MediaRegion")
        private Object mMediaRegion;
        @SerializedName("Metar")
        private String mMetar;
        @SerializedName("NXMetro")
        private String mNXMetro;
        @SerializedName("NXState")
        private String mNXState;
        /**
         * An int, so a population above Integer.MAX_VALUE, or any fractional number, fails
         * parsing. A missing key reads as 0.
         */
        @SerializedName("Population")
        private int mPopulation;
        @SerializedName("PrimaryWarningCountyCode")
        private String mPrimaryWarningCountyCode;
        @SerializedName("PrimaryWarningZoneCode")
        private String mPrimaryWarningZoneCode;
        @SerializedName("Satellite")
        private String mSatellite;
        @SerializedName("Synoptic")
        private String mSynoptic;
        @SerializedName("MarineStation")
        private String mMarineStation;
        /**
         * Unlike StationGmtOffset, this offset is an Object. A numeric value arrives as a Double
         * rather than a float, and a null or missing value stays null.
         */
        @SerializedName("MarineStationGMTOffset")
        private Object mMarineStationGMTOffset;
        @SerializedName("VideoCode")
        private String mVideoCode;
        /**
         * Another Object field. A caller must test its runtime type before using it as a number or
         * a string.
         */
        @SerializedName("PartnerID")
        private Object mPartnerID;
        @SerializedName("CanonicalPostalCode")
        private String mCanonicalPostalCode;
        @SerializedName("CanonicalLocationKey")
        private String mCanonicalLocationKey;
        /**
         * Typed with SourcesBean, so Gson builds SourcesBean objects for each element instead of
         * generic maps. The list is null when the key is absent, and empty when the JSON array is
         * empty.
         */
        @SerializedName("Sources")
        private List<SourcesBean> mSources;

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            mKey = key;
        }

        public String getStationCode() {
            return mStationCode;
        }

        public void setStationCode(String stationCode) {
            mStationCode = stationCode;
        }

        public float getStationGmtOffset() {
            return mStationGmtOffset;
        }

        public void setStationGmtOffset(float stationGmtOffset) {
            mStationGmtOffset = stationGmtOffset;
        }

        public String getBandMap() {
            return mBandMap;
        }

        public void setBandMap(String bandMap) {
            mBandMap = bandMap;
        }

        public String getClimo() {
            return mClimo;
        }

        public void setClimo(String climo) {
            mClimo = climo;
        }

        public String getLocalRadar() {
            return mLocalRadar;
        }

        public void setLocalRadar(String localRadar) {
            mLocalRadar = localRadar;
        }

        public Object getMediaRegion() {
            return mMediaRegion;
        }

        public void setMediaRegion(Object mediaRegion) {
            mMediaRegion = mediaRegion;
        }

        public String getMetar() {
            return mMetar;
        }

        public void setMetar(String metar) {
            mMetar = metar;
        }

        public String getNXMetro() {
            return mNXMetro;
        }

        public void setNXMetro(String nXMetro) {
            mNXMetro = nXMetro;
        }

        public String getNXState() {
            return mNXState;
        }

        public void setNXState(String nXState) {
            mNXState = nXState;
        }

        public int getPopulation() {
            return mPopulation;
        }

        public void setPopulation(int population) {
            mPopulation = population;
        }

        public String getPrimaryWarningCountyCode() {
            return mPrimaryWarningCountyCode;
        }

        public void setPrimaryWarningCountyCode(String primaryWarningCountyCode) {
            mPrimaryWarningCountyCode = primaryWarningCountyCode;
        }

        public String getPrimaryWarningZoneCode() {
            return mPrimaryWarningZoneCode;
        }

        public void setPrimaryWarningZoneCode(String primaryWarningZoneCode) {
            mPrimaryWarningZoneCode = primaryWarningZoneCode;
        }

        public String getSatellite() {
            return mSatellite;
        }

        public void setSatellite(String satellite) {
            mSatellite = satellite;
        }

        public String getSynoptic() {
            return mSynoptic;
        }

        public void setSynoptic(String synoptic) {
            mSynoptic = synoptic;
        }

        public String getMarineStation() {
            return mMarineStation;
        }

        public void setMarineStation(String marineStation) {
            mMarineStation = marineStation;
        }

        public Object getMarineStationGMTOffset() {
            return mMarineStationGMTOffset;
        }

        public void setMarineStationGMTOffset(Object marineStationGMTOffset) {
            mMarineStationGMTOffset = marineStationGMTOffset;
        }

        public String getVideoCode() {
            return mVideoCode;
        }

        public void setVideoCode(String videoCode) {
            mVideoCode = videoCode;
        }

        public Object getPartnerID() {
            return mPartnerID;
        }

        public void setPartnerID(Object partnerID) {
            mPartnerID = partnerID;
        }

        public String getCanonicalPostalCode() {
            return mCanonicalPostalCode;
        }

        public void setCanonicalPostalCode(String canonicalPostalCode) {
            mCanonicalPostalCode = canonicalPostalCode;
        }

        public String getCanonicalLocationKey() {
            return mCanonicalLocationKey;
        }

        public void setCanonicalLocationKey(String canonicalLocationKey) {
            mCanonicalLocationKey = canonicalLocationKey;
        }

        public List<SourcesBean> getSources() {
            return mSources;
        }

        /**
         * Stores the given list reference, so the caller and this bean share one list.
         */
        public void setSources(List<SourcesBean> sources) {
            mSources = sources;
        }

        /**
         * Each element of the Sources array binds to one of these. Its three fields are
         * independent, so repeated entries in the JSON are kept as separate objects without any
         * merging.
         */
        public static class SourcesBean {

            @SerializedName("DataType")
            private String mDataType;
            @SerializedName("Source")
            private String mSource;
            /**
             * The JSON value must be an integer that fits in an int. A missing key reads as 0.
             */
            @SerializedName("SourceId")
            private int mSourceId;

            public String getDataType() {
                return mDataType;
            }

            public void setDataType(String dataType) {
                mDataType = dataType;
            }

            public String getSource() {
                return mSource;
            }

            public void setSource(String source) {
                mSource = source;
            }

            public int getSourceId() {
                return mSourceId;
            }

            public void setSourceId(int sourceId) {
                mSourceId = sourceId;
            }
        }
    }
}
