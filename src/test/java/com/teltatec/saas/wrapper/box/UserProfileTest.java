/*
 * Checks how UserProfile maps an account-enabled flag to a Box user status and back, reading the
 * status from the profile's Gson form. It also checks how boolean and numeric attributes are
 * converted or rejected.
 */
package com.teltatec.saas.wrapper.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceMalformedException;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;

import org.junit.Test;

public class UserProfileTest {

    private static final Gson GSON = new Gson();

    private static UserProfile profile(String... namesAndValues) throws ResourceException {
        ResourceAttributes attributes = new ResourceAttributes();
        for (int i = 0; i < namesAndValues.length; i += 2) attributes.add(namesAndValues[i], namesAndValues[i + 1]);
        return new UserProfile(attributes);
    }

    /**
     * Serialises the profile with Gson and returns its status field.
     */
    private static String boxStatus(UserProfile profile) {
        return GSON.toJsonTree(profile).getAsJsonObject().get("status").getAsString();
    }

    private static String status(String boxJson) {
        return GSON.fromJson(boxJson, UserProfile.class).getStatus();
    }

    @Test
    public void statusMapsBetweenAccountStateAndBox() throws Exception {
        // The flag is read case-insensitively: TRUE gives active, and false gives inactive unless
        // inactive_status_default names another Box status.
        assertEquals("active", boxStatus(profile("status", "TRUE")));
        assertEquals("inactive", boxStatus(profile("status", "false")));
        assertEquals("cannot_delete_edit",
                boxStatus(profile("status", "false", "inactive_status_default", "cannot_delete_edit")));

        // Coming from Box, only active reads as true; any other status, such as
        // cannot_delete_edit_upload, reads as false.
        assertEquals("true", status("{\"status\":\"active\"}"));
        assertEquals("false", status("{\"status\":\"cannot_delete_edit_upload\"}"));

        UserProfile late = new UserProfile();
        // Setting the default after the status still gives inactive, so the setters must be called
        // default first.
        late.setStatus("false");
        late.setInactiveStatusDefault("cannot_delete_edit");
        assertEquals("inactive", boxStatus(late));
    }

    @Test
    public void booleansAndNumbersAreConvertedOrRejected() throws Exception {
        // False is normalised to false, and the byte count passes through unchanged.
        ResourceAttributes cpl = profile("can_see_managed_users", "False", "space_amount", "5368709120")
                .getCplUser().getResourceAttributes();
        assertEquals("false 5368709120", cpl.getValueOf("can_see_managed_users") + " " + cpl.getValueOf("space_amount"));

        for (String[] bad : new String[][] {{"is_sync_enabled", "yes"}, {"space_amount", "5GB"}}) {
            try {
                profile("login", "a@x.com", bad[0], bad[1]);
                fail(bad[0]);
            } catch (ResourceMalformedException e) {
                // Bad values fail while the profile is built, with a message naming [value] of
                // [attribute].
                assertTrue(e.getFormattedMessage(), e.getFormattedMessage().contains("[" + bad[1] + "] of [" + bad[0] + "]"));
            }
        }
    }
}
