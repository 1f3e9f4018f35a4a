/*
 * Runs the plug-in's group jobs against the test Box server and checks the outcome by reading Box
 * directly. The jobs covered are existence by id or by name, creation with provenance and members,
 * a plug-in assembled from its parts, update with rename and membership reconciliation, and
 * deletion. Members are given as SaasUserData whose guid is a Box user id. A guid Box does not
 * know makes the job end in SaasPluginException.
 */
package com.teltatec.provisioner.saas.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltatec.integrations.provisioner.box.BoxWorker;
import com.teltatec.io.cpl.box.request.GetAttributesRequest;
import com.teltatec.io.cpl.box.request.GetConnectionProfilesRequest;
import com.teltatec.io.cpl.box.request.GetInfoRequest;
import com.teltatec.prov.saas.box.metadata.MetadataServiceFactory;
import com.teltatec.prov.saas.box.request.groups.GroupUserRequestBuilderFactory;
import com.teltatec.provisioner.sdk.SaasGroupData;
import com.teltatec.provisioner.sdk.SaasPluginException;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.junit.Test;

public class GroupJobsTest extends BoxStandInTestBase {

    private String boxGroup(String name) {
        return boxPost("/2.0/groups", "{\"name\":\"" + name + "\"}").get("id").getAsString();
    }

    private String boxUser(String login) {
        return boxPost("/2.0/users", "{\"login\":\"" + login + "\",\"name\":\"" + login + "\"}").get("id").getAsString();
    }

    private void boxMember(String userId, String groupId) {
        boxPost("/2.0/group_memberships", "{\"user\":{\"id\":\"" + userId + "\"},\"group\":{\"id\":\"" + groupId + "\"}}");
    }

    /**
     * Reads up to 1000 memberships of the group in one request and collects the member user ids,
     * which is enough for these small groups.
     */
    private Set<String> members(String groupId) {
        Set<String> ids = new HashSet<String>();
        for (JsonElement m : boxGet("/2.0/groups/" + groupId + "/memberships?limit=1000").getAsJsonArray("entries")) {
            ids.add(m.getAsJsonObject().getAsJsonObject("user").get("id").getAsString());
        }
        return ids;
    }

    /**
     * Each member guid is used as a Box user id, and the login and name are derived from it. A
     * null guid still yields a member object.
     */
    private static SaasGroupData group(String guid, String name, String... memberGuids) {
        SaasGroupData group = new SaasGroupData(guid, name);
        List<SaasUserData> members = new ArrayList<SaasUserData>();
        for (String memberGuid : memberGuids) {
            members.add(user(memberGuid, memberGuid + "@example.com", memberGuid));
        }
        // Members are handed over as an iterator, which can be walked only once.
        group.setMembersIterator(members.iterator());
        return group;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    @Test
    public void groupExistsByGuidOrByNameOnAnyPage() throws Exception {
        // The 1000 filler groups come before "Late", so a name lookup that read only the first
        // 1000 groups would miss it.
        for (int i = 0; i < 1000; i++) {
            boxGroup("filler" + i);
        }
        String id = boxGroup("Late");
        ProvisionerSDKPlugin plugin = plugin();

        // A matching guid is enough, even though the name differs.
        assertTrue(plugin.doesGroupExist(new SaasGroupData(id, "other name")));
        // With a null guid the group has to be found by its name.
        assertTrue(plugin.doesGroupExist(new SaasGroupData(null, "Late")));
        assertFalse(plugin.doesGroupExist(new SaasGroupData(null, "Unknown")));
    }

    @Test
    public void createGroupUsesDefaultProvenanceAndAddsMembersWithGuid() throws Exception {
        String a = boxUser("a@example.com"), b = boxUser("b@example.com");

        // The PROVENANCE field must become the group's provenance. The null member guid between a
        // and b must be skipped, leaving exactly a and b as members.
        String id = plugin("PROVENANCE", "idm").createGroup(group(null, "Team", a, null, b));

        JsonObject created = boxGet("/2.0/groups/" + id);
        assertEquals("Team", created.get("name").getAsString());
        assertEquals("idm", created.get("provenance").getAsString());
        assertEquals(set(a, b), members(id));

        try {
            // User id 999999 is unknown, so one membership fails, and the job must throw instead
            // of reporting success.
            plugin().createGroup(group(null, "Partial", "999999", a));
            fail("a failed membership went unreported");
        } catch (SaasPluginException expected) {
        }
    }

    @Test
    public void aPluginMadeFromItsPartsRunsTheGroupJobs() throws Exception {
        String a = boxUser("a@example.com");
        BoxWorker cplWorker = new BoxWorker();
        // The metadata factory is built from the worker's info, first connection profile and
        // attribute metadata, and the same worker then drives BoxPluginWorker.
        MetadataServiceFactory metadata = new BoxMetadataServiceFactory(cplWorker.getInfo(new GetInfoRequest()).getInformation(),
                cplWorker.getConnectionProfiles(new GetConnectionProfilesRequest()).getConnectionProfiles().get(0),
                cplWorker.getAttributes(new GetAttributesRequest()).getAttributeMetadata());
        ProvisionerSDKPlugin plugin = new ProvisionerSDKPlugin(Logger.getLogger(getClass()), new BoxPluginWorker(cplWorker,
                new GroupUserRequestBuilderFactory(metadata, "status", true, "group_name"), "group_name"), metadata.make());
        // Connection fields are supplied after construction, as for a plug-in made by the host.
        plugin.setParameters(fields());

        assertEquals(set(a), members(plugin.createGroup(group(null, "Parts", a))));
    }

    @Test
    public void updateGroupRenamesAndReconcilesMembers() throws Exception {
        String a = boxUser("a@example.com"), b = boxUser("b@example.com"), c = boxUser("c@example.com");
        String id = boxGroup("Old");
        boxMember(a, id);
        boxMember(b, id);
        ProvisionerSDKPlugin plugin = plugin();

        // update returns the group id. The members become exactly b and c: a is removed, b is kept
        // and c is added.
        assertEquals(id, plugin.updateGroup(group(id, "New", b, c), false));
        assertEquals("New", boxGet("/2.0/groups/" + id).get("name").getAsString());
        assertEquals(set(b, c), members(id));

        try {
            // With a null guid the group is found by its name "New". The desired members are a and
            // unknown 999999; a must be added and b and c removed even though the job then fails.
            plugin.updateGroup(group(null, "New", "999999", a), false);
            fail("a failed membership went unreported");
        } catch (SaasPluginException expected) {
            assertEquals(set(a), members(id));
        }
        try {
            // A null guid with an unknown name leaves no group to update, so the job must fail.
            plugin.updateGroup(group(null, "Unknown"), false);
            fail("updated a group that is not in Box");
        } catch (SaasPluginException expected) {
        }
    }

    @Test
    public void deleteGroupRemovesItFromBox() throws Exception {
        String id = boxGroup("Doomed");

        plugin().deleteGroup(new SaasGroupData(id, "Doomed"));

        // boxGet adds the HTTP status to the body, and 404 means the group is gone.
        assertEquals(404, boxGet("/2.0/groups/" + id).get("http_status").getAsInt());
    }
}
