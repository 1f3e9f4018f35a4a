// Stand-in for the provisioning host's JDBC datastores: one database the administrator set up in
// the host, reached by its JDBC URL.
package org.sourceid.saml20.domain;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JdbcDatastore {

    private final String id;
    private final String name;
    private final String url;
    private final String user;
    private final String password;

    public JdbcDatastore(String id, String name, String url, String user, String password) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}
