package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTaskTemplateDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TaskTemplateSet;

/**
 * Class that performs database access for Project Template (Project) entity 
 * 
 *
 */
public class TaskTemplateDatabaseDao extends BaseTaskTemplateDatabaseDao {

	public TaskTemplateDatabaseDao() {
		super();
	}
	
	/**
	 * Calls the findAll() method
	 * @return Returns a TaskTemplateSet object containing all template project metadata objects from the data store
	 */
	public TaskTemplateSet getAllTaskTemplates() {
		// Returns every stored task template.
		return findAll();
	}
	
	/**
	 * Delete Project Template Components from the data store 
	 * @param templateId
	 */
	protected void deleteDependencies(String templateId) {
		String[] params = new String[] {templateId};
		String whereClause = " WHERE C_TemplateId = ? ";
		

		DatabaseDaoFactory.getInstance().getTemplateProjectComponentDao().delete( 
				whereClause, params );
		
	}

}
