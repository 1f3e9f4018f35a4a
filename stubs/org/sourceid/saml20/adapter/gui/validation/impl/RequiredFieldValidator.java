// Stand-in for the provisioning host's admin types: refuses an empty field.
package org.sourceid.saml20.adapter.gui.validation.impl;

import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;

public class RequiredFieldValidator implements FieldValidator {

    @Override
    public void validate(Field field) throws ValidationException {
        if (field == null || ((field.getValue() == null || field.getValue().trim().isEmpty()) && field.getFileValue() == null)) {
            throw new ValidationException("A value is required");
        }
    }
}
