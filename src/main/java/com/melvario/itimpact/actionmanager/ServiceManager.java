package com.melvario.itimpact.actionmanager;

import com.melvario.platform.database.AdminCube;
import com.melvario.platform.exception.ServiceNotFoundException;

/**
 * Looks up service class names through an AdminCube. setCube must be called first.
 */
public class ServiceManager {

	private AdminCube	cube = null;
	
	
	public void setCube(AdminCube myCube) {
		this.cube = myCube;
	}
	
	/**
	 * Returns the class name of a service.
	 * @param key service id
	 * @return class name of the service
	 * @throws ServiceNotFoundException
	 */
	public String getServiceClassName(String key) throws ServiceNotFoundException {
		
		// A missing key surfaces as ServiceNotFoundException thrown by the cube.
		return this.cube.getServiceClassName(key);
		
	}
	
}
