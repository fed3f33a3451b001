/*
 * Ties TaskTemplate rows to their table by TemplateId, with Name and Description as further
 * columns.
 */
package com.melvario.itimpact.data;

/**
 * T_TaskTemplate: the project templates.
 */
public abstract class BaseTaskTemplateDatabaseDao extends BaseTableDatabaseDao<TaskTemplate, TaskTemplateSet>
	implements TaskTemplateDao
{
	protected BaseTaskTemplateDatabaseDao()
	{
		super(TaskTemplate.class, TaskTemplateSet.class, "TaskTemplate", new String[] {"TemplateId"},
			"Name", "Description");
	}
}
