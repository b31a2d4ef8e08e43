/*
 * A filter proxy that bypasses the delegated Spring filter and passes the request straight down
 * the chain whenever GlobalConfig.isSecurityOpen() returns true; otherwise it delegates as usual.
 */
package com.weltario.framework.config;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.filter.DelegatingFilterProxy;

public class NutsDelegatingFilterProxy extends DelegatingFilterProxy {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        // Given GlobalConfig's static initializer, this bypass happens when spring.security.open
        // is "false".
        if (GlobalConfig.isSecurityOpen()) {
            filterChain.doFilter(request, response);
            return ;
        }

        super.doFilter(request, response, filterChain);
    }

}
