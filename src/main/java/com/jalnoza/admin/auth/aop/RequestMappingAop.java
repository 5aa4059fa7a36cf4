/*
 * Before any method carrying @RequestMapping runs, records its path fragments on the current
 * thread: first the class-level mapping, then the method-level one, so the interceptor can join
 * them into the visited URL.
 */
package com.jalnoza.admin.auth.aop;

import com.jalnoza.admin.auth.RequestLocalInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;

@Aspect
@Component
public class RequestMappingAop {
    @Pointcut("@annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void requestMappingAspect() {
        // 定义一个切入点, 无需实现方法
    }
    @Before(value = "requestMappingAspect()")
    public void doBefore(JoinPoint joinPoint)
    {
        // Only the first value of each mapping is kept; getDeclaredAnnotation looks only at the
        // target's own class, so a mapping declared on a superclass is not found.
        RequestMapping classMapping = joinPoint.getTarget().getClass().getDeclaredAnnotation(RequestMapping.class);
        if (classMapping != null && classMapping.value().length > 0) {
            //put value进去
            RequestLocalInfo.putRequestMapping(classMapping.value()[0]);
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            // Annotation instances are proxies implementing RequestMapping, which is why this
            // tests assignability instead of comparing classes.
            if (RequestMapping.class.isAssignableFrom(annotation.getClass())) {
                RequestMapping requestMapping = (RequestMapping) annotation;
                //可能为空
                String[] mappings = requestMapping.value();
                if (mappings.length > 0) {
                    RequestLocalInfo.putRequestMapping(mappings[0]);
                }
            }
        }


    }

}
