/*
 * Checks how the plug-in keeps OAuth tokens in the flat-file store. The first connection check
 * renews the typed tokens with Box and writes the new pair, with expiry times, to
 * adapter-config/boxoauthtoken.conf under the data folder; later plug-in instances use that file
 * instead of the typed tokens. The tests also cover a passed expiry, tokens typed again after a
 * reauthorisation outside the plug-in, and Box's error text on wrong credentials.
 */
package com.teltatec.provisioner.saas.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teltatec.provisioner.sdk.SaasPluginException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Test;

public class CheckConnectionTest extends BoxStandInTestBase {

    /**
     * The file lies under jboss.server.data.dir, which the base class points at the temporary
     * folder.
     */
    private File tokenFile() {
        return new File(dataDir.getRoot(), "adapter-config/boxoauthtoken.conf");
    }

    /**
     * Reads the token file as Java properties; this throws if the plug-in has not written it yet.
     */
    private Properties stored() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(tokenFile())) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    public void firstCheckRenewsTheTypedTokensAndStoresThePairThatLaterInstancesUse() throws Exception {
        plugin().checkSaasConnection();

        Properties stored = stored();
        assertEquals(box.accessToken(), stored.getProperty("OAUTH_ACCESS_TOKEN"));
        assertEquals(box.refreshToken(), stored.getProperty("OAUTH_REFRESH_TOKEN"));
        assertNotEquals(UI_REFRESH_TOKEN, box.refreshToken());
        long now = System.currentTimeMillis();
        assertTrue(Long.parseLong(stored.getProperty("OAUTH_ACCESS_TOKEN_EXP_MILLIS")) > now);
        // The refresh expiry must lie more than 59 days ahead: 59L × 24 × 3600 × 1000 =
        // 5,097,600,000 ms. The long literal keeps this above the int range from overflowing.
        assertTrue(Long.parseLong(stored.getProperty("OAUTH_REFRESH_TOKEN_EXP_MILLIS")) > now + 59L * 24 * 3600 * 1000);

        // The typed tokens are spent now; a new instance works only through the stored pair.
        String renewed = box.accessToken();
        // An unchanged access token on the server shows that the second instance did not renew.
        plugin().checkSaasConnection();
        assertEquals(renewed, box.accessToken());
    }

    @Test
    public void passedExpiryTimeRenewsAgain() throws Exception {
        plugin().checkSaasConnection();
        Properties stored = stored();
        String firstPair = stored.getProperty("OAUTH_REFRESH_TOKEN");
        // An expiry of 1 ms after the epoch is in the past, so the next instance must renew even
        // though the pair is still valid on the server.
        stored.setProperty("OAUTH_ACCESS_TOKEN_EXP_MILLIS", "1");
        try (OutputStream out = new FileOutputStream(tokenFile())) {
            stored.store(out, null);
        }

        plugin().checkSaasConnection();

        // A new refresh token was issued, and it is the one now stored in the file.
        assertNotEquals(firstPair, box.refreshToken());
        assertEquals(box.refreshToken(), stored().getProperty("OAUTH_REFRESH_TOKEN"));
    }

    @Test
    public void tokensTypedAfterReauthorisationAreRenewedAndStoredForTheNextJob() throws Exception {
        plugin().checkSaasConnection();
        String storedRefresh = box.refreshToken();
        // The app is authorised again outside the plug-in: the stored pair stops working.
        box.handle("POST", "/oauth2/token", null, "grant_type=refresh_token&refresh_token=" + storedRefresh
                + "&client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET, null);
        String typedRefresh = box.refreshToken();
        // Name/value pairs handed to plugin that replace the default typed tokens with the newly
        // issued pair.
        String[] typed = {"OAUTH_ACCESS_TOKEN", box.accessToken(), "OAUTH_REFRESH_TOKEN", typedRefresh};

        plugin(typed).checkSaasConnection();

        String stored = stored().getProperty("OAUTH_REFRESH_TOKEN");
        assertEquals(box.refreshToken(), stored);
        // Differing from both earlier tokens shows that the typed pair was renewed again and the
        // result stored.
        assertNotEquals(storedRefresh, stored);
        assertNotEquals(typedRefresh, stored);
        // A further instance with the same, now spent, typed tokens must still reach Box, which
        // shows it works through the stored pair.
        assertNotNull(plugin(typed).getUser(null, ADMIN));
    }

    @Test
    public void wrongCredentialsEndInBoxsMessage() throws Exception {
        try {
            // Both tokens are rejected, and the exception message must carry Box's own error text.
            plugin("OAUTH_ACCESS_TOKEN", "rejected", "OAUTH_REFRESH_TOKEN", "unknown").checkSaasConnection();
            fail("connected with wrong credentials");
        } catch (SaasPluginException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Box responded with the message"));
            assertTrue(e.getMessage(), e.getMessage().contains("Invalid refresh token"));
        }
    }
}
