// Stand-in for the provisioning host's admin types: one field of an admin form.
package org.sourceid.saml20.adapter.gui;

import org.sourceid.saml20.adapter.gui.validation.FieldValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class FieldDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;
    private String defaultValue;
    private final List<FieldValidator> validators = new ArrayList<FieldValidator>();

    public FieldDescriptor(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void addValidator(FieldValidator validator) {
        validators.add(validator);
    }

    public List<FieldValidator> getValidators() {
        return validators;
    }
}
