/*
 * Checks the fixed description of ProvisionerSDKPlugin: its identity, the connection screen, the
 * catalogue of user fields and the default attribute mappings. Each test flattens the plugin's
 * objects into short strings and compares them with one expected list. A change in order, label,
 * default or option therefore fails with a readable diff. Only the identity test needs parameters
 * set, and the plugin helper supplies just the group name source.
 */
package com.teltatec.provisioner.saas.box;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.AbstractSelectionFieldDescriptor;
import org.sourceid.saml20.adapter.gui.AbstractSelectionFieldDescriptor.OptionValue;
import org.sourceid.saml20.adapter.gui.CheckBoxFieldDescriptor;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.TextFieldDescriptor;
import org.sourceid.saml20.domain.JdbcDatastore;
import org.sourceid.saml20.domain.JdbcDatastores;

public class MetadataJobsTest {

    /**
     * Builds a plugin whose only configured field is GROUP_NAME_SOURCE; every other setting is
     * left as the plugin has it without parameters.
     */
    private static ProvisionerSDKPlugin plugin(String groupNameSource) {
        SimpleFieldList fields = new SimpleFieldList();
        fields.addField(new Field("GROUP_NAME_SOURCE", groupNameSource));
        ProvisionerSDKPlugin plugin = new ProvisionerSDKPlugin();
        plugin.setParameters(fields);
        return plugin;
    }

    /**
     * Encodes a descriptor as its name followed by markers: * when it has any validator, # for an
     * encrypted text field, ? for a checkbox, =default when a default exists, then |value for each
     * selection option. For example, an encrypted text field with a validator comes out as
     * OAUTH_ACCESS_TOKEN*#, and a checkbox defaulting to true comes out as CREATE_NEW_USERS?=true.
     */
    private static String describe(FieldDescriptor field) {
        StringBuilder text = new StringBuilder(field.getName());
        text.append(field.getValidators().isEmpty() ? "" : "*");
        text.append(field instanceof TextFieldDescriptor && ((TextFieldDescriptor) field).isEncrypted() ? "#" : "");
        text.append(field instanceof CheckBoxFieldDescriptor ? "?" : "");
        text.append(field.getDefaultValue() == null ? "" : "=" + field.getDefaultValue());
        // DATASTORE options depend on which JDBC datastores are registered, so they are left out
        // here; connectionScreen checks them separately.
        if (field instanceof AbstractSelectionFieldDescriptor && !field.getName().equals("DATASTORE")) {
            for (OptionValue option : ((AbstractSelectionFieldDescriptor) field).getOptionValues()) {
                text.append('|').append(option.getValue());
            }
        }
        return text.toString();
    }

    @Test
    public void identity() {
        ProvisionerSDKPlugin plugin = plugin("Group Common Name");
        assertEquals("BOX", plugin.getId());
        assertEquals("Box Connector", plugin.getDescription());
        assertEquals(1, plugin.getDefaultMaxThreads());
        assertTrue(plugin.isConfiguredForGroups());
        // Only the distinguished-name choice turns on DN group names; the common-name choice and a
        // plugin with no parameters both leave it off.
        assertFalse(plugin.isUsingDnAsGroupName());
        assertFalse(new ProvisionerSDKPlugin().isUsingDnAsGroupName());
        assertTrue(plugin("Group Distinguished Name").isUsingDnAsGroupName());
    }

    @Test
    public void connectionScreen() {
        // Registers one JDBC datastore so that the DATASTORE list has a known entry to look for:
        // its name becomes the option label and its id the option value.
        JdbcDatastores.add(new JdbcDatastore("metadata-test-db", "Token DB", "jdbc:h2:mem:unused", "sa", ""));
        List<FieldDescriptor> fields = new ProvisionerSDKPlugin().getConnectionParameterDescriptors();

        // Entries without markers, such as Provisioning Options or Deprovisioning, are descriptors
        // with no validator, default or options. Their position in the list is checked too.
        assertEquals(Arrays.asList("OAUTH_ACCESS_TOKEN*#", "OAUTH_REFRESH_TOKEN*#", "CLIENT_ID*", "CLIENT_SECRET*#",
                "DATASTORE", "PROVENANCE", "GROUP_NAME_SOURCE|Group Common Name|Group Distinguished Name",
                "Provisioning Options", "CREATE_NEW_USERS?=true", "UPDATE_NEW_USERS?=true", "DISABLE_NEW_USERS?=true",
                "PROVISION_DISABLED_USERS?=true", "Personal Folders", "CREATE_PERSONAL_FOLDERS?=false", "PARENT_FOLDER_ID",
                "PERSONAL_FOLDER_PERMISSION_LEVELS|Admin as Owner - User as Co-Owner|Admin as Owner - User as Editor|User as Owner",
                "Deprovisioning", "SUSPEND_USERS|Suspend|Delete", "DELETED_CONTENT_ACCOUNT",
                "FORCE_DELETE|False - Users with managed content will not be deleted"
                        + "|True - CAUTION: Users and their managed content will be deleted"),
                fields.stream().map(MetadataJobsTest::describe).collect(toList()));

        // The cast relies on DATASTORE sitting at index 4 in the list asserted above; each option
        // is rendered as name=value.
        List<String> stores = ((AbstractSelectionFieldDescriptor) fields.get(4)).getOptionValues().stream()
                .map(o -> o.getName() + "=" + o.getValue()).collect(toList());
        // Flatfile must come first and the registered store must appear as Token
        // DB=metadata-test-db. Neither a ProvisionerDS entry nor a Select One placeholder may be
        // offered.
        assertEquals("Flatfile=Flatfile", stores.get(0));
        assertTrue(stores.contains("Token DB=metadata-test-db"));
        assertFalse(stores.stream().anyMatch(s -> s.contains("ProvisionerDS") || s.contains("Select One")));
    }

    @Test
    public void fieldInfo() throws Exception {
        // Each field info becomes code:label, then * when required, =default when set, and the
        // options in List.toString form. So role:Role=user[coadmin, user] means a default of user
        // and two options.
        List<String> fields = new ProvisionerSDKPlugin().getFieldInfo().stream()
                .map((SaasPluginFieldInfo f) -> f.getCode() + ":" + f.getLabel() + (f.isRequired() ? "*" : "")
                        + (f.getDefaultValue() == null ? "" : "=" + f.getDefaultValue())
                        + (f.getOptions().isEmpty() ? "" : f.getOptions()))
                .collect(toList());
        assertEquals(Arrays.asList("name:Name*", "login:Login*", "language:Language=en",
                "space_amount:Space Amount=10737418240", "job_title:Job Title", "phone:Phone", "address:Address",
                "role:Role=user[coadmin, user]", "can_see_managed_users:Can See Managed Users=true",
                "timezone:Timezone=America/Los_Angeles", "is_sync_enabled:Is Sync Enabled=true",
                "is_exempt_from_device_limits:Is Exempt From Device Limits=false",
                "is_exempt_from_login_verification:Is Exempt From Login Verification=false",
                "inactive_status_default:Inactive Status Default=inactive[inactive, cannot_delete_edit, cannot_delete_edit_upload]",
                "is_external_collab_restricted:Is External Collab Restricted=true",
                "personal_folder_name:Personal Folder Name"), fields);
    }

    @Test
    public void defaultMappings() throws Exception {
        // Properties compares as a map, so the order of keys in the text does not matter. The
        // saas. keys pair Box fields with fixed values, and the directory.activedirectory. keys
        // pair them with attribute names such as mail.
        Properties expected = new Properties();
        expected.load(new StringReader("saas.language=en\nsaas.space_amount=10737418240\nsaas.role=user\n"
                + "saas.can_see_managed_users=true\nsaas.timezone=America/Los_Angeles\nsaas.is_sync_enabled=true\n"
                + "saas.is_exempt_from_device_limits=false\nsaas.is_exempt_from_login_verification=false\n"
                + "saas.is_external_collab_restricted=true\n"
                + "directory.activedirectory.name=sAMAccountName\ndirectory.activedirectory.login=mail\n"
                + "directory.activedirectory.language=preferredLanguage\ndirectory.activedirectory.job_title=title\n"
                + "directory.activedirectory.phone=telephoneNumber\ndirectory.activedirectory.address=streetAddress\n"
                + "directory.activedirectory.personal_folder_name=sAMAccountName\n"));
        assertEquals(expected, new ProvisionerSDKPlugin().loadDefaultMappings());
    }
}
