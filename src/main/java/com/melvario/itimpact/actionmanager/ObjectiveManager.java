/*
 * Adds, updates, deletes and fetches business objectives by forwarding each call unchanged to the
 * AppCube that ApplicationManager.initialize sets. Add and update take the objective as a single
 * string, while the reads return objects or sets built by the cube.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.BusinessObjectiveViewSet;
import com.melvario.platform.database.AppCube;

public class ObjectiveManager
{
	private AppCube cube = null;

	public void setCube(AppCube appCube)
	{
		this.cube = appCube;
	}

	public void addBusinessObjective(String strBusinessObjective)
	{
		cube.addBusinessObjective(strBusinessObjective);
	}

	public void updateBusinessObjective(String strBusinessObjective)
	{
		cube.updateBusinessObjective(strBusinessObjective);
	}

	/**
	 * Takes all ids in one string and hands it whole to the cube, which does any splitting.
	 */
	public void deleteBusinessObjectiveList(String objectiveidlist)
	{
		cube.deleteBusinessObjectiveList(objectiveidlist);
	}

	public void deleteBusinessObjective(String objectiveId)
	{
		cube.deleteBusinessObjective(objectiveId);
	}

	public BusinessObjective getBusinessObjective(String id)
	{
		return cube.getBusinessObjective(id);
	}

	public BusinessObjectiveSet getBusinessObjectiveSet()
	{
		return cube.getBusinessObjectiveSet();
	}
	
	public BusinessObjectiveViewSet getBusinessObjectiveViewSet()
	{
		return cube.getBusinessObjectiveViewSet();
	}
}
