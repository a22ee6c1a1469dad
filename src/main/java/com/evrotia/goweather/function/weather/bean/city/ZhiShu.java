/*
 * Holds eight string values, each set and read through a plain getter and setter with no checks or
 * conversion; getShushi and setShushi work on the mZhiShu field.
 */
package com.evrotia.goweather.function.weather.bean.city;

public class ZhiShu {

	private String mZhiShu;
	private String mChuanYi; // 穿衣
	private String mLiangShai; // 晾晒
	private String mChenLian;
	private String mZiWaiXian; // 紫外線
	private String mLvYou; // 旅遊
	private String mGuoMin;
	private String mXiChe; // 洗車

	/**
	 * Returns mZhiShu, the same field setShushi writes, so the getter and setter names differ from
	 * the field name but stay paired.
	 */
	public String getShushi() {
		return mZhiShu;
	}

	public void setShushi(String shushi) {
		this.mZhiShu = shushi;
	}

	public String getChuanyi() {
		return mChuanYi;
	}

	/**
	 * Like the other setters, this stores the reference as given, so null is accepted and later
	 * returned unchanged by the matching getter.
	 */
	public void setChuanyi(String chuanyi) {
		this.mChuanYi = chuanyi;
	}

	public String getLiangshai() {
		return mLiangShai;
	}

	public void setLiangshai(String liangshai) {
		this.mLiangShai = liangshai;
	}

	public String getChenlian() {
		return mChenLian;
	}

	public void setChenlian(String chenlian) {
		this.mChenLian = chenlian;
	}

	public String getZiwaixian() {
		return mZiWaiXian;
	}

	public void setZiwaixian(String ziwaixian) {
		this.mZiWaiXian = ziwaixian;
	}

	public String getLvyou() {
		return mLvYou;
	}

	public void setLvyou(String lvyou) {
		this.mLvYou = lvyou;
	}

	public String getGuomin() {
		return mGuoMin;
	}

	public void setGuomin(String guomin) {
		this.mGuoMin = guomin;
	}

	public String getXiche() {
		return mXiChe;
	}

	public void setXiche(String xiche) {
		this.mXiChe = xiche;
	}
}
