/*
 * A bean wrapping one project and an AppCube. Its getters return the project's name, description,
 * attachment file names and form responses as HTML-decoded text for search criteria to test, and
 * the constants name the searchable fields. The project must be set before any getter is called,
 * and the description and form-response getters also need the AppCube set.
 */
package com.melvario.search.tempo;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.platform.database.AppCube;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TempoSearchData
{
	/**
	 * These field names are used as keys in search data; PROJECT_NAME_DESCRIPTION matches against
	 * either the name or the description.
	 */
	public static final String PROJECT_DESCRIPTION = "projectDescription";
	public static final String PROJECT_NAME = "projectName";
	public static final String PROJECT_ATTACHMENT = "projectAttachment";
	public static final String FORM_RESPONSE = "formResponse";
	public static final String PROJECT_NAME_DESCRIPTION = "projectNameDescription";

	private Project project;
	private AppCube appCube;
	
	public void setProject (Project project)
	{
		this.project = project;
	}
	
	public Project getProject()
	{
		return project;
	}
	
	public void setAppCube (AppCube appCube)
	{
		this.appCube = appCube;
	}
	
	public String getProjectName()
	{
		return HTMLCodec.getInstance().decode(project.getName());
	}
	
	public String getProjectDescription() throws InvalidParameterPassedException, ProjectDoesNotExistException
	{
		return HTMLCodec.getInstance().decode(appCube.getProjectDescription(project.getId()));
	}
	
	public String[] getProjectAttachment() throws InvalidParameterPassedException, ProjectDoesNotExistException
	{
	    List<FileAttachment> faList = 
	    	ServiceFactory.getInstance().getFileAttachmentService().getFileAttachments(project.getId());
	    // Null means the service returned no list; an empty list gives an empty array.
	    if (faList == null)
	    {
	    	return null;
	    }
	    
	    String[] values = new String[faList.size()];
	    int i = 0;
	    for (FileAttachment fa : faList)
	    {
	    	values[i] = HTMLCodec.getInstance().decode(fa.getFileName());
	    	i++;
	    }
	    return values;
	}
	
	public String[] getFormResponse()
	{
		LegaResponseSet lrs = appCube.getLegaResponseSet(project.getId());
		if (lrs == null)
		{
			return null;
		}
		
		String[] values;
		Map lrsMap = lrs.getLocalHashMap();
		// The array is sized from lrsMap but filled from getAllIter, so the map's lock is held
		// across both steps. Other code that synchronizes on the map therefore cannot change it in
		// between.
		synchronized (lrsMap)
	    {
			values = new String[lrsMap.size()];
			int i = 0;
    		for (Iterator iter = lrs.getAllIter(); iter.hasNext();)
    		{
    			LegaResponse lr = (LegaResponse) iter.next();
    			values[i] = HTMLCodec.getInstance().decode(lr.getResponse());
            	i++;
    		}
	    }
		return values;
	}
}
