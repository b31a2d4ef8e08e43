/*
 * Reports an operation log to the case platform. It looks up the user's police number from the
 * user record and POSTs it, with the case id, as JSON to case.home plus a fixed path. It opens and
 * closes a new HTTP client for each call.
 */
package com.weltario.framework.logclient;

import com.alibaba.fastjson.JSON;
import com.centit.framework.staticsystem.po.UserInfo;
import com.centit.support.network.HttpExecutor;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.logclient.bean.LogTransferBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaseLogWriter implements LogWriter {
    private Logger logger = LoggerFactory.getLogger(CaseLogWriter.class);
    private static final String CASE_LOG_URL = "/api/v1/athena/open/addLog";
    @Override
    public void save(LogTransferBean logBean) {
        logger.debug("日志报送案管平台:{}", JSON.toJSONString(logBean));
        // Unboxing needs a non-null user id, which LogAPI's preCheck ensures before any writer
        // runs.
        long userId = logBean.getUserId();
        String policeNo = ((UserInfo) PlatformAPI.getUserInfoByCode(String.valueOf(userId))).getUserWord();
        Map<String,Object> params = new HashMap<>();
        params.put("policeNo", policeNo);
        params.put("caseId", logBean.getCaseId());
        try (CloseableHttpClient httpClient = HttpExecutor.createHttpClient()) {
            // case.home is a plain prefix and the path begins with a slash, so a trailing slash in
            // the config doubles it. The response is not read, and only IOException is caught.
            HttpExecutor.jsonPost(httpClient, PlatformAPI.getSysConfigValue("case.home") + CASE_LOG_URL, JSON.toJSONString(params));
        } catch (IOException e) {
            logger.error("日志报送案管平台出错！", e);
        }
    }
}
