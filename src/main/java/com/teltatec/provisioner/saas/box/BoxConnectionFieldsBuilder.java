/*
 * Builds the ordered list of connection settings fields for the Box provisioning connection page.
 * It takes the inherited field list, pulls out nine fields by key, then appends fields in grouped
 * order: a data store select, the group name fields, the provisioning checkboxes, the personal
 * folder settings and the deprovisioning settings, each group after a label entry. Three removed
 * fields (provenance, parent folder ID, deleted content account) are re-added exactly as the
 * superclass built them. The rest are rebuilt with new defaults or option lists, and the private
 * helpers only construct descriptors.
 */
package com.teltatec.provisioner.saas.box;

import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.CREATE_NEW_USERS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.CREATE_PERSONAL_FOLDERS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.DELETED_CONTENT_ACCOUNT;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.DISABLE_NEW_USERS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.FORCE_DELETE;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.PARENT_FOLDER_ID;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.PERSONAL_FOLDER_PERMISSION_LEVELS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.PROVENANCE;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.PROVISION_DISABLED_USERS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.SUSPEND_USERS;
import static com.teltatec.integrations.provisioner.box.ConnectionFieldKey.UPDATE_NEW_USERS;

import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.integrations.provisioner.metadata.attribute.box.BoxConnectionProfileBuilder;
import com.teltatec.io.cpl.box.metadata.ConnectionAttributes;
import com.teltatec.prov.saas.box.metadata.CPLv3ConnectionFieldsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.sourceid.saml20.adapter.gui.AbstractSelectionFieldDescriptor.OptionValue;
import org.sourceid.saml20.adapter.gui.CheckBoxFieldDescriptor;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.JdbcDatastoreFieldDescriptor;
import org.sourceid.saml20.adapter.gui.SelectFieldDescriptor;

public class BoxConnectionFieldsBuilder extends CPLv3ConnectionFieldsBuilder {

    /**
     * Always placed as the first data store option, ahead of the JDBC data sources.
     */
    private static final String FLATFILE = "Flatfile";
    /**
     * Option value of the one data source that is left out of the data store list.
     */
    private static final String HYPERSONIC = "ProvisionerDS";
    /**
     * Any option whose name contains this text is dropped from the data store list.
     */
    private static final  String SELECT_ONE="Select One";

    /**
     * Heading strings, each used as both key and text of a label entry.
     */
    private static final String PROVISIONING_OPTIONS = "Provisioning Options";
    private static final String PERSONAL_FOLDERS = "Personal Folders";
    private static final String DEPROVISIONING = "Deprovisioning";

    private static final String[] GROUP_NAME_SOURCE_OPTIONS = { "Group Common Name", "Group Distinguished Name" };

    /**
     * Choices for the personal folder permission level dropdown, shown in this order.
     */
    private static final String[] PERSONAL_FOLDER_PERMISSION_LEVELS_VALUES =
    	{ "Admin as Owner - User as Co-Owner", "Admin as Owner - User as Editor", "User as Owner" };

    @Override
    public List<FieldDescriptor> build(ConnectionAttributes connectionAttributes) {
        
         FieldDescriptor deletedContentAccount =null;
         FieldDescriptor parentFolderId =null;
         FieldDescriptor groupProvenance=null;
        // Matches are gathered here and removed after the loop, because removing from the list
        // while iterating it with for-each would throw ConcurrentModificationException.
        List<FieldDescriptor> toRemove = new ArrayList<FieldDescriptor>();
        List<FieldDescriptor> descriptors = super.build(connectionAttributes);
        // Each matched field is dropped from its inherited position; unmatched fields keep their
        // order at the front of the list.
        for(FieldDescriptor field : descriptors){
        	if (field.getName().equals(CREATE_NEW_USERS.getKey())){
        		toRemove.add(field);
        		continue;
        	} else if (field.getName().equals(UPDATE_NEW_USERS.getKey())){
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(PROVENANCE.getKey())){
        		// Kept so the same descriptor can be re-added under the group name heading.
        		groupProvenance=field;
        		toRemove.add(field); 
        		continue;
        	}else if (field.getName().equals(SUSPEND_USERS.getKey())){
        		field.setDefaultValue(Boolean.TRUE.toString());
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(DELETED_CONTENT_ACCOUNT.getKey())){
        		// Kept so it can be re-added among the deprovisioning fields.
        		deletedContentAccount=field;
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(CREATE_PERSONAL_FOLDERS.getKey())){
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(FORCE_DELETE.getKey())){
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(PARENT_FOLDER_ID.getKey())){
        		// Kept so it can be re-added among the personal folder fields.
        		parentFolderId=field;
        		toRemove.add(field);
        		continue;
        	}else if (field.getName().equals(PERSONAL_FOLDER_PERMISSION_LEVELS.getKey())){
        		toRemove.add(field);
        		continue;
        	}
        }
        // From here on, every appended field lands after the remaining inherited fields, in the
        // order of the calls below.
        descriptors.removeAll(toRemove);

        // Reformats

        //<h3>Data Store</h3>
       
       descriptors.add(addCustomJdbcDatastoreFieldDescriptor(ConnectionFieldKey.DATASTORE));
        
        //<h4>Group name attribute fields</h4>
        descriptors.add(groupProvenance);
        // Dropdown for which group attribute supplies the group name: the common name or the
        // distinguished name.
        descriptors.add(addDropdown(ConnectionFieldKey.GROUP_NAME_SOURCE.getKey(),
        			ConnectionFieldKey.GROUP_NAME_SOURCE.getDesc(), GROUP_NAME_SOURCE_OPTIONS));

        //<h4>Provisioning options</h4>
        descriptors.add(addLabel(PROVISIONING_OPTIONS, PROVISIONING_OPTIONS));
        // The four provisioning checkboxes all default to checked.
        descriptors.add(addCheckbox(CREATE_NEW_USERS.getKey(), CREATE_NEW_USERS.getDesc(), Boolean.TRUE.toString()));
        descriptors.add(addCheckbox(UPDATE_NEW_USERS.getKey(), UPDATE_NEW_USERS.getDesc(), Boolean.TRUE.toString()));
        descriptors.add(addCheckbox(DISABLE_NEW_USERS.getKey(), DISABLE_NEW_USERS.getDesc(), Boolean.TRUE.toString()));
        descriptors.add(addCheckbox(PROVISION_DISABLED_USERS.getKey(), PROVISION_DISABLED_USERS.getDesc(),
        		Boolean.TRUE.toString()));
        
        // Personal Folders Options
        descriptors.add(addLabel(PERSONAL_FOLDERS, PERSONAL_FOLDERS));
        // Personal folder creation is the only rebuilt checkbox that defaults to unchecked.
        descriptors.add(addCheckbox(CREATE_PERSONAL_FOLDERS.getKey(), CREATE_PERSONAL_FOLDERS.getDesc(), Boolean.FALSE.toString()));
        descriptors.add(parentFolderId);
        descriptors.add(addDropdown(PERSONAL_FOLDER_PERMISSION_LEVELS.getKey(), PERSONAL_FOLDER_PERMISSION_LEVELS.getDesc(),
        		PERSONAL_FOLDER_PERMISSION_LEVELS_VALUES));

        //<h4>De-provisioning options</h4>
        descriptors.add(addLabel(DEPROVISIONING, DEPROVISIONING));
        // Suspend users is rebuilt as a dropdown whose options come from the profile builder,
        // taking the place of the inherited field removed above.
        descriptors.add(addDropdown(SUSPEND_USERS.getKey(), SUSPEND_USERS.getDesc(), BoxConnectionProfileBuilder.getSuspendUsersOptions()));
        // Reinserted between the two deprovisioning dropdowns.
        descriptors.add(deletedContentAccount);
        descriptors.add(addDropdown(FORCE_DELETE.getKey(), FORCE_DELETE.getDesc(), BoxConnectionProfileBuilder.getForceDeleteOptions()));
        
        return descriptors;
    }

    /**
     * Wraps the array as a select field; no default value is set here.
     */
    private FieldDescriptor addDropdown(String key, String desc, String[] values) {
        return new SelectFieldDescriptor(key, desc, values);
    }

    /**
     * The value becomes the checkbox default; callers pass the text true or false.
     */
    private FieldDescriptor addCheckbox(String key, String desc, String value) {
        FieldDescriptor field = new CheckBoxFieldDescriptor(key, desc);
        field.setDefaultValue(value);
        return field;
    }

    /**
     * Builds a data store select: Flatfile first, then every option of a JDBC data store field
     * except the one valued ProvisionerDS and any whose name contains Select One. For example,
     * options Select One, ProvisionerDS and a source named Orders become Flatfile, Orders.
     */
    @SuppressWarnings("deprecation")
	private FieldDescriptor addCustomJdbcDatastoreFieldDescriptor(ConnectionFieldKey fieldKey) {

        List<OptionValue> newOptions = new ArrayList<OptionValue>();
        OptionValue flatfile = new OptionValue(FLATFILE, FLATFILE);
        newOptions.add(flatfile);

        // Created only to read its option list; its name and description are not used.
        JdbcDatastoreFieldDescriptor jdbc = new JdbcDatastoreFieldDescriptor("", "");
        for (OptionValue option : jdbc.getOptionValues()) {
            if (!(option.getValue().equals(HYPERSONIC) || option.getName().contains(SELECT_ONE))) {
                newOptions.add(option);
            }
        }

        // The result is a plain select field, not a JDBC data store field, under the given key and
        // description.
        return new SelectFieldDescriptor(fieldKey.getKey(), fieldKey.getDesc(), newOptions);
    }

    private FieldDescriptor addLabel(String key, String desc) {
        return new ProvisioningTargetLabelFieldDescriptor(key, desc);
    }


    /**
     * Adds no behavior to FieldDescriptor; its distinct type marks the heading entries that
     * addLabel creates. As an inner class, each instance holds a reference to the enclosing
     * builder.
     */
    public class ProvisioningTargetLabelFieldDescriptor extends FieldDescriptor {
        private static final long serialVersionUID = 6029695094471889487L;

        public ProvisioningTargetLabelFieldDescriptor(String name, String description) {
            super(name, description);
        }
    }



}
