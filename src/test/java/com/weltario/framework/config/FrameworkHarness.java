package com.weltario.framework.config;

import com.weltario.framework.PlatformAPI;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.jms.ConnectionFactory;
import javax.servlet.ServletContextEvent;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

import standin.StandInServer;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Test helper: the stand-in server with the shipped data, and the two contexts as {@link WebAppInitializer}
 * makes them, behind the springSecurityFilterChain filter; made once for all tests.
 */
public final class FrameworkHarness {
    public static final StandInServer SERVER;
    public static final WebApplicationContext ROOT;
    public static final MockMvc MVC;

    static {
        try {
            // The broker credentials are read through PlatformAPI before any context exists, so
            // these config values cannot depend on beans.
            SERVER = StandInServer.start("stubs/platform-data.json", 8091, "tcp://localhost:61616",
                    PlatformAPI.getSysConfigValue("activemq.username"), PlatformAPI.getSysConfigValue("activemq.password"));
            WebApplicationContext[] contexts = new WebApplicationContext[2];
            // An anonymous subclass gives access to the protected factory methods. Its initializer
            // writes into an array because it cannot assign local variables.
            new WebAppInitializer() {
                {
                    contexts[0] = createRootApplicationContext();
                    contexts[1] = createServletApplicationContext();
                }
            };
            MockServletContext servletContext = new MockServletContext();
            ROOT = contexts[0];
            // ContextLoaderListener refreshes the root context and stores it as the servlet
            // context's root web context.
            new ContextLoaderListener(ROOT).contextInitialized(new ServletContextEvent(servletContext));
            ConfigurableWebApplicationContext web = (ConfigurableWebApplicationContext) contexts[1];
            // The parent and servlet context must be set before refresh, so that controllers can
            // be injected with root beans.
            web.setParent(ROOT);
            web.setServletContext(servletContext);
            web.refresh();
            NutsDelegatingFilterProxy filter = new NutsDelegatingFilterProxy();
            // Uses the same filter name that WebAppInitializer.onStartup registers.
            filter.init(new MockFilterConfig(servletContext, "springSecurityFilterChain"));
            // Every MockMvc request now passes the security chain before reaching a controller.
            MVC = MockMvcBuilders.webAppContextSetup(web).addFilters(filter).build();
        } catch (Exception e) {
            // A failure here makes the class unusable, and later uses throw NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private FrameworkHarness() {
    }

    /** a template that waits up to timeoutMillis for a message */
    public static JmsTemplate jms(long timeoutMillis) {
        JmsTemplate jms = new JmsTemplate(ROOT.getBean("cachingConnectionFactory", ConnectionFactory.class));
        // receive calls return null once this many milliseconds pass with no message.
        jms.setReceiveTimeout(timeoutMillis);
        return jms;
    }

    /** signs in at the stand-in CAS server; @return the redirect with the ticket, or null when refused */
    public static String casLogin(String loginName, String password) throws Exception {
        String service = PlatformAPI.getSysConfigValue("local.home") + "/login/cas";
        HttpURLConnection connection = (HttpURLConnection) new URL(PlatformAPI.getSysConfigValue("cas.home") + "/login").openConnection();
        // Redirects are not followed, so the 302 Location carrying the ticket can be returned to
        // the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        // setDoOutput makes this a POST. Only service is URL-encoded, so loginName and password
        // must not contain characters such as &, = or spaces. The fixed mac AA-BB-CC is the value
        // the tests later find in the global session.
        connection.getOutputStream().write(("service=" + URLEncoder.encode(service, "UTF-8") + "&username=" + loginName
                + "&password=" + password + "&mac=AA-BB-CC").getBytes(StandardCharsets.UTF_8));
        // Any other status, such as a 200 page showing the form again, means the sign-in was
        // refused.
        return connection.getResponseCode() == 302 ? connection.getHeaderField("Location") : null;
    }

    /** a session signed in through CAS after asking for savedUrl */
    public static MockHttpSession signIn(String loginName, String password, String savedUrl) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The first request hits the protected savedUrl without sign-in, so the session remembers
        // it. The ticket redirect is then replayed in the same session, which completes sign-in.
        MVC.perform(get(savedUrl).session(session));
        MVC.perform(get(casLogin(loginName, password)).session(session));
        return session;
    }
}
