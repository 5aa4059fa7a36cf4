/*
 * Carries the access token for the admin lookup calls; validate() rejects a null or empty token
 * with ApplicationException, and the setter returns this for chaining.
 */
package com.jalnoza.admin.auth.client.request;

import com.jalvivia.common.api.ParamsObject;
import com.jalvivia.exception.common.ApplicationException;

import org.apache.commons.lang.StringUtils;

public class AdminQueryRequest extends ParamsObject {
	
	private static final long serialVersionUID = 7713367264771910836L;
	private String accessToken;
	
	public void validate(){
		if(StringUtils.isEmpty(accessToken)){
			throw new ApplicationException("参数为空!");
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public AdminQueryRequest setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		return this;
	}


}
