package com.teltatec.saas.wrapper.box.http_service;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

/**
 * Builds the clients that talk to Box. When the system property box.api.url is set (for example
 * http://127.0.0.1:8089), every request goes to that address instead of https://api.box.com;
 * the request paths stay as they are.
 */
public class BoxHttpClientFactory implements HttpClientFactory {

    public static final String BOX_API_URL_PROPERTY = "box.api.url";

    @Override
    public CloseableHttpClient buildClient() {
        HttpClientBuilder builder = HttpClients.custom();
        String boxApiUrl = System.getProperty(BOX_API_URL_PROPERTY);
        if (boxApiUrl != null && !boxApiUrl.isEmpty()) {
            final HttpRoute route = new HttpRoute(HttpHost.create(boxApiUrl));
            builder.setRoutePlanner(new HttpRoutePlanner() {
                @Override
                public HttpRoute determineRoute(HttpHost target, org.apache.http.HttpRequest request,
                        org.apache.http.protocol.HttpContext context) {
                    return route;
                }
            });
        }
        return builder.build();
    }
}
