package com.teltatec.prov.saas.box.request.groups;

import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.io.cpl.box.resource.Values;
import com.teltatec.prov.saas.box.metadata.MetadataServiceFactory;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.util.List;
import java.util.Map;

/**
 * A user's guid is its unique id and its attributes travel as they are. When the status is set
 * from the account state, the status attribute carries "true" or "false". A group's guid is its
 * unique id and its name travels in the group name attribute.
 */
public class GroupUserRequestBuilderFactory implements GroupRequestBuilderFactory {

    private final String statusAttributeName;
    private final boolean statusFromAccountState;
    private final String groupNameAttributeName;

    /**
     * @param metadataServiceFactory
     *            The target's metadata; the requests built here need nothing from it.
     */
    public GroupUserRequestBuilderFactory(MetadataServiceFactory metadataServiceFactory, String statusAttributeName,
            boolean statusFromAccountState, String groupNameAttributeName) {
        this.statusAttributeName = statusAttributeName;
        this.statusFromAccountState = statusFromAccountState;
        this.groupNameAttributeName = groupNameAttributeName;
    }

    /**
     * Null values are left out; the account is enabled when the status is "true".
     */
    @Override
    public SaasUserData makeSaasUserData(User user) {
        SaasUserData userData = new SaasUserData(user.getResourceUniqueId().getId());
        for (Map.Entry<String, Values> attribute : user.getResourceAttributes().entrySet()) {
            if (attribute.getValue() == null) {
                continue;
            }
            for (String value : attribute.getValue()) {
                if (value != null) {
                    userData.addAttribute(attribute.getKey(), value);
                }
            }
        }
        userData.setAccountEnabled(Boolean.TRUE.toString().equals(user.getResourceAttributes().getValueOf(statusAttributeName)));
        return userData;
    }

    @Override
    public User makeUser(SaasUserData userData) {
        ResourceAttributes attributes = new ResourceAttributes();
        for (Map.Entry<String, List<String>> attribute : userData.getAttributeMap().entrySet()) {
            Values values = new Values();
            values.addAll(attribute.getValue());
            attributes.add(attribute.getKey(), values);
        }
        if (statusFromAccountState) {
            attributes.add(statusAttributeName, Boolean.toString(userData.isAccountEnabled()));
        }
        return new User(attributes, new ResourceUniqueId(userData.getSaasUserGuid()));
    }

    @Override
    public Group makeGroup(SaasGroupData groupData) {
        ResourceAttributes attributes = new ResourceAttributes();
        attributes.add(groupNameAttributeName, groupData.getName());
        return new Group(attributes, new ResourceUniqueId(groupData.getGuid()));
    }
}
