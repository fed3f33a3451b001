package com.melvario.itimpact.data;

import com.borland.gemini.project.data.LegaDiscussion;

/**
 * The LegaDiscussion objects, held by their log id, and the release whose format they have.
 */
public class LegaDiscussionSet extends MelvarioObjectSet<LegaDiscussion>
{
	/**
	 * Starts as "", so getRelease returns null only after setRelease(null).
	 */
	private String release = "";

	public void addLegaDiscussion(String id, LegaDiscussion object)
	{
		add(id, object);
	}

	public String getRelease()
	{
		return release;
	}

	public void setRelease(String release)
	{
		this.release = release;
	}
}
