/*
 * Records a project's confidentiality setting and its access list as three text fields, each
 * starting empty. copyStringAttrs copies them through DataObject.copyStrings.
 */
package com.melvario.itimpact.data;

public class ProjectConfidentiality extends DataObject
{
	/**
	 * The access list is kept as one unparsed string, so this class does no splitting or checking
	 * of it.
	 */
	private String accessList = "";
	private String confidentiality = "";
	private String projectId = "";

	public String getAccessList()
	{
		return accessList;
	}

	public void setAccessList(String accessList)
	{
		this.accessList = accessList;
	}

	public String getConfidentiality()
	{
		return confidentiality;
	}

	public void setConfidentiality(String confidentiality)
	{
		this.confidentiality = confidentiality;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	/**
	 * Returns a new object with the text properties of this one.
	 */
	public ProjectConfidentiality copyStringAttrs()
	{
		return DataObject.copyStrings(this);
	}
}
