/*
 * Holds a token id and reads or writes named string attributes kept by the CAS server at its
 * attrInfo endpoint. PlatformAPI.getGlobalSession finds it in the HTTP session under
 * GLOBAL_SESSION_KEY. Nothing is cached locally, so each get or put is an HTTP round trip.
 * Failures are logged and swallowed.
 */
package com.weltario.framework.cas.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.utils.HttpUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 全局会话
 * 通过http请求在cas服务端存取会话属性
 * </p>
 *
 ***/
public class GlobalSession implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 1905122041950251207L;
    /**
     * key
     */
    public static final String GLOBAL_SESSION_KEY = "globalSessionKey";
    /**
     * 日志对象
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * id
     */

    public String getId() {
        return id;
    }

    /**
     * Sent unchanged as the "token" parameter with every request.
     */
    private String id;


    /**
     * Posts token, key and value as form data. On any error the value is simply not stored.
     */
    public void putAttribute(String key, String value) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("token", this.id);
            data.put("key", key);
            data.put("value", value);
            // With cas.home "/cas" the URL becomes "/cas/attrInfo".
            String url = String.format("%s/attrInfo", PlatformAPI.getSysConfigValue("cas.home"));
            HttpUtils2.URLPost(url, data, "UTF-8");
        } catch (Exception e) {
            logger.error("global session放数据异常：" + e);
        }
    }

    /**
     * Sends a GET request with token and key, and returns the response JSON's "data" field.
     */
    public String getAttribute(String key) {
        try {
            String url = String.format("%s/attrInfo", PlatformAPI.getSysConfigValue("cas.home"));
            Map<String, String> data = new HashMap<>();
            data.put("token", id);
            data.put("key", key);
            String response = HttpUtils2.URLGet(url, data, "UTF-8");
            // An empty or null response means no value and gives null.
            if (StringUtils.isNotEmpty(response)) {
                JSONObject jsonObject = JSON.parseObject(response);
                // A non-string "data" value fails this cast, and the catch turns it into null, as
                // it does for unparseable JSON.
                return (String) jsonObject.get("data");
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.error("global session取数据异常：" + e);
            return null;
        }
    }

    public GlobalSession(String id) {
        this.id = id;
    }
}
