package com.teltatec.prov.saas.box.request.groups;

import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasUserData;

/**
 * Turns the host's users and groups into the resources of CPL requests, and a CPL user back into
 * the host's user.
 */
public interface GroupRequestBuilderFactory {

    User makeUser(SaasUserData userData);

    Group makeGroup(SaasGroupData groupData);

    SaasUserData makeSaasUserData(User user);
}
