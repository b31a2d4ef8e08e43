/*
 * Contract for adding URL patterns that bypass Spring Security filtering at runtime.
 */
package com.weltario.framework.config.system;

public interface ISystemConfigService {
    void registerIgnoreUrls(String... url);
}
