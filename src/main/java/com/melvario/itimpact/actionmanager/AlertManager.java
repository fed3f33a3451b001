/*
 * Holds the AppCube that ApplicationManager.initialize passes to it through setCube.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.platform.database.AppCube;

public class AlertManager
{
	private AppCube cube = null;

	public void setCube(AppCube appCube)
	{
		this.cube = appCube;
	}

}
