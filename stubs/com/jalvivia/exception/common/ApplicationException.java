package com.jalvivia.exception.common;

/**
 * 替身: 代替外部公共库 com.jalvivia 的业务异常
 */
public class ApplicationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApplicationException(String message) {
        super(message);
    }
}
