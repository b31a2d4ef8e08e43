/*
 * Works out the web application's root directory from the classpath root, caching the result in a
 * static field so it is computed once.
 */
package com.weltario.framework;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统API
 *
 ***/
public class SystemAPI {

    /**
     * 日志对象
     */
    private static Logger logger = LoggerFactory.getLogger(SystemAPI.class);

    private static final String ENCODING = "UTF-8";

    /**
     * 缓存
     */
    private static String rootPath;

    /**
     * 获取应用程序根目录,相对绝对路径
     *
     * @return 根相对路径
     */
    public static String getWebRootPath() {
        // If resolving fails, rootPath stays null, so null is returned and the next call tries
        // again.
        if (rootPath == null) {
            String path = PlatformAPI.class.getResource("/").getFile();
            try {
                // Climbs two levels from the classpath root, for example from
                // ".../WEB-INF/classes" to the webapp directory.
                path = new File(path).getParentFile().getParentFile().getCanonicalPath();
                path += File.separator;
                // Decodes URL escapes such as "%20" left in the path.
                rootPath = URLDecoder.decode(path, ENCODING);
            } catch (IOException e) {
                logger.error("获取根路径异常", e);
            }
        }
        return rootPath;
    }
}
