/*
 * Holds per-request staff and request details in static ThreadLocal slots, so code on the same
 * thread can read them without passing them around. The interceptor fills the slots at request
 * start, the aspect appends mapping paths, and afterCompletion reads them for the visit log.
 * Servlet threads are pooled, so values outlive a request unless refresh() runs; the interceptor
 * calls it at both ends of a request.
 */
package com.jalnoza.admin.auth;

import com.jalvivia.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程内共享数据
 */
public class RequestLocalInfo {

    /**
     * Each slot is independent, and a getter returns null until its put method has run on the
     * current thread.
     */
    private static final ThreadLocal<String> staffCode = new ThreadLocal<>();
    private static final ThreadLocal<String> staffNo = new ThreadLocal<>();
    private static final ThreadLocal<String> ip = new ThreadLocal<>();
    private static final ThreadLocal<String> bizCode = new ThreadLocal<>();
    private static final ThreadLocal<String> module = new ThreadLocal<>();
    private static final ThreadLocal<String> name = new ThreadLocal<>();
    private static final ThreadLocal<String> permissionCode = new ThreadLocal<>();
    //增加请求mapping
    private static final ThreadLocal<List<String>> requestMappingList = new ThreadLocal<>();


    public static void putStaffCode(String code) {
        staffCode.remove();
        staffCode.set(code);
    }


    public static void putStaffNo(String staffNoStr) {
        staffNo.remove();
        staffNo.set(staffNoStr);
    }


    public static String getStaffCode() {
        return staffCode.get();
    }
    public static String getStaffNo() {
        return staffNo.get();
    }

    public static void putIp(String ipStr) {
        ip.remove();
        ip.set(ipStr);
    }

    public static List<String> getRequestMapping() {
        return requestMappingList.get();
    }

    /**
     * Appends rather than replaces. The first call on a thread (or after refresh, or when the
     * stored list is empty) creates a new list, and later calls add to that same list, so the
     * class path and then the method path accumulate in call order.
     */
    public static void putRequestMapping(String requestMappingStr) {
        List<String> strings = requestMappingList.get();
        if (CollectionUtils.isEmpty(strings)) {
            strings = new ArrayList<>();
        }
        strings.add(requestMappingStr);
        requestMappingList.set(strings);
    }


    public static String getIp() {
        return ip.get();
    }

    public static void putName(String staffName) {
        name.remove();
        name.set(staffName);
    }

    public static String getName() {
        return name.get();
    }


    public static void putPermissionCode(String staffPermissionCode) {
        permissionCode.remove();
        permissionCode.set(staffPermissionCode);
    }

    public static String getPermissionCode() {
        return permissionCode.get();
    }

    public static String getBizCode() {
        return bizCode.get();
    }

    public static void putBizCode(String bizCodeStr) {
        bizCode.remove();
        bizCode.set(bizCodeStr);
    }

    public static String getModule() {
        return module.get();
    }

    public static void putModule(String moduleStr) {
        module.remove();
        module.set(moduleStr);
    }


    /**
     * Clears every slot on this thread, including the mapping list; without it, a reused thread
     * would carry the previous request's staff data into the next one.
     */
    public static void refresh() {
        permissionCode.remove();
        staffCode.remove();
        staffNo.remove();
        ip.remove();
        bizCode.remove();
        requestMappingList.remove();
        module.remove();
        name.remove();
    }
}
