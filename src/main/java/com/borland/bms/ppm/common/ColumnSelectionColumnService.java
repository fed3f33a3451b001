/*
 * Defines a bulk delete of column-selection entries for a given column id.
 */
package com.borland.bms.ppm.common;

public interface ColumnSelectionColumnService {

    /**
     * Returns an int count supplied by the implementation.
     */
    public abstract int deleteByColumnId(String columnId);

}
