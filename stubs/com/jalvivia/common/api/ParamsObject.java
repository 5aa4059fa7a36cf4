package com.jalvivia.common.api;

import java.io.Serializable;

/**
 * 替身: 代替外部公共库 com.jalvivia 的请求参数基类
 */
public abstract class ParamsObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
