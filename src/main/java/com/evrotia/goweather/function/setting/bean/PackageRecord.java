/*
 * Describes one app entry, filled either field by field or by parsing a '#'-separated line into
 * name, class name, package name, version name and version code.
 */
package com.evrotia.goweather.function.setting.bean;

/**
 * 应用程序列表的数据结构
 */

public class PackageRecord {
	private String appName;
	private String className;
    private String mPkgName;
	private String summary;
    private int versionCode;
	private String versionName;
	private String iconUrl;
	private String sourceUrl;
	private String extraInfo;
	private String signature;
	public boolean selected = false;
	public boolean installed = false;

	public PackageRecord() {
	}

	/**
	 * Only a line with exactly five '#'-separated fields sets anything. For example,
	 * "A#B#C#1.0#12" gives version code 12, while any other field count leaves every field null or
	 * 0.
	 */
	public PackageRecord(String info) {
		String[] result = info.split("#");
		if (result.length == 5) {
			appName = result[0];
			className = result[1];
			mPkgName = result[2];
			versionName = result[3];
			try {
				// A non-numeric fifth field is logged, and the version code falls back to 0.
				versionCode = Integer.valueOf(result[4]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				versionCode = 0;
			}
			iconUrl = null;
			summary = null;
			sourceUrl = null;
			signature = null;
			extraInfo = null;
		}
	}
	
	public String getClassName() {
		return className;
	}

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return mPkgName;
    }

    public String getAppName() {
        return appName;
    }
}
