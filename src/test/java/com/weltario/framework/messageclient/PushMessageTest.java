/*
 * Checks message sending two ways. Through the web endpoints of a signed-in session, accepted app
 * and warning messages must arrive on the JMS destination "message" with their type, receivers and
 * URL, and a refused one must put nothing there. Through a notification center wired by hand to
 * the console sender, each kind of bad input must come back as its own refusal text. The HTTP
 * helper returns the data field of the JSON reply, which holds either "OK" or that refusal text.
 */
package com.weltario.framework.messageclient;

import com.alibaba.fastjson.JSON;
import com.centit.framework.components.impl.SimpleNotificationCenterImpl;
import com.weltario.framework.config.FrameworkHarness;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.mock.web.MockHttpSession;

import static com.weltario.framework.config.FrameworkHarness.MVC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

public class PushMessageTest {

    /**
     * The session goes on each request so the endpoint sees the signed-in user, and the UTF-8 read
     * keeps Chinese refusal texts intact.
     */
    private static String send(String url, MockHttpSession session) throws Exception {
        return JSON.parseObject(MVC.perform(get(url).session(session)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8)).getString("data");
    }

    /** loading the harness starts the stand-in platform that the console sender looks users up in */
    @BeforeClass
    public static void startPlatform() throws ClassNotFoundException {
        // forName with initialization runs the harness's static setup even when
        // consoleSenderChecksMessageFirst runs first, since that test never touches
        // FrameworkHarness itself.
        Class.forName(FrameworkHarness.class.getName());
    }

    @Test
    public void appAndWarnMessagesReachMessageQueue() throws Exception {
        MockHttpSession session = FrameworkHarness.signIn("zhangsan", "zs123456", "/System/config");
        // Each receive below blocks until a message arrives or this template's receive timeout
        // ends.
        JmsTemplate jms = FrameworkHarness.jms(3000);
        assertEquals("OK", send("/message/sendApp?sender=1001&receiver=1002,1003&msgSubject=s&msgContent=c&url=http://localhost/case/1", session));
        // Messages are read in send order, so the app message must be the first one waiting on the
        // destination.
        MessageTransferBean app = (MessageTransferBean) jms.receiveAndConvert("message");
        assertEquals(MessageTransferBean.MSG_APPPUSH, app.getMsgType());
        // The receivers stay one comma-joined string rather than being split into one message per
        // receiver.
        assertEquals("1002,1003", app.getReceiver());
        assertEquals("http://localhost/case/1", app.getOptUrl());

        assertEquals("OK", send("/message/sendWarn?sender=1001&receiver=1002&msgSubject=s&msgContent=c", session));
        assertEquals(MessageTransferBean.MSG_WARN, ((MessageTransferBean) jms.receiveAndConvert("message")).getMsgType());

        // An ftp URL is refused with the URL text, and the empty read that follows shows no
        // message was queued for it.
        assertEquals("URL不合法！", send("/message/sendApp?sender=1001&receiver=1002&msgSubject=s&msgContent=c&url=ftp://localhost/x", session));
        // A short timeout lets the read that is expected to find nothing return null after half a
        // second instead of waiting three.
        jms.setReceiveTimeout(500);
        assertNull(jms.receiveAndConvert("message"));
    }

    @Test
    public void consoleSenderChecksMessageFirst() {
        // No Spring context is used here, so every refusal text below comes from the console
        // sender's own checks.
        SimpleNotificationCenterImpl center = new SimpleNotificationCenterImpl();
        center.setRealMessageSender(new ConsoleMessageSender());
        // The loop runs for i = 0 through 100, giving a 101-character subject that trips the
        // too-long check.
        StringBuilder longSubject = new StringBuilder();
        for (int i = 0; i <= 100; i++) {
            longSubject.append('x');
        }
        // A blank sender of one space counts as empty.
        assertEquals("发送人或接收人为空", center.sendAppMessage(" ", "1002", "s", "c", null));
        // Both unknown receivers are named together in one refusal, while the known receiver 1002
        // is left out of it.
        assertEquals("接收人9998,9999不存在", center.sendAppMessage("1001", "1002,9998,9999", "s", "c", null));
        assertEquals("消息标题为空！", center.sendAppMessage("1001", "1002", "", "c", null));
        assertEquals("消息标题过长！", center.sendAppMessage("1001", "1002", longSubject.toString(), "c", null));
        assertEquals("消息内容为空！", center.sendWarnMessage("1001", "1002", "s", " ", null));
        // A URL containing a space is refused, and so is the relative path on the next call. An
        // absolute https URL is accepted, even on a warning message.
        assertEquals("URL不合法！", center.sendAppMessage("1001", "1002", "s", "c", "http://bad url"));
        assertEquals("URL不合法！", center.sendAppMessage("1001", "1002", "s", "c", "/case/1"));
        assertEquals("OK", center.sendWarnMessage("1001", "1002,1003", "s", "c", "https://localhost/case/1"));
    }
}
