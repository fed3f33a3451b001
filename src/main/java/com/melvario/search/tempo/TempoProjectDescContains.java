/*
 * A Contains criterion that runs the project-description query once, at construction, and keeps
 * the matching project ids. evaluate then checks a TempoSearchData bean's project id against that
 * set instead of matching text.
 */
package com.melvario.search.tempo;

import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.search.Contains;
import com.melvario.search.EvaluationException;

import java.util.Set;

public class TempoProjectDescContains extends Contains
{
	private Set projectIds;
	
	public TempoProjectDescContains(String fieldName, Comparable checkValue)
	{
		super(fieldName, checkValue);
		performDatabaseSearch();
	}
	
	public TempoProjectDescContains(String fieldName, Comparable checkValue, boolean caseSensitive)
	{
		super(fieldName, checkValue, caseSensitive);
		performDatabaseSearch();
	}
	
	@Override
	public boolean evaluate(Object bean) throws EvaluationException
	{
		return projectIds.contains(((TempoSearchData) bean).getProject().getId());
	}
	
	private void performDatabaseSearch()
	{
		ProjectDao projectDao = DatabaseDaoFactory.getInstance().getProjectDao();
		// The check value must be a String, and the DAO upper-cases it before querying.
		projectIds = projectDao.findProjectIdsByDescription((String) getCheckValue());
	}
}
