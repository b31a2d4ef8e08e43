package com.weltario.framework.logclient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.config.FrameworkHarness;
import com.weltario.framework.logclient.bean.LogTransferBean;
import com.weltario.framework.logclient.util.LogUtil;

import java.util.List;

import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LogAPITest {

    private static List<String> caseLogs() {
        return FrameworkHarness.SERVER.received("/case/api/v1/athena/open/addLog");
    }

    @Test
    public void writeLogReachesQueueAndCasePlatformAndRefusesUnknownModule() throws Exception {
        MockHttpSession session = FrameworkHarness.signIn("zhangsan", "zs123456", "/System/config");
        // A case id stored on the global session is used when writeLog is given none.
        PlatformAPI.getGlobalSession(session).putAttribute("caseId", "A2026-001");
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/case/save");
        request.setSession(session);
        JmsTemplate jms = FrameworkHarness.jms(3000);
        int logged = caseLogs().size();

        LogAPI.writeLog(request, null, "CASE", OperateType.QUERY, "查询案件", null, null, null, null, "备注", null, null, null);
        LogTransferBean log = (LogTransferBean) jms.receiveAndConvert("logQueue");
        assertEquals(Long.valueOf(1002), log.getUserId());
        assertEquals("127.0.0.1", log.getIp());
        assertEquals("AA-BB-CC", log.getMac());
        assertEquals("A2026-001", log.getCaseId());
        assertEquals("/case/save", log.getOperateUrl());
        // Index logged selects the entry this call added; police number P1002 belongs to user
        // 1002.
        JSONObject caseLog = JSON.parseObject(caseLogs().get(logged));
        assertEquals("P1002", caseLog.getString("policeNo"));
        assertEquals("A2026-001", caseLog.getString("caseId"));

        // Explicit arguments take precedence over the values held in the session.
        LogAPI.writeLog(request, null, "CASE", OperateType.QUERY, "查询案件", "A2026-002", "query", "127.0.0.2", "DD-EE-FF", null, null, null, null);
        log = (LogTransferBean) jms.receiveAndConvert("logQueue");
        assertEquals("127.0.0.2", log.getIp());
        assertEquals("DD-EE-FF", log.getMac());
        assertEquals("A2026-002", log.getCaseId());
        assertEquals("query", log.getMethodId());

        LogAPI.writeLog(request, null, "NOPE", OperateType.QUERY, "查询案件", null, null, null, null, null, null, null, null);
        jms.setReceiveTimeout(500);
        assertNull(jms.receiveAndConvert("logQueue"));
        // The unknown module NOPE queued nothing within 500 ms, and only the two earlier calls
        // reached the case platform.
        assertEquals(logged + 2, caseLogs().size());
    }

    @Test
    public void generateUrlDropsContextPathAndKeepsGetParameters() {
        MockHttpServletRequest get = new MockHttpServletRequest("GET", "/app/case/list");
        get.setContextPath("/app");
        get.addParameter("a", "1", "2");
        get.addParameter("q", "x y");
        // The context path /app is dropped. GET parameters keep their order, repeat a name once
        // per value, and encode a space as +.
        assertEquals("/case/list?a=1&a=2&q=x+y", LogUtil.generateURL(get, true));
        assertEquals("/case/list", LogUtil.generateURL(get, false));

        MockHttpServletRequest post = new MockHttpServletRequest("POST", "/app/case/save");
        post.setContextPath("/app");
        post.addParameter("a", "1");
        // POST parameters are left out even when inclusion is asked for.
        assertEquals("/case/save", LogUtil.generateURL(post, true));
    }
}
