package com.jalvivia.common.api;

import java.io.Serializable;

/**
 * 替身: 代替外部公共库 com.jalvivia 的 Response, 只含本库调用的成员
 */
public class Response<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean success;
    private T data;

    //成功的应答
    public static <T> Response<T> success(T data) {
        Response<T> response = new Response<>();
        response.success = true;
        response.data = data;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
