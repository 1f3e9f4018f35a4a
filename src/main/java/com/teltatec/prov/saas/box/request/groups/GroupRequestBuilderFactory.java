package com.teltatec.prov.saas.box.request.groups;

import com.teltatec.io.cpl.box.request.CheckConnectionRequest;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.CreateGroupsRequest;
import com.teltatec.io.cpl.box.request.CreateUsersRequest;
import com.teltatec.io.cpl.box.request.DeleteGroupsRequest;
import com.teltatec.io.cpl.box.request.DeleteUsersRequest;
import com.teltatec.io.cpl.box.request.GetGroupsRequest;
import com.teltatec.io.cpl.box.request.GetUsersRequest;
import com.teltatec.io.cpl.box.request.UpdateGroupsRequest;
import com.teltatec.io.cpl.box.request.UpdateUsersRequest;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasUserData;

/**
 * Builds CPL requests from the host's users and groups, and the host's user from a CPL user. Each
 * request carries the given connection fields object itself.
 */
public interface GroupRequestBuilderFactory {

    CheckConnectionRequest makeCheckConnectionRequest(ConnectionFields connectionFields);

    GetUsersRequest makeGetUserRequest(SaasUserData userData, ConnectionFields connectionFields);

    CreateUsersRequest makeCreateUserRequest(SaasUserData userData, ConnectionFields connectionFields);

    UpdateUsersRequest makeUpdateUserRequest(SaasUserData userData, ConnectionFields connectionFields);

    DeleteUsersRequest makeDeleteUserRequest(SaasUserData userData, ConnectionFields connectionFields);

    GetGroupsRequest makeGetGroupRequest(SaasGroupData groupData, ConnectionFields connectionFields);

    CreateGroupsRequest makeCreateGroupRequest(SaasGroupData groupData, ConnectionFields connectionFields);

    UpdateGroupsRequest makeUpdateGroupRequest(SaasGroupData groupData, ConnectionFields connectionFields);

    DeleteGroupsRequest makeDeleteGroupRequest(SaasGroupData groupData, ConnectionFields connectionFields);

    SaasUserData makeSaasUserData(User user);
}
