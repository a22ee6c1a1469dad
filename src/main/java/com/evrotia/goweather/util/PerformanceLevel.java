/*
 * Rates the device as level 1, 2 or 3, with 1 the strongest, by combining a CPU level taken from
 * the maximum CPU frequency with a memory level taken from the heap limit and total RAM. The first
 * call computes the rating and caches it in a static field, so later calls return it without
 * rereading the system.
 */
package com.evrotia.goweather.util;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 根据CPU频率和内存情况判断手机性能等级
 */
public class PerformanceLevel {

	/**
	 * 设备性能层级 1 2 3
	 */
	private static int CPUCOUNT = -1;

	/** 返回设备性能层级 1 2 3 */
	public static int getPerformanceLevel() {
		int performanceLevel = 1;
		if (PerformanceLevel.CPUCOUNT != -1) {
			performanceLevel = PerformanceLevel.CPUCOUNT;
		} else {
			int cpuLevel = getCpuLevel();
			int memoryLevel = getMemoryLevel();
			int score = cpuLevel + memoryLevel;

			// Each sublevel is 1 to 3, so a score of 2 means both are 1; any sublevel of 3 gives
			// level 3. For example, CPU 1 and memory 3 score 4 and land in level 3.
			if (score <= 2) {
				PerformanceLevel.CPUCOUNT = 1;
			} else if (cpuLevel <= 2 && memoryLevel <= 2) {
				PerformanceLevel.CPUCOUNT = 2;
			} else {
				PerformanceLevel.CPUCOUNT = 3;
			}
			performanceLevel = PerformanceLevel.CPUCOUNT;
		}
		return performanceLevel;
	}

	/** 根据CPU的频率判断等级 */
	private static int getCpuLevel() {

		int cpuLevel = 2;
		// If the frequency cannot be read or parsed, the level stays at the middle value 2.
		try {
			Integer freq = Integer.valueOf(DeviceUtils.getMaxCpuFreq());
			if (freq >= 1200000) {
				// >= 1200M
				cpuLevel = 1;
			} else if (freq < 900000) {
				// < 900M
				cpuLevel = 3;
			} else {
				cpuLevel = 2;
			}
		} catch (Exception e) {
		}
		return cpuLevel;
	}

	/** 根据内存情况判断等级 */
	private static int getMemoryLevel() {
		long jvmSize = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		long jvmLevel1, jvmLevel2;
		if (Build.VERSION.SDK_INT >= 14) {
			jvmLevel1 = 128;
			jvmLevel2 = 64;
		} else {
			jvmLevel1 = 48;
			jvmLevel2 = 28;
		}

		// Converts KB to MB. For example, 945736 kB gives 923 MB, which with a 128 MB heap on SDK
		// 14 or later is level 1. A failed read gives 0 and therefore level 3.
		long vmSize = getTotalMemory() / 1024;

		int memoryLevel = 2;
		if (vmSize >= 680 && jvmSize >= jvmLevel1) {
			memoryLevel = 1;
		} else if (vmSize >= 500 && jvmSize >= jvmLevel2) {
			memoryLevel = 2;
		} else {
			memoryLevel = 3;
		}
		return memoryLevel;
	}
	

	/** 读取 /proc/meminfo 第一行的 MemTotal，单位是KB，失败时返回0 */
	private static long getTotalMemory() {

		long memInfo = 0;
		// /proc 目录
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 4096);
			// Only the first line, taken to be MemTotal, is parsed.
			String memoryLine = br.readLine();
			br.close();
			if (memoryLine != null) {
				// 拆分 MemTotal: 945736 kB
				String subMemoryLine[] = memoryLine.split("\\s+");
				// 内存信息不能为空 且长度大于1
				if (subMemoryLine != null && subMemoryLine.length > 1) {
					String result = subMemoryLine[1];
					// 单位是kb
					memInfo = Long.parseLong(result);
				}
			}
		} catch (NumberFormatException e) {
			Log.e("taskManager", "getTotalMemory error");
		} catch (FileNotFoundException e) {
			Log.e("taskManager", "getTotalMemory error");
		} catch (IOException e) {
			Log.e("taskManager", "getTotalMemory error");
		}
		return memInfo;
	}
}
