package com.borland.bms.ppm.dao;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.common.SummaryColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for SummaryColumn
 */
public class SummaryColumnDao extends GenericDAOImpl<SummaryColumn> {
    private static final Logger logger = LoggerFactory.getLogger(SummaryColumnDao.class.getName());

    public static final String FILEATTACHMENT_ENTRY = "FileAttachment";

    public SummaryColumnDao() {
        super(SummaryColumn.class);
    }
    
    @Override
    public int deleteBy(String fieldName, String value){
        // fieldName is concatenated into the HQL as written, so it must be a mapped property path
        // of SummaryColumn. Only the value is bound as a parameter.
        String hqlDelete = "delete com.borland.bms.ppm.common.SummaryColumn where "+ fieldName +" = :param1";
        // Bulk HQL delete on the caller's current session; any SummaryColumn objects already
        // loaded in that session are not updated by it.
        int deletedRecords = this.getSession(false).createQuery(hqlDelete) //  
                .setString("param1", value) //  
                .executeUpdate(); 
        return deletedRecords;
    }
    /**
     * Delete by legaQuestionId
     * 
     * @param value the legaQuestionId
     * @return The result is an integer that tell the number of deleted record ( Zero if nothing is deleted )
     */
    public int deleteByLegaQuestionId(String value) {
        // The key property is named primaryKey.legaQuestionId, so the path has to match that
        // mapping exactly.
        return deleteBy("primaryKey.legaQuestionId", value);
    }

}
