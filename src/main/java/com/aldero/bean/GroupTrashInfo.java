/*
 * Named group of TrashBean children for one section of a grouped list. Add, get, size and remove
 * all act directly on the stored list, and the constructor and setter keep the caller's list
 * rather than a copy.
 */
package com.aldero.bean;

import java.util.ArrayList;

public class GroupTrashInfo {
	private String groupName;
	private ArrayList<TrashBean> groupChild;

	/**
	 * Leaves the child list null, so setGroupChild must run before add, getChild, getChildSize or
	 * either remove.
	 */
	public GroupTrashInfo() {
		super();
	}

	public GroupTrashInfo(String groupName, ArrayList<TrashBean> groupChild) {
		super();
		this.groupName = groupName;
		this.groupChild = groupChild;
	}

	public void add(TrashBean info) {
		this.groupChild.add(info);
	}

	public TrashBean getChild(int index) {
		return this.groupChild.get(index);
	}

	public int getChildSize() {
		return this.groupChild.size();
	}

	public ArrayList<TrashBean> getGroupChild() {
		return groupChild;
	}

	public String getGroupName() {
		return groupName;
	}

	public void remove(int index) {
		this.groupChild.remove(index);
	}

	public void remove(TrashBean info) {
		// Neither TrashBean nor AppInfoBean overrides equals, so this removes the first element
		// that is this exact object.
		this.groupChild.remove(info);
	}

	public void setGroupChild(ArrayList<TrashBean> groupChild) {
		this.groupChild = groupChild;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
