/*
 * Sets out the user operations against Box. Each call takes ConnectionFields for the target
 * account, and most also take the User the call acts on. Single-user results come back wrapped as
 * SaasUser, and listing returns a Users page chosen by PageFields.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Users;

public interface SaasUserApi {

	void checkConnection(ConnectionFields connectionFields) throws ServiceException;
	
	SaasUser createUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;

	/**
	 * This lookup and the next both take a User that carries the key. One finds the user by SaaS
	 * GUID, the other by secondary id.
	 */
	SaasUser getUserBySaasGuid(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;
	
	SaasUser getUserBySecondaryId(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;
	
	Users getAllUsers(ConnectionFields connectionFields, PageFields pageFields) throws ServiceException;

	SaasUser updateUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;
	
	void deleteUser(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;

	/**
	 * Returns the new alias id as a String, which removeEmailAlias later takes as its aliasId
	 * argument.
	 */
	String addEmailAlias(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;
	
	void removeEmailAlias(ConnectionFields connectionFields, String aliasId, User user) throws ServiceException, ResourceException;

}
