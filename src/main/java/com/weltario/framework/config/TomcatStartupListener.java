/*
 * Acts on Spring context refreshes, but only for contexts that have a parent. It reloads the
 * menus, registers the comma-separated URLs in ignore.urls with the system config service, and
 * logs a notice when spring.security.open is "false".
 */
package com.weltario.framework.config;

import com.weltario.framework.PlatformAPI;
import com.weltario.framework.config.system.ISystemConfigService;
import com.weltario.framework.menu.MenuService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class TomcatStartupListener implements ApplicationListener<ContextRefreshedEvent> {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private MenuService menuService;
    
    @Autowired
    private ISystemConfigService systemService;
    
    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        ApplicationContext ctx = contextRefreshedEvent.getApplicationContext();
        // The root context has no parent and is skipped. Every refresh of a context that does have
        // one reruns all the steps.
        if (ctx.getParent() != null) {
        	// 刷新菜单
            menuService.refresh();
            dynamicAddAllowUrls();
            if ("false".equals(PlatformAPI.getSysConfigValue("spring.security.open"))) {
            	if (logger.isInfoEnabled()) {
            		logger.info("没有开启spring security安全保护");
            	}
            }
        }
    }

    private void dynamicAddAllowUrls() {
        String ignoreUrls = PlatformAPI.getSysConfigValue("ignore.urls");
        if (StringUtils.isNotEmpty(ignoreUrls)) {
            // The split keeps surrounding spaces, so "a, b" registers "a" and " b". An empty or
            // missing value registers nothing.
            String[] urlArray = ignoreUrls.split(",");
            systemService.registerIgnoreUrls(urlArray);
        }
    }
}
