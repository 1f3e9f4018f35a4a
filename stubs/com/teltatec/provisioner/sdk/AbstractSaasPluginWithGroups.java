// Stand-in for the provisioning host's SDK: the base class of a provisioning plug-in that handles
// users and groups. It declares the calls the host makes; the host hands the connection fields in
// with setParameters before any of them.
package com.teltatec.provisioner.sdk;

import com.teltatec.provisioner.saas.SaasException;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;

public abstract class AbstractSaasPluginWithGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The connection fields as the administrator filled them in. */
    protected SimpleFieldList _parameters = new SimpleFieldList();

    public void setParameters(SimpleFieldList parameters) {
        this._parameters = parameters;
    }

    public void startSession() throws SaasException {
    }

    public abstract String getId();

    public abstract String getDescription();

    public abstract List<FieldDescriptor> getConnectionParameterDescriptors();

    public abstract List<SaasPluginFieldInfo> getFieldInfo() throws SaasPluginException;

    public abstract Properties loadDefaultMappings() throws IOException;

    public abstract int getDefaultMaxThreads();

    public abstract String getSaasUserIdFieldName();

    public abstract String getSaasUsernameFieldCode();

    public abstract void initSaasConnection(List<Field> fields) throws SaasPluginException;

    public abstract void checkSaasConnection() throws SaasPluginException;

    public abstract void closeSaasConnection() throws SaasPluginException;

    public abstract SaasUserData getUser(String saasUserGuid, String saasUsername) throws SaasPluginException;

    public abstract String createUser(SaasUserData userData) throws SaasPluginException;

    public abstract String updateUser(SaasUserData oldUserData, SaasUserData newUserData) throws SaasPluginException;

    public abstract boolean isConfiguredForGroups();

    public abstract boolean isUsingDnAsGroupName();

    public abstract boolean doesGroupExist(SaasGroupData saasGroup) throws SaasPluginException;

    public abstract String createGroup(SaasGroupData saasGroup) throws SaasPluginException;

    public abstract String updateGroup(SaasGroupData saasGroup, boolean mergeMembership) throws SaasPluginException;

    public abstract void deleteGroup(SaasGroupData saasGroup) throws SaasPluginException;
}
