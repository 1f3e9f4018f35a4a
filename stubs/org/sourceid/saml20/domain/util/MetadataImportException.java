// Stand-in for the provisioning host's metadata import: the file could not be read as metadata.
package org.sourceid.saml20.domain.util;

public class MetadataImportException extends Exception {

    private static final long serialVersionUID = 1L;

    public MetadataImportException(String message) {
        super(message);
    }

    public MetadataImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
