/*
 * Provides shared helpers for DAOs that keep project data in files under the repository directory
 * returned by the admin cube. A project path has the form
 * repository/Project/subdir/projectId/fileName. The subdirectory comes from
 * CommonConvertHelper.getSubDirName, and the file name comes from the subclass's getFileName.
 * getProjectDir gives the same path without the file name.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class XmlrDao extends BaseDao {

    /**
     * Always returns null, so these DAOs hand out no generated ids.
     */
    public String getNextId() {
        return null;
    }
    
	protected String getProjectPath(String projectId) {
		return getRepository() + "/Project/" + CommonConvertHelper.getSubDirName(projectId) + "/" + projectId + "/" + getFileName();
	}
	
	protected boolean fileExists(String filePath) {
		File f = new File(filePath);
		return f.exists();
	}
	
	protected String getProjectDir(String projectId) {
		return getRepository() + "/Project/" + CommonConvertHelper.getSubDirName(projectId) + "/" + projectId;
	}
	
	protected void makeDir(String filePath) {
		File dir = new File(filePath);
		// File.mkdir creates only the last directory in the path and reports failure by returning
		// false, which is ignored here, so parent directories must already exist.
		dir.mkdir();
	}
	
	protected String getRepository() {
	    AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
		return adminCube.getRepository();
	}
	
	/**
	 * Returns a new, empty map on each call.
	 */
	public Map getAllMap(){ return new HashMap();};
	
	protected abstract String getFileName();
	
	protected abstract String getTableName();
	
}
