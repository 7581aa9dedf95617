/*
 * Mutable record of one picture file: full path, path, name, size and a checked flag that starts
 * false.
 */
package com.aldero.bean;

public class PictureBean {

	public String fullPath;

	public String path;
	public String name;
	public long size;
	public boolean isChecked;

	public PictureBean() {
		super();
		isChecked = false;
	}

}
