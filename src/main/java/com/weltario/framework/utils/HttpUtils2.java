/*
 * Static helpers that send HTTP requests with Apache HttpClient. URLPost and URLGet turn a
 * parameter map into name-value pairs and encode them as a form body or a query string in the
 * given charset. Both return the response body decoded with that charset. post sends a JSON string
 * and returns only the status code as text. Each call opens and closes its own client, so no
 * connections or cookies carry over from one call to the next.
 */
package com.weltario.framework.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具
 */
public class HttpUtils2 {

    /**
     * Private, so the class serves only through its static methods.
     */
    private HttpUtils2() {
    }

    /**
     * 表单POST
     *
     * @return 响应内容
     */
    public static String URLPost(String url, Map<String, String> params, String charset) throws IOException {
        HttpPost post = new HttpPost(url);
        // Given an unknown charset name, UrlEncodedFormEntity throws UnsupportedEncodingException,
        // which callers receive as an IOException.
        post.setEntity(new UrlEncodedFormEntity(toPairs(params), charset));
        return execute(post, charset);
    }

    /**
     * 带参数的GET
     *
     * @return 响应内容
     */
    public static String URLGet(String url, Map<String, String> params, String charset) throws IOException {
        try {
            // Here a bad charset name fails in Charset.forName with an unchecked exception
            // instead, not with URLPost's checked one.
            URIBuilder builder = new URIBuilder(url).setCharset(Charset.forName(charset));
            builder.addParameters(toPairs(params));
            return execute(new HttpGet(builder.build()), charset);
        } catch (URISyntaxException e) {
            // A malformed url is wrapped, so callers handle only IOException.
            throw new IOException(e);
        }
    }

    /**
     * JSON POST
     *
     * @return 响应的HTTP状态码
     */
    public static String post(String url, String json) {
        HttpPost post = new HttpPost(url);
        // ContentType.APPLICATION_JSON also declares charset UTF-8, so the JSON text is encoded as
        // UTF-8.
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The body is never read: a 201 reply, for example, yields "201". The
            // try-with-resources closes the response and then the client.
            return String.valueOf(response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            // Wrapped as unchecked, so unlike URLPost and URLGet this method declares no
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    private static List<NameValuePair> toPairs(Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        // Pairs follow the map's iteration order, so a HashMap gives no fixed parameter order; a
        // null map throws NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    private static String execute(HttpUriRequest request, String charset) throws IOException {
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request)) {
            // The body is read in full while the response is still open. The charset applies only
            // when the reply declares none. A reply with no entity makes EntityUtils throw
            // IllegalArgumentException.
            return EntityUtils.toString(response.getEntity(), charset);
        }
    }
}
