package com.teltatec.prov.saas.box;

import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasUserData;

/**
 * Runs the plug-in's user and group operations against the target, in the host's terms.
 */
public interface GroupsPluginWorker {

    void executeCheckConnection(ConnectionFields connectionFields) throws ServiceException;

    /**
     * @return The user, or null when the target has no such user.
     */
    SaasUserData executeGetUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    /**
     * @return The guid the target gave the new user.
     */
    String executeCreateUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    String executeUpdateUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    void executeDeleteUser(SaasUserData userData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    /**
     * @throws com.teltatec.io.cpl.box.exception.ResourceNotFoundException
     *             When the target has no such group.
     */
    SaasGroupData executeGetGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    String executeCreateGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    String executeUpdateGroup(SaasGroupData groupData, ConnectionFields connectionFields)
            throws ServiceException, ResourceException;

    /**
     * A failure of the deletion itself is reported as a ServiceException too.
     */
    void executeDeleteGroup(SaasGroupData groupData, ConnectionFields connectionFields) throws ServiceException;
}
