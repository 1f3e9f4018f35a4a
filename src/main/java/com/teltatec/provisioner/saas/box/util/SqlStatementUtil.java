/*
 * Builds INSERT, UPDATE and SELECT text from a table name and a map of column names to values. All
 * three share generateSchemaPlusTableName for the optional schema prefix. INSERT and UPDATE put
 * values inline as quoted literals. SELECT instead writes one "?" per key column, so the caller
 * binds those values in list order. UPDATE also adds a SAAS_NAME filter, which keeps it to Box
 * rows.
 */
package com.teltatec.provisioner.saas.box.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.sourceid.common.Util;

/**
 * Builds SQL text for Box rows. Values are quoted with single quotes doubled, and a null value is
 * written as NULL; schema, table and column names are written as given.
 */
public class SqlStatementUtil {

	private final static String SPACE = " ";
	private final static String SINGLE_QUOTE = "'";
	/**
	 * SAAS and SAAS_NAME_COLUMN form the SAAS_NAME='Box' condition that createUpdateStatement
	 * appends.
	 */
	private final static String SAAS = "Box";
	private final static String SAAS_NAME_COLUMN = "SAAS_NAME";

	/**
	 * For table T with no schema and the map {A="O'Neil", B=null}, this yields INSERT INTO T (A,
	 * B) VALUES ('O''Neil', NULL), with the list separator taken from Util.listToCommaDelimString.
	 */
	public static String createInsertStatement(String schema, String table, Map<String, String> columns) {
		StringBuilder sb = new StringBuilder();

		sb.append("INSERT INTO ");

		// add schema if it's not blank
		String schemaTableName = generateSchemaPlusTableName(schema, table);

		sb.append(schemaTableName + SPACE);
		sb.append("(");

		// Names and values come from two separate passes over the same map, and they stay matched
		// pair by pair only because both passes run over one map with no change between them.
		List<String> columnNames = getColumnNameList(columns);
		sb.append(Util.listToCommaDelimString(columnNames));

		sb.append(")");
		sb.append(SPACE + "VALUES" + SPACE);
		sb.append("(");

		List<String> columnValues = getColumnValuesList(columns);
		sb.append(Util.listToCommaDelimString(columnValues));

		sb.append(")");

		return sb.toString();
	}

	/**
	 * The SET part assigns every map entry, key columns included. The WHERE part uses only the
	 * whereColumns that match a map key ignoring case, and writes each name as spelled in
	 * whereColumns. For whereColumns [ID] and the map {ID="7", NAME="a"}, the result is UPDATE T
	 * SET ID='7', NAME='a' WHERE ID='7' AND SAAS_NAME='Box'.
	 */
	public static String createUpdateStatement(String schema, String table, Map<String, String> columns, List<String> whereColumns) {
		StringBuilder sb = new StringBuilder();

		String schemaTableName = generateSchemaPlusTableName(schema, table);

		sb.append("UPDATE " + schemaTableName + SPACE);
		sb.append("SET" + SPACE);

		sb.append(Util.listToCommaDelimString(getUpdateValues(columns)));

		sb.append(SPACE);
		sb.append("WHERE" + SPACE);
		// Records where the WHERE clause starts, so the SAAS_NAME check below looks only at the
		// conditions and not at the SET assignments.
		int whereStart = sb.length();

		boolean isFirstWhere = true;
		// The outer loop keeps the order of whereColumns, so the conditions appear in that order
		// no matter how the map iterates.
		for (String whereColumn : whereColumns) {
			for (String column : columns.keySet()) {
				if (whereColumn.equalsIgnoreCase(column)) {
					if (!isFirstWhere) {
						sb.append(" AND ");
					}
					sb.append(whereColumn);
					sb.append("=");
					sb.append(SINGLE_QUOTE + escapeQuotes(columns.get(column)) + SINGLE_QUOTE);
					isFirstWhere = false;
				}
			}
		}
		
		// Limits the update to Box rows by appending SAAS_NAME='Box' unless SAAS_NAME already
		// appears in the WHERE clause.
		if (!sb.substring(whereStart).contains(SAAS_NAME_COLUMN)) {
			sb.append(" AND ");
			sb.append(SAAS_NAME_COLUMN+"="+SINGLE_QUOTE+SAAS+SINGLE_QUOTE);
		}
		
		return sb.toString();

	}

	/**
	 * For uniqueColumnIds [A, B], this yields SELECT * FROM T WHERE A=? AND B=?, and the caller
	 * then binds the A value first and the B value second.
	 */
	public static String createSelectAllStatement(String schema, String table, List<String> uniqueColumnIds) {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT *");

		sb.append(" FROM ");

		// add schema if it's not blank
		String schemaTableName = generateSchemaPlusTableName(schema, table);

		sb.append(schemaTableName + SPACE);

		sb.append("WHERE" + SPACE);

		boolean isFirstWhere = true;
		for (String uniqueColumnId : uniqueColumnIds) {
			if (!isFirstWhere) {
				sb.append(" AND ");
			}
			sb.append(uniqueColumnId);
			sb.append("=?");
			isFirstWhere = false;
		}
		return sb.toString();

	}

	/**
	 * A null, empty or whitespace-only schema gives the bare table name; otherwise the result is
	 * schema.table.
	 */
	private static String generateSchemaPlusTableName(String schema, String table) {
		String schemaTableName;
		if (StringUtils.isBlank(schema)) {
			schemaTableName = table;
		} else {
			schemaTableName = schema + "." + table;
		}
		return schemaTableName;
	}

	private static List<String> getColumnNameList(Map<String, String> columns) {
		List<String> names = new ArrayList<String>();

		for (String name : columns.keySet()) {
			names.add(name);
		}
		return names;
	}

	private static List<String> getColumnValuesList(Map<String, String> columns) {
		List<String> values = new ArrayList<String>();

		for (String value : columns.values()) {
			// Null is written as the unquoted keyword NULL, so it stores a SQL null and not the
			// text "null".
			values.add(value == null ? "NULL" : SINGLE_QUOTE + escapeQuotes(value) + SINGLE_QUOTE);
		}
		return values;
	}

	private static List<String> getUpdateValues(Map<String, String> columns) {
		List<String> assignments = new ArrayList<String>();
		for (Map.Entry<String, String> column : columns.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(column.getKey());
			sb.append("=");
			// Builds one column='value' assignment per entry, writing null as NULL the same way as
			// the INSERT values.
			sb.append(column.getValue() == null ? "NULL" : SINGLE_QUOTE + escapeQuotes(column.getValue()) + SINGLE_QUOTE);
			assignments.add(sb.toString());
		}
		return assignments;
	}

	// doubles single quotes so a value cannot end its SQL string literal
	private static String escapeQuotes(String value) {
		return StringUtils.replace(value, SINGLE_QUOTE, "''");
	}
}
