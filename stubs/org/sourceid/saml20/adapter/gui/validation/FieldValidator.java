// Stand-in for the provisioning host's admin types: checks a field's value when the form is saved.
package org.sourceid.saml20.adapter.gui.validation;

import org.sourceid.saml20.adapter.conf.Field;

public interface FieldValidator {

    void validate(Field field) throws ValidationException;
}
