/*
 * Turns JSON response text into results for groups, memberships, email aliases, personal folders
 * and collaborations, on top of the user builders. The single-item builders take the resource or
 * User the response belongs to. The list builders take PageFields, except for aliases and
 * collaborations, which are tied to a User.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Groups;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Memberships;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.saas.wrapper.box.Collaboration;
import com.teltatec.saas.wrapper.box.CollaborationContainer;
import com.teltatec.saas.wrapper.box.EmailAlias;
import com.teltatec.saas.wrapper.box.EmailAliases;
import com.teltatec.saas.wrapper.box.PersonalFolder;

public interface SaasUserGroupBuilder extends SaasUserBuilder{

	SaasGroup buildGroup(String jsonString, Group group) throws ResourceException;

	/**
	 * Unlike buildGroup, this one also takes PageFields and may throw ServiceException, since it
	 * reads a filtered, paged result.
	 */
	SaasGroup buildGroupByFilter(String jsonString, PageFields pageFields, Group group) throws ResourceException, ServiceException;
	
	Groups buildGroups(String jsonString, PageFields pageFields) throws ServiceException;

	SaasMembership buildMembership(String jsonString, Membership membership) throws ResourceException;

	Memberships buildMemberships(String jsonString, PageFields pageFields) throws ServiceException;
	
	EmailAlias buildEmailAlias(String jsonString, User user) throws ServiceException;
	
	EmailAliases buildEmailAliases(String jsonString, User user) throws ServiceException;
	
	/**
	 * Folder and collaboration builders take the User the folder belongs to and declare only
	 * ServiceException.
	 */
	PersonalFolder buildPersonalFolder(String jsonString, User user) throws ServiceException;

	Collaboration buildCollaboration(String jsonString, User user) throws ServiceException;

	CollaborationContainer buildCollaborations(String jsonString, User user) throws ServiceException;

	


}
