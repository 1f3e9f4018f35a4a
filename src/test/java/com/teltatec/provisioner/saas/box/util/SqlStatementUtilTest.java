/*
 * Checks the SQL text that SqlStatementUtil builds for inserts and updates: the schema prefix,
 * doubled quotes, NULLs and the SAAS_NAME filter.
 */
package com.teltatec.provisioner.saas.box.util;

import static com.teltatec.provisioner.saas.box.util.SqlStatementUtil.createInsertStatement;
import static com.teltatec.provisioner.saas.box.util.SqlStatementUtil.createUpdateStatement;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SqlStatementUtilTest {

    /**
     * Pairs arguments into an insertion-ordered map, because the column order in the expected SQL
     * follows that order.
     */
    private static Map<String, String> columns(String... namesAndValues) {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            columns.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return columns;
    }

    @Test
    public void insertPrefixesANonBlankSchemaAndDoublesQuotes() {
        Map<String, String> row = columns("CLIENT_ID", "o'c", "CLIENT_SECRET", "it''s");
        // Every single quote is doubled, so o'c becomes 'o''c' and it''s becomes 'it''''s'. A
        // blank or null schema drops the prefix, and a null value is written as a bare NULL.
        assertEquals("INSERT INTO dbo.T (CLIENT_ID,CLIENT_SECRET) VALUES ('o''c','it''''s')",
                createInsertStatement("dbo", "T", row));
        assertEquals("INSERT INTO T (CLIENT_ID,CLIENT_SECRET) VALUES ('o''c','it''''s')",
                createInsertStatement(" ", "T", row));
        assertEquals("INSERT INTO T (CLIENT_ID,CLIENT_SECRET) VALUES ('c',NULL)",
                createInsertStatement(null, "T", columns("CLIENT_ID", "c", "CLIENT_SECRET", null)));
    }

    @Test
    public void updateLimitsToBoxRowsUnlessSaasNameIsAlreadyAWhereColumn() {
        assertEquals("UPDATE T SET CLIENT_ID='o''c',OAUTH_ACCESS_TOKEN='a''b' WHERE CLIENT_ID='o''c' AND SAAS_NAME='Box'",
                createUpdateStatement(null, "T", columns("CLIENT_ID", "o'c", "OAUTH_ACCESS_TOKEN", "a'b"),
                        Arrays.asList("CLIENT_ID")));
        assertEquals("UPDATE s.T SET CLIENT_ID='c',SAAS_NAME='Other' WHERE CLIENT_ID='c' AND SAAS_NAME='Other'",
                createUpdateStatement("s", "T", columns("CLIENT_ID", "c", "SAAS_NAME", "Other"),
                        Arrays.asList("CLIENT_ID", "SAAS_NAME")));
        // The lower-case where column client_id still picks up CLIENT_ID's value c. SAAS_NAME is
        // only set, not a where column, so the filter stays SAAS_NAME='Box' although the row is
        // set to Other.
        assertEquals("UPDATE T SET CLIENT_ID='c',SAAS_NAME='Other',CLIENT_SECRET=NULL WHERE client_id='c' AND SAAS_NAME='Box'",
                createUpdateStatement(null, "T", columns("CLIENT_ID", "c", "SAAS_NAME", "Other", "CLIENT_SECRET", null),
                        Arrays.asList("client_id")));
    }
}
