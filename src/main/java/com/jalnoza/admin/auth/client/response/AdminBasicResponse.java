/*
 * Serializable identity result of a token lookup: staff code, staff number and display name, which
 * the interceptor copies into the thread-local slots.
 */
package com.jalnoza.admin.auth.client.response;

import java.io.Serializable;

public class AdminBasicResponse implements Serializable {
	

    private static final long serialVersionUID = 1976133103954689214L;
	private String staffCode;
	private String staffNo;
	private String name;

	/**
	 * Leaves staffNo null, so the interceptor then stores null as the thread's staff number.
	 */
	public AdminBasicResponse(String staffCode, String name) {
		this.staffCode = staffCode;
		this.name = name;
	}

	public AdminBasicResponse(String staffCode, String staffNo, String name) {
		this.staffCode = staffCode;
		this.staffNo = staffNo;
		this.name = name;
	}

	public String getStaffNo() {
		return staffNo;
	}

	public AdminBasicResponse setStaffNo(String staffNo) {
		this.staffNo = staffNo;
		return this;
	}


	public String getStaffCode() {
		return staffCode;
	}

	public AdminBasicResponse setStaffCode(String staffCode) {
		this.staffCode = staffCode;
		return this;
	}

	public String getName() {
		return name;
	}

	public AdminBasicResponse setName(String name) {
		this.name = name;
		return this;
	}

}
