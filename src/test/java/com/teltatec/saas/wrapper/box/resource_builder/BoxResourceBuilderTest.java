/*
 * Checks paging in BoxResourceBuilder. After each page of users, groups or memberships, the
 * PageFields passed in are set for the next request, or emptied after the last page. A group
 * search stops on the page that holds the wanted name.
 */
package com.teltatec.saas.wrapper.box.resource_builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltatec.io.cpl.box.request.PageFields;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.saas.wrapper.box.GroupProfile;
import com.teltatec.saas.wrapper.box.resource_builder.deserialization.BoxDeserializer;

import java.util.List;

import org.junit.Test;

public class BoxResourceBuilderTest {

    private final BoxResourceBuilder builder = new BoxResourceBuilder(new BoxDeserializer());

    /**
     * The numbers text goes in before entries, so it must end with a comma. Each name n becomes an
     * entry with id id-n and name n.
     */
    private static String page(String numbers, String... names) {
        StringBuilder entries = new StringBuilder();
        for (String name : names) {
            entries.append(entries.length() == 0 ? "" : ",")
                    .append("{\"id\":\"id-").append(name).append("\",\"name\":\"").append(name).append("\"}");
        }
        return "{" + numbers + "\"entries\":[" + entries + "]}";
    }

    private static PageFields fields(String offset) {
        PageFields fields = new PageFields();
        fields.put("limit", "3");
        fields.put("offset", offset);
        return fields;
    }

    private interface Build {
        List<?> build(String json, PageFields fields) throws Exception;
    }

    @Test
    public void nextOffsetCountsTheEntriesOnThePageAndTheLastPageClearsTheFields() throws Exception {
        // The three list builders take the same arguments, so one loop checks each of them.
        Build[] lists = {builder::buildUsers, builder::buildGroups, builder::buildMemberships};
        for (Build list : lists) {
            PageFields next = fields("1");
            // From offset 1, two entries make the next offset 3: the entries are counted rather
            // than adding the limit of 3. At offset 7, two entries reach the total of 9, and a
            // page without paging numbers also counts as the last; both clear the fields.
            assertEquals(2, list.build(page("\"total_count\":9,\"offset\":1,\"limit\":3,", "a", "b"), next).size());
            assertEquals("3", next.get("offset"));
            assertEquals("3", next.get("limit"));
            assertEquals("9", next.get("total_count"));

            PageFields last = fields("7");
            assertEquals(2, list.build(page("\"total_count\":9,\"offset\":7,\"limit\":3,", "h", "i"), last).size());
            assertTrue(last.isEmpty());

            PageFields only = fields("0");
            assertEquals(1, list.build(page("", "a"), only).size());
            assertTrue(only.isEmpty());
        }
    }

    @Test
    public void groupByFilterMatchesOnlyOnThisPageAndLeavesThePagingState() throws Exception {
        ResourceAttributes attributes = new ResourceAttributes();
        attributes.add("group_name", "b");
        Group wanted = new Group(attributes, null);

        PageFields fields = new PageFields();
        // A miss on the first page gives null and moves the offset to 2. The second page then
        // yields id-b, and because 2 plus 2 reaches the total of 4, the fields are cleared.
        assertNull(builder.buildGroupByFilter(page("\"total_count\":4,\"offset\":0,\"limit\":2,", "x", "y"), fields, wanted));
        assertEquals("2", fields.get("offset"));

        GroupProfile found = (GroupProfile) builder.buildGroupByFilter(
                page("\"total_count\":4,\"offset\":2,\"limit\":2,", "a", "b"), fields, wanted);
        assertEquals("id-b", found.getId());
        assertTrue(fields.isEmpty());

        // A single page without the name gives null.
        assertNull(builder.buildGroupByFilter(page("\"total_count\":1,\"offset\":0,\"limit\":2,", "c"), new PageFields(), wanted));
    }
}
