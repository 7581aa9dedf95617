/*
 * Record of one app with a secretKey value and a checked flag. Two beans are equal only when both
 * carry the same non-empty package name. hashCode returns 0 for every instance, which keeps it
 * consistent with that equals.
 */
package com.aldero.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SecretBean extends BaseObject {

	private static final long serialVersionUID = 1L;
	public String packageName;
	public String appName;
	public Drawable appIcon;
	public boolean isChecked;
	public String secretKey;
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof SecretBean) {
			return (!TextUtils.isEmpty(((SecretBean) o).packageName) && ((SecretBean) o).packageName.equals(packageName));
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SecretBean").append("[").append("packageName=").append(packageName).append(", appName=")
				.append(appName).append(", secretKey=").append(secretKey).append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
