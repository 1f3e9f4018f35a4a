/*
 * Routes a generic Request to a typed handler: doWork tests the request's runtime class against
 * each request type and calls the matching abstract method, which a concrete worker for one target
 * implements. The eighteen handlers cover service information, connection profiles, attribute
 * metadata, a connection check, get, create, update and delete for users and groups, get, create
 * and delete for memberships, and listing the members of a group. Callers need only doWork through
 * IWorker, and subclasses supply the handlers without repeating the dispatch.
 */
package com.teltatec.io.cpl.box;

import com.teltatec.io.cpl.box.request.CheckConnectionRequest;
import com.teltatec.io.cpl.box.request.CreateGroupsRequest;
import com.teltatec.io.cpl.box.request.CreateMembershipsRequest;
import com.teltatec.io.cpl.box.request.CreateUsersRequest;
import com.teltatec.io.cpl.box.request.DeleteGroupsRequest;
import com.teltatec.io.cpl.box.request.DeleteMembershipsRequest;
import com.teltatec.io.cpl.box.request.DeleteUsersRequest;
import com.teltatec.io.cpl.box.request.GetAllGroupsRequest;
import com.teltatec.io.cpl.box.request.GetAllUsersRequest;
import com.teltatec.io.cpl.box.request.GetAttributesRequest;
import com.teltatec.io.cpl.box.request.GetConnectionProfilesRequest;
import com.teltatec.io.cpl.box.request.GetGroupsRequest;
import com.teltatec.io.cpl.box.request.GetInfoRequest;
import com.teltatec.io.cpl.box.request.GetMembersOfGroupRequest;
import com.teltatec.io.cpl.box.request.GetMembershipsRequest;
import com.teltatec.io.cpl.box.request.GetUsersRequest;
import com.teltatec.io.cpl.box.request.Request;
import com.teltatec.io.cpl.box.request.UpdateGroupsRequest;
import com.teltatec.io.cpl.box.request.UpdateUsersRequest;
import com.teltatec.io.cpl.box.response.CheckConnectionResponse;
import com.teltatec.io.cpl.box.response.CreateGroupsResponse;
import com.teltatec.io.cpl.box.response.CreateMembershipsResponse;
import com.teltatec.io.cpl.box.response.CreateUsersResponse;
import com.teltatec.io.cpl.box.response.DeleteGroupsResponse;
import com.teltatec.io.cpl.box.response.DeleteMembershipsResponse;
import com.teltatec.io.cpl.box.response.DeleteUsersResponse;
import com.teltatec.io.cpl.box.response.GetAllGroupsResponse;
import com.teltatec.io.cpl.box.response.GetAllUsersResponse;
import com.teltatec.io.cpl.box.response.GetAttributesResponse;
import com.teltatec.io.cpl.box.response.GetConnectionProfilesResponse;
import com.teltatec.io.cpl.box.response.GetGroupsResponse;
import com.teltatec.io.cpl.box.response.GetInfoResponse;
import com.teltatec.io.cpl.box.response.GetMembersOfGroupResponse;
import com.teltatec.io.cpl.box.response.GetMembershipsResponse;
import com.teltatec.io.cpl.box.response.GetUsersResponse;
import com.teltatec.io.cpl.box.response.Response;
import com.teltatec.io.cpl.box.response.UpdateGroupsResponse;
import com.teltatec.io.cpl.box.response.UpdateUsersResponse;

/**
 * A worker for one target: one method per operation. doWork hands each request to the method of
 * its operation.
 */
public abstract class Worker implements IWorker {

    /**
     * The declared return type is the base Response; each branch returns its handler's specific
     * subtype, e.g. a GetUsersRequest yields the GetUsersResponse from getUsers.
     */
    @Override
    public Response doWork(Request request) {
        // The first instanceof that matches wins, so a request class extending another listed type
        // is routed by whichever test comes first. Adding a request type needs both a branch here
        // and a new abstract handler.
        if (request instanceof GetInfoRequest) {
            return getInfo((GetInfoRequest) request);
        } else if (request instanceof GetConnectionProfilesRequest) {
            return getConnectionProfiles((GetConnectionProfilesRequest) request);
        } else if (request instanceof GetAttributesRequest) {
            return getAttributes((GetAttributesRequest) request);
        } else if (request instanceof CheckConnectionRequest) {
            return checkConnection((CheckConnectionRequest) request);
        } else if (request instanceof GetUsersRequest) {
            return getUsers((GetUsersRequest) request);
        } else if (request instanceof GetAllUsersRequest) {
            return getAllUsers((GetAllUsersRequest) request);
        } else if (request instanceof CreateUsersRequest) {
            return createUsers((CreateUsersRequest) request);
        } else if (request instanceof UpdateUsersRequest) {
            return updateUsers((UpdateUsersRequest) request);
        } else if (request instanceof DeleteUsersRequest) {
            return deleteUsers((DeleteUsersRequest) request);
        } else if (request instanceof GetGroupsRequest) {
            return getGroups((GetGroupsRequest) request);
        } else if (request instanceof GetAllGroupsRequest) {
            return getAllGroups((GetAllGroupsRequest) request);
        } else if (request instanceof CreateGroupsRequest) {
            return createGroups((CreateGroupsRequest) request);
        } else if (request instanceof UpdateGroupsRequest) {
            return updateGroups((UpdateGroupsRequest) request);
        } else if (request instanceof DeleteGroupsRequest) {
            return deleteGroups((DeleteGroupsRequest) request);
        } else if (request instanceof GetMembershipsRequest) {
            return getMemberships((GetMembershipsRequest) request);
        } else if (request instanceof CreateMembershipsRequest) {
            return createMemberships((CreateMembershipsRequest) request);
        } else if (request instanceof DeleteMembershipsRequest) {
            return deleteMemberships((DeleteMembershipsRequest) request);
        } else if (request instanceof GetMembersOfGroupRequest) {
            return getMembersOfGroup((GetMembersOfGroupRequest) request);
        }
        // Reached for any Request subclass not tested above, with its class name in the message. A
        // null request fails every instanceof test and then throws NullPointerException at
        // getClass instead.
        throw new IllegalArgumentException("Unknown request: " + request.getClass().getName());
    }

    /**
     * Called by doWork for a GetInfoRequest; like every handler it is public, so code holding a
     * Worker can also call it directly.
     */
    public abstract GetInfoResponse getInfo(GetInfoRequest request);

    public abstract GetConnectionProfilesResponse getConnectionProfiles(GetConnectionProfilesRequest request);

    public abstract GetAttributesResponse getAttributes(GetAttributesRequest request);

    public abstract CheckConnectionResponse checkConnection(CheckConnectionRequest request);

    /**
     * getUsers takes a GetUsersRequest, whereas getAllUsers takes a GetAllUsersRequest, which
     * extends PagedRequest and so carries page fields as well as connection fields.
     */
    public abstract GetUsersResponse getUsers(GetUsersRequest request);

    public abstract GetAllUsersResponse getAllUsers(GetAllUsersRequest request);

    /**
     * CreateUsersRequest and DeleteUsersRequest both extend UsersRequest and carry the users given
     * to their constructors as varargs.
     */
    public abstract CreateUsersResponse createUsers(CreateUsersRequest request);

    public abstract UpdateUsersResponse updateUsers(UpdateUsersRequest request);

    public abstract DeleteUsersResponse deleteUsers(DeleteUsersRequest request);

    public abstract GetGroupsResponse getGroups(GetGroupsRequest request);

    /**
     * GetAllGroupsRequest extends PagedRequest, so this handler receives page fields alongside the
     * connection fields.
     */
    public abstract GetAllGroupsResponse getAllGroups(GetAllGroupsRequest request);

    public abstract CreateGroupsResponse createGroups(CreateGroupsRequest request);

    public abstract UpdateGroupsResponse updateGroups(UpdateGroupsRequest request);

    public abstract DeleteGroupsResponse deleteGroups(DeleteGroupsRequest request);

    /**
     * Memberships have get, create and delete handlers but no update handler, and doWork has no
     * branch for updating them.
     */
    public abstract GetMembershipsResponse getMemberships(GetMembershipsRequest request);

    public abstract CreateMembershipsResponse createMemberships(CreateMembershipsRequest request);

    public abstract DeleteMembershipsResponse deleteMemberships(DeleteMembershipsRequest request);

    /**
     * Tested last in doWork; answers with a GetMembersOfGroupResponse.
     */
    public abstract GetMembersOfGroupResponse getMembersOfGroup(GetMembersOfGroupRequest request);
}
