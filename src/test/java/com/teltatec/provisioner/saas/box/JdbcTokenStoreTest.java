/*
 * Checks the plug-in's token store when DATASTORE names a JDBC datastore. Each test registers a
 * fresh in-memory H2 database built from saas-oauth-tokens.sql and reads SAAS_OAUTH_TOKENS
 * directly to see what the plug-in wrote. The tests cover seeding a row from the typed fields,
 * updating it after renewal so new instances reuse it, keeping rows for other client ids apart,
 * and values containing single quotes.
 */
package com.teltatec.provisioner.saas.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import boxapi.BoxApiStandIn;

import com.teltatec.provisioner.sdk.SaasPluginException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.sourceid.saml20.domain.JdbcDatastore;
import org.sourceid.saml20.domain.JdbcDatastores;

public class JdbcTokenStoreTest extends BoxStandInTestBase {

    private String store;
    private String url;

    @Before
    public void addDatastore() {
        // A random name per test keeps each test's database and rows separate.
        store = "tokens-" + UUID.randomUUID();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the plug-in
        // and these helpers see the same rows. INIT runs the classpath script when a connection
        // opens.
        url = "jdbc:h2:mem:" + store + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:saas-oauth-tokens.sql'";
        // Registers the database under the store name; the DATASTORE field set to that name
        // selects it.
        JdbcDatastores.add(new JdbcDatastore(store, "Tokens", url, "sa", ""));
    }

    @After
    public void dropDatabase() throws SQLException {
        // SHUTDOWN drops the in-memory database that DB_CLOSE_DELAY kept open.
        sql("SHUTDOWN");
    }

    /**
     * Binds the values to the ? placeholders in order, starting at index 1, and returns the update
     * count.
     */
    private int sql(String statement, String... values) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
                PreparedStatement update = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                update.setString(i + 1, values[i]);
            }
            return update.executeUpdate();
        }
    }

    /**
     * Returns the client's row as a map from column name to string value, or an empty map if there
     * is no such row.
     */
    private Map<String, String> row(String clientId) throws SQLException {
        Map<String, String> row = new HashMap<String, String>();
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
                PreparedStatement select = connection.prepareStatement("SELECT * FROM SAAS_OAUTH_TOKENS WHERE CLIENT_ID=?")) {
            select.setString(1, clientId);
            ResultSet result = select.executeQuery();
            ResultSetMetaData columns = result.getMetaData();
            if (result.next()) {
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    row.put(columns.getColumnName(i), result.getString(i));
                }
            }
        }
        return row;
    }

    private ProvisionerSDKPlugin jdbcPlugin(String... namesAndValues) {
        // Appends DATASTORE=store after the caller's pairs; later pairs replace earlier ones in
        // fields, so this store is always used.
        String[] all = Arrays.copyOf(namesAndValues, namesAndValues.length + 2);
        all[namesAndValues.length] = "DATASTORE";
        all[namesAndValues.length + 1] = store;
        return plugin(all);
    }

    @Test
    public void firstOperationSeedsTheRowWithTheTypedCredentials() throws Exception {
        try {
            // Renewal with the refresh token "spent" fails. The row must still exist with the
            // typed values and expiry times of 0.
            jdbcPlugin("OAUTH_REFRESH_TOKEN", "spent").checkSaasConnection();
            fail("connected with a spent refresh token");
        } catch (SaasPluginException expected) {
        }

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("CLIENT_ID", CLIENT_ID);
        expected.put("SAAS_NAME", "Box");
        expected.put("CLIENT_SECRET", CLIENT_SECRET);
        expected.put("OAUTH_ACCESS_TOKEN", UI_ACCESS_TOKEN);
        expected.put("OAUTH_REFRESH_TOKEN", "spent");
        expected.put("OAUTH_ACCESS_TOKEN_EXP_MILLIS", "0");
        expected.put("OAUTH_REFRESH_TOKEN_EXP_MILLIS", "0");
        expected.put("DATASTORE", store);
        assertEquals(expected, row(CLIENT_ID));
    }

    @Test
    public void renewalUpdatesTheRowThatANewInstanceUses() throws Exception {
        jdbcPlugin().checkSaasConnection();

        Map<String, String> row = row(CLIENT_ID);
        assertEquals(box.accessToken(), row.get("OAUTH_ACCESS_TOKEN"));
        assertEquals(box.refreshToken(), row.get("OAUTH_REFRESH_TOKEN"));
        assertEquals("Box", row.get("SAAS_NAME"));
        assertTrue(Long.parseLong(row.get("OAUTH_ACCESS_TOKEN_EXP_MILLIS")) > System.currentTimeMillis());

        String renewed = box.refreshToken();
        jdbcPlugin().checkSaasConnection();
        assertEquals(renewed, box.refreshToken());
    }

    @Test
    public void rowOfAnotherClientIdIsNotUsed() throws Exception {
        // An expiry of Long.MAX_VALUE would make the other row look valid indefinitely, so reading
        // it by mistake would use access token 'a' with no renewal.
        String far = String.valueOf(Long.MAX_VALUE);
        sql("INSERT INTO SAAS_OAUTH_TOKENS VALUES ('other', 'Box', 's', 'a', 'r', ?, ?, ?)", far, far, store);

        jdbcPlugin().checkSaasConnection();

        assertEquals(box.accessToken(), row(CLIENT_ID).get("OAUTH_ACCESS_TOKEN"));
        // The other client's row keeps its access token 'a'.
        assertEquals("a", row("other").get("OAUTH_ACCESS_TOKEN"));
    }

    @Test
    public void valuesWithSingleQuotesAreStoredAndReadBackUnchanged() throws Exception {
        // Restarts the server with a client id and secret that contain single quotes. The new
        // server listens on a new port, so the URL property is set again.
        box.stop();
        box = BoxApiStandIn.start(0, "o'client", "it's", UI_ACCESS_TOKEN, UI_REFRESH_TOKEN, ADMIN);
        System.setProperty("box.api.url", box.url());
        jdbcPlugin("CLIENT_ID", "o'client", "CLIENT_SECRET", "it's").checkSaasConnection();
        assertEquals("it's", row("o'client").get("CLIENT_SECRET"));
        assertEquals(box.refreshToken(), row("o'client").get("OAUTH_REFRESH_TOKEN"));

        String stored = box.refreshToken();
        // Puts the expiry of every row in the past, so the next check must renew using the secret
        // read back from the table.
        sql("UPDATE SAAS_OAUTH_TOKENS SET OAUTH_ACCESS_TOKEN_EXP_MILLIS='1'");
        jdbcPlugin("CLIENT_ID", "o'client", "CLIENT_SECRET", "it's").checkSaasConnection();
        // The message is shown if the refresh token did not change, meaning no renewal used the
        // stored secret.
        assertNotEquals("renewed with the stored secret", stored, box.refreshToken());
        assertEquals(box.refreshToken(), row("o'client").get("OAUTH_REFRESH_TOKEN"));
    }
}
