/*
 * Stores connection fields as a Java properties file. load reads the whole file and returns it
 * only when its stored client id matches the caller's. store reads the current file, overlays the
 * given fields, makes the parent folder if needed and writes everything back. Both go through
 * read, which treats a missing file as empty.
 */
package com.teltatec.provisioner.saas.box.handler;

import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.provisioner.saas.SaasException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the fields in a properties file at the location path. The file holds one client id's
 * fields; for any other client id nothing is stored.
 */
public class FlatFileConnectionFieldHandler implements SaasConnectionFieldHandler {

    @Override
    public Map<String, String> load(String location, String clientId) throws SaasException {
        Properties properties = read(new File(location));
        Map<String, String> fields = new HashMap<String, String>();
        // A null client id, a missing file or a file holding another client id all give an empty
        // map. Otherwise every key in the file is returned, not only the known ones.
        if (clientId != null && clientId.equals(properties.getProperty(ConnectionFieldKey.CLIENT_ID.getKey()))) {
            for (String name : properties.stringPropertyNames()) {
                fields.put(name, properties.getProperty(name));
            }
        }
        return fields;
    }

    @Override
    public void store(String location, Map<String, String> fields) throws SaasException {
        File file = new File(location);
        Properties properties = read(file);
        // This merges into what is already stored, and a null value keeps the old entry. A
        // CLIENT_ID field replaces the stored one, so after that the file answers load only for
        // the new client id.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                properties.setProperty(field.getKey(), field.getValue());
            }
        }
        // The absolute form is needed because a bare relative name such as "tokens.properties" has
        // a null parent, and calling isDirectory on that would fail.
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SaasException("Unable to create the folder of " + location);
        }
        // The file is rewritten in full. Properties.store writes the comment line and a timestamp
        // line above the entries.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "Box OAuth tokens");
        } catch (IOException e) {
            throw new SaasException("Unable to store the Box OAuth tokens in " + location + ": " + e.getMessage());
        }
    }

    private Properties read(File file) throws SaasException {
        Properties properties = new Properties();
        // A path that is not an existing regular file yields empty properties. This lets the first
        // store create the file.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new SaasException("Unable to read the Box OAuth tokens from " + file + ": " + e.getMessage());
            }
        }
        return properties;
    }
}
