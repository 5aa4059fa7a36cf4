/*
 * Contract the interceptor calls to send a visit record after a request.
 */
package com.jalnoza.admin.auth.client;

import com.jalvivia.common.api.Response;
import com.jalnoza.admin.auth.client.request.VisitLogRequest;

public interface ActionLogService {
    Response<Boolean> visitLog(VisitLogRequest request);
}
