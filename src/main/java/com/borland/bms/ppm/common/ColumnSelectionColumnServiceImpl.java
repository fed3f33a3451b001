/*
 * Fulfils the delete contract by passing the column id straight to the data-access layer.
 */
package com.borland.bms.ppm.common;

import com.borland.bms.ppm.dao.PPMDAOFactory;

public class ColumnSelectionColumnServiceImpl implements ColumnSelectionColumnService {

    @Override
    public int deleteByColumnId(String value) {
        // The DAO is fetched from the static factory on every call and its return value is passed
        // back unchanged.
        return PPMDAOFactory.getColumnSelectionColumnDao().deleteByColumnId(value);
    }

}
