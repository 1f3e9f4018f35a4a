package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.ConnectionAttribute;
import com.teltatec.io.cpl.box.metadata.ConnectionAttributes;

import java.util.ArrayList;
import java.util.List;

import org.sourceid.saml20.adapter.gui.CheckBoxFieldDescriptor;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.SelectFieldDescriptor;
import org.sourceid.saml20.adapter.gui.TextFieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.impl.RequiredFieldValidator;

/**
 * One field per connection attribute, in their order: a drop-down when the attribute has possible
 * values, a checkbox when it is of the boolean type, and a text field otherwise, masked when the
 * attribute is sensitive. Required attributes get a required-field check. The list may be changed
 * by the caller.
 */
public class CPLv3ConnectionFieldsBuilder implements ConnectionFieldsBuilder {

    @Override
    public List<FieldDescriptor> build(ConnectionAttributes connectionAttributes) {
        List<FieldDescriptor> descriptors = new ArrayList<FieldDescriptor>();
        for (ConnectionAttribute attribute : connectionAttributes) {
            FieldDescriptor descriptor;
            if (attribute.getPossibleValues() != null) {
                descriptor = new SelectFieldDescriptor(attribute.getKey(), attribute.getDescription(),
                        attribute.getPossibleValues());
            } else if (Boolean.TRUE.equals(attribute.getTypeBoolean())) {
                descriptor = new CheckBoxFieldDescriptor(attribute.getKey(), attribute.getDescription());
            } else {
                descriptor = new TextFieldDescriptor(attribute.getKey(), attribute.getDescription(),
                        attribute.isSensitive());
            }
            if (attribute.isRequired()) {
                descriptor.addValidator(new RequiredFieldValidator());
            }
            descriptors.add(descriptor);
        }
        return descriptors;
    }
}
