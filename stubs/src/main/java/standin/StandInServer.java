/*
 * Stand-in server (not the real services; see README): the CAS sign-in server under /cas, the user platform
 * under /ip, the case platform under /case, all on one HTTP port, and a real embedded ActiveMQ broker that
 * takes only its one user.
 * Usage: StandInServer <platform data JSON file> [http port, 8091] [broker url, tcp://localhost:61616]
 *        [broker user, admin] [broker password, admin]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;

public class StandInServer {
    private final JSONObject data;
    /** service ticket to its sign-in: login name, service, bdpToken, ip, mac */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();
    /** global session attributes, by bdpToken and key */
    private final Map<String, String> attributes = new ConcurrentHashMap<>();
    /** the bodies posted to /ip/fh/events and the case platform, by path */
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    private StandInServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8091,
                args.length > 2 ? args[2] : "tcp://localhost:61616", args.length > 3 ? args[3] : "admin",
                args.length > 4 ? args[4] : "admin");
    }

    public static StandInServer start(String dataFile, int port, String brokerUrl, String brokerUser,
            String brokerPassword) throws Exception {
        StandInServer server = new StandInServer(
                JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setPlugins(new BrokerPlugin[] {new SimpleAuthenticationPlugin(
                Collections.singletonList(new AuthenticationUser(brokerUser, brokerPassword, "users")))});
        broker.addConnector(brokerUrl);
        broker.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("stand-in server on http://localhost:" + port + ", broker on " + brokerUrl);
        return server;
    }

    /** @return the bodies posted to path so far */
    public List<String> received(String path) {
        return received.getOrDefault(path, Collections.<String>emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (post && !path.startsWith("/ip/") && !path.startsWith("/case/")) {
            params.putAll(params(body));
        }
        try {
            switch (path) {
                case "/cas/login":
                    if (post) {
                        login(exchange, params);
                    } else {
                        answer(exchange, 200, "text/html", loginForm(params.get("service"), ""));
                    }
                    break;
                case "/cas/serviceValidate":
                    answer(exchange, 200, "text/xml", validate(params.get("ticket"), params.get("service")));
                    break;
                case "/cas/logout":
                    // Logging out here only returns a page and clears neither the issued tickets
                    // nor the attributes kept under /cas/attrInfo, unlike CAS, which ends the
                    // single sign-on session.
                    answer(exchange, 200, "text/html", "<html><body>已登出</body></html>");
                    break;
                case "/cas/attrInfo":
                    String attributeKey = params.get("token") + "\n" + params.get("key");
                    if (post && params.get("value") != null) {
                        attributes.put(attributeKey, params.get("value"));
                    } else if (post) {
                        attributes.remove(attributeKey);
                    }
                    answer(exchange, 200, "application/json",
                            JSON.toJSONString(Collections.singletonMap("data", attributes.get(attributeKey))));
                    break;
                case "/ip/data":
                    answer(exchange, 200, "application/json", platformData());
                    break;
                case "/ip/checkPassword":
                    JSONObject check = JSON.parseObject(body);
                    JSONObject checked = user("userCode", check.getString("userCode"));
                    answer(exchange, 200, "text/plain", String.valueOf(
                            checked != null && check.getString("password").equals(checked.getString("password"))));
                    break;
                case "/ip/changePassword":
                    JSONObject change = JSON.parseObject(body);
                    JSONObject changed = user("userCode", change.getString("userCode"));
                    if (changed == null) {
                        answer(exchange, 404, "text/plain", "no such user");
                    } else {
                        changed.put("password", change.getString("password"));
                        answer(exchange, 200, "text/plain", "OK");
                    }
                    break;
                case "/ip/menus":
                    JSONObject menus = JSON.parseObject(body);
                    upsert("optInfos", menus.getJSONArray("optInfos"), "optId");
                    upsert("optMethods", menus.getJSONArray("optMethods"), "optId", "optMethod");
                    answer(exchange, 200, "text/plain", "OK");
                    break;
                case "/ip/fh/events":
                case "/case/api/v1/athena/open/addLog":
                    if (!post) {
                        answer(exchange, 405, "text/plain", "POST only");
                        break;
                    }
                    received.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<>())).add(body);
                    answer(exchange, 200, "application/json", "{\"code\":200}");
                    break;
                default:
                    answer(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        String service = params.get("service");
        JSONObject user = user("loginName", params.get("username"));
        if (user == null || !user.getString("password").equals(params.get("password"))) {
            answer(exchange, 401, "text/html", loginForm(service, "用户名或密码错误"));
            return;
        }
        if (service == null || service.isEmpty()) {
            answer(exchange, 200, "text/html", "<html><body>登录成功</body></html>");
            return;
        }
        // This stub sets no ticket-granting cookie, unlike CAS, so every service sign-in goes
        // through the login form again, and the TGT value only reaches the client as the bdpToken
        // attribute.
        String ticket = "ST-" + UUID.randomUUID();
        tickets.put(ticket, new String[] {user.getString("loginName"), service, "TGT-" + UUID.randomUUID(),
                exchange.getRemoteAddress().getAddress().getHostAddress(), params.getOrDefault("mac", "")});
        exchange.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
        answer(exchange, 302, "text/plain", "");
    }

    /** CAS 2.0 service ticket validation; a ticket is good once, for the service it was issued to */
    private String validate(String ticket, String service) {
        // A missing ticket and a wrong service both give INVALID_TICKET in this stub, unlike the
        // CAS protocol, which answers INVALID_REQUEST and INVALID_SERVICE for those cases. Service
        // tickets also never expire here, while CAS expires them soon after issue.
        String[] signIn = ticket == null ? null : tickets.remove(ticket);
        if (signIn == null || !signIn[1].equals(service)) {
            return "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationFailure code='INVALID_TICKET'>"
                    + "ticket " + xml(ticket) + " not recognized</cas:authenticationFailure></cas:serviceResponse>";
        }
        return "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationSuccess>"
                + "<cas:user>" + xml(signIn[0]) + "</cas:user><cas:attributes>"
                + "<cas:bdpAttr>bdpToken=" + xml(signIn[2]) + "</cas:bdpAttr>"
                + "<cas:bdpAttr>ip=" + xml(signIn[3]) + "</cas:bdpAttr>"
                + "<cas:bdpAttr>mac=" + xml(signIn[4]) + "</cas:bdpAttr>"
                + "</cas:attributes></cas:authenticationSuccess></cas:serviceResponse>";
    }

    private static String loginForm(String service, String error) {
        return "<html><head><meta charset='UTF-8'><title>CAS</title></head><body><p>" + error + "</p>"
                + "<form method='post' action='login'><input type='hidden' name='service' value='" + xml(service) + "'/>"
                + "登录名 <input name='username'/> 密码 <input type='password' name='password'/> MAC <input name='mac'/>"
                + " <button type='submit'>登录</button></form></body></html>";
    }

    private synchronized String platformData() {
        JSONObject copy = (JSONObject) data.clone();
        JSONArray users = new JSONArray();
        for (Object user : data.getJSONArray("users")) {
            JSONObject withoutPassword = (JSONObject) ((JSONObject) user).clone();
            withoutPassword.remove("password");
            users.add(withoutPassword);
        }
        copy.put("users", users);
        return copy.toJSONString();
    }

    private synchronized JSONObject user(String key, String value) {
        for (Object user : data.getJSONArray("users")) {
            if (value != null && value.equals(((JSONObject) user).getString(key))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    /** replaces the items of the list with the same key values, adds the others; an item keeps fields it is not sent */
    private synchronized void upsert(String list, JSONArray items, String... keys) {
        JSONArray existing = data.getJSONArray(list);
        for (Object item : items) {
            JSONObject sent = (JSONObject) item;
            JSONObject target = null;
            for (Object old : existing) {
                boolean same = true;
                for (String key : keys) {
                    same &= sent.getString(key).equals(((JSONObject) old).getString(key));
                }
                target = same ? (JSONObject) old : target;
            }
            if (target == null) {
                existing.add(sent);
            } else {
                target.putAll(sent);
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String encoded) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }
}
