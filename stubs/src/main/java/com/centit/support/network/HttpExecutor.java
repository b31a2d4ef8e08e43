/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.support.network;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpExecutor {
    private HttpExecutor() {
    }

    public static CloseableHttpClient createHttpClient() {
        return HttpClients.createDefault();
    }

    /** posts the JSON text; @return the response body; @throws IOException when the post fails or is refused */
    public static String jsonPost(CloseableHttpClient httpClient, String url, String json) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        try (CloseableHttpResponse response = httpClient.execute(post)) {
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() >= 300) {
                throw new IOException(url + " answered " + response.getStatusLine() + ": " + body);
            }
            return body;
        }
    }
}
