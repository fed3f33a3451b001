/*
 * Creates an unpublished master "Default Backlog" for each project that the SCRUM service reports
 * as having no backlog. The work runs inside a ServiceCommand handed to the service executor.
 * Inside it the service supplies the project set and saves each backlog, while the backlog DAO is
 * used only to flush and clear the session in batches. Exceptions that reach the executor call are
 * logged and swallowed, so preLoadData never sees them.
 */
package com.borland.gemini.focus.config;

import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.focus.util.IPair;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TempUtil {

    /**
     * Logger for this class
     */
    private static final Logger logger = LoggerFactory.getLogger(TempUtil.class.getName());
    
    /**
     * Startup data entry point; at present it runs only the default-backlog creation.
     */
    public static void preLoadData()
    {
        createProjectDefaultBacklog();
    }
    
	public static void createProjectDefaultBacklog()
	{
		try {
	        GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(
	            new ServiceCommand()
	            {
	                @Override
	                public void execute()
	                {
	                    // The service and the DAO are looked up inside execute, so they are
	                    // fetched when the command actually runs.
	                    SCRUMService service = GeminiServiceFactory.getInstance().getSCRUMService();
	            		GenericDAO<Backlog> bdao = GeminiDAOFactory.getBacklogDAO();
	            		Set<IPair<String, String>> projSet = service.getAllProjectsWithoutBacklogs();
	            		String backlogName = "Default Backlog"; //constant
	            		int cnt = 0;
	            		
	            		// Each pair holds the project id first and the name second; the name
	            		// appears only in the debug message.
	            		for (IPair<String, String> pair : projSet) {
	            			String projectId = pair.getFirst();
	            			if (projectId == null || projectId.length() <= 0) {
	            				continue; //skip projects without an id
	            			}
	            			logger.debug(">>>Creating Default Backlog for Project: " + projectId + "(" + pair.getSecond() + ")");
	                		//not checking for duplicates
	             	       	Backlog defBacklog = new Backlog();
	    	            	defBacklog.setName(backlogName);
	    	    			defBacklog.setPublished(false);
	    	    			defBacklog.setMaster();
	    	    			service.saveBacklog(projectId, defBacklog);
	    	    			// cnt counts saved backlogs. After the 32nd, 64th and so on, the
	    	    			// session is flushed and cleared, so pending changes go out in batches
	    	    			// of 32 instead of piling up for every project.
	    	    			if (++cnt % 32 == 0) {
	    	    				bdao.flushAndClearSession();
	    	    			}
	            		}
	                }
	        });
		} catch (Exception e) {
			// Logged with its stack trace and not rethrown, so startup continues.
			logger.error("Unable to create project default backlogs", e);
		}
	}
}
