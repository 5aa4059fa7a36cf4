package com.jalnoza.admin.server;

import com.jalvivia.common.api.Response;
import com.jalvivia.exception.common.ApplicationException;
import com.jalnoza.admin.auth.client.ActionLogService;
import com.jalnoza.admin.auth.client.AdminQueryService;
import com.jalnoza.admin.auth.client.request.AdminQueryRequest;
import com.jalnoza.admin.auth.client.request.VisitLogRequest;
import com.jalnoza.admin.auth.client.response.AdminBasicResponse;
import com.jalnoza.admin.auth.client.response.AdminPermissionResponse;
import com.jalnoza.admin.auth.vo.PermissionVo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身: 代替管理端服务(登录服务, 此处无法获得), 在内存中按token保存员工及其权限, 并记录访问日志
 */
public class AdminServerStandIn implements AdminQueryService, ActionLogService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdminServerStandIn.class);

    private final Map<String, AdminBasicResponse> staffByToken = new ConcurrentHashMap<>();
    private final Map<String, List<PermissionVo>> permissionsByToken = new ConcurrentHashMap<>();
    private final List<VisitLogRequest> visitLogs = new CopyOnWriteArrayList<>();

    //按token添加员工及其权限
    public AdminServerStandIn addStaff(String accessToken, AdminBasicResponse staff, List<PermissionVo> permissionVos) {
        staffByToken.put(accessToken, staff);
        permissionsByToken.put(accessToken, permissionVos);
        return this;
    }

    @Override
    public Response<AdminBasicResponse> queryByAccessToken(AdminQueryRequest request) {
        request.validate();
        AdminBasicResponse staff = staffByToken.get(request.getAccessToken());
        return staff == null ? new Response<>() : Response.success(staff);
    }

    @Override
    public Response<AdminPermissionResponse> queryPermissionsByAccessToken(AdminQueryRequest request) {
        request.validate();
        List<PermissionVo> permissionVos = permissionsByToken.get(request.getAccessToken());
        return permissionVos == null ? new Response<>() : Response.success(new AdminPermissionResponse(permissionVos));
    }

    @Override
    public Response<Boolean> visitLog(VisitLogRequest request) {
        try {
            request.validate();
        } catch (ApplicationException e) {
            return new Response<>();
        }
        visitLogs.add(request);
        LOGGER.info("访问日志 staffCode={},ip={},permissionCode={},visitUrl={}",
                request.getStaffCode(), request.getIp(), request.getPermissionCode(), request.getVisitUrl());
        return Response.success(true);
    }

    //已记录的访问日志
    public List<VisitLogRequest> getVisitLogs() {
        return visitLogs;
    }
}
