/*
 * Checks the Box connection template. It must offer exactly one required upload field for SAML
 * metadata and report its id, description and note. Uploading metadata must give an SP connection
 * with SSO only and the POST binding only, while a file that is not metadata gives null. Each call
 * builds its field list through upload, which places the bytes where the template's only field
 * descriptor reads them.
 */
package com.teltatec.connection.template.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.UploadFileFieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.impl.RequiredFieldValidator;
import org.sourceid.saml20.domain.EnabledProfiles;
import org.sourceid.saml20.domain.IncomingBindings;
import org.sourceid.saml20.domain.SpConnection;

public class BoxTemplateTest {

    /**
     * A minimal metadata document with entity ID box.net and one HTTP-POST
     * AssertionConsumerService. The expected connection name matches the host of that Location.
     * Although an Organization element is present, the connection is expected to have no
     * organization.
     */
    private static final String METADATA = "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\""
            + " entityID=\"box.net\"><md:SPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
            + "<md:AssertionConsumerService index=\"0\" Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST\""
            + " Location=\"https://sso.services.box.net:443/sp/ACS.saml2\"/></md:SPSSODescriptor>"
            + "<md:Organization><md:OrganizationName>Box</md:OrganizationName></md:Organization></md:EntityDescriptor>";

    private final BoxTemplate template = new BoxTemplate();

    /**
     * Puts the text as UTF-8 bytes into a field named metadataFile, the name the template's field
     * descriptor carries, so it arrives as an uploaded file would.
     */
    private static SimpleFieldList upload(String file) {
        SimpleFieldList fields = new SimpleFieldList();
        fields.addField(new Field("metadataFile", file.getBytes(StandardCharsets.UTF_8)));
        return fields;
    }

    @Test
    public void buildsAnSsoOnlySpConnectionFromUploadedMetadata() {
        List<FieldDescriptor> fields = template.getFieldDescriptors();
        assertEquals(1, fields.size());
        assertEquals("metadataFile", fields.get(0).getName());
        assertTrue(fields.get(0) instanceof UploadFileFieldDescriptor);
        // Only the first validator is checked, and it must make the upload required.
        assertTrue(fields.get(0).getValidators().get(0) instanceof RequiredFieldValidator);
        assertEquals("BOX", template.getId());
        assertEquals("Box Connector", template.getDescription());
        assertTrue(template.getNote().contains("BOX"));
        assertNull(template.checkPrerequisites());

        SpConnection connection = (SpConnection) template.getConnection(upload(METADATA));
        assertEquals("box.net", connection.getEntityId());
        assertEquals("sso.services.box.net", connection.getName());
        assertNull(connection.getOrganization());
        EnabledProfiles profiles = connection.getEnabledProfiles();
        assertTrue(profiles.isIdpInitiatedSSOEnabled() && profiles.isSpInitiatedSSOEnabled());
        assertFalse(profiles.isIdpInitiatedSLOEnabled() || profiles.isSpInitiatedSLOEnabled());
        IncomingBindings bindings = connection.getIncomingBindings();
        assertTrue(bindings.isPostBinding());
        assertFalse(bindings.isArtifactBinding() || bindings.isRedirectBinding() || bindings.isSoapBinding());
        // The metadata describes no module settings, so no connection module configuration is
        // expected.
        assertTrue(connection.getConnectionModuleConfigurations().isEmpty());
    }

    @Test
    public void fileThatIsNotMetadataGivesNull() {
        // Comma-separated text cannot be read as metadata, and the template is expected to return
        // null instead of throwing.
        assertNull(template.getConnection(upload("name,email\njane,jane@example.com")));
    }
}
