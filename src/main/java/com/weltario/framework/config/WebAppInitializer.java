/*
 * Spring's initializer builds a root context from RootConfig and a servlet context from WebConfig,
 * and maps the DispatcherServlet to "/". The two component scans split the package: the root takes
 * every scanned class except @Controller ones, and the servlet context takes only those. The
 * servlet context is the child, so controllers can use root beans. After the parent's startup,
 * onStartup puts the security filter proxy in front of every URL. The SecurityFilterChain bean
 * built in the root context then decides what an unauthenticated request gets.
 */
package com.weltario.framework.config;

import com.centit.framework.components.CodeRepositoryUtil;
import com.centit.framework.model.adapter.PlatformEnvironment;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.FilterType;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.stereotype.Controller;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.support.AbstractAnnotationConfigDispatcherServletInitializer;

/**
 * 启动类：根容器（除控制器外的所有bean、切面、spring security）和servlet容器（控制器），
 * 并以springSecurityFilterChain之名注册NutsDelegatingFilterProxy
 */
public class WebAppInitializer extends AbstractAnnotationConfigDispatcherServletInitializer {

    @Override
    protected Class<?>[] getRootConfigClasses() {
        return new Class<?>[] {RootConfig.class};
    }

    @Override
    protected Class<?>[] getServletConfigClasses() {
        return new Class<?>[] {WebConfig.class};
    }

    @Override
    protected String[] getServletMappings() {
        // "/" makes the DispatcherServlet the default servlet, so it handles every request that no
        // other servlet mapping claims.
        return new String[] {"/"};
    }

    @Override
    public void onStartup(ServletContext servletContext) throws ServletException {
        super.onStartup(servletContext);
        // This runs after super.onStartup, so both contexts and the DispatcherServlet are already
        // registered. A null dispatcher-type set means REQUEST only, and false matches this filter
        // before any filters declared in web.xml. FrameworkHarness initialises its proxy under
        // this same filter name.
        servletContext.addFilter("springSecurityFilterChain", new NutsDelegatingFilterProxy())
                .addMappingForUrlPatterns(null, false, "/*");
    }

    /**
     * 根容器
     */
    @ComponentScan(basePackages = "com.weltario.framework",
            excludeFilters = @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = Controller.class))
    @EnableAspectJAutoProxy
    @EnableWebSecurity
    public static class RootConfig {

        @Bean
        public PlatformEnvironment platformEnvironment() {
            // Publishes whatever CodeRepositoryUtil's static accessor returns at refresh time, so
            // other root beans can be injected with it.
            return CodeRepositoryUtil.getPlatformEnvironment();
        }

        /**
         * 所有请求（不论方法）都需登录，未登录转到CAS登录；框架不向客户端发CSRF令牌，故不开CSRF保护
         */
        @Bean
        public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthenticationEntryPoint entryPoint,
                AbstractAuthenticationProcessingFilter pretreatmentAuthenticationProcessingFilter) throws Exception {
            // anyRequest() covers every path and method, so a POST without sign-in is sent to the
            // entry point just as a GET is. The tests see this as a redirect to the CAS login. The
            // injected pretreatment filter takes CasAuthenticationFilter's place in the chain.
            // Disabling logout means Spring Security adds no /logout handler of its own.
            http.authorizeRequests().anyRequest().authenticated()
                    .and().exceptionHandling().authenticationEntryPoint(entryPoint)
                    .and().addFilterAt(pretreatmentAuthenticationProcessingFilter, CasAuthenticationFilter.class)
                    .logout().disable()
                    .csrf().disable();
            // @EnableWebSecurity combines this chain into its springSecurityFilterChain bean,
            // which the proxy registered in onStartup reaches.
            return http.build();
        }
    }

    /**
     * servlet容器：控制器
     */
    @ComponentScan(basePackages = "com.weltario.framework", useDefaultFilters = false,
            includeFilters = @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = Controller.class))
    @EnableWebMvc
    public static class WebConfig {
    }
}
