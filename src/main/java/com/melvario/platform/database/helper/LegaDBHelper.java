/*
 * Persists project data and converts currency amounts. Projects are saved through the project
 * service, after optionally creating the project's folder under the repository path. Responses,
 * components and task resources are written through DAOs: responses and task resources choose
 * insert or update from a prior lookup, while components use the update row count. The repository
 * path is read once, when the class loads.
 */
package com.melvario.platform.database.helper;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.CurrencyConversion;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.exception.MelvarioRuntimeException;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains a series of functions for data persistence functions within
 * the Melvario Platform repository.
 */
public class LegaDBHelper {
	private static Logger logger = LoggerFactory.getLogger("com.melvario.platform.database.helper.LegaDBHelper");
	
	private static final AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	/**
	 * Static fields initialize in textual order, so adminCube is set before this line reads the
	 * repository path from it.
	 */
	private static final String repository = LegaDBHelper.adminCube.getRepository();
	
	// ******************************************************************  //
	//  Data Persistence Methods
	// ******************************************************************  //  

	
    public static void createProjectFolder(String projectId)
    {
    	// Check whether the directory for this project exists
    	File projdir = new File(repository+"/Project/"+CommonFunctions.getSubDirName(projectId)+"/"+projectId);
    	// The path is repository/Project/<subdir>/<projectId>. Because mkdir creates only one
    	// level, each ancestor is checked and created in turn, starting at the root; the mkdir
    	// results are not checked.
    	if (!projdir.exists())
    	{
    		// Verify that the repository root directory exists
    		File rootdir = new File(repository);
    		if (!rootdir.exists())
    		{
    			rootdir.mkdir();
    		}
    		// Verify that the root Project directory exists
    		File projectrootdir = new File(repository+"/Project");
    		if (!projectrootdir.exists())
    		{
    			projectrootdir.mkdir();
    		}
    		// Verify that the subdirectory for this Project exists
    		String projsubd = CommonFunctions.getSubDirName(projectId);
    		File projsubdir = new File(repository+"/Project/"+projsubd);
    		if (!projsubdir.exists())
    		{
    			projsubdir.mkdir();
    		}
    		// Create the directory
    		projdir.mkdir();
    	}
    }

    public static void persistProjectODBC(Project proj)
    {
        // Creates the project folder by default before saving.
        persistProjectODBC(proj, true);
    }

    public static void persistProjectODBC(Project proj, boolean createFolder)
    {
    	if (createFolder)
    	{
    		createProjectFolder(proj.getId());
    	}
        ServiceFactory.getInstance().getProjectService().saveProject(proj);
    }


    public static void persistLegaResponseODBC(LegaResponse lr) 
    {
        // A lookup followed by a separate insert or update, so the record's existence is decided
        // at lookup time.
        if (DatabaseDaoFactory.getInstance().getLegaResponseDao().findById(lr) == null)
        {
            DatabaseDaoFactory.getInstance().getLegaResponseDao().insert(lr);
        } else {
            DatabaseDaoFactory.getInstance().getLegaResponseDao().update(lr);
        }
    }

    public static void persistProjectComponentODBC(ProjectComponent pc)
    {
        // The update runs first; zero rows updated means no existing row, so the component is
        // inserted instead.
        int rowsUpdated = DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pc);
        // Insert if nothing was updated
        if (rowsUpdated == 0)
        {
            DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(pc);
        }
    }

    /**
     * A null set is a no-op. Each resource is stamped with the project and component ids before
     * its lookup, so findById and the write use these ids rather than whatever the resource
     * carried.
     */
    public static void persistTaskResourceSetODBC(String projectId, String componentId, TaskResourceSet trs)
    {
		if (trs == null)
		{
			return;
		}
		Iterator<TaskResource> tIter = trs.getAllIter();
		while (tIter.hasNext())
		{
			TaskResource ttr = tIter.next();
			ttr.setProjectId(projectId);
			ttr.setComponentId(componentId);
            if (DatabaseDaoFactory.getInstance().getTaskResourceDao().findById(ttr) == null)
            {
                DatabaseDaoFactory.getInstance().getTaskResourceDao().insert(ttr);
            } else {
                DatabaseDaoFactory.getInstance().getTaskResourceDao().update(ttr);
            }
		}
    }

	/**
	 * conn is never used; this overload behaves exactly like the one without a connection.
	 */
	public static void persistTaskResourceSetODBC(Connection conn, String projectId, String componentId, TaskResourceSet trs)
    {
		if (trs == null)
		{
			return;
		}
		Iterator<TaskResource> tIter = trs.getAllIter();
		while (tIter.hasNext())
		{
			TaskResource ttr = tIter.next();
			ttr.setProjectId(projectId);
			ttr.setComponentId(componentId);
            if (DatabaseDaoFactory.getInstance().getTaskResourceDao().findById(ttr) == null)
            {
                DatabaseDaoFactory.getInstance().getTaskResourceDao().insert(ttr);
            } else {
                DatabaseDaoFactory.getInstance().getTaskResourceDao().update(ttr);
            }
		}
    }

	public static String convertCurrency(CurrencyConversion cc, String fromAmount)
	{
		// Defaults to two decimal places with half-down rounding.
		return convertCurrency(cc, fromAmount, 2, BigDecimal.ROUND_HALF_DOWN);
	}

	public static String convertCurrency(CurrencyConversion cc, String fromAmount, int scale, int rounding)
	{
		// An empty amount and the common zero strings return "0.0" whatever the scale, so the rate
		// is never read for them; "0.000" still goes through the multiplication.
		if (fromAmount.length() == 0 || "0".equals(fromAmount) || "0.0".equals(fromAmount) || "0.00".equals(fromAmount))
		{
			return "0.0";
		}
		BigDecimal to;
		try {
			BigDecimal from = new BigDecimal(fromAmount);
			BigDecimal rate = new BigDecimal(cc.getToCurrencyRate());
			// For example, an amount of "10.005" at a rate of "1" gives 10.005, which half-down
			// rounding at scale 2 turns into 10.00.
			to = from.multiply(rate);
			// Round calculated number
			to = to.setScale(scale, rounding);
		} catch (Exception e) 
		{
			// A failure such as an unparseable amount or rate is logged and then rethrown as an
			// unchecked MelvarioRuntimeException that carries the source amount.
			logger.error("Error converting currency. "+e.getLocalizedMessage());
			throw new MelvarioRuntimeException("An unexpected error occurred while attempting to convert currency values.\n Source Amount: "+fromAmount);
		}
		// With a scale of 2 this yields a plain string with two decimals, such as "10.00".
		return to.toString();	
	}
	
}
