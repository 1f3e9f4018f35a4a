/*
 * Each public operation wraps one user or group in a request, together with the caller's
 * connection fields. The factory builds that user or group from the host's data. The request goes
 * to send, the answer is cast to the users or groups response expected, and attempt 0 is read.
 * send runs before any attempt is looked at, so the per-resource checks only ever see a response
 * that succeeded as a whole. Results go back to the host as a target id, as host user or group
 * data, or as nothing.
 */
package com.teltatec.prov.saas.box;

import com.teltatec.io.cpl.box.IWorker;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.CheckConnectionRequest;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.CreateGroupsRequest;
import com.teltatec.io.cpl.box.request.CreateUsersRequest;
import com.teltatec.io.cpl.box.request.DeleteGroupsRequest;
import com.teltatec.io.cpl.box.request.DeleteUsersRequest;
import com.teltatec.io.cpl.box.request.GetGroupsRequest;
import com.teltatec.io.cpl.box.request.GetUsersRequest;
import com.teltatec.io.cpl.box.request.Request;
import com.teltatec.io.cpl.box.request.UpdateGroupsRequest;
import com.teltatec.io.cpl.box.request.UpdateUsersRequest;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.response.Attempt;
import com.teltatec.io.cpl.box.response.GroupsResponse;
import com.teltatec.io.cpl.box.response.Response;
import com.teltatec.io.cpl.box.response.UserAttempt;
import com.teltatec.io.cpl.box.response.UsersResponse;
import com.teltatec.prov.saas.box.request.groups.GroupRequestBuilderFactory;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.util.List;

/**
 * Runs each operation as one CPL request through a worker. The first service exception of the
 * response is thrown, then the first resource exception of the resource's attempt.
 */
public class CPLv3GroupsPluginWorker implements GroupsPluginWorker {

    private final IWorker worker;
    private final GroupRequestBuilderFactory requestBuilderFactory;
    /**
     * Name of the attribute whose first value becomes the group name in executeGetGroup.
     */
    private final String groupNameAttributeName;

    public CPLv3GroupsPluginWorker(IWorker worker, GroupRequestBuilderFactory requestBuilderFactory,
            String groupNameAttributeName) {
        this.worker = worker;
        this.requestBuilderFactory = requestBuilderFactory;
        this.groupNameAttributeName = groupNameAttributeName;
    }

    @Override
    public void executeCheckConnection(ConnectionFields connectionFields) throws ServiceException {
        send(new CheckConnectionRequest(connectionFields));
    }

    @Override
    public SaasUserData executeGetUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        // The cast expects the worker to answer a users request with a UsersResponse. Only the
        // first attempt is read because the request holds one user.
        UsersResponse response = (UsersResponse) send(new GetUsersRequest(connectionFields, requestBuilderFactory.makeUser(userData)));
        UserAttempt attempt = response.getUserAttempts().get(0);
        // Not-found counts only when it is the first exception. For example,
        // [ResourceNotFoundException] returns null, while [another, ResourceNotFoundException]
        // reaches checked, which throws the other one.
        if (attempt.hasResourceExceptions() && attempt.getResourceExceptions().get(0) instanceof ResourceNotFoundException) {
            return null;
        }
        checked(attempt);
        // A successful attempt with no user also reads as no such user.
        return attempt.getUser() == null ? null : requestBuilderFactory.makeSaasUserData(attempt.getUser());
    }

    @Override
    public String executeCreateUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        // The id comes from the user the worker put in the attempt, not from userData.
        return userId(send(new CreateUsersRequest(connectionFields, requestBuilderFactory.makeUser(userData))));
    }

    @Override
    public String executeUpdateUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        return userId(send(new UpdateUsersRequest(connectionFields, requestBuilderFactory.makeUser(userData))));
    }

    @Override
    public void executeDeleteUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        UsersResponse response = (UsersResponse) send(new DeleteUsersRequest(connectionFields, requestBuilderFactory.makeUser(userData)));
        // Only the first resource exception is thrown; a clean attempt returns without a result.
        checked(response.getUserAttempts().get(0));
    }

    @Override
    public SaasGroupData executeGetGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        // Unlike executeGetUser, a not-found group is thrown by checked instead of being turned
        // into null.
        Group group = group(send(new GetGroupsRequest(connectionFields, requestBuilderFactory.makeGroup(groupData))));
        // The name is the first value of the configured attribute, or null when the returned group
        // lacks that attribute.
        return new SaasGroupData(group.getResourceUniqueId().getId(),
                group.getResourceAttributes().getValueOf(groupNameAttributeName));
    }

    @Override
    public String executeCreateGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        // Returns the id on the group the worker put in attempt 0.
        return group(send(new CreateGroupsRequest(connectionFields, requestBuilderFactory.makeGroup(groupData))))
                .getResourceUniqueId().getId();
    }

    @Override
    public String executeUpdateGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException {
        return group(send(new UpdateGroupsRequest(connectionFields, requestBuilderFactory.makeGroup(groupData))))
                .getResourceUniqueId().getId();
    }

    @Override
    public void executeDeleteGroup(SaasGroupData groupData, ConnectionFields connectionFields) throws ServiceException {
        // Delete reports only failure, so the attempt's group is never read.
        GroupsResponse response = (GroupsResponse) send(new DeleteGroupsRequest(connectionFields, requestBuilderFactory.makeGroup(groupData)));
        List<ResourceException> exceptions = response.getGroupAttempts().get(0).getResourceExceptions();
        if (!exceptions.isEmpty()) {
            // The first resource exception becomes a ServiceException built from its formatted
            // message, which is why this method declares no ResourceException.
            throw new ServiceException(exceptions.get(0).getFormattedMessage());
        }
    }

    /**
     * Every operation goes through here. The ServiceException object held by the response is
     * rethrown as it is, and any later ones are ignored.
     */
    private Response send(Request request) throws ServiceException {
        Response response = worker.doWork(request);
        if (response.hasServiceExceptions()) {
            throw response.getServiceExceptions().get(0);
        }
        return response;
    }

    /**
     * Generic so that the caller keeps the attempt's own type and can chain getUser or getGroup;
     * returns the same attempt when it has no exceptions.
     */
    private static <A extends Attempt> A checked(A attempt) throws ResourceException {
        if (attempt.hasResourceExceptions()) {
            throw attempt.getResourceExceptions().get(0);
        }
        return attempt;
    }

    /**
     * Shared by user create and update: checks attempt 0, then reads the returned user's id.
     */
    private static String userId(Response response) throws ResourceException {
        return checked(((UsersResponse) response).getUserAttempts().get(0)).getUser().getResourceUniqueId().getId();
    }

    /**
     * Checks attempt 0 of a groups response and hands back its group for the caller to read.
     */
    private static Group group(Response response) throws ResourceException {
        return checked(((GroupsResponse) response).getGroupAttempts().get(0)).getGroup();
    }
}
