package com.borland.bms.ppm.dao;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.common.ColumnSelectionColumn;
import com.borland.gemini.common.dao.GeminiIdGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for ColumnSelectionColumn
 */
public class ColumnSelectionColumnDao extends GenericDAOImpl<ColumnSelectionColumn> {
    private static final Logger logger = LoggerFactory.getLogger(ColumnSelectionColumnDao.class.getName());

    private GeminiIdGenerator idGenerator = new GeminiIdGenerator();
    public static final String FILEATTACHMENT_ENTRY = "FileAttachment";

    public ColumnSelectionColumnDao() {
        super(ColumnSelectionColumn.class);
    }

    /**
     * Delete by columnId.
     * @param columnId
     * @return  The result is an integer that tell the
     *             number of deleted record ( Zero if nothing is deleted )
     */
    public int deleteByColumnId(String columnId){
        // This is native SQL on the table and column names, not HQL on the mapped entity, so
        // renaming the table or column breaks it at runtime.
        String sqlDelete = "DELETE FROM T_ColumnSelectionColumn WHERE C_ColumnId = :columnId";
        // Uses the session already bound to the caller, so the delete runs inside the caller's
        // transaction.
        int deletedRecords = this.getSession(false).createSQLQuery(sqlDelete) //  
                .setString("columnId", columnId) //  
                .executeUpdate(); 
        return deletedRecords;
    }


}
