/*
 * Serves /System/config, which sets a GlobalConfig value by reflection. It turns the key into a
 * setter name, finds a declared method with that name, and invokes it with the value converted to
 * that method's first parameter type.
 */
package com.weltario.framework.config.system;

import com.weltario.framework.config.GlobalConfig;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.ConvertUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/System")
public class SystemConfigController {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @RequestMapping("/config")
    public void resetConstantValue(String key, String value) {
        Class<?> clazz = GlobalConfig.class;
        try {
            Method[] methods = clazz.getDeclaredMethods();
            // Only the first letter is capitalized, so key "pageSize" maps to setPageSize. A null
            // or empty key throws inside the try and is only logged, and an unmatched key does
            // nothing.
            String funcName = String.format("set%s", upperCase(key));
            for (Method method : methods) {
                if (funcName.equals(method.getName())) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes != null && paramTypes.length > 0) {
                        // The class object is passed as receiver, which Java ignores for static
                        // methods. ConvertUtils turns the text into the parameter type, e.g. "30"
                        // into Integer 30.
                        method.invoke(clazz, ConvertUtils.convert(value, paramTypes[0]));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("设置静态变量报错", e);
        }

    }

    private String upperCase(String str) {
        char[] ch = str.toCharArray();
        if (ch[0] >= 'a' && ch[0] <= 'z') {
            ch[0] = (char) (ch[0] - 32);
        }
        return new String(ch);
    }
}
