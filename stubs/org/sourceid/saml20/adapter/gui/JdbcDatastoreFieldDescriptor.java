// Stand-in for the provisioning host's admin types: a drop-down of the host's JDBC datastores,
// after a "- Select One -" entry and the host's own ProvisionerDS.
package org.sourceid.saml20.adapter.gui;

import java.util.ArrayList;

import org.sourceid.saml20.domain.JdbcDatastore;
import org.sourceid.saml20.domain.JdbcDatastores;

public class JdbcDatastoreFieldDescriptor extends AbstractSelectionFieldDescriptor {

    private static final long serialVersionUID = 1L;

    public JdbcDatastoreFieldDescriptor(String name, String description) {
        super(name, description, new ArrayList<OptionValue>());
        getOptionValues().add(new OptionValue("- Select One -", ""));
        getOptionValues().add(new OptionValue("ProvisionerDS", "ProvisionerDS"));
        for (JdbcDatastore datastore : JdbcDatastores.getAll()) {
            getOptionValues().add(new OptionValue(datastore.getName(), datastore.getId()));
        }
    }
}
