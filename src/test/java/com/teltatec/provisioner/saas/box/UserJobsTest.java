/*
 * Drives the plugin's user operations against the Box API reached through the test base's box,
 * boxGet and boxPost helpers, and reads results back from Box rather than through the plugin. The
 * tests cover lookup, creation under the provisioning flags, personal folders, login changes
 * through email aliases, suspension, and deletion with content transfer. The helpers flatten Box
 * JSON into short strings, so each assertion compares one line of text.
 */
package com.teltatec.provisioner.saas.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltatec.provisioner.sdk.SaasPluginException;
import com.teltatec.provisioner.sdk.SaasUserData;

import org.junit.Test;

public class UserJobsTest extends BoxStandInTestBase {

    /**
     * Connection setting that chooses between Suspend and Delete when an update disables a user.
     */
    private static final String SUSPEND = "SUSPEND_USERS";

    interface Job {
        void run() throws Exception;
    }

    /**
     * Runs a job that must fail with SaasPluginException and returns its message for a contains
     * check. Any other exception propagates, and finishing without one fails the test.
     */
    private static String error(Job job) throws Exception {
        try {
            job.run();
        } catch (SaasPluginException e) {
            return e.getMessage();
        }
        throw new AssertionError("no SaasPluginException");
    }

    /**
     * Creates a user directly in Box with name N and job title Dev, so later checks can see
     * whether the plugin changed or kept them; returns the Box id.
     */
    private String newBoxUser(String login) {
        return boxPost("/2.0/users", "{\"login\":\"" + login + "\",\"name\":\"N\",\"job_title\":\"Dev\"}").get("id").getAsString();
    }

    /**
     * Leaves a new user owning a root folder named after the login. The folder is created, the
     * user joins as editor, and the PUT with role owner promotes them. Returns the user's id, not
     * the folder's.
     */
    private String owningFolder(String login) {
        String id = newBoxUser(login);
        String folder = boxPost("/2.0/folders", "{\"name\":\"" + login + "\",\"parent\":{\"id\":\"0\"}}").get("id").getAsString();
        String collab = boxPost("/2.0/collaborations", "{\"item\":{\"type\":\"folder\",\"id\":\"" + folder
                + "\"},\"accessible_by\":{\"type\":\"user\",\"id\":\"" + id + "\"},\"role\":\"editor\"}").get("id").getAsString();
        box.handle("PUT", "/2.0/collaborations/" + collab, null, "{\"role\":\"owner\"}", "Bearer " + box.accessToken());
        return id;
    }

    private String boxUser(String id, String... fields) {
        JsonObject user = boxGet("/2.0/users/" + id);
        StringBuilder s = new StringBuilder();
        for (String field : fields) s.append(user.get(field).getAsString()).append(' ');
        return s.toString().trim();
    }

    private String aliases(String id) {
        StringBuilder s = new StringBuilder();
        for (JsonElement a : boxGet("/2.0/users/" + id + "/email_aliases").getAsJsonArray("entries"))
            s.append(a.getAsJsonObject().get("email").getAsString()).append(' ');
        return s.toString().trim();
    }

    /** Owner id, then role:user id of each collaboration, of the folder with that name. */
    private String folder(String name) {
        // Probes only ids 1001 to 1099; in BoxApiStandIn every object draws from one counter
        // starting at 1001, so a folder numbered past 1099 would be missed. Replies without a
        // name, such as not-found errors, are passed over.
        for (int i = 1001; i < 1100; i++) {
            JsonObject f = boxGet("/2.0/folders/" + i);
            if (f.has("name") && name.equals(f.get("name").getAsString())) {
                StringBuilder s = new StringBuilder(f.getAsJsonObject("owned_by").get("id").getAsString());
                for (JsonElement c : boxGet("/2.0/folders/" + i + "/collaborations").getAsJsonArray("entries")) {
                    JsonObject collab = c.getAsJsonObject();
                    s.append(' ').append(collab.get("role").getAsString()).append(':')
                            .append(collab.getAsJsonObject("accessible_by").get("id").getAsString());
                }
                return s.toString();
            }
        }
        return null;
    }

    /**
     * Disables a user the way a sync would: the old record is named N, and the new one is named
     * Gone with the account off and, if given, an inactive_status_default. The connection fields
     * decide whether that suspends, deletes or does nothing.
     */
    private void remove(String id, String login, String inactiveDefault, String... fields) throws Exception {
        SaasUserData gone = user(id, login, "Gone");
        if (inactiveDefault != null) gone.addAttribute("inactive_status_default", inactiveDefault);
        gone.setAccountEnabled(false);
        plugin(fields).updateUser(user(id, login, "N"), gone);
    }

    @Test
    public void getUserByGuidThenByLoginElseNull() throws Exception {
        String id = newBoxUser("ann@x.com");
        ProvisionerSDKPlugin plugin = plugin();

        // Lookup tries the GUID first and falls back to the login. A matching id wins over a
        // different login, an empty or unknown id uses the login, and no match at all gives null
        // rather than an error. Only an empty login is an error.
        assertEquals("ann@x.com", plugin.getUser(id, "other@x.com").getAttributeFirstValue("login"));
        assertEquals(id, plugin.getUser("", "ann@x.com").getSaasUserGuid());
        assertEquals(id, plugin.getUser("999", "ann@x.com").getSaasUserGuid());
        assertNull(plugin.getUser("999", "nobody@x.com"));
        assertTrue(error(() -> plugin.getUser("", "")).contains("No valid email"));
    }

    @Test
    public void createUserSendsAttributesAndAccountStateUnlessFlagsForbid() throws Exception {
        SaasUserData bob = user(null, "bob@x.com", "Bob");
        bob.addAttribute("job_title", "Dev");
        bob.setAccountEnabled(false);
        String id = plugin().createUser(bob);
        assertEquals("bob@x.com Bob Dev inactive", boxUser(id, "login", "name", "job_title", "status"));

        // CREATE_NEW_USERS off, and PROVISION_DISABLED_USERS off with a disabled user, both return
        // null without creating anything. An enabled user is still created under the latter flag,
        // so only bob and eve are added.
        assertNull(plugin("CREATE_NEW_USERS", "false").createUser(user(null, "carl@x.com", "Carl")));
        SaasUserData dora = user(null, "dora@x.com", "Dora");
        dora.setAccountEnabled(false);
        assertNull(plugin("PROVISION_DISABLED_USERS", "false").createUser(dora));
        assertNotNull(plugin("PROVISION_DISABLED_USERS", "false").createUser(user(null, "eve@x.com", "Eve")));
        assertEquals(3, boxGet("/2.0/users").get("total_count").getAsInt());

        assertTrue(error(() -> plugin().createUser(user(null, "bob@x.com", "Bob")))
                .contains("User with the specified login already exists"));
    }

    @Test
    public void createUserMakesPersonalFolderPerPermissionLevel() throws Exception {
        // Each row pairs a permission level with the expected folder() text, where %1$s is the new
        // user's id and %2$s the admin's. Editor, for example, expects something like 1001
        // editor:1005, and User as Owner expects the user alone with no collaborations.
        String[][] levels = {{"Admin as Owner - User as Editor", "%2$s editor:%1$s"},
                {"Admin as Owner - User as Co-Owner", "%2$s co-owner:%1$s"}, {"User as Owner", "%1$s"}};
        for (int i = 0; i < levels.length; i++) {
            SaasUserData u = user(null, "p" + i + "@x.com", "P");
            u.addAttribute("personal_folder_name", "Home" + i);
            String id = plugin("CREATE_PERSONAL_FOLDERS", "true", "PARENT_FOLDER_ID", "0",
                    "PERSONAL_FOLDER_PERMISSION_LEVELS", levels[i][0]).createUser(u);
            assertEquals(levels[i][0], String.format(levels[i][1], id, box.adminId()), folder("Home" + i));
        }

        SaasUserData q = user(null, "q@x.com", "Q");
        q.addAttribute("personal_folder_name", "HomeQ");
        // Without PARENT_FOLDER_ID the user is still created, but no folder is made.
        String id = plugin("CREATE_PERSONAL_FOLDERS", "true", "PERSONAL_FOLDER_PERMISSION_LEVELS", "User as Owner").createUser(q);
        assertEquals("q@x.com", boxUser(id, "login"));
        assertNull(folder("HomeQ"));
    }

    @Test
    public void updateUserChangesAttributesAndLoginThroughAlias() throws Exception {
        String id = newBoxUser("dan@x.com");
        SaasUserData dan = user(id, "dan2@x.com", "Daniel");
        dan.addAttribute("job_title", "Boss");
        assertEquals(id, plugin().updateUser(user(id, "dan@x.com", "N"), dan));
        assertEquals("dan2@x.com Daniel Boss", boxUser(id, "login", "name", "job_title"));
        assertEquals("dan@x.com", aliases(id));

        SaasUserData bad = user(id, "dan3@x.com", "Dan");
        // An invalid boolean is rejected with the bad value in the message, and the login, the
        // name and the aliases all stay as they were.
        bad.addAttribute("is_sync_enabled", "maybe");
        assertTrue(error(() -> plugin().updateUser(user(id, "dan2@x.com", "N"), bad)).contains("maybe"));
        assertEquals("dan2@x.com Daniel", boxUser(id, "login", "name"));
        assertEquals("dan@x.com", aliases(id));

        // With UPDATE_NEW_USERS off, an enabled update leaves the name Daniel.
        plugin("UPDATE_NEW_USERS", "false").updateUser(user(id, "dan2@x.com", "N"), user(id, "dan2@x.com", "Zed"));
        assertEquals("Daniel", boxUser(id, "name"));
    }

    @Test
    public void suspendSetsInactiveStatusDefault() throws Exception {
        String a = newBoxUser("a@x.com"), b = newBoxUser("b@x.com"), c = newBoxUser("c@x.com");
        // For user a, the given inactive_status_default becomes the Box status. For b,
        // UPDATE_NEW_USERS off still deactivates the user but keeps name N and job title Dev. For
        // c, DISABLE_NEW_USERS off leaves the user active.
        remove(a, "a@x.com", "cannot_delete_edit", SUSPEND, "Suspend");
        remove(b, "b@x.com", null, SUSPEND, "Suspend", "UPDATE_NEW_USERS", "false");
        remove(c, "c@x.com", null, SUSPEND, "Suspend", "DISABLE_NEW_USERS", "false");

        assertEquals("cannot_delete_edit", boxUser(a, "status"));
        assertEquals("inactive N Dev", boxUser(b, "status", "name", "job_title"));
        assertEquals("active", boxUser(c, "status"));
    }

    @Test
    public void deleteMovesContentOrForcesElseKeepsTheOwner() throws Exception {
        String d = owningFolder("d@x.com");
        // FORCE_DELETE false refuses a user who owns content, and an unknown
        // DELETED_CONTENT_ACCOUNT fails as well. DISABLE_NEW_USERS off leaves the user readable
        // with HTTP 200.
        assertTrue(error(() -> remove(d, "d@x.com", null, SUSPEND, "Delete", "FORCE_DELETE",
                "False - Users with managed content will not be deleted")).contains("without force"));
        assertTrue(error(() -> remove(d, "d@x.com", null, SUSPEND, "Delete", "DELETED_CONTENT_ACCOUNT", "nobody@x.com"))
                .contains("Admin User for File Transfer Not Found"));
        remove(d, "d@x.com", null, SUSPEND, "Delete", "DISABLE_NEW_USERS", "false");
        assertEquals(200, boxGet("/2.0/users/" + d).get("http_status").getAsInt());

        // With the admin as content account, the user is gone and the folder belongs to the admin
        // alone, with no collaborations left.
        remove(d, "d@x.com", null, SUSPEND, "Delete", "DELETED_CONTENT_ACCOUNT", ADMIN);
        assertEquals(404, boxGet("/2.0/users/" + d).get("http_status").getAsInt());
        assertEquals(box.adminId(), folder("d@x.com"));

        String f = owningFolder("f@x.com");
        // A forced deletion without a content account removes the user and the folder together.
        remove(f, "f@x.com", null, SUSPEND, "Delete", "FORCE_DELETE", "True - CAUTION: Users and their managed content will be deleted");
        assertEquals(404, boxGet("/2.0/users/" + f).get("http_status").getAsInt());
        assertNull(folder("f@x.com"));
    }
}
