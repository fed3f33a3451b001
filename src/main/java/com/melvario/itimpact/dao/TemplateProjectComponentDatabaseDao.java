package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTemplateProjectComponentDatabaseDao;
import com.melvario.itimpact.data.TemplateProjectComponentSet;

/**
 * Class that handles database access for Project Template Components entities
 * 
 *
 */
public class TemplateProjectComponentDatabaseDao extends
        BaseTemplateProjectComponentDatabaseDao {

    public TemplateProjectComponentDatabaseDao() {
        super();
    }

    /**
     * Calls the find() method with a parameterized where clause on the template id.
     * @param templateId
     * @return Returns a TemplateProjectComponentSet DAO containing a collection of Template Tasks (ProjectComponent entities) 
     */
	@Override
	public TemplateProjectComponentSet getTemplateProjectComponentSet(
			String templateId) {
		// The template id is bound as a parameter, so a null id matches no rows in SQL.
		return find("where C_TemplateId = ?", new String[] {templateId} );
	}
    
}
