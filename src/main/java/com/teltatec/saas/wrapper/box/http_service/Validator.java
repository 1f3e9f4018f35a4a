package com.teltatec.saas.wrapper.box.http_service;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.resource.Resource;

import org.apache.http.HttpResponse;

/**
 * Verifies an {@link HttpResponse} coming from a Box API call and determines the proper
 *         {@link ServiceException} or {@link ResourceException} to throw if appropriate.
 */
public interface Validator {
    
    /**
     * Determines whether the calling code should attempt to retry the given
     * request based on the response from Box.
     * 
     * Implementations should each throw the appropriate exception. Eg:
     * com.teltatec.io.cpl.box.exception.ServiceException
     * or com.teltatec.io.cpl.box.exception.ResourceException
     * 
     * @param resource
     *            {@link Resource}
     * @param response
     *            {@link HttpResponse}
     * @throws ServiceException
     * @throws ResourceException
     */
    void validateFullRequest(Resource resource, HttpResponse response) throws ServiceException,
            ResourceException;

    /**
     * Determines whether the calling code should attempt to retry the given
     * request based on the response from Box.
     * 
     * @param resource
     * @param response
     * @throws ServiceException
     */
    void validateServiceRequest(Resource resource, HttpResponse response) throws ServiceException;
}
