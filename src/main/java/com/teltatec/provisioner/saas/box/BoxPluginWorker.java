/*
 * Group-provisioning worker that adds nothing of its own; its constructor passes the worker,
 * request builder factory and group name attribute name unchanged to the superclass.
 */
package com.teltatec.provisioner.saas.box;

import com.teltatec.io.cpl.box.IWorker;
import com.teltatec.prov.saas.box.CPLv3GroupsPluginWorker;
import com.teltatec.prov.saas.box.request.groups.GroupRequestBuilderFactory;

public class BoxPluginWorker extends CPLv3GroupsPluginWorker {

    public BoxPluginWorker(IWorker worker, GroupRequestBuilderFactory requestBuilderFactory, String groupNameAttributeName) {
        super(worker, requestBuilderFactory, groupNameAttributeName);
    }
}
