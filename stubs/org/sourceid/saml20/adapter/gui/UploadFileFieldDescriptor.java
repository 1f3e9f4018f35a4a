// Stand-in for the provisioning host's admin types: a file upload field.
package org.sourceid.saml20.adapter.gui;

public class UploadFileFieldDescriptor extends FieldDescriptor {

    private static final long serialVersionUID = 1L;

    public UploadFileFieldDescriptor(String name, String description) {
        super(name, description);
    }
}
