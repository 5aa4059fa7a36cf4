package com.jalvivia.common.utils;

import java.util.Collection;

/**
 * 替身: 代替外部公共库 com.jalvivia 的集合工具, 交给 Spring 的 CollectionUtils
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return org.springframework.util.CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
