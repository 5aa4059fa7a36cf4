/*
 * Fluent value object describing one visit: the staff code, the IP, the permission code and the
 * joined URL path.
 */
package com.jalnoza.admin.auth.client.request;

import com.jalvivia.common.api.ParamsObject;
import com.jalvivia.exception.common.ApplicationException;

import org.apache.commons.lang.StringUtils;

public class VisitLogRequest extends ParamsObject {

    private static final long serialVersionUID = 958526518178912314L;

    private String staffCode;

    private String ip;

    private String permissionCode;

    private String visitUrl;

    /**
     * Staff code, IP and permission code must all be non-empty; visitUrl is optional and stays
     * null when no mapping path was recorded.
     */
    public void validate(){
        if(StringUtils.isEmpty(staffCode) || StringUtils.isEmpty(ip) || StringUtils.isEmpty(permissionCode)){
            throw new ApplicationException("参数错误");
        }
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    /**
     * Each setter returns this, so the interceptor can build the request in one chained
     * expression.
     */
    public VisitLogRequest setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
        return this;
    }


    public String getStaffCode() {
        return staffCode;
    }

    public VisitLogRequest setStaffCode(String staffCode) {
        this.staffCode = staffCode;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public VisitLogRequest setIp(String ip) {
        this.ip = ip;
        return this;
    }



    public String getPermissionCode() {
        return permissionCode;
    }

    public VisitLogRequest setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
        return this;
    }


}
