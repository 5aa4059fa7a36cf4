/*
 * Marks a handler method as needing permissionKey. The test shows that this key also becomes the
 * visit log's permissionCode.
 */
package com.jalnoza.admin.auth.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
//需要该权限才能访问这个方法
public @interface HasPermission {

    String permissionKey();
}
