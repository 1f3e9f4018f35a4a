/*
 * Sends a prepared HttpUriRequest for a Resource, using the BoxConnection held by the service, and
 * returns the response as a String. The full variant may raise ResourceException as well as
 * ServiceException, while the service-only variant declares only ServiceException.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.resource.Resource;
import com.teltatec.saas.wrapper.box.http_service.BoxConnection;

import org.apache.http.client.methods.HttpUriRequest;

public interface SaasHttpService {

	String executeFullRequest(Resource resource, HttpUriRequest uriRequest, ConnectionFields connectionFields)
			throws ServiceException, ResourceException;

	String executeServiceOnlyRequest(Resource resource, HttpUriRequest uriRequest, ConnectionFields connectionFields) throws ServiceException;
	
	void setBoxConnection(BoxConnection boxConnection);

	BoxConnection getBoxConnection();

}
