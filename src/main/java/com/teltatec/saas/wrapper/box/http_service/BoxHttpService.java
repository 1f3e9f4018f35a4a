/*
 * Both execute methods follow the same path. First renewTokensIfAsked, which may change the
 * caller's connection fields and the request's Authorization header. Then a new client is built
 * per call, the request runs, and the response is checked by the validator. The full variant uses
 * validateFullRequest, and the service-only variant uses validateServiceRequest through send. An
 * IOException from either path becomes a ServiceUnavailableException. boxConnection is only stored
 * and returned.
 */
package com.teltatec.saas.wrapper.box.http_service;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.resource.Resource;
import com.teltatec.saas.definition.box.SaasHttpService;
import com.teltatec.saas.wrapper.box.request_builder.BoxEndpoint;
import com.teltatec.saas.wrapper.box.request_builder.BoxUserRequestBuilder;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;
import com.teltatec.shadedbox.common.adptlogger.Event;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests to Box and checks the answers with the validator. When the connection fields
 * hold RENEW_TOKENS, or an access or refresh token expiry that has passed (one that is not a
 * number counts as passed), the OAuth tokens are renewed first: the new tokens and their expiry
 * times are written into those same connection fields, RENEW_TOKENS is removed, and the request
 * goes out with the new access token. Fields with neither RENEW_TOKENS nor an expiry are sent as
 * they are.
 */
public class BoxHttpService implements SaasHttpService {

    /**
     * The key's presence alone forces a renewal, whatever its value.
     */
    private static final String RENEW_TOKENS = "RENEW_TOKENS";
    /**
     * The refresh expiry is set to 60 days (5,184,000,000 ms) from renewal time, because the code
     * reads no refresh lifetime from Box's answer.
     */
    private static final long REFRESH_TOKEN_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(60);

    private final Validator validator;
    private final HttpClientFactory clientFactory;
    private final AdptLogger logger;
    /**
     * Only setBoxConnection and getBoxConnection touch this field. Requests never read it.
     */
    private BoxConnection boxConnection;

    public BoxHttpService(Validator validator, HttpClientFactory clientFactory, AdptLogger logger) {
        this.validator = validator;
        this.clientFactory = clientFactory;
        this.logger = logger;
    }

    @Override
    public String executeFullRequest(Resource resource, HttpUriRequest uriRequest, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        // This must run before execute, because it may replace the Authorization header on
        // uriRequest. It also changes connectionFields in place.
        renewTokensIfAsked(resource, uriRequest, connectionFields);
        // The body is read inside the try block, while the response is still open. Both the client
        // and the response are closed afterwards.
        try (CloseableHttpClient client = clientFactory.buildClient();
                CloseableHttpResponse response = client.execute(uriRequest)) {
            validator.validateFullRequest(resource, response);
            return readBody(response);
        } catch (IOException e) {
            throw unreachable(uriRequest, e);
        }
    }

    @Override
    public String executeServiceOnlyRequest(Resource resource, HttpUriRequest uriRequest,
            ConnectionFields connectionFields) throws ServiceException {
        renewTokensIfAsked(resource, uriRequest, connectionFields);
        return send(resource, uriRequest);
    }

    @Override
    public void setBoxConnection(BoxConnection boxConnection) {
        this.boxConnection = boxConnection;
    }

    @Override
    public BoxConnection getBoxConnection() {
        return boxConnection;
    }

    /**
     * Sends the request, checks the answer as a service request and gives its body.
     */
    private String send(Resource resource, HttpUriRequest uriRequest) throws ServiceException {
        try (CloseableHttpClient client = clientFactory.buildClient();
                CloseableHttpResponse response = client.execute(uriRequest)) {
            validator.validateServiceRequest(resource, response);
            return readBody(response);
        } catch (IOException e) {
            throw unreachable(uriRequest, e);
        }
    }

    private void renewTokensIfAsked(Resource resource, HttpUriRequest uriRequest, ConnectionFields connectionFields)
            throws ServiceException {
        // Null fields, or fields with no RENEW_TOKENS and no passed expiry, leave the request as
        // it is.
        if (connectionFields == null || !(connectionFields.containsKey(RENEW_TOKENS)
                || hasPassed(connectionFields, ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS)
                || hasPassed(connectionFields, ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS))) {
            return;
        }
        logger.debug(new Event().setCode(ApplicationMessage.WARN.getCode()).setMessage("Renewing the Box OAuth tokens."));
        // The refresh always goes to the default Box domain, whatever host the request being sent
        // targets.
        HttpPost refresh = new HttpPost(BoxUserRequestBuilder.SCHEME + BoxUserRequestBuilder.DEFAULT_BOX_DOMAIN
                + BoxEndpoint.OAUTH_REFRESH.getEndpoint());
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("grant_type", "refresh_token"));
        form.add(new BasicNameValuePair("refresh_token", connectionFields.get(ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey())));
        form.add(new BasicNameValuePair("client_id", connectionFields.get(ConnectionFieldKey.CLIENT_ID.getKey())));
        form.add(new BasicNameValuePair("client_secret", connectionFields.get(ConnectionFieldKey.CLIENT_SECRET.getKey())));
        refresh.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));

        // The refresh goes through send, so a rejected refresh fails with whatever the validator
        // throws, and the original request is not sent.
        String body = send(resource, refresh);
        // The time is taken after the answer arrives, so the new expiry is not set earlier than
        // the actual renewal.
        long now = System.currentTimeMillis();
        String accessToken;
        String refreshToken;
        long expiresInSeconds;
        try {
            JsonObject tokens = JsonParser.parseString(body).getAsJsonObject();
            accessToken = tokens.get("access_token").getAsString();
            refreshToken = tokens.get("refresh_token").getAsString();
            expiresInSeconds = tokens.get("expires_in").getAsLong();
        } catch (RuntimeException e) {
            // Not JSON, or a token or the lifetime missing
            throw new ServiceUnknownStateException(String.format("%s Unable to read the renewed tokens: %s",
                    ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), body));
        }
        connectionFields.put(ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey(), accessToken);
        connectionFields.put(ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey(), refreshToken);
        // Example: with now = 1,000,000 and expires_in = 3600, the access expiry becomes 1,000,000
        // + 3,600,000 = 4,600,000.
        connectionFields.put(ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey(),
                Long.toString(now + TimeUnit.SECONDS.toMillis(expiresInSeconds)));
        connectionFields.put(ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey(),
                Long.toString(now + REFRESH_TOKEN_LIFETIME_MILLIS));
        // Removing the marker and writing future expiries means the next call with these fields
        // does not renew again.
        connectionFields.remove(RENEW_TOKENS);
        // setHeader replaces any Authorization header already on the request, so the old token is
        // not sent as well.
        uriRequest.setHeader(BoxUserRequestBuilder.AUTHORIZATION_HEADER_KEY,
                BoxUserRequestBuilder.AUTHORIZATION_HEADER_PREFIX + accessToken);
    }

    /**
     * @return True when the fields hold this expiry and it has passed or is not a number.
     */
    private boolean hasPassed(ConnectionFields connectionFields, ConnectionFieldKey expiryKey) {
        if (!connectionFields.containsKey(expiryKey.getKey())) {
            return false;
        }
        try {
            // The token counts as passed from the very millisecond it expires. A null value also
            // throws NumberFormatException in parseLong, so it counts as passed.
            return System.currentTimeMillis() >= Long.parseLong(connectionFields.get(expiryKey.getKey()));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * @return The body, or "" when the answer has none.
     */
    private String readBody(CloseableHttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // A response with no entity, such as a 204, gives the empty string instead of null.
        return entity == null ? "" : EntityUtils.toString(entity);
    }

    /**
     * The message carries the server-error code and the request URI. The IOException's own message
     * is kept, but not the exception itself.
     */
    private ServiceUnavailableException unreachable(HttpUriRequest uriRequest, IOException e) {
        return new ServiceUnavailableException(String.format("%s Unable to reach Box at %s: %s",
                ApplicationMessage.ERR_SERVER_ERROR.getCode(), uriRequest.getURI(), e.getMessage()));
    }
}
