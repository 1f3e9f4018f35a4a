package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.ConnectionAttributes;

import java.util.List;

import org.sourceid.saml20.adapter.gui.FieldDescriptor;

/**
 * Turns the connection attributes of a profile into the fields of the connection screen.
 */
public interface ConnectionFieldsBuilder {

    List<FieldDescriptor> build(ConnectionAttributes connectionAttributes);
}
