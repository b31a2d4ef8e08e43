/*
 * Wires CAS single sign-on into Spring Security. The entry point redirects unauthenticated users
 * to a CAS or local login page. The processing filter passes tickets to the authentication
 * manager, whose single CasAuthenticationProvider validates them against the CAS server and loads
 * users through the platform user details service. Success and failure callbacks are attached to
 * the filter, and scheduling is enabled. The service URL, CAS server and login page are read from
 * PlatformAPI system config when each bean is created.
 */
package com.weltario.framework.config;

import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.security.model.CentitPasswordEncoder;
import com.centit.framework.security.model.CentitPasswordEncoderImpl;
import com.centit.framework.security.model.CentitSecurityMetadata;
import com.centit.framework.security.model.CentitSessionRegistry;
import com.centit.framework.security.model.MemorySessionRegistryImpl;
import com.centit.framework.staticsystem.service.impl.UserDetailsServiceImpl;
import com.weltario.framework.PlatformAPI;

import java.util.ArrayList;
import java.util.List;

import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;

@Configuration
@EnableScheduling
public class SpringConfig {
    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Bean
    public CentitPasswordEncoder centitPasswordEncoder(){
        return new CentitPasswordEncoderImpl();
    }

    @Bean
    public UserDetailsService userDetailsService(PlatformEnvironment platformEnvironment) {
    	// Sets a static, process-wide flag on CentitSecurityMetadata as a side effect of creating
    	// this bean.
    	CentitSecurityMetadata.setIsForbiddenWhenAssigned(true);
        UserDetailsServiceImpl userDetailsService = new UserDetailsServiceImpl();
        userDetailsService.setPlatformEnvironment(platformEnvironment);
        return userDetailsService;
    }

    /**
     * Builds a new instance on each call, so the entry point and the provider each hold their own
     * copy with the same service URL. For example, a local.home of H gives H/login/cas.
     */
    private ServiceProperties createServiceProperties() {
        ServiceProperties serviceProperties = new ServiceProperties();
        serviceProperties.setService(PlatformAPI.getSysConfigValue("local.home") + "/login/cas");
        // sendRenew 为true 要求再次认证，一般使用false
        serviceProperties.setSendRenew(false);
        return serviceProperties;
    }

    @Bean
    public LoginFailureCallback loginFailureCallback() {
    	return new LoginFailureCallback();
    }
    
    @Bean
    public AuthenticationEntryPoint entryPoint() {
        ServiceProperties serviceProperties = createServiceProperties();
        CasAuthenticationEntryPoint entryPoint = new CasAuthenticationEntryPoint();
        //这个地方一定要注意，上面我们创建的ServiceProperties，必须在这个地方进行关联关系的建立，通过这个地方，我们获取自己设置的service 和 提供重定向的的url
        entryPoint.setServiceProperties(serviceProperties);
        // 这个cas client client 用户验证的server 页面。
      if(Boolean.parseBoolean(PlatformAPI.getSysConfigValue("cas.login.support"))){
            // With cas.login.support true and cas.home H, users are redirected to H/login. Any
            // other value, including a missing one, uses local.login.url.
            entryPoint.setLoginUrl(PlatformAPI.getSysConfigValue("cas.home") + "/login");
        }else{
            entryPoint.setLoginUrl(PlatformAPI.getSysConfigValue("local.login.url"));
        }
        return entryPoint;
    }
    
    @Bean
    public CentitSessionRegistry centitSessionRegistry() {
    	 // An in-memory registry, so its session records exist only in this process and are lost
    	 // on restart.
    	 return new MemorySessionRegistryImpl();
    }

    /**
     * The success handler is LoginSucessCallback, which fills session data and chooses the
     * post-login redirect.
     */
    @Bean
    public  AbstractAuthenticationProcessingFilter pretreatmentAuthenticationProcessingFilter(
            @Autowired AuthenticationManager authenticationManager,
            @Autowired LoginSucessCallback loginSucessCallback,
            @Autowired LoginFailureCallback loginFailureCallback, 
            @Autowired CentitSessionRegistry centitSessionRegistry) {
        CasAuthenticationFilter casAuthenticationFilter = new CasAuthenticationFilter();
        casAuthenticationFilter.setAuthenticationManager(authenticationManager);
        casAuthenticationFilter.setAuthenticationFailureHandler(loginFailureCallback);
        // 认证成功后的回调
        casAuthenticationFilter.setAuthenticationSuccessHandler(loginSucessCallback);
        return casAuthenticationFilter;
    }

    // 用户认证
    @Bean
    public AuthenticationProvider authenticationProvider(@Autowired UserDetailsService userDetailsService,
                                                         @Autowired CentitPasswordEncoder passwordEncoder) {
        ServiceProperties serviceProperties = createServiceProperties();
        CasAuthenticationProvider casAuthenticationProvider = new CasAuthenticationProvider();
        casAuthenticationProvider.setUserDetailsService(userDetailsService);
        casAuthenticationProvider.setServiceProperties(serviceProperties);
        // Service tickets are validated with the CAS 2.0 protocol against the server at cas.home.
        casAuthenticationProvider.setTicketValidator(new Cas20ServiceTicketValidator(PlatformAPI.getSysConfigValue("cas.home")));

        // The provider uses this key to recognise the authentication tokens it issued itself.
        casAuthenticationProvider.setKey("bdp_cas_authentication_provider");
        return casAuthenticationProvider;
    }

    // 用户认证管理 manager
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationProvider authenticationProvider) {
        // Only one provider is registered, so any authentication type that
        // CasAuthenticationProvider does not support finds no provider and fails.
        List<AuthenticationProvider> providerList = new ArrayList<>();
        providerList.add(authenticationProvider);
        return new ProviderManager(providerList);
    }
}
