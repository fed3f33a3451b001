/*
 * Exposes process and report categories through one category DAO, which it fetches from
 * PlatformDAOFactory on every call. The two kinds differ only in the fixed parent id passed along.
 * Single-item calls reject a blank id or a null category with IllegalArgumentException before
 * touching the DAO. The list calls take no argument and check nothing.
 */
package com.borland.bms.platform.almcategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.almcategory.ALMCategory;
import com.borland.bms.platform.almcategory.ALMCategoryService;
import com.borland.bms.platform.almcategory.dao.ALMCategoryDao;
import com.borland.bms.platform.common.PlatformDAOFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ALMCategoryServiceImpl implements ALMCategoryService
{
	/**
	 * Each stored category's full id is one of these parent ids plus '|' and its own id, e.g.
	 * "ALMProcess|000000000001|000000000101".
	 */
	private static final String ALM_PROCESS_PARENT_ID = "ALMProcess|000000000001";
	private static final String ALM_REPORTS_PARENT_ID = "ALMReports|000000000001";
    private static Logger logger = LoggerFactory.getLogger(ALMCategoryServiceImpl.class.getName());

    /**
     * Blankness is judged by StringUtil.isBlank. The method logs the offending id, writing "null"
     * for a null one, then throws with the given message.
     */
    private void checkEmptyString(String id, String msg)
	{
		if ( StringUtil.isBlank( id ) )
		{
			logger.warn( msg + "(id = " + ( id == null ? "null" : id ) + ")" );
			throw new IllegalArgumentException( msg );
		}
	}
    /**
     * Logs a generic warning, not the message, and throws with the given message when o is null.
     */
    private void checkNull(Object o, String msg)
    {
        if (o == null)
        {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }
    
    
    /**
     * Accepts a bare id or a full id, because the DAO strips the parent prefix before deleting.
     */
    public void deleteALMProcess(String almcategoryId){
    	checkEmptyString(almcategoryId, "Invalid almcategoryId");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        dao.deleteALMCategoryValue(almcategoryId, ALM_PROCESS_PARENT_ID);
    }
    
    public void deleteALMReport(String almcategoryId){
    	checkEmptyString(almcategoryId, "Invalid almcategoryId");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        dao.deleteALMCategoryValue(almcategoryId, ALM_REPORTS_PARENT_ID);
    }
    
    /**
     * Returns null when no category in the process group matches.
     */
    public ALMCategory getALMProcess(String almcategoryId){
    	checkEmptyString(almcategoryId, "Invalid almcategoryId");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.getALMCategoryValue(almcategoryId, ALM_PROCESS_PARENT_ID);    	
    }
    
    public ALMCategory getALMReport(String almcategoryId){
    	checkEmptyString(almcategoryId, "Invalid almcategoryId");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.getALMCategoryValue(almcategoryId, ALM_REPORTS_PARENT_ID);    	
    }
    public List<ALMCategory> getAllALMProcesses(){
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.getAllALMCategoryValues(ALM_PROCESS_PARENT_ID);
    }
    public List<ALMCategory> getAllALMReports(){
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.getAllALMCategoryValues(ALM_REPORTS_PARENT_ID);
    }
    /**
     * A category with no id gets a new one in the process group, and the same object is returned.
     */
    public ALMCategory saveALMProcess(ALMCategory cat){
        checkNull(cat, "Null category");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.saveALMCategoryValue(cat, ALM_PROCESS_PARENT_ID);
    }
    
    public ALMCategory saveALMReport(ALMCategory cat){
        checkNull(cat, "Null category");
        ALMCategoryDao dao = PlatformDAOFactory.getALMCategoryDao();
        return dao.saveALMCategoryValue(cat, ALM_REPORTS_PARENT_ID);
    }

}
