/*
 * Reports total RAM read from the kernel's /proc/meminfo and free RAM taken from ActivityManager,
 * both in bytes.
 */
package com.aldero.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机内存工具类
 */
public class RamUtil {
	// get the amount of RAM
	public static long getRamAmountVolume(Context context){
		ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		
		long amount=0;
		try{
			// The first line of /proc/meminfo reads like "MemTotal: 3882356 kB"; splitting on
			// whitespace puts the kilobyte count in fields[1], and 3882356 * 1024 gives 3975532544
			// bytes.
			BufferedReader bufferedReader=new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String line=bufferedReader.readLine();
			String[] fields=line.split("\\s+");
			amount=Integer.valueOf(fields[1])*1024L;
			bufferedReader.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		// Stays 0 when the file cannot be read.
		return amount;
	}
	
	// get the amount of available RAM
	public static long getRamAvailableVolume(Context context){
		ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is already in bytes, so no conversion is needed.
		return memoryInfo.availMem;
	}
	
}
