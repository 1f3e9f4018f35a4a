// Stand-in for the provisioning host's connection templates: what the host asks of a template
// that builds a connection from the fields an administrator fills in.
package com.teltatec.templates.connection;

import java.io.Serializable;
import java.util.List;

import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.domain.ConnectionBase;

public interface ConnectionTemplate extends Serializable {

    List<FieldDescriptor> getFieldDescriptors();

    String getId();

    String getDescription();

    String getNote();

    ConnectionBase getConnection(SimpleFieldList fieldList);

    List<String> checkPrerequisites();
}
