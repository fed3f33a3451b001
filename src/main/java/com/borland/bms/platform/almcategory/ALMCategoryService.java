package com.borland.bms.platform.almcategory;

import java.util.List;

/**
 * 
 * ALM Category Service is used to access ALM Categories.
 * There are two types of ALM Categories:
 * Process and Report
 */
public interface ALMCategoryService {

	//ALM Process categories
    public abstract ALMCategory getALMProcess(String almcategoryId);
    /**
     * Returns every category stored under the process parent.
     */
    public abstract List<ALMCategory> getAllALMProcesses();
    public abstract ALMCategory saveALMProcess(ALMCategory cat);
    /**
     * The id may be given bare or already prefixed with the parent id.
     */
    public abstract void deleteALMProcess(String almcategoryId);
    
    //ALM report categories
    public abstract ALMCategory getALMReport(String almcategoryId);
    public abstract List<ALMCategory> getAllALMReports();    
    /**
     * A category with no id gets the next free one under the report parent.
     */
    public abstract ALMCategory saveALMReport(ALMCategory cat);
    public abstract void deleteALMReport(String almcategoryId);

}
