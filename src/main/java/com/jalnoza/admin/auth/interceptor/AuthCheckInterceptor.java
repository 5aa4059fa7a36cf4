/*
 * Spring MVC interceptor that authenticates requests by their accessToken header, enforces
 * per-method permission keys and logs visits. preHandle sets CORS headers, then clears and refills
 * RequestLocalInfo with the IP and, for token requests, the staff identity. It then checks any
 * @HasPermission key against the staff's permission list. Requests without a token pass only for
 * handlers that are not controller methods, @NotCheckToken methods, OPTIONS requests and methods
 * named login or sendVerifyCode; all others throw. afterCompletion sends a visit log built from
 * the thread values, then clears them.
 */
package com.jalnoza.admin.auth.interceptor;

import com.jalvivia.common.api.Response;
import com.jalvivia.common.utils.CollectionUtils;
import com.jalvivia.exception.common.ApplicationException;
import com.jalnoza.admin.auth.RequestLocalInfo;
import com.jalnoza.admin.auth.anno.HasPermission;
import com.jalnoza.admin.auth.anno.NotCheckToken;
import com.jalnoza.admin.auth.client.ActionLogService;
import com.jalnoza.admin.auth.client.AdminQueryService;
import com.jalnoza.admin.auth.client.request.AdminQueryRequest;
import com.jalnoza.admin.auth.client.request.VisitLogRequest;
import com.jalnoza.admin.auth.client.response.AdminBasicResponse;
import com.jalnoza.admin.auth.client.response.AdminPermissionResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

@Component
public class AuthCheckInterceptor implements HandlerInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuthCheckInterceptor.class);

    @Autowired
    private AdminQueryService adminQueryService;

    @Autowired
    private ActionLogService actionLogService;


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        // These headers are written before any check, so they are present even when a later step
        // returns false or throws; the allowed origin echoes the request's Origin header.
        response.setHeader("Access-Control-Allow-Origin", request.getHeader("Origin"));
        response.setHeader("Access-Control-Allow-Credentials", "true");
        response.setHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
        response.setHeader("Access-Control-Max-Age", "3600");
        response.setHeader("Access-Control-Allow-Headers", "Content-Type,Accept,X-Requested-With,remember-me,bid,accessToken,productCategory,appCode,module,bizLine");

        //被拒绝的请求不走afterCompletion, 先清掉线程上一次请求留下的变量
        RequestLocalInfo.refresh();
        // The IP is stored for every request, with or without a token.
        RequestLocalInfo.putIp(getIpAddr(request));
        String accessToken = request.getHeader("accessToken");
        if (StringUtils.isNotEmpty(accessToken)) {
            // hasPermission stores name, staff code and staff number in the thread slots; a failed
            // or empty lookup throws from inside it.
            if (!hasPermission(accessToken)) {
                throw new ApplicationException("无效的token");
            }

            // Any handler that is not a HandlerMethod skips the permission check and the
            // bizLine/module capture, and is allowed.
            if (HandlerMethod.class.isAssignableFrom(handler.getClass())) {
                HandlerMethod handlerMethod = (HandlerMethod) handler;

                HasPermission hasPermission = handlerMethod.getMethodAnnotation(HasPermission.class);

                if (hasPermission != null) {

                    String permissionKey = hasPermission.permissionKey();

                    // Stored before the lookup so afterCompletion can log it. A token request to a
                    // method without @HasPermission leaves the code null, and afterCompletion then
                    // sends no log.
                    RequestLocalInfo.putPermissionCode(permissionKey);

                    AdminQueryRequest adminQueryRequest = new AdminQueryRequest();

                    adminQueryRequest.setAccessToken(accessToken);

                    Response<AdminPermissionResponse> permissionResponse=null;

                    // Any exception from the remote call is logged and replaced by an
                    // ApplicationException, so callers see only that type.
                    try {
                           permissionResponse = adminQueryService.queryPermissionsByAccessToken(adminQueryRequest);
                    }catch (Exception e){
                        LOGGER.error("== 通过token查询员工权限错误 ==", e);
                        throw new ApplicationException("获取员工权限错误");
                    }


                    if (null == permissionResponse|| !permissionResponse.isSuccess() || null == permissionResponse.getData()) {
                        LOGGER.error("== 通过token查询员工权限为空 ==");
                        throw new ApplicationException("通过token查询员工权限为空");
                    }
                    // This is an exact string match against all keys, menus and actions alike;
                    // returning false skips the handler and writes nothing to the response here.
                    if (!permissionResponse.getData().getList().contains(permissionKey)) {
                        //鉴权逻辑
                       return false;
                    }
                }
                // Header values may be null; they are stored as they are and read later through
                // getBizCode and getModule.
                String bizLine = request.getHeader("bizLine");
                String module = request.getHeader("module");
                LOGGER.info("当前bizLine={},module={}", bizLine, module);
                RequestLocalInfo.putBizCode(bizLine);
                RequestLocalInfo.putModule(module);
                return true;
           }
            return true;
        } else {
            //不需要鉴权的情况不需要判断,登录放行
            if (!(HandlerMethod.class.isAssignableFrom(handler.getClass()))) {
                return true;
            }

                HandlerMethod handlerMethod = (HandlerMethod) handler;
                RequestMapping requestMapping = handlerMethod.getMethodAnnotation(RequestMapping.class);
                String[] mappings = requestMapping == null ? null : requestMapping.value();
                if (null != mappings && mappings.length > 0) {
                    // Set before the exemption checks, so even public endpoints such as login get
                    // a permission code (the first mapping path) and are logged in
                    // afterCompletion.
                    RequestLocalInfo.putPermissionCode(mappings[0]);
                }
                NotCheckToken annotation = handlerMethod.getMethodAnnotation(NotCheckToken.class);
                if (annotation != null) {
                    //不需要鉴权
                    return true;
                }
                //跨域请求放行
                if(request.getMethod().equals("OPTIONS")){
                    return true;
                }

                //判断如果是登陆的方法的放行
                if (!handlerMethod.getMethod().getName().toUpperCase().equals("LOGIN") && !handlerMethod.getMethod().getName().toUpperCase().equals("SENDVERIFYCODE")) {
                    // Only the method names login and sendVerifyCode pass, in any letter case:
                    // "Login" becomes "LOGIN" and passes, while "logout" throws.
                    throw new ApplicationException("需要登陆才能访问");
                }
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, Exception e) throws Exception {
        //请求完成后记录请求，并且刷新线程变量
        VisitLogRequest visitLogRequest = new VisitLogRequest()
                .setStaffCode(RequestLocalInfo.getStaffCode())
                .setIp(getIpAddr(httpServletRequest))
                .setPermissionCode(RequestLocalInfo.getPermissionCode());


        //拼接请求路径
        List<String> stringList = RequestLocalInfo.getRequestMapping();
        // Fragments are joined with no separator, in the order the aspect added them: class
        // "/staff" plus method "/list" gives "/staff/list". With no fragments, visitUrl stays
        // null.
        if (CollectionUtils.isNotEmpty(stringList)) {
            String fullPath = "";
            for (String str : stringList) {
                fullPath += str;
            }
            visitLogRequest.setVisitUrl(fullPath);
        }
        // No log is sent when the permission code is null or exactly "/ok"; the result of the call
        // is not checked.
        if (visitLogRequest.getPermissionCode() != null && !visitLogRequest.getPermissionCode().equals("/ok")) {
            actionLogService.visitLog(visitLogRequest);
        }

        // Paired with the refresh at the start of preHandle, this leaves a pooled thread empty for
        // its next request.
        RequestLocalInfo.refresh();

    }

    /**
     * 查看当前token是否有权限
     */
    private Boolean hasPermission(String accessToken) {
        // Either returns true or throws ApplicationException: a failed call becomes a login-info
        // error, and a null, unsuccessful or empty response becomes a user-not-found error.
        AdminQueryRequest request = new AdminQueryRequest()
                .setAccessToken(accessToken);

        Response<AdminBasicResponse> adminBasicResponseResponse = new Response<>();

        try {
             adminBasicResponseResponse = adminQueryService.queryByAccessToken(request);
        }catch (Exception e){
            LOGGER.error("== 通过token查询管理员信息发生错误 ==", e);
            throw new ApplicationException("获取登陆信息错误");
        }
        if (adminBasicResponseResponse == null || !adminBasicResponseResponse.isSuccess() || adminBasicResponseResponse.getData() == null) {
            LOGGER.error("== 通过token查询管理员信息为空 ==");
            throw new ApplicationException("当前用户不存在");
        }
        String name = adminBasicResponseResponse.getData().getName();
        String staffCode = adminBasicResponseResponse.getData().getStaffCode();
        LOGGER.info("当前登录账号名称name={},staffCode={}", name, staffCode);
        RequestLocalInfo.putName(name);
        // The staff code stored here is what afterCompletion puts into the visit log.
        RequestLocalInfo.putStaffCode(staffCode);
        RequestLocalInfo.putStaffNo(adminBasicResponseResponse.getData().getStaffNo());
        return true;
    }


    /**
     * Prefers the first entry of X-Forwarded-For: a header "A, B" yields "A", and a single "A"
     * yields "A". A blank header or "unknown" in any case falls back to the remote address. The
     * first entry is not trimmed.
     */
    private String getIpAddr(HttpServletRequest request) throws Exception {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        } else {
            int index = ip.indexOf(',');
            if (index != -1) {
                return ip.substring(0, index);
            } else {
                return ip;
            }
        }
    }

}
