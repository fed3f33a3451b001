/*
 * Runs native SQL through the Hibernate session against T_CustomCategory, treating rows whose
 * FullId starts with 'TaskStatus|' as task statuses and mapping each row onto CustomCategory with
 * addEntity.
 */
package com.borland.gemini.common.admin.category.dao.impl;

import com.borland.gemini.common.admin.category.dao.BaseCustomCategoryDaoImpl;
import com.borland.gemini.common.admin.category.data.CustomCategory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomCategoryDaoImpl extends BaseCustomCategoryDaoImpl
{
	private static Logger logger = LoggerFactory.getLogger( CustomCategoryDaoImpl.class.getName() );

	private static String FIND_ALL_TASK_STATUS_SQL = "SELECT * FROM T_CustomCategory WHERE C_FullId like 'TaskStatus|%'";
	@Override
	public List<CustomCategory> getAllTaskStatuses() {
		return getSession().createSQLQuery(
				FIND_ALL_TASK_STATUS_SQL).addEntity(CustomCategory.class).list();
	}

	
	private static String FIND_TASK_STATUS_SQL = "SELECT * FROM T_CustomCategory WHERE C_FullId like 'TaskStatus|%' AND C_CategoryId = ?";
	@Override
	public CustomCategory getTaskStatusById(String statusId) {
		// the query uses a positional parameter
		List<CustomCategory> result = getSession().createSQLQuery(
				FIND_TASK_STATUS_SQL).addEntity(CustomCategory.class)
				.setString(0, statusId)  
				.list();
		// Only the first row returned is kept when several share the category id; an empty result
		// gives null, which GetTaskStatusCommand passes on unchanged.
		if (result.size() > 0)
			return result.get(0);
		else
			return null;
	}


}
