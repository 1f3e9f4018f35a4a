/*
 * Turns JSON response strings into user, group, membership, email alias, personal folder and
 * collaboration objects by handing each string to the injected deserializer with a target class.
 * Deserialization failures become the resource or service exceptions the callers declare. The
 * user, group and membership list builders also turn each profile into its SDK form and update the
 * caller's PageFields. They clear it when no further page remains, or store limit, next offset and
 * count for the next request. buildGroupByFilter goes through buildGroups, so it updates the same
 * paging state.
 */
package com.teltatec.saas.wrapper.box.resource_builder;

import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceMalformedException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.Groups;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Memberships;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Users;
import com.teltatec.saas.definition.box.SaasGroup;
import com.teltatec.saas.definition.box.SaasMembership;
import com.teltatec.saas.definition.box.SaasUser;
import com.teltatec.saas.definition.box.SaasUserGroupBuilder;
import com.teltatec.saas.wrapper.box.BoxGroupsContainer;
import com.teltatec.saas.wrapper.box.BoxMembershipsContainer;
import com.teltatec.saas.wrapper.box.BoxUsersContainer;
import com.teltatec.saas.wrapper.box.Collaboration;
import com.teltatec.saas.wrapper.box.CollaborationContainer;
import com.teltatec.saas.wrapper.box.EmailAlias;
import com.teltatec.saas.wrapper.box.EmailAliases;
import com.teltatec.saas.wrapper.box.GroupProfile;
import com.teltatec.saas.wrapper.box.MembershipProfile;
import com.teltatec.saas.wrapper.box.PageFieldsKey;
import com.teltatec.saas.wrapper.box.PersonalFolder;
import com.teltatec.saas.wrapper.box.UserProfile;
import com.teltatec.saas.wrapper.box.resource_builder.deserialization.DeserializationException;
import com.teltatec.saas.wrapper.box.resource_builder.deserialization.Deserializer;

/**
 * Implements the builder contract by pairing each JSON shape with a wrapper class (profile,
 * container, alias, folder, collaboration) and delegating the parsing itself to the deserializer.
 */
public class BoxResourceBuilder implements SaasUserGroupBuilder {

    /**
     * The only state; it is shared by every build method and set once at construction.
     */
    private final Deserializer deserializer;

    /**
     * The deserializer is stored as given, with no null check, so a null one fails only when the
     * first build method runs.
     */
    public BoxResourceBuilder(Deserializer deserializer) {
        this.deserializer = deserializer;
    }

    /**
     * The UserProfile produced by the deserializer is itself the returned SaasUser, with no null
     * check. The User argument is read only when parsing fails, to supply the login attribute as
     * the identifier in the exception.
     */
    @Override
    public SaasUser buildUser(String jsonResponseString, User user) throws ResourceException {
        SaasUser saasUser = null;
        try {
            saasUser = deserializer.deserialize(jsonResponseString, UserProfile.class);
        } catch (DeserializationException e) {
            throw new ResourceMalformedException(user, String.format("%1s There was a problem deserializing user: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), jsonResponseString), user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()));
        }
        return saasUser;
    }

    /**
     * Expects a search response whose container count is exactly one, and returns that user's
     * profile.
     */
    @Override
    public SaasUser buildUserByFilter(String jsonResponseString, User user) throws ResourceException {
        SaasUser saasUser = null;
        try {
            BoxUsersContainer container = deserializer.deserialize(jsonResponseString, BoxUsersContainer.class);
            // Exactly one user is expected in the response container.
            int numUsers = Integer.parseInt(container.getCount());
            // For example, a count of "0" or "3" raises ResourceNotFoundException naming the
            // login. It is thrown inside the try but is not caught by the multi-catch below, so it
            // reaches the caller unchanged.
            if (numUsers != 1) {
                String identifier = user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel());
                throw new ResourceNotFoundException(user, String.format("%1s There is an unexpected number of users in the response. Number users: %2s", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode(), numUsers), identifier);
            }
            UserProfile[] users = container.getUsers();
            // Only the first array entry is read; a count of one is taken to mean the array holds
            // at least that entry.
            saasUser = users[0];
        } catch (DeserializationException | NumberFormatException e) {
            throw new ResourceMalformedException(user, String.format("%1s There was a problem deserializing users: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), jsonResponseString), user.getResourceAttributes().getValueOf(ResourceFieldKey.LOGIN.getLabel()));
        }
        return saasUser;
    }

    /**
     * Returns one page of users and rewrites pageFields so the caller knows whether to ask for
     * another page.
     */
    @Override
    public Users buildUsers(String jsonResponseString, PageFields pageFields) throws ServiceException {
        Users users = new Users();
        BoxUsersContainer container = null;
        try {
            container = deserializer.deserialize(jsonResponseString, BoxUsersContainer.class);
            // Convert from SaasUsers to SDK Users
            if (container.getUsers() != null) {
                for (UserProfile user : container.getUsers()) {
                    users.add(user.getCplUser());
                }
            }

            // If any of offset, limit or count is missing, the response is treated as the last
            // page.
            if (container.getOffset() == null || container.getLimit() == null || container.getCount() == null) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return users;
            }

            // Determine offset to search for in next page
            String offsetString = container.getOffset();
            String totalCountString = container.getCount();
            int offset;
            int totalCount;
            try {
                offset = Integer.parseInt(offsetString);
                totalCount = Integer.parseInt(totalCountString);
            } catch (NumberFormatException e) {
                throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all users: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), jsonResponseString));
            }
            // The next offset is the number of users received plus the response offset. Example:
            // offset "100", 100 users received, count "250" gives 200; since 200 < 250 another
            // page is requested. If the next response has offset "200" and 50 users, the sum is
            // 250 >= 250 and paging stops.
            int currentCount = users.size();
            int newOffset = currentCount + offset;
            if (newOffset >= totalCount) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return users;
            }

            // Set offset for next iteration.
            pageFields.put(PageFieldsKey.LIMIT.getKey(), container.getLimit());
            pageFields.put(PageFieldsKey.OFFSET.getKey(), Integer.toString(newOffset));
            pageFields.put(PageFieldsKey.COUNT.getKey(), container.getCount());

        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all users: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), jsonResponseString));
        }
        return users;
    }

    /**
     * Same pattern as buildUser, except the error identifier is the group-name attribute of the
     * requested group.
     */
    @Override
    public SaasGroup buildGroup(String groupJson, Group group) throws ResourceException {
        SaasGroup saasGroup = null;
        try {
            saasGroup = deserializer.deserialize(groupJson, GroupProfile.class);
        } catch (DeserializationException e) {
            throw new ResourceMalformedException(group, String.format("%1s There was a problem deserializing group: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), groupJson), group.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_NAME.getLabel()));
        }
        return saasGroup;
    }

    /**
     * Looks up a group by exact name within one page of group results; the request group's name
     * attribute is the key.
     */
    @Override
    public SaasGroup buildGroupByFilter(String groupsJson, PageFields pageFields, Group requestGroup) throws ResourceException, ServiceException {
        SaasGroup saasGroup = null;
        String requestGroupName = requestGroup.getResourceAttributes().getValueOf(ResourceFieldKey.GROUP_NAME.getLabel());
        // This call updates pageFields, so the caller's paging state moves on even though only one
        // group is returned.
        Groups groups = buildGroups(groupsJson, pageFields);
        // Returns null when the page is empty or the request has no name, and when no group
        // matches.
        if (groups == null || groups.isEmpty() || requestGroupName == null) {
            return saasGroup;
        }

        // The loop does not stop at a match, so if several groups share the name, the last one in
        // the page is returned.
        for (Group group: groups) {
            ResourceAttributes attrs = group.getResourceAttributes();
            // Keep the group whose name matches the requested one.
            String groupName = attrs.getValueOf(ResourceFieldKey.GROUP_NAME.getLabel());
            if (!groupName.equals(requestGroupName)) {
                continue;
            }
            // The result is a new GroupProfile built from the matched SDK group's attributes, not
            // the profile that was deserialized.
            saasGroup = new GroupProfile(group.getResourceAttributes());
        }
        return saasGroup;
    }

    /**
     * Same paging logic as buildUsers, applied to the groups container. The groups list is created
     * only after deserialization succeeds, and it is returned even when empty.
     */
    @Override
    public Groups buildGroups(String groupsJson, PageFields pageFields) throws ServiceException {
        Groups groups = null;
        try {
            BoxGroupsContainer container = deserializer.deserialize(groupsJson, BoxGroupsContainer.class);
            groups = new Groups();
            // Convert from SaasGroup to SDK Group.
            if (container.getGroups() != null) {
                for (GroupProfile group : container.getGroups()) {
                    groups.add(group.getCplGroup());
                }
            }

            if (container.getOffset() == null || container.getLimit() == null || container.getCount() == null) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return groups;
            }

            // Determine offset to search for in next page
            String offsetString = container.getOffset();
            String totalCountString = container.getCount();
            int offset;
            int totalCount;
            try {
                offset = Integer.parseInt(offsetString);
                totalCount = Integer.parseInt(totalCountString);
            } catch (NumberFormatException e) {
                throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all groups: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), groupsJson));
            }
            // Example: offset "0", 100 groups received, count "100" gives 100 >= 100, so
            // pageFields is cleared after the first page.
            int currentCount = groups.size();
            int newOffset = currentCount + offset;
            if (newOffset >= totalCount) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return groups;
            }

            // Set offset for next iteration.
            pageFields.put(PageFieldsKey.LIMIT.getKey(), container.getLimit());
            pageFields.put(PageFieldsKey.OFFSET.getKey(), Integer.toString(newOffset));
            pageFields.put(PageFieldsKey.COUNT.getKey(), container.getCount());

        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all groups: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), groupsJson));
        }
        return groups;
    }

    /**
     * The error identifier is built from the member and group ids, as "User <memberId> of Group
     * <groupId>", because a membership has no login or name of its own.
     */
    @Override
    public SaasMembership buildMembership(String membershipJson, Membership membership) throws ResourceException {
        SaasMembership saasMembership = null;
        try {
            saasMembership = deserializer.deserialize(membershipJson, MembershipProfile.class);
        } catch (DeserializationException e) {
            throw new ResourceMalformedException(membership, String.format("%1s There was a problem deserializing membership: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), membershipJson), "User " + membership.getMemberId().getId() + " of Group " + membership.getGroupId().getId());
        }
        return saasMembership;
    }

    /**
     * Same paging logic as the user and group builders, applied to a group's members.
     */
    @Override
    public Memberships buildMemberships(String membershipsJson, PageFields pageFields) throws ServiceException {
        Memberships memberships = null;
        try {
            BoxMembershipsContainer container = deserializer.deserialize(membershipsJson, BoxMembershipsContainer.class);
            memberships = new Memberships();
            // Convert from SaasMemberships to SDK Memberships
            if (container.getMemberships() != null) {
                for (MembershipProfile membership : container.getMemberships()) {
                    memberships.add(membership.getCplMembership());
                }
            }

            if (container.getOffset() == null || container.getLimit() == null || container.getCount() == null) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return memberships;
            }

            // Determine offset to search for in next page
            String offsetString = container.getOffset();
            String totalCountString = container.getCount();
            int offset;
            int totalCount;
            try {
                offset = Integer.parseInt(offsetString);
                totalCount = Integer.parseInt(totalCountString);
            } catch (NumberFormatException e) {
                throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all members of group: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), membershipsJson));
            }
            // Example: offset "50", 25 memberships received, count "100" gives 75 < 100, so the
            // next request uses offset 75.
            int currentCount = memberships.size();
            int newOffset = currentCount + offset;
            if (newOffset >= totalCount) {
                // Clear page fields to indicate API should not make more iterations:
                pageFields.clear();
                return memberships;
            }

            // Set offset for next iteration.
            pageFields.put(PageFieldsKey.LIMIT.getKey(), container.getLimit());
            pageFields.put(PageFieldsKey.OFFSET.getKey(), Integer.toString(newOffset));
            pageFields.put(PageFieldsKey.COUNT.getKey(), container.getCount());
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing all members of group: \"%2s\"", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), membershipsJson));
        }
        return memberships;
    }

    /**
     * {@inheritDoc}
     *
     * @param json {@inheritDoc}
     * @param user {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ServiceException {@inheritDoc}
     */
    @Override
    public EmailAlias buildEmailAlias(String json, User user) throws ServiceException {
        // The user argument is not read. A parse failure is raised as ServiceUnknownStateException
        // carrying the raw JSON, with no resource identifier.
        EmailAlias alias = null;
        try {
            alias = deserializer.deserialize(json, EmailAlias.class);
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing email alias: %2s", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), json));
        }
        return alias;
    }

    /**
     * {@inheritDoc}
     *
     * @param json {@inheritDoc}
     * @param user {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ServiceException {@inheritDoc}
     */
    @Override
    public EmailAliases buildEmailAliases(String json, User user) throws ServiceException {
        // Parses the whole alias list in one call; the type has no offset, limit or count
        // handling, so no pageFields is involved.
        EmailAliases aliases = null;
        try {
            aliases = deserializer.deserialize(json, EmailAliases.class);
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing email aliases: %2s", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), json));
        }
        return aliases;
    }

    /**
     * {@inheritDoc}
     *
     * @param json {@inheritDoc}
     * @param user {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ServiceException {@inheritDoc}
     */
    @Override
    public PersonalFolder buildPersonalFolder(String json, User user) throws ServiceException {
        // As with the email aliases, the user argument is not read and any parse failure is
        // reported as an unknown service state.
        PersonalFolder folder = null;
        try {
            folder = deserializer.deserialize(json, PersonalFolder.class);
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing personal folder: %2s", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), json));
        }
        return folder;
    }

    /**
     * {@inheritDoc}
     *
     * @param json {@inheritDoc}
     * @param user {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ServiceException {@inheritDoc}
     */
    @Override
    public Collaboration buildCollaboration(String json, User user) throws ServiceException {
        // Parses a single collaboration; the user argument is not read.
        Collaboration collaboration = null;
        try {
            collaboration = deserializer.deserialize(json, Collaboration.class);
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing collaboration: %2s", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), json));
        }
        return collaboration;
    }

    /**
     * {@inheritDoc}
     *
     * @param json {@inheritDoc}
     * @param user {@inheritDoc}
     * @return {@inheritDoc}
     * @throws ServiceException {@inheritDoc}
     */
    @Override
    public CollaborationContainer buildCollaborations(String json, User user) throws ServiceException {
        // Returns the collaboration container as deserialized. Unlike the user, group and
        // membership lists, no paging fields are read or written here.
        CollaborationContainer collaborations = null;
        try {
            collaborations = deserializer.deserialize(json, CollaborationContainer.class);
        } catch (DeserializationException e) {
            throw new ServiceUnknownStateException(String.format("%1s There was a problem deserializing collaborations: %2s", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), json));
        }
        return collaborations;
    }
}
