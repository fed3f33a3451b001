/*
 * Returns the single confidentiality record of a project. When the project has none, it returns a
 * new, empty ProjectConfidentiality.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseProjectConfidentialityDatabaseDao;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.ProjectConfidentialitySet;

import java.util.Iterator;

public class ProjectConfidentialityDatabaseDao extends BaseProjectConfidentialityDatabaseDao
{
  public ProjectConfidentialityDatabaseDao()
  {}
  
  @Override
  public ProjectConfidentiality getProjectConfidentiality (String projectId)
  {
    ProjectConfidentialitySet set = find("where C_ProjectId = ?", new String[] { projectId });
  	Iterator i = set.getAllIter();
  	// The loop body returns on its first pass, so at most the first element of the set is
  	// returned. Any further rows are ignored.
  	while(i.hasNext())
  		return (ProjectConfidentiality)i.next();
  	return new ProjectConfidentiality();
  }

}
