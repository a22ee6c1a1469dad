/*
 * Holds one weather observation as a tree of plain getter and setter objects. The top-level class
 * carries scalar readings and links, and nested static classes group readings that come as a
 * Metric and an Imperial value. Most groups reuse Temperature.Metric and Temperature.Imperial as
 * their holder, each carrying a double Value, a String Unit and an int UnitType, so one reading
 * shape serves temperatures, speeds, distances, pressures and amounts. Only the Temperature path
 * creates missing children on read; every other getter returns whatever was set, null included. No
 * method validates or converts anything, so callers may fill and read the tree in any order.
 */
package com.evrotia.goweather.function.weather.bean;

/**
 * 天气数据实体类
 *
 */
public class Past24hBean {

	/**
	 * Field names keep a leading capital. Any mapper that binds by field name expects keys spelled
	 * the same way, so renaming a field changes what it binds to. The date and time stays a String
	 * and is never parsed here.
	 */
	private String LocalObservationDateTime;
	/**
	 * Stored as an int, so a value above 2147483647 cannot be held here, and a caller with a long
	 * must narrow it before calling the setter.
	 */
	private int EpochTime;
	/**
	 * Text and icon are set independently. Nothing keeps them consistent with each other.
	 */
	private String WeatherText;
	private int WeatherIcon;
	/**
	 * Reads false until set, so an unset flag cannot be told apart from an explicit false.
	 */
	private boolean IsDayTime;
	/**
	 * The only top-level field that its getter creates on demand. Every other object field stays
	 * null until a setter assigns it.
	 */
	private Temperature Temperature;
	private RealFeelTemperature RealFeelTemperature;
	private RealFeelTemperatureShade RealFeelTemperatureShade;
	/**
	 * Like the other int readings here, an unset value reads as 0, which looks the same as a real
	 * reading of 0.
	 */
	private int RelativeHumidity;
	private DewPoint DewPoint;
	private Wind Wind;
	private WindGust WindGust;
	/**
	 * UVIndex and UVIndexText are stored separately. Changing one through its setter leaves the
	 * other as it was.
	 */
	private int UVIndex;
	private String UVIndexText;
	private Visibility Visibility;
	private String ObstructionsToVisibility;
	/**
	 * Unset cloud cover reads as 0, the same as a set value of 0.
	 */
	private int CloudCover;
	private Ceiling Ceiling;
	private Pressure Pressure;
	private PressureTendency PressureTendency;
	private Past24HourTemperatureDeparture Past24HourTemperatureDeparture;
	private ApparentTemperature ApparentTemperature;
	private WindChillTemperature WindChillTemperature;
	private WetBulbTemperature WetBulbTemperature;
	private Precip1hr Precip1hr;
	private PrecipitationSummary PrecipitationSummary;
	private TemperatureSummary TemperatureSummary;
	/**
	 * Both links are kept as plain strings, with no format check on set or get.
	 */
	private String MobileLink;
	private String Link;

	public String getLocalObservationDateTime() {
		return LocalObservationDateTime;
	}

	public void setLocalObservationDateTime(String LocalObservationDateTime) {
		this.LocalObservationDateTime = LocalObservationDateTime;
	}

	public int getEpochTime() {
		return EpochTime;
	}

	public void setEpochTime(int EpochTime) {
		this.EpochTime = EpochTime;
	}

	public String getWeatherText() {
		return WeatherText;
	}

	public void setWeatherText(String WeatherText) {
		this.WeatherText = WeatherText;
	}

	public int getWeatherIcon() {
		return WeatherIcon;
	}

	public void setWeatherIcon(int WeatherIcon) {
		this.WeatherIcon = WeatherIcon;
	}

	/**
	 * The accessor adds the bean "is" prefix to a field already named IsDayTime. A tool that
	 * derives property names from accessors therefore sees the property isDayTime, not the field
	 * name.
	 */
	public boolean isIsDayTime() {
		return IsDayTime;
	}

	public void setIsDayTime(boolean IsDayTime) {
		this.IsDayTime = IsDayTime;
	}

	/**
	 * Never returns null. A missing Temperature is replaced by an empty one and stored, so
	 * repeated calls return the same object and writes through it persist. Together with the lazy
	 * getters in Temperature, getTemperature().getMetric().getValue() gives 0.0 on a never-filled
	 * bean instead of throwing. Calling it changes state, so a bean without a Temperature has one
	 * afterwards.
	 */
	public Temperature getTemperature() {
		if (Temperature == null)
			Temperature = new Temperature();
		return Temperature;
	}

	/**
	 * Stores the reference as given, so later changes to the argument show through this bean.
	 * Passing null empties the field until the next getTemperature call recreates it.
	 */
	public void setTemperature(Temperature Temperature) {
		this.Temperature = Temperature;
	}

	/**
	 * Unlike getTemperature, this returns null until set. A chained read such as
	 * getRealFeelTemperature().getMetric() throws NullPointerException on a bean that lacks it.
	 */
	public RealFeelTemperature getRealFeelTemperature() {
		return RealFeelTemperature;
	}

	public void setRealFeelTemperature(RealFeelTemperature RealFeelTemperature) {
		this.RealFeelTemperature = RealFeelTemperature;
	}

	public RealFeelTemperatureShade getRealFeelTemperatureShade() {
		return RealFeelTemperatureShade;
	}

	public void setRealFeelTemperatureShade(
			RealFeelTemperatureShade RealFeelTemperatureShade) {
		this.RealFeelTemperatureShade = RealFeelTemperatureShade;
	}

	public int getRelativeHumidity() {
		return RelativeHumidity;
	}

	public void setRelativeHumidity(int RelativeHumidity) {
		this.RelativeHumidity = RelativeHumidity;
	}

	public DewPoint getDewPoint() {
		return DewPoint;
	}

	public void setDewPoint(DewPoint DewPoint) {
		this.DewPoint = DewPoint;
	}

	public Wind getWind() {
		return Wind;
	}

	public void setWind(Wind Wind) {
		this.Wind = Wind;
	}

	public WindGust getWindGust() {
		return WindGust;
	}

	public void setWindGust(WindGust WindGust) {
		this.WindGust = WindGust;
	}

	public int getUVIndex() {
		return UVIndex;
	}

	public void setUVIndex(int UVIndex) {
		this.UVIndex = UVIndex;
	}

	public String getUVIndexText() {
		return UVIndexText;
	}

	public void setUVIndexText(String UVIndexText) {
		this.UVIndexText = UVIndexText;
	}

	public Visibility getVisibility() {
		return Visibility;
	}

	public void setVisibility(Visibility Visibility) {
		this.Visibility = Visibility;
	}

	public String getObstructionsToVisibility() {
		return ObstructionsToVisibility;
	}

	public void setObstructionsToVisibility(String ObstructionsToVisibility) {
		this.ObstructionsToVisibility = ObstructionsToVisibility;
	}

	public int getCloudCover() {
		return CloudCover;
	}

	public void setCloudCover(int CloudCover) {
		this.CloudCover = CloudCover;
	}

	public Ceiling getCeiling() {
		return Ceiling;
	}

	public void setCeiling(Ceiling Ceiling) {
		this.Ceiling = Ceiling;
	}

	public Pressure getPressure() {
		return Pressure;
	}

	public void setPressure(Pressure Pressure) {
		this.Pressure = Pressure;
	}

	public PressureTendency getPressureTendency() {
		return PressureTendency;
	}

	public void setPressureTendency(PressureTendency PressureTendency) {
		this.PressureTendency = PressureTendency;
	}

	public Past24HourTemperatureDeparture getPast24HourTemperatureDeparture() {
		return Past24HourTemperatureDeparture;
	}

	public void setPast24HourTemperatureDeparture(
			Past24HourTemperatureDeparture Past24HourTemperatureDeparture) {
		this.Past24HourTemperatureDeparture = Past24HourTemperatureDeparture;
	}

	public ApparentTemperature getApparentTemperature() {
		return ApparentTemperature;
	}

	public void setApparentTemperature(
			ApparentTemperature ApparentTemperature) {
		this.ApparentTemperature = ApparentTemperature;
	}

	public WindChillTemperature getWindChillTemperature() {
		return WindChillTemperature;
	}

	public void setWindChillTemperature(
			WindChillTemperature WindChillTemperature) {
		this.WindChillTemperature = WindChillTemperature;
	}

	public WetBulbTemperature getWetBulbTemperature() {
		return WetBulbTemperature;
	}

	public void setWetBulbTemperature(WetBulbTemperature WetBulbTemperature) {
		this.WetBulbTemperature = WetBulbTemperature;
	}

	public Precip1hr getPrecip1hr() {
		return Precip1hr;
	}

	public void setPrecip1hr(Precip1hr Precip1hr) {
		this.Precip1hr = Precip1hr;
	}

	public PrecipitationSummary getPrecipitationSummary() {
		return PrecipitationSummary;
	}

	public void setPrecipitationSummary(
			PrecipitationSummary PrecipitationSummary) {
		this.PrecipitationSummary = PrecipitationSummary;
	}

	public TemperatureSummary getTemperatureSummary() {
		return TemperatureSummary;
	}

	public void setTemperatureSummary(TemperatureSummary TemperatureSummary) {
		this.TemperatureSummary = TemperatureSummary;
	}

	public String getMobileLink() {
		return MobileLink;
	}

	public void setMobileLink(String MobileLink) {
		this.MobileLink = MobileLink;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String Link) {
		this.Link = Link;
	}

	/**
	 * Pairs a metric and an imperial reading. Both getters build an empty holder on first read, so
	 * neither returns null. The two nested classes serve as the value holders for most groups in
	 * this file.
	 */
	public static class Temperature {
		private Metric Metric;
		private Imperial Imperial;

		/**
		 * Creates and stores an empty Metric when none is set. Its Value then reads 0.0, its Unit
		 * null and its UnitType 0, and later calls return that same instance.
		 */
		public Metric getMetric() {
			if (Metric == null)
				Metric = new Metric();
			return Metric;
		}

		/**
		 * Setting null clears the holder, and the next getMetric call replaces it with a fresh
		 * empty Metric. Readers of this chain therefore never see null.
		 */
		public void setMetric(Metric Metric) {
			this.Metric = Metric;
		}

		/**
		 * Lazy in the same way as getMetric: the first read of a null field stores a new Imperial
		 * and returns it.
		 */
		public Imperial getImperial() {
			if (Imperial == null)
				Imperial = new Imperial();
			return Imperial;
		}

		public void setImperial(Imperial Imperial) {
			this.Imperial = Imperial;
		}

		/**
		 * A reading with a numeric Value, a Unit label and an int UnitType. Nothing here links
		 * Unit to UnitType or checks either one.
		 */
		public static class Metric {
			private double Value;
			private String Unit;
			private int UnitType;

			public double getValue() {
				return Value;
			}

			public void setValue(double Value) {
				this.Value = Value;
			}

			public String getUnit() {
				return Unit;
			}

			public void setUnit(String Unit) {
				this.Unit = Unit;
			}

			public int getUnitType() {
				return UnitType;
			}

			public void setUnitType(int UnitType) {
				this.UnitType = UnitType;
			}
		}

		/**
		 * Has the same three fields as Metric but is a distinct type. A Metric instance cannot be
		 * passed where an Imperial is expected, even though both hold the same data.
		 */
		public static class Imperial {
			private double Value;
			private String Unit;
			private int UnitType;

			public double getValue() {
				return Value;
			}

			public void setValue(double Value) {
				this.Value = Value;
			}

			public String getUnit() {
				return Unit;
			}

			public void setUnit(String Unit) {
				this.Unit = Unit;
			}

			public int getUnitType() {
				return UnitType;
			}

			public void setUnitType(int UnitType) {
				this.UnitType = UnitType;
			}
		}
	}

	/**
	 * Same shape as Temperature but with plain getters. getMetric and getImperial return null
	 * until set, so this group needs null checks that the Temperature chain does not.
	 */
	public static class RealFeelTemperature {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Same layout and null behaviour as RealFeelTemperature. It is a separate class, though, so
	 * instances of the two cannot be exchanged.
	 */
	public static class RealFeelTemperatureShade {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	public static class DewPoint {
		private Temperature.Imperial Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Imperial getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Imperial Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Groups a direction and a speed. Neither is created on read, so both may be null on a partly
	 * filled bean.
	 */
	public static class Wind {
		private Direction Direction;
		private Speed Speed;

		public Direction getDirection() {
			return Direction;
		}

		public void setDirection(Direction Direction) {
			this.Direction = Direction;
		}

		public Speed getSpeed() {
			return Speed;
		}

		public void setSpeed(Speed Speed) {
			this.Speed = Speed;
		}

		/**
		 * Degrees is an unbounded int. Localized and English are free text stored side by side,
		 * with nothing tying them to the degree value.
		 */
		public static class Direction {
			private int Degrees;
			private String Localized;
			private String English;

			public int getDegrees() {
				return Degrees;
			}

			public void setDegrees(int Degrees) {
				this.Degrees = Degrees;
			}

			public String getLocalized() {
				return Localized;
			}

			public void setLocalized(String Localized) {
				this.Localized = Localized;
			}

			public String getEnglish() {
				return English;
			}

			public void setEnglish(String English) {
				this.English = English;
			}
		}

		/**
		 * Reuses the Temperature value holders for speed, so a speed reading carries Value, Unit
		 * and UnitType exactly as a temperature does.
		 */
		public static class Speed {
			private Temperature.Metric Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Metric getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Metric Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}
	}

	/**
	 * Holds only a Wind.Speed and no Direction. Gust and wind speed therefore share one type, and
	 * an object from one can be set on the other.
	 */
	public static class WindGust {
		private Wind.Speed Speed;

		public Wind.Speed getSpeed() {
			return Speed;
		}

		public void setSpeed(Wind.Speed Speed) {
			this.Speed = Speed;
		}
	}

	/**
	 * Distance readings use the same Value, Unit and UnitType holders. Both fields stay null until
	 * set.
	 */
	public static class Visibility {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	public static class Ceiling {
		private Temperature.Imperial Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Imperial getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Imperial Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Pressure readings share the common holders. Nothing converts between the metric and imperial
	 * values; each is stored exactly as set.
	 */
	public static class Pressure {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Code and LocalizedText are independent strings. Nothing here maps one to the other.
	 */
	public static class PressureTendency {
		private String LocalizedText;
		private String Code;

		public String getLocalizedText() {
			return LocalizedText;
		}

		public void setLocalizedText(String LocalizedText) {
			this.LocalizedText = LocalizedText;
		}

		public String getCode() {
			return Code;
		}

		public void setCode(String Code) {
			this.Code = Code;
		}
	}

	/**
	 * Stored with the same holders as an absolute temperature. Both sides return null until set.
	 */
	public static class Past24HourTemperatureDeparture {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Same two-holder layout as the other temperature groups, with plain getters that may return
	 * null.
	 */
	public static class ApparentTemperature {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Same layout and null behaviour as ApparentTemperature, kept as its own type.
	 */
	public static class WindChillTemperature {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Same layout again. Only Temperature itself creates its holders on read.
	 */
	public static class WetBulbTemperature {
		private Temperature.Metric Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Metric getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Metric Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	public static class Precip1hr {
		private Temperature.Imperial Metric;
		private Temperature.Imperial Imperial;

		public Temperature.Imperial getMetric() {
			return Metric;
		}

		public void setMetric(Temperature.Imperial Metric) {
			this.Metric = Metric;
		}

		public Temperature.Imperial getImperial() {
			return Imperial;
		}

		public void setImperial(Temperature.Imperial Imperial) {
			this.Imperial = Imperial;
		}

	}

	/**
	 * Eight fields, each of its own nested class with the same Metric and Imperial layout. Because
	 * the classes are distinct, a PastHour object cannot be assigned to Past3Hours, though their
	 * readings can be copied field by field. Every getter returns null until set.
	 */
	public static class PrecipitationSummary {
		private Precipitation Precipitation;
		private PastHour PastHour;
		private Past3Hours Past3Hours;
		private Past6Hours Past6Hours;
		private Past9Hours Past9Hours;
		private Past12Hours Past12Hours;
		private Past18Hours Past18Hours;
		private Past24Hours Past24Hours;

		/**
		 * Returns the stored group or null. No total is computed from the other fields.
		 */
		public Precipitation getPrecipitation() {
			return Precipitation;
		}

		public void setPrecipitation(Precipitation Precipitation) {
			this.Precipitation = Precipitation;
		}

		public PastHour getPastHour() {
			return PastHour;
		}

		public void setPastHour(PastHour PastHour) {
			this.PastHour = PastHour;
		}

		public Past3Hours getPast3Hours() {
			return Past3Hours;
		}

		public void setPast3Hours(Past3Hours Past3Hours) {
			this.Past3Hours = Past3Hours;
		}

		public Past6Hours getPast6Hours() {
			return Past6Hours;
		}

		public void setPast6Hours(Past6Hours Past6Hours) {
			this.Past6Hours = Past6Hours;
		}

		public Past9Hours getPast9Hours() {
			return Past9Hours;
		}

		public void setPast9Hours(Past9Hours Past9Hours) {
			this.Past9Hours = Past9Hours;
		}

		public Past12Hours getPast12Hours() {
			return Past12Hours;
		}

		public void setPast12Hours(Past12Hours Past12Hours) {
			this.Past12Hours = Past12Hours;
		}

		public Past18Hours getPast18Hours() {
			return Past18Hours;
		}

		public void setPast18Hours(Past18Hours Past18Hours) {
			this.Past18Hours = Past18Hours;
		}

		public Past24Hours getPast24Hours() {
			return Past24Hours;
		}

		public void setPast24Hours(Past24Hours Past24Hours) {
			this.Past24Hours = Past24Hours;
		}

		/**
		 * Each nested class below holds two readings with plain getters and setters and no
		 * defaults.
		 */
		public static class Precipitation {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		/**
		 * Nothing relates this group to the longer groups. The shorter and longer readings are
		 * stored as given, even if they are inconsistent.
		 */
		public static class PastHour {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		public static class Past3Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		public static class Past6Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		public static class Past9Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		public static class Past12Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		public static class Past18Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}

		/**
		 * The last group in the set. Its contents are read like every other group, with a null
		 * check needed first.
		 */
		public static class Past24Hours {
			private Temperature.Imperial Metric;
			private Temperature.Imperial Imperial;

			public Temperature.Imperial getMetric() {
				return Metric;
			}

			public void setMetric(Temperature.Imperial Metric) {
				this.Metric = Metric;
			}

			public Temperature.Imperial getImperial() {
				return Imperial;
			}

			public void setImperial(Temperature.Imperial Imperial) {
				this.Imperial = Imperial;
			}

		}
	}

	/**
	 * Three ranges. Past12HourRange and Past24HourRange reuse Past6HourRange.Minimum and
	 * Past6HourRange.Maximum, so all three share one pair of bound types. None of the ranges is
	 * created on read.
	 */
	public static class TemperatureSummary {
		private Past6HourRange Past6HourRange;
		private Past12HourRange Past12HourRange;
		private Past24HourRange Past24HourRange;

		public Past6HourRange getPast6HourRange() {
			return Past6HourRange;
		}

		public void setPast6HourRange(Past6HourRange Past6HourRange) {
			this.Past6HourRange = Past6HourRange;
		}

		public Past12HourRange getPast12HourRange() {
			return Past12HourRange;
		}

		public void setPast12HourRange(Past12HourRange Past12HourRange) {
			this.Past12HourRange = Past12HourRange;
		}

		public Past24HourRange getPast24HourRange() {
			return Past24HourRange;
		}

		public void setPast24HourRange(Past24HourRange Past24HourRange) {
			this.Past24HourRange = Past24HourRange;
		}

		/**
		 * Minimum and Maximum are stored independently. Nothing checks that the minimum is at or
		 * below the maximum.
		 */
		public static class Past6HourRange {
			private Minimum Minimum;
			private Maximum Maximum;

			public Minimum getMinimum() {
				return Minimum;
			}

			public void setMinimum(Minimum Minimum) {
				this.Minimum = Minimum;
			}

			public Maximum getMaximum() {
				return Maximum;
			}

			public void setMaximum(Maximum Maximum) {
				this.Maximum = Maximum;
			}

			/**
			 * Bound holder reused by all three ranges. A change to its fields changes the shape of
			 * every range at once.
			 */
			public static class Minimum {
				private Temperature.Metric Metric;
				private Temperature.Imperial Imperial;

				public Temperature.Metric getMetric() {
					return Metric;
				}

				public void setMetric(Temperature.Metric Metric) {
					this.Metric = Metric;
				}

				public Temperature.Imperial getImperial() {
					return Imperial;
				}

				public void setImperial(Temperature.Imperial Imperial) {
					this.Imperial = Imperial;
				}

			}

			public static class Maximum {
				private Temperature.Imperial Metric;
				private Temperature.Imperial Imperial;

				public Temperature.Imperial getMetric() {
					return Metric;
				}

				public void setMetric(Temperature.Imperial Metric) {
					this.Metric = Metric;
				}

				public Temperature.Imperial getImperial() {
					return Imperial;
				}

				public void setImperial(Temperature.Imperial Imperial) {
					this.Imperial = Imperial;
				}

			}
		}

		/**
		 * Declares no nested classes of its own. Its bounds are typed from Past6HourRange, so they
		 * are interchangeable with that range's bounds.
		 */
		public static class Past12HourRange {
			private Past6HourRange.Minimum Minimum;
			private Past6HourRange.Maximum Maximum;

			public Past6HourRange.Minimum getMinimum() {
				return Minimum;
			}

			public void setMinimum(Past6HourRange.Minimum Minimum) {
				this.Minimum = Minimum;
			}

			public Past6HourRange.Maximum getMaximum() {
				return Maximum;
			}

			public void setMaximum(Past6HourRange.Maximum Maximum) {
				this.Maximum = Maximum;
			}

		}

		/**
		 * Built the same way as Past12HourRange. A Minimum object taken from either range can be
		 * set here directly.
		 */
		public static class Past24HourRange {
			private Past6HourRange.Minimum Minimum;
			private Past6HourRange.Maximum Maximum;

			public Past6HourRange.Minimum getMinimum() {
				return Minimum;
			}

			public void setMinimum(Past6HourRange.Minimum Minimum) {
				this.Minimum = Minimum;
			}

			public Past6HourRange.Maximum getMaximum() {
				return Maximum;
			}

			public void setMaximum(Past6HourRange.Maximum Maximum) {
				this.Maximum = Maximum;
			}

		}
	}
}
