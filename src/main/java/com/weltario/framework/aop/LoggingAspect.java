/*
 * Around-advice that wraps each method of classes whose names end in ServiceImpl under
 * com.weltario. When the debug flag from GlobalConfig is on, it times the call, logs any exception
 * before rethrowing it, and logs the method name, duration and arguments as JSON for calls at
 * least as slow as the configured minimum. When the flag is off, it simply proceeds.
 */
package com.weltario.framework.aop;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.weltario.framework.config.GlobalConfig;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 服务层日志切面
 * 调试模式下记录方法执行耗时和异常
 */
@Component //必须有，他才是一个bean
@Aspect
public class LoggingAspect {

    /**
     * 日志对象
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * 切点
     * * com.weltario..*ServiceImpl.*(..))
     * 1.切面，service第一个*匹配其所有类
     * 2.包下面所有类，第二个*匹配所有类的方法
     */
    private static final String POINT_EXECUTION = "execution(* com.weltario..*ServiceImpl.*(..))";

    /**
     * 环绕通知
     *
     * @param joinPoint 切入点
     * @return 返回对象
     * @throws Throwable 异常
     */
    @Around(POINT_EXECUTION)
    public Object aroundMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        // The flag is read on every call, so its current value decides whether that call is timed.
        boolean debugModeOpen = GlobalConfig.getDebugModeOpen();
        if (debugModeOpen) {
            long beginTime = System.currentTimeMillis();
            Object object;
            try {
                object = joinPoint.proceed();
            } catch (Throwable throwable) {
                logger.error("环绕通知中捕获到异常：" + throwable.getMessage());
                throw throwable;
            } finally {
                Signature signature = joinPoint.getSignature();
                Object[] args = joinPoint.getArgs();
                String methodName = signature.getDeclaringTypeName() + "." + signature.getName();
                long end = System.currentTimeMillis();
                long during = end - beginTime;
                // Arguments that cannot be serialized are logged with toString, so nothing thrown
                // here replaces the result or the original exception.
                ObjectMapper objectMapper = new ObjectMapper();
                // With a minimum of 500 ms, a call taking 620 ms is logged and one taking 300 ms
                // is not; nothing is logged if info logging is off.
                if (during >= GlobalConfig.getMinExecuteTime() && logger.isInfoEnabled()) {
                    String params;
                    try {
                        params = objectMapper.writeValueAsString(args);
                    } catch (JsonProcessingException e) {
                        params = Arrays.toString(args);
                    }
                    logger.info(String.format("%s方法执行耗时 %s ms，方法参数为：%s", methodName, during, params));
                }
            }
            // Reached only when proceed returned normally.
            return object;
        } else {
            // No timing or logging, and exceptions pass straight through.
            return joinPoint.proceed();
        }
    }
}
