// Host example: does the provisioning host's part, and no more, so that the plug-in can be tried
// from the command line. It reads the connection fields from a properties file, makes
// ProvisionerSDKPlugin and BoxTemplate as the host does, hands the fields in, runs the one
// operation named on the command line and prints what came back. Not part of the plug-in.
package hostexample;

import com.teltatec.connection.template.box.BoxTemplate;
import com.teltatec.provisioner.saas.box.ProvisionerSDKPlugin;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasPluginException;
import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;
import org.sourceid.saml20.adapter.gui.AbstractSelectionFieldDescriptor;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.TextFieldDescriptor;
import org.sourceid.saml20.domain.JdbcDatastore;
import org.sourceid.saml20.domain.JdbcDatastores;
import org.sourceid.saml20.domain.SpConnection;

public class HostExample {

    private static final String USAGE = "usage: HostExample FIELDS.properties OPERATION [name=value ...]\n"
            + "  describe | check\n"
            + "  get-user [guid=ID] login=LOGIN\n"
            + "  create-user login=LOGIN name=NAME [attribute=value ...] [enabled=false]\n"
            + "  update-user guid=ID [oldlogin=LOGIN] [attribute=value ...] [enabled=false]\n"
            + "  group-exists [guid=ID] name=NAME\n"
            + "  create-group name=NAME [members=ID,ID]\n"
            + "  update-group [guid=ID] name=NAME [members=ID,ID]\n"
            + "  delete-group guid=ID [name=NAME]\n"
            + "  template METADATA.xml\n"
            + "The properties file holds the connection fields; datastore.ID.url (and .name, .user,\n"
            + ".password) lines add a JDBC datastore of the host.";

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            properties.load(in);
        }
        SimpleFieldList fields = new SimpleFieldList();
        for (String name : new TreeSet<String>(properties.stringPropertyNames())) {
            if (name.startsWith("datastore.")) {
                if (name.endsWith(".url")) {
                    String id = name.substring("datastore.".length(), name.length() - ".url".length());
                    String prefix = "datastore." + id + ".";
                    JdbcDatastores.add(new JdbcDatastore(id, properties.getProperty(prefix + "name", id),
                            properties.getProperty(name), properties.getProperty(prefix + "user", ""),
                            properties.getProperty(prefix + "password", "")));
                }
            } else {
                fields.addField(new Field(name, properties.getProperty(name)));
            }
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            values.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        try {
            run(args[1], args.length > 2 ? args[2] : null, values, fields);
        } catch (SaasPluginException e) {
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String operation, String firstArgument, Map<String, String> values, SimpleFieldList fields)
            throws Exception {
        ProvisionerSDKPlugin plugin = new ProvisionerSDKPlugin();
        plugin.setParameters(fields);
        plugin.startSession();
        String guid = values.remove("guid");
        if ("describe".equals(operation)) {
            describe(plugin);
        } else if ("check".equals(operation)) {
            plugin.checkSaasConnection();
            System.out.println("Connection to Box is working");
        } else if ("get-user".equals(operation)) {
            SaasUserData user = plugin.getUser(guid, values.get("login"));
            System.out.println(user == null ? "User not found" : "User " + user.getSaasUserGuid() + " enabled="
                    + user.isAccountEnabled() + " " + new TreeMap<String, List<String>>(user.getAttributeMap()));
        } else if ("create-user".equals(operation)) {
            System.out.println("Created user: " + plugin.createUser(user(null, values)));
        } else if ("update-user".equals(operation)) {
            SaasUserData oldUser = new SaasUserData(guid);
            String oldLogin = values.remove("oldlogin");
            if (oldLogin != null) {
                oldUser.addAttribute("login", oldLogin);
            }
            System.out.println("Updated user: " + plugin.updateUser(oldUser, user(guid, values)));
        } else if ("group-exists".equals(operation)) {
            System.out.println("Group exists: " + plugin.doesGroupExist(group(guid, values)));
        } else if ("create-group".equals(operation)) {
            System.out.println("Created group: " + plugin.createGroup(group(guid, values)));
        } else if ("update-group".equals(operation)) {
            System.out.println("Updated group: " + plugin.updateGroup(group(guid, values), false));
        } else if ("delete-group".equals(operation)) {
            plugin.deleteGroup(group(guid, values));
            System.out.println("Deleted group " + guid);
        } else if ("template".equals(operation)) {
            template(firstArgument);
        } else {
            System.err.println(USAGE);
            System.exit(2);
        }
    }

    private static SaasUserData user(String guid, Map<String, String> values) {
        SaasUserData user = new SaasUserData(guid);
        String enabled = values.remove("enabled");
        user.setAccountEnabled(enabled == null || Boolean.parseBoolean(enabled));
        for (Map.Entry<String, String> value : values.entrySet()) {
            user.addAttribute(value.getKey(), value.getValue());
        }
        return user;
    }

    private static SaasGroupData group(String guid, Map<String, String> values) {
        SaasGroupData group = new SaasGroupData(guid, values.get("name"));
        List<SaasUserData> members = new ArrayList<SaasUserData>();
        if (values.containsKey("members") && !values.get("members").isEmpty()) {
            for (String member : values.get("members").split(",")) {
                members.add(new SaasUserData(member.trim()));
            }
        }
        group.setMembersIterator(members.iterator());
        return group;
    }

    private static void describe(ProvisionerSDKPlugin plugin) throws Exception {
        System.out.println("Id: " + plugin.getId());
        System.out.println("Description: " + plugin.getDescription());
        System.out.println("Connection screen:");
        for (FieldDescriptor field : plugin.getConnectionParameterDescriptors()) {
            StringBuilder line = new StringBuilder("  " + field.getName() + " (" + field.getClass().getSimpleName());
            line.append(field instanceof TextFieldDescriptor && ((TextFieldDescriptor) field).isEncrypted() ? ", masked" : "");
            line.append(field.getValidators().isEmpty() ? "" : ", required").append("): ").append(field.getDescription());
            if (field.getDefaultValue() != null) {
                line.append(" [default ").append(field.getDefaultValue()).append("]");
            }
            if (field instanceof AbstractSelectionFieldDescriptor) {
                List<String> options = new ArrayList<String>();
                for (AbstractSelectionFieldDescriptor.OptionValue option : ((AbstractSelectionFieldDescriptor) field).getOptionValues()) {
                    options.add(option.getValue());
                }
                line.append(" options ").append(options);
            }
            System.out.println(line);
        }
        System.out.println("Attribute fields:");
        for (SaasPluginFieldInfo field : plugin.getFieldInfo()) {
            System.out.println("  " + field.getCode() + " (" + field.getLabel() + (field.isRequired() ? ", required" : "")
                    + ")" + (field.getDefaultValue() == null ? "" : " [default " + field.getDefaultValue() + "]")
                    + (field.getOptions().isEmpty() ? "" : " options " + field.getOptions()));
        }
        System.out.println("Default mappings:");
        for (Map.Entry<Object, Object> mapping : new TreeMap<Object, Object>(plugin.loadDefaultMappings()).entrySet()) {
            System.out.println("  " + mapping.getKey() + " = " + mapping.getValue());
        }
    }

    private static void template(String metadataFile) throws Exception {
        BoxTemplate template = new BoxTemplate();
        System.out.println(template.getId() + ": " + template.getDescription() + ". " + template.getNote());
        SimpleFieldList fields = new SimpleFieldList();
        fields.addField(new Field("metadataFile", Files.readAllBytes(Paths.get(metadataFile))));
        SpConnection connection = (SpConnection) template.getConnection(fields);
        if (connection == null) {
            System.err.println("Error: no connection could be made from " + metadataFile);
            System.exit(1);
        }
        System.out.println("SP connection " + connection.getName() + " for " + connection.getEntityId()
                + ": IdP-initiated SSO " + connection.getEnabledProfiles().isIdpInitiatedSSOEnabled()
                + ", SP-initiated SSO " + connection.getEnabledProfiles().isSpInitiatedSSOEnabled()
                + ", SLO " + connection.getEnabledProfiles().isIdpInitiatedSLOEnabled()
                + ", POST binding " + connection.getIncomingBindings().isPostBinding()
                + ", provisioning " + !connection.getConnectionModuleConfigurations().isEmpty());
    }
}
