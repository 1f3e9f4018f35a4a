/*
 * Builds an SP connection from an uploaded SAML 2.0 metadata file and offers it as a connection
 * template identified by the Box provisioner key. getFieldDescriptors declares the single upload
 * field, and getConnection later reads that same field by name, so both must keep using
 * FIELD_NAME_METADATA_FILE. getConnection imports the metadata and keeps the first imported
 * connection. It then overwrites that connection's name, organization, profiles and bindings, and
 * may attach a provisioner configuration. The id and description are copied from
 * ProvisionerInformationKey when the class is initialized.
 */
package com.teltatec.connection.template.box;

import com.teltatec.integrations.provisioner.box.ProvisionerInformationKey;
import com.teltatec.provisioner.domain.mgmt.ProvisionerConfig;
import com.teltatec.provisioner.domain.mgmt.ProvisionerManager;
import com.teltatec.templates.connection.ConnectionTemplate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.UploadFileFieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.impl.RequiredFieldValidator;
import org.sourceid.saml20.domain.ConnectionBase;
import org.sourceid.saml20.domain.EnabledProfiles;
import org.sourceid.saml20.domain.SpConnection;
import org.sourceid.saml20.domain.util.MetadataImportException;
import org.sourceid.saml20.domain.util.MetadataImportExportUtil;
import org.sourceid.util.license.LicenseManager;

public class BoxTemplate implements ConnectionTemplate {

    private static final long serialVersionUID = 1L;

    private static Log log = LogFactory.getLog(BoxTemplate.class);

    /**
     * Copied once at class initialization, so a later ProvisionerInformationKey.setKey call does
     * not change it; with the shown values it is BOX.
     */
    public static final String TEMPLATE_ID = ProvisionerInformationKey.PROVISIONER_INFORMATION.getKey();

    /**
     * Likewise fixed at initialization; with the shown values it is Box Connector.
     */
    public static final String TEMPLATE_DESCRIPTION = ProvisionerInformationKey.PROVISIONER_INFORMATION.getDisplayName();

    protected static final String FIELD_NAME_METADATA_FILE = "metadataFile";

    protected static final String FIELD_DESC_METADATA_FILE = "Metadata File";

    @Override
    public List<FieldDescriptor> getFieldDescriptors() {
        List<FieldDescriptor> fieldDescriptors = new ArrayList<FieldDescriptor>();
        FieldDescriptor metadataFileDescriptor = new UploadFileFieldDescriptor(FIELD_NAME_METADATA_FILE, FIELD_DESC_METADATA_FILE);
        metadataFileDescriptor.addValidator(new RequiredFieldValidator());
        fieldDescriptors.add(metadataFileDescriptor);
        return fieldDescriptors;
    }

    @Override
    public String getId() {
        return TEMPLATE_ID;
    }

    @Override
    public String getDescription() {
        return TEMPLATE_DESCRIPTION;
    }

    /* (non-Javadoc)
     * @see com.teltatec.templates.connection.ConnectionTemplate#getConnection(org.sourceid.saml20.adapter.conf.SimpleFieldList)
     */
    @Override
    public ConnectionBase getConnection(SimpleFieldList fieldList) {
        SpConnection spConnection = null;
        InputStream metadataInputStream = null;
        try {
            byte[] metadataByteArray = fieldList.getFileFieldValueAsByteArray(FIELD_NAME_METADATA_FILE);
            metadataInputStream = new ByteArrayInputStream(metadataByteArray);
            List<ConnectionBase> connections = MetadataImportExportUtil.importMetadata(metadataInputStream);
            // Only the first imported connection is used, and the cast requires it to be an SP
            // connection; any further entries in the metadata are ignored.
            spConnection = (SpConnection) connections.get(0);

            // we don't care for the organization of the import so remove it.
            spConnection.setOrganization(null);

            // Set the name to the host of the base URL
            String host = spConnection.getBaseUrl().getHost();
            spConnection.setName(host);

            // enable only IdP- and SP-initiated SSO, over the POST binding
            EnabledProfiles enabledProfiles = new EnabledProfiles();
            enabledProfiles.setIdpInitiatedSLOEnabled(false);
            enabledProfiles.setIdpInitiatedSSOEnabled(true);
            enabledProfiles.setSpInitiatedSLOEnabled(false);
            enabledProfiles.setSpInitiatedSSOEnabled(true);
            spConnection.setEnabledProfiles(enabledProfiles);
            // Each incoming binding is set explicitly, so only POST stays enabled whatever the
            // imported metadata declared.
            spConnection.getIncomingBindings().setArtifactBinding(false);
            spConnection.getIncomingBindings().setPostBinding(true);
            spConnection.getIncomingBindings().setRedirectBinding(false);
            spConnection.getIncomingBindings().setSoapBinding(false);

            // Both checks must pass: the license must allow SaaS provisioning and the global
            // provisioner settings must be enabled in the GUI; otherwise the connection carries no
            // provisioner configuration.
            if (LicenseManager.isSaasProvisioningEnabled() && ProvisionerManager.getProvisionerGlobalSettings().isEnabledInGui()) {
                // attach a provisioner configuration for the connection's entity
                ProvisionerConfig provisionerConfig = new ProvisionerConfig(spConnection.getEntityId());
                // The configuration is keyed by the entity ID that came from the imported
                // metadata.
                spConnection.addConnectionModuleConfiguration(provisionerConfig);
            }

        } catch (MetadataImportException e) {
            // An import failure is logged rather than thrown, and the method returns whatever
            // connection it had built so far, which is null when importMetadata itself failed.
            log.error("Unable to load " + getId() + " Connection Template", e);
        } finally {
            // The stream is still null if reading the file field threw before the stream was
            // created.
            if (metadataInputStream != null) {
                try {
                    metadataInputStream.close();
                } catch (IOException e) {
                    log.error("Unable to load " + getId() + " Connection Template", e);
                }
            }
        }
        return spConnection;
    }

    /* (non-Javadoc)
     * @see com.teltatec.templates.connection.ConnectionTemplate#checkPrerequisites()
     */
    @Override
    public List<String> checkPrerequisites() {
        return null;
    }

    @Override
    public String getNote() {
        // With the shown key the note ends in "metadata file for BOX", since getId supplies the
        // key rather than the display name.
        return "Click Browse below to locate the SAML 2.0 metadata file for " + getId();
    }

}
