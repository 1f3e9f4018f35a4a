// Stand-in for the provisioning host's JDBC datastores: the datastores the host knows, by id.
// The host example and the tests add them.
package org.sourceid.saml20.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JdbcDatastores {

    private static final Map<String, JdbcDatastore> DATASTORES = new ConcurrentHashMap<String, JdbcDatastore>();

    public static void add(JdbcDatastore datastore) {
        DATASTORES.put(datastore.getId(), datastore);
    }

    /**
     * @return The datastore of that id, or null.
     */
    public static JdbcDatastore get(String id) {
        return DATASTORES.get(id);
    }

    public static List<JdbcDatastore> getAll() {
        return new ArrayList<JdbcDatastore>(DATASTORES.values());
    }
}
