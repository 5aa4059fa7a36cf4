/*
 * Holds one permission as a category number and a key string, serializable, with both values set
 * by the constructor and replaceable later; no value is checked, so either may be null.
 */
package com.jalnoza.admin.auth.vo;

import java.io.Serializable;

public class PermissionVo implements Serializable {
	private static final long serialVersionUID = 7566131639838263883L;
	public PermissionVo(Integer permissionCategory, String permissionKey) {
		this.permissionCategory = permissionCategory;
		this.permissionKey = permissionKey;
	}
	private Integer permissionCategory;
	private String permissionKey;
	public Integer getPermissionCategory() {
		return permissionCategory;
	}
	/**
	 * Returns this same instance so setters can be chained, e.g.
	 * vo.setPermissionCategory(1).setPermissionKey(k).
	 */
	public PermissionVo setPermissionCategory(Integer permissionCategory) {
		this.permissionCategory = permissionCategory;
		return this;
	}
	public String getPermissionKey() {
		return permissionKey;
	}
	public PermissionVo setPermissionKey(String permissionKey) {
		this.permissionKey = permissionKey;
		return this;
	}
}
