/*
 * Checks how BoxValidator turns Box HTTP responses into exceptions, comparing validateFullRequest
 * with validateServiceRequest for the same status and body. The full validator reports resource
 * errors such as not found, collision and not modified, where the service validator mostly reports
 * an unknown state. Separate tests cover the message text, the resource identifier and rate-limit
 * timing.
 */
package com.teltatec.saas.wrapper.box.http_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltatec.io.cpl.box.exception.ResourceCollisionException;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.box.exception.ServiceAuthenticationException;
import com.teltatec.io.cpl.box.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.resource.User;

import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

public class BoxValidatorTest {

    private static final Class<?> AUTH = ServiceAuthenticationException.class;
    private static final Class<?> UNKNOWN = ServiceUnknownStateException.class;
    private static final Class<?> UNAVAILABLE = ServiceUnavailableException.class;
    private static final Class<?> NOT_MODIFIED = ResourceNotModifiedException.class;

    /**
     * JUnit makes a new test instance per test method, so attributes added to this user in one
     * test do not carry into another.
     */
    private final BoxValidator validator = new BoxValidator();
    private final User user = new User();

    /**
     * Builds a bare response with an optional UTF-8 body and an optional Retry-After header, and
     * an empty reason phrase.
     */
    private static HttpResponse response(int status, String body, String retryAfter) {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
        if (body != null) {
            response.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        }
        if (retryAfter != null) {
            response.addHeader("Retry-After", retryAfter);
        }
        return response;
    }

    /**
     * Returns what validateFullRequest throws, or null when it accepts the response.
     */
    private Exception full(int status, String body, String retryAfter) {
        try {
            validator.validateFullRequest(user, response(status, body, retryAfter));
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    private Exception service(int status, String body, String retryAfter) {
        try {
            validator.validateServiceRequest(user, response(status, body, retryAfter));
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Asserts the exception class from both validators for one status and body, where null means
     * accepted. The status and body label any failure.
     */
    private void expect(int status, String body, Class<?> fromFull, Class<?> fromService) {
        Exception full = full(status, body, null);
        Exception service = service(status, body, null);
        assertEquals(status + " " + body, fromFull, full == null ? null : full.getClass());
        assertEquals(status + " " + body, fromService, service == null ? null : service.getClass());
    }

    @Test
    public void mapsStatusesAndBodiesToExceptions() {
        for (int success : new int[] { 200, 201, 202, 204 }) {
            expect(success, null, null, null);
        }
        // A 401 with code unauthorized and a 403 without a body are authentication failures. A 403
        // with an insufficient-permissions code and a 401 carrying only a message become an
        // unknown state, so the body matters as well as the status.
        expect(401, "{\"code\":\"unauthorized\"}", AUTH, AUTH);
        expect(403, null, AUTH, AUTH);
        expect(403, "{\"code\":\"access_denied_insufficient_permissions\"}", UNKNOWN, UNKNOWN);
        expect(401, "{\"message\":\"invalid parameter\"}", UNKNOWN, UNKNOWN);
        // For both 400 bodies the full validator reports not modified. The service validator
        // treats invalid_grant as an authentication failure and bad_request as unknown.
        expect(400, "{\"error\":\"invalid_grant\"}", NOT_MODIFIED, AUTH);
        expect(400, "{\"code\":\"bad_request\"}", NOT_MODIFIED, UNKNOWN);
        expect(404, null, ResourceNotFoundException.class, UNKNOWN);
        expect(409, "{\"code\":\"user_login_already_used\"}", ResourceCollisionException.class, UNKNOWN);
        expect(500, "{\"code\":\"internal_server_error\"}", UNAVAILABLE, UNAVAILABLE);
    }

    @Test
    public void keepsBoxsMessageAndTheResourceIdentifier() {
        user.getResourceAttributes().add("login", "jane@example.com");
        // A non-JSON body is quoted as Box's message, and a 404 carries the user's login as its
        // identifier.
        assertTrue(full(401, "Token expired", null).getMessage().contains("Box responded with the message: Token expired"));
        assertEquals("jane@example.com", ((ResourceException) full(404, null, null)).getIdentifier());
    }

    @Test
    public void rateLimitKeepsTheSuggestedWaitAndOneAttempt() {
        // For 429, Retry-After seconds become milliseconds (30 gives 30000) and one attempt
        // remains. The full validator reports not modified, the service validator unavailable.
        ResourceNotModifiedException full = (ResourceNotModifiedException) full(429, null, "30");
        assertEquals(Long.valueOf(30000), full.getSuggestedMillisBeforeRetry());
        assertEquals(1, full.getRemainingAttempts());
        ServiceUnavailableException service = (ServiceUnavailableException) service(429, null, "2");
        assertEquals(Long.valueOf(2000), service.getSuggestedMillisBeforeRetry());
        assertEquals(1, service.getRemainingAttempts());
    }
}
