package com.teltatec.provisioner.saas.box.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.security.SecureRandom;
import java.util.Base64;

import org.junit.Test;

public class PasswordHelperTest {

    /**
     * Returns a random 256-bit key in unpadded base64url, different on each call.
     */
    private static String key() {
        byte[] raw = new byte[32];
        new SecureRandom().nextBytes(raw);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
    }

    @Test
    public void givesTheTextBackOnlyWithTheSameKeyAndAnIntactText() throws Exception {
        String key = key();
        String hidden = PasswordHelper.obfuscate(key, "s3cr'et");
        assertFalse(hidden.contains("s3cr"));
        assertEquals("s3cr'et", PasswordHelper.deobfuscate(key, hidden));

        String[] parts = hidden.split("\\.");
        // Swaps the first character of the fourth dot-separated part, the JWE ciphertext, between
        // A and B; this always changes its bits.
        parts[3] = (parts[3].charAt(0) == 'A' ? "B" : "A") + parts[3].substring(1);
        String[][] refused = { { key(), hidden }, { key, String.join(".", parts) }, { key, "not a JWE" } };
        for (String[] keyAndText : refused) {
            try {
                PasswordHelper.deobfuscate(keyAndText[0], keyAndText[1]);
                fail("read back " + keyAndText[1]);
            } catch (PasswordObfuscationException expected) {
            }
        }
    }
}
