/*
 * Maps a Box HTTP response either to a normal return or to a thrown service or resource exception.
 * Both validate methods run the same ordered checks. A success code returns at once; then
 * forbidden and serviceUnavailable throw for their codes; then rate limiting, bad request, not
 * found, method not allowed and conflict are tested; any other code ends in an unknown-state
 * exception. validateFullRequest raises resource exceptions carrying the resource's identifier,
 * while validateServiceRequest reports the same cases as service exceptions. The body is read
 * through getResponseBody, which consumes the entity, and each reading branch ends by throwing, so
 * a call reads the body at most once.
 */
package com.teltatec.saas.wrapper.box.http_service;

import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceCollisionException;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.box.exception.ResourceUnknownStateException;
import com.teltatec.io.cpl.box.exception.ServiceAuthenticationException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Resource;
import com.teltatec.io.cpl.box.resource.User;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Verifies HttpResponses coming from Box API calls and determines the proper ServiceException or
 * ResourceException to throw if appropriate.
 */
public class BoxValidator implements Validator {
    
    /**
     * Converts the Retry-After value, given in seconds, into the milliseconds stored on rate-limit
     * exceptions.
     */
    private static final int NUMBER_OF_MILLIS_IN_A_SECOND = 1000;
    
    /**
     * The width flag in %1s only pads to one character, so the arguments fill the slots in order.
     * For example, code "E1" and body "oops" give "E1 Box responded with the message: oops".
     */
    final String MESSAGE = "%1s Box responded with the message: %2s";
    
    /**
     * Used when no body text is available: an application code followed by the numeric status,
     * e.g. "E1 Http Status Code: 503".
     */
    final String HTTP_STATUS_CODE = "%1s Http Status Code: %2s";

    public BoxValidator() {
    }

    /**
     * Determine if the calling process should attempt retry the request.
     * 
     * <p>When possible, the error message will contain the string representation of the http error code.
     * 
     * @param response
     *            The {@link HttpResponse} from Box
     * @throws ServiceUnavailableException
     *             if a temporary condition on Box prevented the request
     * @throws ServiceAuthenticationException
     *             if Box cannot or will not authenticate the request
     * @throws ServiceUnknownStateException
     *             if Box responds with an unknown status
     * @throws ResourceNotFoundException
     *             if the referenced resource does not exist
     * @throws ResourceNotModifiedException
     *             if the request references a field that is either invalid, non-existent, or immutable
     * @throws ResourceCollisionException
     *             if the request creates or modifies a resource and the resource already exists
     * @throws ResourceUnknownStateException
     *             if the request results in an unknown state for the resource
     */
    @Override
    public void validateFullRequest(final Resource resource, final HttpResponse response) throws ServiceException,
            ResourceException {
        final StatusLine statusLine = response.getStatusLine();
        final int statusCode = statusLine.getStatusCode();
        // Stays empty if reading the body throws, so the ParseException branches below format an
        // empty message tail.
        String body = "";
        
        // Only the CREATED, UPDATED, ACCEPTED and NO_CONTENT constants count as success; every
        // other code falls through to the checks below.
        if (successful(statusCode)) {
            return;
        }
        
        // check causes for serviceAuthException
        forbidden(statusCode, resource, response);

        // check causes for serviceUnavailable
        serviceUnavailable(statusCode, resource, response);

        // Reached only after forbidden and serviceUnavailable returned without throwing, which
        // means the code matched neither of their status groups.
        if (statusCode == BoxStatusCode.RATE_LIMITED.getStatusCode()) {
            final ResourceNotModifiedException exception = new ResourceNotModifiedException(resource,
                    String.format("%s Rate Limiting in process.", ApplicationMessage.ERR_RATE_LIMITED.getCode()));
            // Zero when the header is missing or not a whole number, so callers can still read a
            // delay value.
            Long suggestedMillisBeforeRetry = getSuggestedWaitTimeInMillis(response);
            exception.setSuggestedMillisBeforeRetry(suggestedMillisBeforeRetry);
            // Sets a single remaining attempt on the exception, alongside the suggested wait.
            exception.setRemainingAttempts(1);
            throw exception;
        }

        // Prefers the Box body text as the message and falls back to a generic "Bad request." text
        // when the body is empty or unreadable. The same pattern repeats for method not allowed
        // and conflict.
        if (statusCode == BoxStatusCode.BAD_REQUEST.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                // An entity-less response yields an empty string here, which skips this throw and
                // reaches the generic throw after the try block.
                if (body.length() > 0) {
                    throw new ResourceNotModifiedException(resource,
                            String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), body),
                            getIdentifier(resource));
                }
            } catch (final IOException ioe) {
                throw new ResourceNotModifiedException(resource,
                        String.format("%s Bad request.", ApplicationMessage.ERR_BAD_REQUEST.getCode()),
                        getIdentifier(resource));
            } catch (final ParseException pe) {
                // The read failed before body was assigned, so this message ends right after the
                // colon.
                throw new ResourceNotModifiedException(resource,
                        String.format(MESSAGE,
                                ApplicationMessage.ERR_BAD_REQUEST.getCode(), body),
                        getIdentifier(resource));
            }
            // Reached when the body was empty, covering responses with no entity or a zero-length
            // one.
            throw new ResourceNotModifiedException(resource,
                    String.format("%s Bad request.", ApplicationMessage.ERR_BAD_REQUEST.getCode()),
                    getIdentifier(resource));
        }
        
        // Not found needs no body, so it throws without touching the entity.
        if (statusCode == BoxStatusCode.RESOURCE_NOT_FOUND.getStatusCode()) {
            throw new ResourceNotFoundException(resource,
                    String.format("%s Resource Not Found.", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()),
                    getIdentifier(resource));
        }
        
        if (statusCode == BoxStatusCode.METHOD_NOT_ALLOWED.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    throw new ResourceNotModifiedException(resource,
                            String.format(MESSAGE,
                                    ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), body),
                            getIdentifier(resource));
                }
            } catch (final IOException ioe) {
                throw new ResourceNotModifiedException(resource,
                        String.format("%s Method Not Allowed.",
                                ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode()),
                        getIdentifier(resource));
            } catch (final ParseException pe) {
                throw new ResourceNotModifiedException(resource, 
                        String.format(MESSAGE,
                                ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), body),
                        getIdentifier(resource));
            }
            throw new ResourceNotModifiedException(resource,
                    String.format("%s Method Not Allowed.",
                            ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode()),
                    getIdentifier(resource));
        }
        
        // A conflict is the one case reported as a collision rather than a not-modified or
        // not-found exception.
        if (statusCode == BoxStatusCode.CONFLICT.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    throw new ResourceCollisionException(resource,
                            String.format(MESSAGE, ApplicationMessage.ERR_CONFLICT.getCode(), body),
                            getIdentifier(resource));
                }
            } catch (final IOException ioe) {
                throw new ResourceCollisionException(resource,
                        String.format("%s Conflict.", ApplicationMessage.ERR_CONFLICT.getCode()),
                        getIdentifier(resource));
            } catch (final ParseException pe) {
                throw new ResourceCollisionException(resource,
                        String.format(MESSAGE, ApplicationMessage.ERR_CONFLICT.getCode(), body),
                        getIdentifier(resource));
            }
            throw new ResourceCollisionException(resource,
                    String.format("%s Conflict.", ApplicationMessage.ERR_CONFLICT.getCode()),
                    getIdentifier(resource));
        }
        // Fallback for any status not matched above; the numeric code goes into the message so it
        // can still be diagnosed.
        throw new ResourceUnknownStateException(resource,
                String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_UNKNOWN_STATE.getCode(), String.valueOf(statusCode)),
                getIdentifier(resource));
    }

    /**
     * Runs the same ordered checks as validateFullRequest but throws only service exceptions. The
     * resource is passed on to getResponseBody, which does not use it.
     */
    @Override
    public void validateServiceRequest(final Resource resource, final HttpResponse response) throws ServiceException {
        final StatusLine statusLine = response.getStatusLine();
        final int statusCode = statusLine.getStatusCode();
        String body = "";
        
        if (successful(statusCode)) {
            return;
        }

        // check causes for serviceAuthException
        forbidden(statusCode, resource, response);

        // check causes for serviceUnavailable
        serviceUnavailable(statusCode, resource, response);

        // Rate limiting is reported as service unavailability here, carrying the same wait hint
        // and single remaining attempt.
        if (statusCode == BoxStatusCode.RATE_LIMITED.getStatusCode()) {
            final ServiceUnavailableException exception = new ServiceUnavailableException(
                    String.format("%s Rate Limiting in process.", ApplicationMessage.ERR_RATE_LIMITED.getCode()));
            Long suggestedMillisBeforeRetry = getSuggestedWaitTimeInMillis(response);
            exception.setSuggestedMillisBeforeRetry(suggestedMillisBeforeRetry);
            exception.setRemainingAttempts(1);
            throw exception;
        }
        
        if (statusCode == BoxStatusCode.BAD_REQUEST.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    // A bad-request body containing "invalid_grant" or "Refresh token has expired"
                    // is treated as an authentication failure rather than an unknown state.
                    if (body.contains("invalid_grant") || body.contains("Refresh token has expired")) {
                        throw new ServiceAuthenticationException(
                                String.format(MESSAGE, ApplicationMessage.ERR_FORBIDDEN.getCode(), body));
                    } 
                    throw new ServiceUnknownStateException(
                            String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), body));
                }
            } catch (final IOException ioe) {
                // An unreadable body leaves only the status code, so the message uses the
                // status-code format.
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_BAD_REQUEST.getCode(), String.valueOf(statusCode)));
            } catch (final ParseException pe) {
                throw new ServiceUnknownStateException(
                        String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), body));
            }
            throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                    ApplicationMessage.ERR_BAD_REQUEST.getCode(), String.valueOf(statusCode)));
        }

        // Without a resource-level exception available, not found becomes an unknown service
        // state.
        if (statusCode == BoxStatusCode.RESOURCE_NOT_FOUND.getStatusCode()) {
            throw new ServiceUnknownStateException(
                    String.format("%s Resource Not Found", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()));
        }
        
        // Uses the same body-first fallback as bad request, but every outcome is a
        // ServiceUnknownStateException.
        if (statusCode == BoxStatusCode.METHOD_NOT_ALLOWED.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    throw new ServiceUnknownStateException(
                            String.format(MESSAGE, ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), body));
                }
            } catch (final IOException ioe) {
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), String.valueOf(statusCode)));
            } catch (final ParseException pe) {
                throw new ServiceUnknownStateException(
                        String.format(MESSAGE, ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), body));
            }
            throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                    ApplicationMessage.ERR_METHOD_NOT_ALLOWED.getCode(), String.valueOf(statusCode)));
        }
        
        // Conflict likewise collapses to an unknown service state, with the body text when
        // present.
        if (statusCode == BoxStatusCode.CONFLICT.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    throw new ServiceUnknownStateException(
                            String.format(MESSAGE, ApplicationMessage.ERR_CONFLICT.getCode(), body));
                }
            } catch (final IOException ioe) {
                throw new ServiceUnknownStateException(
                        String.format("%s Conflict.", ApplicationMessage.ERR_CONFLICT.getCode()));
            } catch (final ParseException pe) {
                throw new ServiceUnknownStateException(
                        String.format(MESSAGE, ApplicationMessage.ERR_CONFLICT.getCode(), body));
            }
            throw new ServiceUnknownStateException(
                    String.format("%s Conflict.", ApplicationMessage.ERR_CONFLICT.getCode()));
        }
        
        // Any remaining non-success status, including codes outside the named constants, ends
        // here.
        throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                ApplicationMessage.ERR_UNKNOWN_STATE.getCode(), String.valueOf(statusCode)));
    }
    
    /**
     * Returns the whole entity as a string, or "" when the response has no entity.
     * EntityUtils.toString can throw IOException or ParseException, which callers map to
     * exceptions.
     */
    public String getResponseBody(Resource resource, HttpResponse response) throws IOException, ParseException {
        String body = "";
        if (response.getEntity() != null) {
            HttpEntity entity = response.getEntity();
            try {
                 // EntityUtils.toString picks the charset from the entity's content type when one
                 // is given.
                 body = EntityUtils.toString(entity);
            } finally {
                if (entity != null) {
                    // Runs even when toString throws, so the entity's content stream is released
                    // either way.
                    EntityUtils.consumeQuietly(entity);
                }
            }
        }
        return body;
    }

    /**
     * Any status outside these four constants is handed to the error checks, whatever its numeric
     * range.
     */
    private boolean successful(final int statusCode) {
        return statusCode == BoxStatusCode.CREATED.getStatusCode() 
                || statusCode == BoxStatusCode.UPDATED.getStatusCode()
                || statusCode == BoxStatusCode.ACCEPTED.getStatusCode()
                || statusCode == BoxStatusCode.NO_CONTENT.getStatusCode();
    }

    /**
     * Throws for the SERVICE_UNAVAILABLE and SERVER_ERROR codes and returns normally for anything
     * else, which lets callers chain it before their own checks.
     */
    private void serviceUnavailable(final int statusCode, final Resource resource, final HttpResponse response)
            throws ServiceException {
        String body = "";
        if (statusCode == BoxStatusCode.SERVICE_UNAVAILABLE.getStatusCode()
                || statusCode == BoxStatusCode.SERVER_ERROR.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    throw new ServiceUnavailableException(
                            String.format(MESSAGE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), body));
                }
            } catch (final IOException ioe) {
                throw new ServiceUnavailableException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
            } catch (final ParseException pe) {
                // Only a body that cannot be parsed is reported as an unknown state; read failures
                // and empty bodies still count as unavailability.
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
            }
            // Reached for an empty body, so the message carries just the code and status.
            throw new ServiceUnavailableException(String.format(HTTP_STATUS_CODE,
                    ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
        }
    }

    /**
     * Throws for the FORBIDDEN and UNAUTHORIZED codes and returns normally otherwise. Which
     * exception it throws depends on the body text.
     */
    private void forbidden(final int statusCode, final Resource resource, final HttpResponse response)
            throws ServiceException {
        String body = "";
        if (statusCode == BoxStatusCode.FORBIDDEN.getStatusCode()
                || statusCode == BoxStatusCode.UNAUTHORIZED.getStatusCode()) {
            try {
                body = getResponseBody(resource, response);
                if (body.length() > 0) {
                    // String.matches must match the whole body, and "." does not match line
                    // terminators. A body containing a newline therefore never matches and is
                    // reported as an authentication failure. The dot between words accepts any
                    // single character, such as a space or an underscore.
                    if (body.matches("^.*insufficient.permissions.*$")
                            || body.matches("^.*invalid.parameter.*$")) {
                        // Permission or parameter problems are reported as an unknown state
                        // instead of an authentication failure.
                        throw new ServiceUnknownStateException(
                                String.format(MESSAGE, ApplicationMessage.ERR_FORBIDDEN.getCode(), body));                        
                    } 
                    throw new ServiceAuthenticationException(
                            String.format(MESSAGE, ApplicationMessage.ERR_FORBIDDEN.getCode(), body));
                }
            } catch (final IOException ioe) {
                // A read failure on these status codes is still treated as an authentication
                // failure.
                throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
            } catch (final ParseException pe) {
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE,
                        ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
            }
            throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE,
                    ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
        }
    }
    
    /**
     * Reads only the first Retry-After header, e.g. "30" becomes 30000 milliseconds.
     */
    private long getSuggestedWaitTimeInMillis(HttpResponse response) {
        final Header retryAfterHeader = response.getFirstHeader(BoxHttpHeader.RETRY_AFTER.getValue());
        if (retryAfterHeader == null) {
            // A missing header means no suggested wait.
            return 0;
        }
        long suggestedWaitTimeInSeconds = 0;
        try {     
            suggestedWaitTimeInSeconds = Long.parseLong(retryAfterHeader.getValue());     
        } catch (NumberFormatException e) {
            // Any value that is not a plain integer, such as an HTTP-date form of Retry-After,
            // yields 0.
            return 0;
        }
        return (suggestedWaitTimeInSeconds * NUMBER_OF_MILLIS_IN_A_SECOND);  
    }

    /**
     * Builds the label attached to resource exceptions: the login for a User, the group name for a
     * Group, and both ids for a Membership.
     */
    private String getIdentifier(Resource resource) {
        if (resource instanceof User) {
            return resource.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());
        } else if (resource instanceof Group) {
            return resource.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_NAME.getLabel());
        } else if (resource instanceof Membership) {
            Membership membership = (Membership) resource;
            // Produces text such as "User 12 of Group 7" from the member and group ids.
            return "User " + membership.getMemberId().getId() + " of Group " + membership.getGroupId().getId();
        }
        // Any other Resource subtype gets this fixed label.
        return "Unknown Resource type";
    }

}
