/*
 * Junk-item record that extends AppInfoBean with name labels, a type code, cache totals, and a
 * trash file's path, volume, child count and action flag.
 */
package com.aldero.bean;

public class TrashBean extends AppInfoBean {
	public String category, vendor, softChinesename, softEnglishname;
	public int type;

	public long cacheSize;
	public int cacheApps;

	public String trashFilePath;
	public long trashFileVolume;
	public int trashChildCount;
	public boolean isShowAction;

}
