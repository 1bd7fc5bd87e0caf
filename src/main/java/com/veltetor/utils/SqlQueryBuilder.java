package com.veltetor.utils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.veltetor.base.util.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Builds SELECT and UNION statements from tables, WHERE chunks, a projection map and clauses.
 * query runs them through rawQueryWithFactory.
 */
public class SqlQueryBuilder {
    private static final String TAG = "SQLiteQueryBuilder";

    private Map<String, String> projectionMap = null;
    private String tables = "";
    private StringBuilder whereClause = null; // lazily created
    private boolean distinct;
    private SQLiteDatabase.CursorFactory cursorFactory;
    private boolean strictMode;

    /**
     * Accepts "n" or "offset, n" with optional spaces, e.g. "10" or " 20 , 10". Forms like "10
     * OFFSET 5" are rejected in buildQuery.
     */
    private static final Pattern LIMIT_PATTERN = Pattern.compile("\\s*\\d+\\s*(,\\s*\\d+\\s*)?");

    public SqlQueryBuilder() {
        distinct = false;
        cursorFactory = null;
    }

    public void setTables(String table) {
        tables = table;
    }

    /**
     * If set, requested columns missing from the projection map are rejected even when they carry an alias.
     *
     * @param flag
     */
    public void setStrict(boolean flag) {
        strictMode = flag;
    }

    /**
     * Appends only when both name and clause are non-empty, so an empty sortOrder omits ORDER BY
     * entirely.
     */
    private static void appendClause(StringBuilder s, String name, String clause) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(clause) && s != null) {
                s.append(name);
                s.append(clause);
        }
    }

    /**
     * Null entries are skipped. A trailing space is always added so "FROM" can follow, e.g.
     * {"a","b"} gives "a, b ".
     */
    public static void appendColumns(StringBuilder s, String[] columns) {
        if (columns != null && s != null) {
            int n = columns.length;

            for (int i = 0; i < n; i++) {
                String column = columns[i];
                if (column != null) {
                    if (i > 0) {
                        s.append(", ");
                    }
                    s.append(column);
                }
            }
            s.append(' ');
        }
    }

    /**
     * If set, the {@link #buildUnionQuery} will use "UNION" instead of "UNION ALL". The default is to
     * use "UNION ALL".
     *
     * @param value
     */
    public void setDistinct(boolean value) {
        distinct = value;
    }

    /**
     * Get the table name to be used in SQL statements.
     *
     * @return the table name
     */
    public String getTables() {
        return tables;
    }

    /**
     * Append a chunk to the WHERE clause of the query. All chunks appended are surrounded by parenthesis and ANDed with the
     * selection given to {@link #query}.
     *
     * @param inWhere the chunk being appended to the WHERE clause
     */
    public void appendWhere(CharSequence inWhere) {
        // Empty chunks are ignored. The first chunk opens '(' and buildSelectQuery adds the ')'.
        // Later chunks are joined with no separator.
        if (TextUtils.isEmpty(inWhere)) {
            return;
        }

        if (whereClause == null) {
            whereClause = new StringBuilder(inWhere.length() + 16);
        }
        if (whereClause.length() == 0) {
            whereClause.append('(');
        }

        whereClause.append(inWhere);
    }

    /**
     * Append a chunk to the WHERE clause of the query. All chunks appended are surrounded by parenthesis and ANDed with the
     * selection given to {@link #query}. The chunk will be escaped if it exists and if it's not a empty
     * string.
     *
     * @param inWhere
     */
    public void appendWhereEscapeString(String inWhere) {
        if (TextUtils.isEmpty(inWhere)) {
            return;
        }

        if (whereClause == null) {
            whereClause = new StringBuilder(inWhere.length() + 16);
        }
        if (whereClause.length() == 0) {
            whereClause.append('(');
        }

        // The value is added as a quoted SQL string literal with inner quotes doubled, e.g. O'Neil
        // becomes 'O''Neil'.
        DatabaseUtils.appendEscapedSQLString(whereClause, inWhere);
    }

    /**
     * Sets the projection map for the query. The projection map maps from column names that the caller passes into query to
     * database column names. This is useful for renaming columns as well as disambiguating column names when doing joins.
     * For example you could map "name" to "people.name". If a projection map is set it must contain all column names the
     * user may request, even if the key and value are the same.
     *
     * @param columnMap maps from the user column names to the database column names
     */
    public void setProjectionMap(Map<String, String> columnMap) {
        projectionMap = columnMap;
    }

    /**
     * Sets the cursor factory to be used for the query.
     *
     * @param factory
     */
    public void setCursorFactory(SQLiteDatabase.CursorFactory factory) {
        cursorFactory = factory;
    }

    /**
     * Perform a query by combining all current settings and the information passed into this method.
     *
     * @param db the database to query on
     * @param projectionIn the projection for the query
     * @param selection the columns for the where clause
     * @param selectionArgs the values for the where clause
     * @param groupBy the group by statement
     * @param having the having clause
     * @param sortOrder how to order the rows
     *
     * @return the cursor over the result set
     */
    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return queryWithSelection(db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, null);
    }

    /**
     * Perform a query by combining all current settings and the information passed into this method.
     *
     * @param db 查询数据库实列
     * @param projectionIn 类似这样的["name","age","email"...]
     * @param rawSelection 条件语句
     * @param selectionArgs
     * @param groupBy GroupBy语句
     * @param having 过滤聚集计算之后的结果集
     * @param sortOrder 排序方式
     * @param limit 分页
     * @return
     */
    public Cursor queryWithSelection(SQLiteDatabase db, String[] projectionIn, String rawSelection, String[] selectionArgs, String groupBy, String having,
            String sortOrder, String limit) {
        // A null tables returns null without querying.
        if (tables == null) {
            return null;
        }

        if (strictMode && (rawSelection != null && rawSelection.length() > 0)) {
            String sql = buildSelectQuery(projectionIn, "(" + rawSelection + ")", groupBy, having, sortOrder, limit);
            runSql(db, sql);
        }

        String sql = buildSelectQuery(projectionIn, rawSelection, groupBy, having, sortOrder, limit);

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            LogUtil.d(TAG, "Performing query: " + sql);
        }
        // findEditTable takes the first table name from tables and throws if tables is empty.
        return db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, SQLiteDatabase.findEditTable(tables));
    }

    // 不执行任何操作
    private void runSql(SQLiteDatabase db, String sql) {
    }

    /**
     * Construct a SELECT statement suitable for use in a group of SELECT statements that will be joined through UNION operators
     * in buildUnionQuery.
     *
     * @param projectionIn 返回的列
     * @param selection 条件语句
     * @param groupBy GROUP BY语句
     * @param having 过滤聚集计算之后的结果集
     * @param sortOrder 排序方式
     * @param limit 分页
     *
     * @return the resulting SQL SELECT statement
     */
    public String buildSelectQuery(String[] projectionIn, String selection, String groupBy, String having, String sortOrder, String limit) {

        // This can throw IllegalArgumentException for a requested column missing from the
        // projection map.
        String[] projection = mapColumns(projectionIn);

        StringBuilder where = new StringBuilder();
        // 条件语句（不为空）
        boolean hasBaseWhereClause = whereClause != null && whereClause.length() > 0;
        if (hasBaseWhereClause) {
            where.append(whereClause.toString());
            where.append(')');
        }

        if (!TextUtils.isEmpty(selection)) { // Append the given selection
                                                 // to the WHERE clause, if
                                                 // there is one
            if (hasBaseWhereClause) { // 长度不为0
                where.append(" AND ");
            }

            where.append('(');
            where.append(selection);
            where.append(')');
        }

        return buildQuery(distinct, tables, projection, where.toString(), groupBy, having, sortOrder, limit);
    }

    @Deprecated
    public String buildSelectQueryLegacy(String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return buildSelectQuery(projectionIn, selection, groupBy, having, sortOrder, limit);
    }

    /**
     * Construct a SELECT statement suitable for use in a group of SELECT statements that will be joined through UNION
     * operators in buildUnionQuery.
     *
     * @param typeColumn the name of the column to put the supplied typeValue
     * @param projectionIn a list of columns to include 查询的字段
     * @param uniqueColumns columns that are kept even after the columnsPresentInTable index
     * @param columnsPresentInTable index after which columns not in uniqueColumns are selected as NULL
     * @param typeValue the value to place in the typeColumn for every row from this table
     * @param selection the selection to pass to buildQuery()
     * @param groupBy the groupBy to pass to buildQuery()
     * @param having the having to pass to buildQuery()
     *
     * @return the resulting SQL SELECT statement
     */
    public String buildProjectedQuery(String typeColumn, String[] projectionIn, Set<String> uniqueColumns, int columnsPresentInTable, String typeValue, String selection, String groupBy, String having) {

        if (projectionIn == null) {
            projectionIn = new String[0];
        }

        String[] projection = new String[projectionIn.length];
        for (int i = 0; i < projectionIn.length; i++) {
            String column = projectionIn[i];

            // The type column becomes a constant, e.g. typeColumn "kind" and typeValue "mail" give
            // "'mail' AS kind".
            if (TextUtils.equals(column, typeColumn)) { // 给些字段添加别名，例如：email AS b
                projection[i] = "'" + typeValue + "' AS " + column;
                continue;
            }

            // Indices up to and including columnsPresentInTable keep the column. Later ones stay
            // only if listed in uniqueColumns, otherwise they become NULL AS col. E.g. index 1
            // with {a,b,c} gives a, b, NULL AS c.
            if (i <= columnsPresentInTable || (uniqueColumns != null && uniqueColumns.contains(column))) {
                projection[i] = column;
            } else {
                projection[i] = "NULL AS " + column;
            }
        }

        // Subqueries carry no ORDER BY or LIMIT; buildUnionQuery applies those to the whole union.
        return buildSelectQuery(projection, selection, groupBy, having, null, null);
    }

    @Deprecated
    public String buildProjectedQueryLegacy(String typeColumn, String[] projectionIn, Set<String> uniqueColumns, int columnsPresentInTable, String typeValue, String selection, String[] selectionArgs, String groupBy, String having) {
        return buildProjectedQuery(typeColumn, projectionIn, uniqueColumns, columnsPresentInTable, typeValue, selection, groupBy, having);
    }

    /**
     * Given a set of subqueries, all of which are SELECT statements and it constructs a query that returns the union of what
     * those subqueries return.
     *
     * @param subQueries an array of SQL SELECT statements to UNION together
     * @param sortOrder how to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
     * @param limit the limit clause, which applies to the entire union
     *
     * @return the resulting SQL SELECT statement
     */
    public String buildUnionQuery(String[] subQueries, String sortOrder, String limit) {
        StringBuilder query = new StringBuilder(128);
        if (subQueries != null) {
            int subQueryCount = subQueries.length;
            // distinct defaults to false, so UNION ALL keeps duplicate rows.
            String unionOperator = distinct ? " UNION " : " UNION ALL ";

            for (int i = 0; i < subQueryCount; i++) {
                if (i > 0) {
                    query.append(unionOperator);
                }
                query.append(subQueries[i]);
            }
        }
        // ORDER BY and LIMIT apply to the whole union. This limit is not checked against
        // LIMIT_PATTERN.
        appendClause(query, " ORDER BY ", sortOrder);
        appendClause(query, " LIMIT ", limit);
        return query.toString();
    }

    /**
     * With a map, each requested column must be a key, or contain " AS " or " as " when not
     * strict. Otherwise an exception is thrown. Without a map the input array is returned as is.
     * Null or empty input selects all map values except the "_count" key, or null without a map.
     */
    private String[] mapColumns(String[] projectionIn) {
        if (projectionIn != null && projectionIn.length > 0) { // 不为空并且查询字段的长度大于0
            if (projectionMap != null) { // 给些字段添加别名，例如：email AS b
                String[] projection = new String[projectionIn.length];
                int length = projectionIn.length;
                for (int i = 0; i < length; i++) {
                    String userColumn = projectionIn[i];
                    String column = projectionMap.get(userColumn);
                    if (column != null) {
                        projection[i] = column;
                        continue;
                    }

                    if (!strictMode && (userColumn.contains(" AS ") || userColumn.contains(" as "))) {
                        projection[i] = userColumn;
                        continue;
                    }

                    throw new IllegalArgumentException("Invalid column " + projectionIn[i]);
                }
                return projection;
            } else { // 无别名
                return projectionIn;
            }
        } else if (projectionMap != null) {
            Set<Map.Entry<String, String>> entrys = projectionMap.entrySet();
            // The array is sized to the full map. When "_count" is a key the last slot stays null,
            // and appendColumns skips it.
            String[] projection = new String[entrys.size()];
            Iterator<Map.Entry<String, String>> entryIterator = entrys.iterator();
            int i = 0;

            while (entryIterator.hasNext()) {
                Map.Entry<String, String> entry = entryIterator.next();
                if (!TextUtils.equals(entry.getKey(), "_count")) {
                    projection[i] = entry.getValue();
                    i++;
                }
            }
            return projection;
        }
        return null;
    }


    /**
     * 备忘录：
     *      SELECT * FROM tableA
     *          WHERE id='11'
     *          GROUP BY 'name'
     *          HAVING COUNT(name) > 1
     *          ORDER BY 'age' DESC;
     */
    public static String buildQuery(boolean distinct, String tables, String[] columns, String where, String groupBy, String having, String sortOrder, String limit) {
        // HAVING without GROUP BY, or a malformed limit, throws before any SQL is built.
        if (TextUtils.isEmpty(groupBy) && !TextUtils.isEmpty(having)) {
            throw new IllegalArgumentException("HAVING clauses are only permitted when using a groupBy clause");
        }

        if (!TextUtils.isEmpty(limit) && !LIMIT_PATTERN.matcher(limit).matches()) {
            throw new IllegalArgumentException("invalid LIMIT clauses:" + limit);
        }

        StringBuilder query = new StringBuilder(120);

        query.append("SELECT ");
        if (distinct) {
            query.append("DISTINCT ");
        }
        // Null or empty columns select "*".
        if (columns != null && columns.length != 0) {
            appendColumns(query, columns);
        } else {
            query.append("* ");
        }
        query.append("FROM ");
        query.append(tables);
        appendClause(query, " WHERE ", where);
        appendClause(query, " GROUP BY ", groupBy);
        appendClause(query, " HAVING ", having);
        appendClause(query, " ORDER BY ", sortOrder);
        appendClause(query, " LIMIT ", limit);
        return query.toString();
    }
}
