/*
 * Drives the whole MVC stack through MockMvc, with the admin server bean from ExampleApplication
 * wrapped as a Mockito spy. The spy lets tests read the visit logs the bean kept and also count
 * calls to visitLog. The bean, and so its log list, lives in the shared Spring context across
 * tests, which is why each test is followed by clearing that list. The tests cover CORS preflight,
 * filling the request context, client IP taken from X-Forwarded-For, refusal of unknown or missing
 * tokens, permission denial, and request validation.
 */
package com.jalnoza.admin.example;

import com.jalvivia.exception.common.ApplicationException;
import com.jalnoza.admin.auth.client.request.AdminQueryRequest;
import com.jalnoza.admin.auth.client.request.VisitLogRequest;
import com.jalnoza.admin.auth.client.response.AdminPermissionResponse;
import com.jalnoza.admin.auth.vo.PermissionVo;
import com.jalnoza.admin.server.AdminServerStandIn;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class AuthCheckTest {

    @Autowired
    private MockMvc mvc;

    @SpyBean
    private AdminServerStandIn adminServer;

    @AfterEach
    void reset() {
        // getVisitLogs hands back the bean's own list, so clearing it here empties the shared log.
        // Without this, the isEmpty and singleElement checks would see entries from earlier tests.
        adminServer.getVisitLogs().clear();
    }

    @Test
    void preflightGetsCorsHeaders() throws Exception {
        // A preflight is an OPTIONS request with Origin and Access-Control-Request-Method and no
        // token. It is expected to get the origin echoed back and accessToken among the allowed
        // headers.
        mvc.perform(options("/staff/info").header("Origin", "http://admin.example")
                        .header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "http://admin.example"))
                .andExpect(header().string("Access-Control-Allow-Headers", containsString("accessToken")));
        // The preflight produces no visit log.
        assertThat(adminServer.getVisitLogs()).isEmpty();
        //不是预检的OPTIONS也放行
        mvc.perform(options("/staff/hello")).andExpect(status().isOk());
    }

    @Test
    void permittedStaffSeesContextAndVisitIsLogged() throws Exception {
        // token-zhang holds staff:view. The bizLine header shows up as bizCode and module as
        // module. The IP is MockMvc's default remote address, and requestMapping lists the class
        // mapping and the method mapping.
        mvc.perform(get("/staff/info").header("accessToken", "token-zhang")
                        .header("bizLine", "mall").header("module", "order"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.staffCode").value("S001"))
                .andExpect(jsonPath("$.staffNo").value("1001"))
                .andExpect(jsonPath("$.name").value("张三"))
                .andExpect(jsonPath("$.bizCode").value("mall"))
                .andExpect(jsonPath("$.module").value("order"))
                .andExpect(jsonPath("$.ip").value("127.0.0.1"))
                .andExpect(jsonPath("$.requestMapping").value(contains("/staff", "/info")));
        // Exactly one log is written, and its permissionCode is the key from the handler's
        // @HasPermission.
        assertThat(adminServer.getVisitLogs()).singleElement().satisfies(log -> {
            assertThat(log.getStaffCode()).isEqualTo("S001");
            assertThat(log.getIp()).isEqualTo("127.0.0.1");
            assertThat(log.getPermissionCode()).isEqualTo("staff:view");
            assertThat(log.getVisitUrl()).isEqualTo("/staff/info");
        });
    }

    @Test
    void firstForwardedAddressIsTheClientIp() throws Exception {
        mvc.perform(get("/staff/info").header("accessToken", "token-zhang")
                        .header("X-Forwarded-For", "203.0.113.7, 198.51.100.2"))
                .andExpect(jsonPath("$.ip").value("203.0.113.7"));
        assertThat(adminServer.getVisitLogs()).extracting(VisitLogRequest::getIp).containsExactly("203.0.113.7");
    }

    @Test
    void unknownTokenIsRefused() {
        // The refusal surfaces as an ApplicationException with this message, as checked in
        // assertRefused.
        assertRefused(get("/staff/hello").header("accessToken", "token-nobody"), "当前用户不存在");
    }

    @Test
    void missingPermissionStopsTheRequest() throws Exception {
        // token-li lacks staff:view. Status 200 with an empty body means the request was stopped
        // before the handler wrote anything, without an error status.
        mvc.perform(get("/staff/info").header("accessToken", "token-li"))
                .andExpect(status().isOk())
                .andExpect(content().string(""));
        //同一线程上的下一个请求不带着李四的数据
        mvc.perform(get("/staff/login")).andExpect(content().string("login"));
        // A denied request leaves no visit log.
        assertThat(adminServer.getVisitLogs()).isEmpty();
    }

    @Test
    void tokenWithoutPermissionKeyPassesUnlogged() throws Exception {
        // /hello has no @HasPermission, so token-li passes, and no log is written because there is
        // no permission key to record.
        mvc.perform(get("/staff/hello").header("accessToken", "token-li"))
                .andExpect(content().string("hello S002"));
        assertThat(adminServer.getVisitLogs()).isEmpty();
    }

    @Test
    void withoutTokenOnlyOpenHandlersPass() throws Exception {
        mvc.perform(get("/staff/ok")).andExpect(content().string("ok"));
        //"/ok" 不发送访问日志
        verify(adminServer, never()).visitLog(any());
        mvc.perform(get("/staff/login")).andExpect(content().string("login"));
        //登录页没有staffCode, 管理端拒收其访问日志
        verify(adminServer).visitLog(any());
        // The call happened but the list stays empty, because the bean's visitLog returns early
        // when validation throws.
        assertThat(adminServer.getVisitLogs()).isEmpty();
        assertRefused(get("/staff/hello"), "需要登陆才能访问");
    }

    @Test
    void permissionsAreSortedIntoMenusAndActions() {
        // Types 0, 1 and 2 all go into the list, but only type 0 lands in menus and only type 1 in
        // actions. A null list yields an empty list rather than an error.
        AdminPermissionResponse response = new AdminPermissionResponse(Arrays.asList(
                new PermissionVo(0, "menu"), new PermissionVo(1, "action"), new PermissionVo(2, "other")));
        assertThat(response.getList()).containsExactly("menu", "action", "other");
        assertThat(response.getMenus()).containsExactly("menu");
        assertThat(response.getActions()).containsExactly("action");
        assertThat(new AdminPermissionResponse(null).getList()).isEmpty();
    }

    @Test
    void requestsValidateTheirFields() {
        // A request with no fields set fails with "参数为空!".
        assertThatThrownBy(() -> new AdminQueryRequest().validate()).hasMessage("参数为空!");
        VisitLogRequest visit = new VisitLogRequest().setStaffCode("S001").setPermissionCode("staff:view");
        // staffCode and permissionCode alone are not enough.
        assertThatThrownBy(visit::validate).isInstanceOf(ApplicationException.class).hasMessage("参数错误");
        // Adding ip makes validation pass even though visitUrl is still unset.
        visit.setIp("127.0.0.1").validate();
    }

    /**
     * The exception thrown during handling reaches the test wrapped by MockMvc, so the check goes
     * to the root cause's type and message.
     */
    private void assertRefused(MockHttpServletRequestBuilder request, String message) {
        assertThatThrownBy(() -> mvc.perform(request)).hasRootCauseInstanceOf(ApplicationException.class)
                .hasRootCauseMessage(message);
    }
}
