/*
 * Lets URL patterns skip Spring Security at runtime by editing the live FilterChainProxy. It reads
 * the proxy's private filterChains list by reflection and inserts, for each pattern, a filter
 * chain that has a matcher but no filters.
 */
package com.weltario.framework.config.system;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.FilterChainProxy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * 系统配置：
 *
 */
@Service
public class SystemConfigServiceImpl implements ISystemConfigService {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void registerIgnoreUrls(String... urls) {
        // Null or empty input returns before the application context is touched.
        if (urls == null || urls.length <= 0) {
            return;
        }
        WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
        FilterChainProxy filterChainProxy = (FilterChainProxy) webApplicationContext.getBean("springSecurityFilterChain");
        try {
            // 通过反射获取字段，并设置字段可访问
            Field field = filterChainProxy.getClass().getDeclaredField("filterChains");
            field.setAccessible(true);
            List<SecurityFilterChain> filterChains = (List<SecurityFilterChain>) field.get(filterChainProxy);
            for (String url : urls) {
                if (StringUtils.isNotEmpty(url)) {
                    // FilterChainProxy uses the first chain whose matcher fits. Inserting at index
                    // 0 puts these empty chains ahead of the configured ones, so matching requests
                    // pass no security filters. The null method makes the matcher accept every
                    // HTTP method, and each later pattern lands ahead of earlier ones.
                    filterChains.add(0,
                            new DefaultSecurityFilterChain(new AntPathRequestMatcher(url.trim(), null)));
                }
            }
            if (logger.isInfoEnabled()) {
                logger.info("增加允许放行的URL：" + JSON.toJSONString(urls));
            }
        } catch (NoSuchFieldException e) {
            if (logger.isErrorEnabled()) {
                logger.error("没有找到该字段", e);
            }
        } catch (IllegalAccessException e) {
            if (logger.isErrorEnabled()) {
                logger.error("非法访问字段", e);
            }
        }
    }
}
