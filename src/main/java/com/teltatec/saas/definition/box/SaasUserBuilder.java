/*
 * Turns JSON response text into user results: buildUser and buildUserByFilter return SaasUser for
 * the given User, and buildUsers returns a Users page for PageFields.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Users;

public interface SaasUserBuilder {

	SaasUser buildUser(String jsonString, User user) throws ResourceException;
	
	SaasUser buildUserByFilter(String jsonString, User user) throws ResourceException;
	
	Users buildUsers(String jsonString, PageFields pageFields) throws ServiceException;

	
}
