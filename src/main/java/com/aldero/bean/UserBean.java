/*
 * Record of one device user: nickname, device identifiers, model, network address fields and a
 * selection flag that starts false.
 */
package com.aldero.bean;

public class UserBean {
	public String nickname;
	public String IMEI;
	public String model;
	public String driveMac;
	public String ip;
	public boolean isSelected;

	public UserBean() {
		super();
		this.isSelected = false;
	}

}
