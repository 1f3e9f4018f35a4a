// Stand-in for the provisioning host's SDK: a group, with its members, as the host hands it to a plug-in.
package com.teltatec.provisioner.sdk;

import java.util.Iterator;

public class SaasGroupData {

    private final String guid;
    private final String name;
    private Iterator<SaasUserData> membersIterator;

    public SaasGroupData(String guid, String name) {
        this.guid = guid;
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public boolean hasGuid() {
        return guid != null && !guid.isEmpty();
    }

    public Iterator<SaasUserData> getMembersIterator() {
        return membersIterator;
    }

    public void setMembersIterator(Iterator<SaasUserData> membersIterator) {
        this.membersIterator = membersIterator;
    }
}
