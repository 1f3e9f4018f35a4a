package com.teltatec.saas.wrapper.box.http_service;

import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Implementations create org.apache.http.impl.client.CloseableHttpClient.
 * 
 */
public interface HttpClientFactory {
    /**
     * Build an http client.
     * 
     * @return {@link CloseableHttpClient}
     */
    CloseableHttpClient buildClient();
}
