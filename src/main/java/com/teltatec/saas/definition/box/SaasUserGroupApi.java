/*
 * Adds group, membership, email alias and folder operations to the user operations of SaasUserApi.
 * Group calls mirror the user ones: create, lookup by SaaS GUID or secondary id, update, delete
 * and paged listing. Memberships are created, read and deleted one at a time, and the members of a
 * group are listed page by page. The interface also declares its own setBoxConnection for the
 * connection its calls use.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Groups;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Memberships;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.saas.wrapper.box.EmailAliases;
import com.teltatec.saas.wrapper.box.http_service.BoxConnection;

public interface SaasUserGroupApi extends SaasUserApi {

	SaasGroup createGroup(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException;

	SaasGroup getGroupBySaasGuid(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException;
	
	Groups getAllGroups(ConnectionFields connectionFields, PageFields pageFields) throws ServiceException;
	
	SaasGroup updateGroup (ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException;
	
	void deleteGroup(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException;
	
	/**
	 * Membership calls take a Membership resource, while getAllMembersOfGroup below takes the
	 * Group and a PageFields and returns a Memberships page.
	 */
	SaasMembership createMembership(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException;
	
	void deleteMembership(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException;
	
	SaasMembership getMembershipBySaasGuid(ConnectionFields connectionFields, Membership membership) throws ServiceException, ResourceException;
	
	Memberships getAllMembersOfGroup(ConnectionFields connectionFields, Group group, PageFields pageFields) throws ServiceException;

	SaasGroup getGroupBySecondaryId(ConnectionFields connectionFields, Group group) throws ServiceException, ResourceException;
	
	void setBoxConnection(BoxConnection boxConnection);
	
	/**
	 * Returns every alias of the user as EmailAliases, which is the source of the alias ids that
	 * removeEmailAlias takes.
	 */
	EmailAliases getAllEmailAliases(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;
	
	void createPersonalFolder(ConnectionFields connectionFields, User user) throws ServiceException, ResourceException;

	/**
	 * Takes only ConnectionFields and declares only ServiceException, so a failure here counts as
	 * a service problem and not as a resource one.
	 */
	void checkParentFolder(ConnectionFields connectionFields) throws ServiceException;

}
