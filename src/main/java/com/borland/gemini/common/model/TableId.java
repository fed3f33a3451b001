/*
 * Holds one table's name and the next id to issue for it, with equality and hashing by table name
 * only.
 */
package com.borland.gemini.common.model;

/**
 * The next id to issue for one table (T_TableId), keyed by table name.
 */
public class TableId
{
    private String tableName;
    private Long nextId;

    public String getTableName() {
        return tableName;
    }
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getNextId() {
        return nextId;
    }
    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }

    public boolean equals(Object obj)
    {
        // String.valueOf makes two null names equal; nextId is ignored, so two records for one
        // table match whatever their counters.
        return (obj instanceof TableId) && String.valueOf(tableName).equals(String.valueOf(((TableId)obj).tableName));
    }

    public int hashCode()
    {
        return String.valueOf(tableName).hashCode();
    }
}
