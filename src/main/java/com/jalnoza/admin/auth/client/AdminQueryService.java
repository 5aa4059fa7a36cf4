/*
 * Contract for resolving an access token, either to the staff member's basic identity or to their
 * permission keys; the interceptor calls both.
 */
package com.jalnoza.admin.auth.client;

import com.jalvivia.common.api.Response;
import com.jalnoza.admin.auth.client.request.AdminQueryRequest;
import com.jalnoza.admin.auth.client.response.AdminBasicResponse;
import com.jalnoza.admin.auth.client.response.AdminPermissionResponse;

public interface AdminQueryService {
    Response<AdminBasicResponse> queryByAccessToken(AdminQueryRequest request);

    Response<AdminPermissionResponse> queryPermissionsByAccessToken(AdminQueryRequest request);

}
