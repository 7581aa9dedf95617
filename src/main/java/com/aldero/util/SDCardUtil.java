/*
 * Reports the external storage's total, free and used space in bytes, giving 0 for each when
 * FileUtil.isSdRun() returns false.
 */
package com.aldero.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtil {
	public static long getSdAmountVolume(){
		long amount=0;
		// The card is checked before StatFs is built on its path; with no card, only a debug log
		// is written.
		if (FileUtil.isSdRun()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long totalBlocks = sf.getBlockCount();
            amount = totalBlocks * blockSize;
        } else {
            MyLog.showLog("没有找到SDCard", "没有找到SDCard");
        }
		return amount;
	}
	
	public static long getSdAvailableVolume(){
		long available=0;
		if (FileUtil.isSdRun()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            available = availCount * blockSize ;
        } else {
            MyLog.showLog("没有找到SDCard", "没有找到SDCard");
        }
		return available;
	}
	
	public static long getSdUsedVolume(){
		// Makes two separate StatFs reads, so the result can be off if free space changes between
		// them; with no card it is 0 - 0 = 0.
		return getSdAmountVolume() - getSdAvailableVolume();
	}
}
