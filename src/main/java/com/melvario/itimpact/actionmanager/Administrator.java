/*
 * Creates one AdminCube and seven managers, and on the first initialize call gives every manager
 * that same cube before the cube is loaded, so all of them share one state. Callers run
 * clusterInitialize or initialize once, then reach the managers through the getters; the managers
 * receive the cube only inside those two methods.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.platform.database.AdminCube;

public class Administrator
{
	private AdminCube cube = new AdminCube();
	/**
	 * Both initialize methods share this flag, so whichever runs first does the work and any later
	 * call of either one does nothing.
	 */
	private boolean cubeInitialized = false;
	private LoginManager lm = new LoginManager();
	private UserManager um = new UserManager();
	private ServiceManager sm = new ServiceManager();
	private PolicyManager pm = new PolicyManager();
	private ITimpactAdminManager itam = new ITimpactAdminManager();
	private ViewManager vm = new ViewManager();
	private PreferenceManager prfm = new PreferenceManager();



	/**
	 * Wires the managers the same way as initialize, but loads the cube through
	 * initializeAdministratorFromXML instead of cube.initialize().
	 */
	public void clusterInitialize(String repository)
	{
		if (!cubeInitialized)
		{
			lm.setCube(cube);
			um.setCube(cube);
			sm.setCube(cube);
			pm.setCube(cube);
			itam.setCube(cube);
			vm.setCube(cube);
			prfm.setCube(cube);

			cube.initializeAdministratorFromXML();

			cubeInitialized = true;
		}
	}

	public void initialize()
	{
		if (!cubeInitialized)
		{
			lm.setCube(cube);
			um.setCube(cube);
			sm.setCube(cube);
			pm.setCube(cube);
			itam.setCube(cube);
			vm.setCube(cube);
			prfm.setCube(cube);

			cube.initialize();

			cubeInitialized = true;
		}
	}


	public AdminCube getAdminCube()
	{
		return cube;
	}

	public LoginManager getLoginManager()
	{
		return lm;
	}

	public UserManager getUserManager()
	{
		return um;
	}

	public ServiceManager getServiceManager()
	{
		return sm;
	}

	public PolicyManager getPolicyManager()
	{
		return pm;
	}

	public ITimpactAdminManager getITimpactAdminManager()
	{
		return itam;
	}

	public ViewManager getViewManager() 
	{
		return vm;
	}	

	public PreferenceManager getPreferenceManager() 
	{
		return prfm;
	}	
	
	public String getRepositoryPath()
	{
		return cube.getRepository();
	}
}
