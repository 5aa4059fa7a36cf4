/*
 * Serves four /staff endpoints that show how the library's annotations change the auth check. /ok
 * carries @NotCheckToken, /info needs staff:view and echoes the per-request context, and /login
 * and /hello carry no annotation. The test shows /login passing without a token while /hello is
 * refused, so that difference is decided outside this class.
 */
package com.jalnoza.admin.example;

import com.jalnoza.admin.auth.RequestLocalInfo;
import com.jalnoza.admin.auth.anno.HasPermission;
import com.jalnoza.admin.auth.anno.NotCheckToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/staff")
public class ExampleController {

    @RequestMapping("/login")
    public String login() {
        return "login";
    }

    @NotCheckToken
    @RequestMapping("/ok")
    public String ok() {
        return "ok";
    }

    //需要 staff:view 权限, 返回当前请求的线程内数据
    @HasPermission(permissionKey = "staff:view")
    @RequestMapping("/info")
    public Map<String, Object> info() {
        // LinkedHashMap keeps the put order, so the JSON fields come out in this order.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("staffCode", RequestLocalInfo.getStaffCode());
        info.put("staffNo", RequestLocalInfo.getStaffNo());
        info.put("name", RequestLocalInfo.getName());
        info.put("bizCode", RequestLocalInfo.getBizCode());
        info.put("module", RequestLocalInfo.getModule());
        info.put("ip", RequestLocalInfo.getIp());
        info.put("requestMapping", RequestLocalInfo.getRequestMapping());
        return info;
    }

    @RequestMapping("/hello")
    public String hello() {
        // With token-li this returns "hello S002", as the test checks, because the staff code is
        // read from the request-local state set up for an accepted token.
        return "hello " + RequestLocalInfo.getStaffCode();
    }
}
