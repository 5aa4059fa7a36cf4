/*
 * Starts a Spring Boot application that scans all of com.jalnoza.admin, so the library's
 * interceptor and aspects load alongside this example's controller. It registers an in-memory
 * admin server bean holding two staff keyed by access token. It then adds the library's
 * AuthCheckInterceptor in front of the MVC handlers, leaving out /error. The test class runs
 * against this setup, so its expected staff codes, names and permissions come from the bean
 * defined here.
 */
package com.jalnoza.admin.example;

import com.jalnoza.admin.auth.client.response.AdminBasicResponse;
import com.jalnoza.admin.auth.interceptor.AuthCheckInterceptor;
import com.jalnoza.admin.auth.vo.PermissionVo;
import com.jalnoza.admin.server.AdminServerStandIn;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

//扫描 com.jalnoza.admin, 使用本库的拦截器与切面
@SpringBootApplication(scanBasePackages = "com.jalnoza.admin")
public class ExampleApplication implements WebMvcConfigurer {

    @Autowired
    private AuthCheckInterceptor authCheckInterceptor;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    //管理端服务替身, 预置两个员工
    @Bean
    public static AdminServerStandIn adminServer() {
        // token-zhang maps to S001 with staff number 1001 and holds both staff:menu (type 0) and
        // staff:view (type 1). token-li maps to S002, is built without a staff number and holds
        // only staff:menu, so it is turned away from handlers that need staff:view. The test shows
        // type 0 sorted into menus and type 1 into actions.
        return new AdminServerStandIn()
                .addStaff("token-zhang", new AdminBasicResponse("S001", "1001", "张三"),
                        Arrays.asList(new PermissionVo(0, "staff:menu"), new PermissionVo(1, "staff:view")))
                .addStaff("token-li", new AdminBasicResponse("S002", "李四"),
                        Collections.singletonList(new PermissionVo(0, "staff:menu")));
    }

    /**
     * No include patterns are given, so the interceptor covers every handler path except /error.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //错误页不再经过拦截器, 否则异常信息丢失
        registry.addInterceptor(authCheckInterceptor).excludePathPatterns("/error");
    }
}
