/*
 * Reads and writes the token row through a JdbcDatastore looked up by id. Every call opens its own
 * connection and closes it at the end. store first runs the same select that load uses, to choose
 * between an INSERT and an UPDATE. An SQLException from either path becomes a SaasException naming
 * the datastore.
 */
package com.teltatec.provisioner.saas.box.handler;

import com.teltatec.integrations.provisioner.box.ConnectionFieldKey;
import com.teltatec.provisioner.saas.SaasException;
import com.teltatec.provisioner.saas.box.util.SqlStatementUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sourceid.saml20.domain.JdbcDatastore;
import org.sourceid.saml20.domain.JdbcDatastores;

/**
 * Keeps the fields in the SAAS_OAUTH_TOKENS table of the host's JDBC datastore whose id is the
 * location: one row per client id for SAAS_NAME 'Box' (schema: saas-oauth-tokens.sql).
 */
public class JdbcConnectionFieldHandler implements SaasConnectionFieldHandler {

    private static final String TABLE = "SAAS_OAUTH_TOKENS";
    private static final String SAAS_NAME_COLUMN = "SAAS_NAME";
    private static final String SAAS = "Box";
    /**
     * The column names are the ConnectionFieldKey keys, so a loaded map has the same keys that
     * callers store.
     */
    private static final String CLIENT_ID = ConnectionFieldKey.CLIENT_ID.getKey();
    /**
     * These are the only columns read back from a row. Any other column in the table is ignored by
     * load and by store's existence check.
     */
    private static final List<String> COLUMNS = Arrays.asList(CLIENT_ID, SAAS_NAME_COLUMN,
            ConnectionFieldKey.CLIENT_SECRET.getKey(), ConnectionFieldKey.OAUTH_ACCESS_TOKEN.getKey(),
            ConnectionFieldKey.OAUTH_REFRESH_TOKEN.getKey(), ConnectionFieldKey.OAUTH_ACCESS_TOKEN_EXP_MILLIS.getKey(),
            ConnectionFieldKey.OAUTH_REFRESH_TOKEN_EXP_MILLIS.getKey(), ConnectionFieldKey.DATASTORE.getKey());

    @Override
    public Map<String, String> load(String location, String clientId) throws SaasException {
        try (Connection connection = connect(location)) {
            return select(connection, clientId);
        } catch (SQLException e) {
            throw new SaasException("Unable to read the Box OAuth tokens from datastore " + location + ": " + e.getMessage());
        }
    }

    /**
     * Updates the client id's row, or inserts it (for 'Box') when there is none.
     */
    @Override
    public void store(String location, Map<String, String> fields) throws SaasException {
        try (Connection connection = connect(location); Statement statement = connection.createStatement()) {
            String sql;
            // A null client id in the fields is passed to the select as it is. A row only counts
            // when both the client id and 'Box' match.
            if (select(connection, fields.get(CLIENT_ID)).isEmpty()) {
                // The copy keeps the caller's map unchanged and keeps its order for the insert's
                // column list.
                Map<String, String> columns = new LinkedHashMap<String, String>(fields);
                // A SAAS_NAME given by the caller wins. Otherwise the row is tagged 'Box' so that
                // the select can find it again.
                if (!columns.containsKey(SAAS_NAME_COLUMN)) {
                    columns.put(SAAS_NAME_COLUMN, SAAS);
                }
                sql = SqlStatementUtil.createInsertStatement(null, TABLE, columns);
            } else {
                // The update is keyed on the client id alone. Only the given fields change, and
                // the other columns keep their values.
                sql = SqlStatementUtil.createUpdateStatement(null, TABLE, fields, Arrays.asList(CLIENT_ID));
            }
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new SaasException("Unable to store the Box OAuth tokens in datastore " + location + ": " + e.getMessage());
        }
    }

    private Connection connect(String location) throws SQLException, SaasException {
        // An unknown id gives null here and is turned into a SaasException before any connection
        // is attempted.
        JdbcDatastore datastore = JdbcDatastores.get(location);
        if (datastore == null) {
            throw new SaasException("Unknown JDBC datastore: " + location);
        }
        return datastore.getConnection();
    }

    /**
     * @return The row's non-null columns, or an empty map when there is no row.
     */
    private Map<String, String> select(Connection connection, String clientId) throws SQLException {
        Map<String, String> fields = new HashMap<String, String>();
        String sql = SqlStatementUtil.createSelectAllStatement(null, TABLE, Arrays.asList(CLIENT_ID, SAAS_NAME_COLUMN));
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // The two parameters bind the client id and then 'Box', in the same order as the
            // columns handed to the statement builder.
            statement.setString(1, clientId);
            statement.setString(2, SAAS);
            try (ResultSet row = statement.executeQuery()) {
                // Only the first matching row is read.
                if (row.next()) {
                    for (String column : COLUMNS) {
                        String value = row.getString(column);
                        if (value != null) {
                            fields.put(column, value);
                        }
                    }
                }
            }
        }
        return fields;
    }
}
