package com.weltario.framework.config;

import com.centit.framework.security.model.CentitUserDetails;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.cas.support.GlobalSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import static com.weltario.framework.config.FrameworkHarness.MVC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** start, CAS sign-in, sign-in failure, logout, the security switch, runtime settings and ignored URLs */
public class SecurityTest {

    @Test
    public void unsignedRequestIsSentToCasLogin() throws Exception {
        // The service parameter is local.home plus /login/cas, URL-encoded into the CAS login
        // address on port 8091.
        MVC.perform(get("/message/sendApp"))
                .andExpect(redirectedUrl("http://localhost:8091/cas/login?service=http%3A%2F%2Flocalhost%3A8080%2Flogin%2Fcas"));
    }

    @Test
    public void unsignedPostIsSentToCasLogin() throws Exception {
        MVC.perform(post("/System/config?key=minExecuteTime&value=9"))
                .andExpect(redirectedUrl("http://localhost:8091/cas/login?service=http%3A%2F%2Flocalhost%3A8080%2Flogin%2Fcas"));
        // The value is still the default of 60000, which shows the redirected POST never reached
        // the config controller.
        assertEquals(60000, GlobalConfig.getMinExecuteTime());
    }

    @Test
    public void casSignInKeepsUserAndGlobalSessionThenRedirectsToSavedUrl() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // This first request without sign-in is what makes the session remember the URL to return
        // to.
        MVC.perform(get("/System/config?key=minExecuteTime&value=60000").session(session));
        // MockMvc's default server is localhost on port 80, so the saved URL comes back without a
        // port.
        MVC.perform(get(FrameworkHarness.casLogin("zhangsan", "zs123456")).session(session))
                .andExpect(redirectedUrl("http://localhost/System/config?key=minExecuteTime&value=60000"));
        assertEquals("1002", ((CentitUserDetails) session.getAttribute("currentUserInfo")).getUserCode());
        GlobalSession globalSession = PlatformAPI.getGlobalSession(session);
        // The global session id is the CAS ticket-granting ticket, and its ip and mac attributes
        // come from the CAS sign-in.
        assertTrue(globalSession.getId().startsWith("TGT-"));
        assertEquals("127.0.0.1", globalSession.getAttribute("ip"));
        assertEquals("AA-BB-CC", globalSession.getAttribute("mac"));
    }

    @Test
    public void withoutCasLoginSupportSignInAnswersScriptRedirect() throws Exception {
        // With CAS login support off, success is a 200 page whose script sets window.top.location,
        // with slashes written as \/.
        System.setProperty("cas.login.support", "false");
        try {
            MockHttpSession session = new MockHttpSession();
            MVC.perform(get("/System/config").session(session));
            MVC.perform(get(FrameworkHarness.casLogin("zhangsan", "zs123456")).session(session))
                    .andExpect(status().isOk())
                    .andExpect(content().string("<script  type=\"text/javascript\">window.top.location.href='http:\\/\\/localhost\\/System\\/config'</script>\n"));
        } finally {
            System.clearProperty("cas.login.support");
        }
    }

    @Test
    public void refusedTicketKeepsError() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // An unknown ticket is answered with 401, and the failure message is kept in the session.
        MVC.perform(get("/login/cas?ticket=ST-unknown").session(session)).andExpect(status().isUnauthorized());
        assertNotNull(session.getAttribute("LOGIN_ERROR_MSG"));
    }

    @Test
    public void logoutEndsSessionAndGoesToCasLogout() throws Exception {
        MockHttpSession session = FrameworkHarness.signIn("zhangsan", "zs123456", "/System/config");
        MVC.perform(get("/logout").session(session)).andExpect(redirectedUrl("http://localhost:8091/cas/logout"));
        // Logout must both invalidate the local session and redirect to the CAS logout on port
        // 8091.
        assertTrue(session.isInvalid());
    }

    @Test
    public void securitySwitchAndRuntimeSettings() throws Exception {
        MockHttpSession session = FrameworkHarness.signIn("zhangsan", "zs123456", "/System/config");
        MVC.perform(get("/System/config?key=securityOpen&value=true").session(session)).andExpect(status().isOk());
        try {
            assertTrue(GlobalConfig.isSecurityOpen());
            // While securityOpen is true, this request without a session still reaches the
            // controller and changes the value.
            MVC.perform(get("/System/config?key=minExecuteTime&value=5")).andExpect(status().isOk());
            assertEquals(5, GlobalConfig.getMinExecuteTime());
        } finally {
            // Restored at once, because the checks that follow, and other tests, assume the switch
            // is off.
            GlobalConfig.setSecurityOpen(false);
            GlobalConfig.setMinExecuteTime(GlobalConfig.getDefaultExecuteTime());
        }
        // With the switch off, a request without a session gets a 302 to sign-in, and the value
        // stays at the default.
        MVC.perform(get("/System/config?key=minExecuteTime&value=7")).andExpect(status().isFound());
        assertEquals(60000, GlobalConfig.getMinExecuteTime());
        // A signed-in session may change the setting with POST as well as GET.
        MVC.perform(post("/System/config?key=minExecuteTime&value=8").session(session)).andExpect(status().isOk());
        try {
            assertEquals(8, GlobalConfig.getMinExecuteTime());
        } finally {
            GlobalConfig.setMinExecuteTime(GlobalConfig.getDefaultExecuteTime());
        }
    }

    @Test
    public void ignoredUrlsPassWithoutSignIn() throws Exception {
        // A 404 rather than a redirect shows the open/api path skipped the sign-in check and
        // reached the dispatcher, which has no handler for it.
        MVC.perform(get("/open/api/nothing")).andExpect(status().isNotFound());
    }
}
