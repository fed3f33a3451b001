/*
 * Owns one AppCube and six application-side managers, and hands that single cube to each of them
 * before loading it, so they all work on the same data. Call initialize before using the managers
 * the getters return.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.platform.database.AppCube;

public class ApplicationManager
{
	private AppCube cube = new AppCube();
	private boolean cubeInitialized = false;
	private ProjectViewManager pm = new ProjectViewManager();
	private ObjectiveManager om = new ObjectiveManager();
	private ValueManager vm = new ValueManager();
	private AlignmentManager alm = new AlignmentManager();
	private ManagementManager mmm = new ManagementManager();
	private AlertManager am = new AlertManager();

	/**
	 * The cubeInitialized guard means only the first call wires the managers and loads the cube;
	 * later calls return at once.
	 */
	public void initialize()
	{
		if (!cubeInitialized)
		{
			vm.setCube(cube);
			pm.setCube(cube);
			om.setCube(cube);
			am.setCube(cube);
			alm.setCube(cube);
			// The management manager is wired like the others; all share this cube.
			mmm.setCube(cube);

			cube.initialize();

			cubeInitialized = true;
		}
	}

	public AppCube getAppCube()
	{
		return cube;
	}

	public ProjectViewManager getProjectManager()
	{
		return pm;
	}

	public ObjectiveManager getObjectiveManager()
	{
		return om;
	}

	public ValueManager getValueManager()
	{
		return vm;
	}

	public AlignmentManager getAlignmentManager()
	{
		return alm;
	}

	public ManagementManager getManagementManager()
	{
		return mmm;
	}

	public AlertManager getAlertManager()
	{
		return am;
	}
}
