/*
 * Named group of AppInfoBean children for one section of a grouped list. Add, get, size and remove
 * all act directly on the stored list, and the constructor and setter keep the caller's list
 * rather than a copy.
 */
package com.aldero.bean;

import java.util.ArrayList;

public class GroupApkInfo {
	private String groupName;
	private ArrayList<AppInfoBean> groupChild;

	/**
	 * Leaves the child list null, so setGroupChild must run before add, getChild, getChildSize or
	 * either remove.
	 */
	public GroupApkInfo() {
		super();
	}

	public GroupApkInfo(String groupName, ArrayList<AppInfoBean> groupChild) {
		super();
		this.groupName = groupName;
		this.groupChild = groupChild;
	}

	public void add(AppInfoBean info) {
		this.groupChild.add(info);
	}

	public AppInfoBean getChild(int index) {
		return this.groupChild.get(index);
	}

	public int getChildSize() {
		return this.groupChild.size();
	}

	public ArrayList<AppInfoBean> getGroupChild() {
		return groupChild;
	}

	public String getGroupName() {
		return groupName;
	}

	public void remove(int index) {
		this.groupChild.remove(index);
	}

	public void remove(AppInfoBean info) {
		// AppInfoBean does not override equals, so this removes the first element that is this
		// exact object.
		this.groupChild.remove(info);
	}

	public void setGroupChild(ArrayList<AppInfoBean> groupChild) {
		this.groupChild = groupChild;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
