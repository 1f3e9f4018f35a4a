/*
 * Runs BoxWorker directly against the test Box server. It lists users and groups page by page,
 * creates a membership and reads it back by its id, and checks a parent folder through the API
 * made by BoxWorkerFactory. Each request carries only the current OAuth access token of the
 * server, and test objects are set up beforehand through boxPost from the base class.
 */
package com.teltatec.integrations.provisioner.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.teltatec.io.cpl.box.exception.ServiceException;
import com.teltatec.io.cpl.box.request.ConnectionFields;
import com.teltatec.io.cpl.box.request.CreateMembershipsRequest;
import com.teltatec.io.cpl.box.request.GetAllGroupsRequest;
import com.teltatec.io.cpl.box.request.GetAllUsersRequest;
import com.teltatec.io.cpl.box.request.GetMembershipsRequest;
import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.Resource;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceType;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.response.GetAllGroupsResponse;
import com.teltatec.io.cpl.box.response.GetAllUsersResponse;
import com.teltatec.io.cpl.box.response.MembershipsResponse;
import com.teltatec.io.cpl.box.response.Response;
import com.teltatec.provisioner.saas.box.BoxStandInTestBase;
import com.teltatec.saas.definition.box.SaasUserGroupApi;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;
import com.teltatec.shadedbox.common.adptlogger.LoggerConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BoxWorkerListingTest extends BoxStandInTestBase {

    private final BoxWorker worker = new BoxWorker();

    /**
     * Builds fresh connection fields for each request, holding only the server's current access
     * token.
     */
    private ConnectionFields connection() {
        ConnectionFields fields = new ConnectionFields();
        fields.put("OAUTH_ACCESS_TOKEN", box.accessToken());
        return fields;
    }

    /**
     * Creates an object through the Box API and returns the id from the JSON reply.
     */
    private String created(String path, String json) {
        return boxPost(path, json).get("id").getAsString();
    }

    /**
     * Walks exactly three pages with limit 3. The page fields of each response become the page
     * fields of the next request, so the worker's reply carries the paging position forward. They
     * must be non-empty after pages 1 and 2 and empty after page 3; with 7 entries the pages hold
     * 3, 3 and 1.
     */
    private List<String> idsOverThreePages(boolean users) {
        PageFields fields = new PageFields();
        fields.put("limit", "3");
        List<String> ids = new ArrayList<String>();
        for (int page = 1; page <= 3; page++) {
            Response response = worker.doWork(users ? new GetAllUsersRequest(connection(), fields)
                    : new GetAllGroupsRequest(connection(), fields));
            assertFalse(response.hasServiceExceptions());
            List<? extends Resource> entries = users ? ((GetAllUsersResponse) response).getUsers()
                    : ((GetAllGroupsResponse) response).getGroups();
            fields = users ? ((GetAllUsersResponse) response).getPageFields()
                    : ((GetAllGroupsResponse) response).getPageFields();
            for (Resource entry : entries) {
                ids.add(entry.getResourceUniqueId().getId());
            }
            // The message names the page. Empty page fields are expected only once the last page
            // has been read.
            assertEquals("page fields empty after page " + page, page == 3, fields.isEmpty());
        }
        return ids;
    }

    @Test
    public void listingAllUsersWalksEveryPageOnce() {
        List<String> expected = new ArrayList<String>();
        // The admin user is already in Box and comes first, so with six created users there are 7
        // entries, split 3, 3 and 1, in creation order.
        expected.add(box.adminId());
        for (int i = 0; i < 6; i++) {
            expected.add(created("/2.0/users", "{\"login\":\"u" + i + "@example.com\",\"name\":\"U" + i + "\"}"));
        }
        assertEquals(expected, idsOverThreePages(true));
    }

    @Test
    public void listingAllGroupsWalksEveryPageOnce() {
        List<String> expected = new ArrayList<String>();
        // No group exists beforehand, so seven groups again give pages of 3, 3 and 1 in creation
        // order.
        for (int i = 0; i < 7; i++) {
            expected.add(created("/2.0/groups", "{\"name\":\"g" + i + "\"}"));
        }
        assertEquals(expected, idsOverThreePages(false));
    }

    @Test
    public void createdMembershipIsReadBackById() {
        String user = created("/2.0/users", "{\"login\":\"m@example.com\",\"name\":\"M\"}");
        String group = created("/2.0/groups", "{\"name\":\"G\"}");
        ResourceAttributes attributes = new ResourceAttributes();
        attributes.add("group_id", group);
        attributes.add("user_id", user);
        // The group and user ids go in both as attributes and as the membership's group and member
        // ids.
        MembershipsResponse created = (MembershipsResponse) worker.doWork(new CreateMembershipsRequest(connection(),
                new Membership(attributes, new ResourceUniqueId(group), new ResourceUniqueId(user), ResourceType.USER)));
        // The id Box gave the new membership, taken from the first attempt of the response.
        ResourceUniqueId id = created.getMembershipAttempts().get(0).getMembership().getResourceUniqueId();

        MembershipsResponse read = (MembershipsResponse) worker.doWork(new GetMembershipsRequest(connection(),
                new Membership(new ResourceAttributes(), id, null, null, ResourceType.USER)));

        Membership membership = read.getMembershipAttempts().get(0).getMembership();
        assertEquals(user, membership.getMemberId().getId());
        assertEquals(group, membership.getGroupId().getId());
    }

    @Test
    public void checkParentFolderFailsForAnUnknownFolder() throws Exception {
        // make needs an AdptLogger; this one prefixes each line with the application code SBOX.
        SaasUserGroupApi api = new BoxWorkerFactory()
                .make(new AdptLogger("test", new LoggerConfiguration.LoggerConfigurationBuilder("SBOX").build()));
        ConnectionFields fields = connection();
        // A folder created under folder 0 exists, so this check must pass without an exception.
        fields.put("PARENT_FOLDER_ID", created("/2.0/folders", "{\"name\":\"Home\",\"parent\":{\"id\":\"0\"}}"));
        api.checkParentFolder(fields);

        // An id that was never created must make checkParentFolder throw ServiceException.
        fields.put("PARENT_FOLDER_ID", "424242");
        try {
            api.checkParentFolder(fields);
            fail("an unknown parent folder passed");
        } catch (ServiceException expected) {
        }
    }
}
