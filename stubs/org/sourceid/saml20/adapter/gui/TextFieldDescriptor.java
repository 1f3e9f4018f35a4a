// Stand-in for the provisioning host's admin types: a text field, shown masked when encrypted.
package org.sourceid.saml20.adapter.gui;

public class TextFieldDescriptor extends FieldDescriptor {

    private static final long serialVersionUID = 1L;

    private final boolean encrypted;

    public TextFieldDescriptor(String name, String description, boolean encrypted) {
        super(name, description);
        this.encrypted = encrypted;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
