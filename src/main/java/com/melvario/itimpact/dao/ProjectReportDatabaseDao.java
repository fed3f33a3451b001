/*
 * Builds and runs SQL reports over projects: aggregated metric values for a portfolio, a capped
 * list of colored projects for an alignment view, and projects grouped into buckets along a chosen
 * focus axis with per-bucket totals. Each public method assembles SQL text from fragments: vendor
 * hints, inlined filter clauses from the parent DAO and ProjectDao criteria, and correlated
 * subqueries. It then binds the remaining values, logs the run time and closes its resources in a
 * finally block. In getPortfolioBalancingView, rows pass through loadBusinessFocusView or
 * loadBusinessFocusViewUsers into buckets. setFIVVectorInBusinessFocusViewSet runs once after all
 * rows have been read. Every failure is rethrown as DatabaseException.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.dao.ProjectDao;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.BusinessAlignmentView;
import com.melvario.itimpact.data.BusinessAlignmentViewSet;
import com.melvario.itimpact.data.BusinessFocusView;
import com.melvario.itimpact.data.BusinessFocusViewSet;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.FocusInvestmentView;
import com.melvario.itimpact.data.FocusInvestmentViewSet;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocalizedCurrency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: ProjectReportDatabaseDao 
 * </p>
 */
public class ProjectReportDatabaseDao extends ProjectMgmtOverviewDatabaseDao { 

    private static Logger logger = LoggerFactory.getLogger(ProjectReportDatabaseDao.class.getName());

    /**
     * Read once when the class loads. Each method compares it with "MSSQL" to decide whether to
     * add the NOLOCK table hint and the dbo. prefix for database functions.
     */
    private static String dbVendor =LegatoConfig.getDatabaseVendor(); 
    
    public ProjectReportDatabaseDao(){ 
    }
    
    /**
     * Gets the portfolio computation value.
     * Given a portfolio, this method allows calculation of the total(composite) value of a computation, 
     * depending on the isAverage parameter.
     *
     * @param userId the user id
     * @param portfolioId the portfolio id
     * @param computationIds the computation ids
     * @param isAverages the is averages
     * @return the portfolio computation value
     */
    public double[] getPortfolioComputationValue(String userId,String portfolioId, String[] computationIds ,boolean[] isAverages){
    	long before = System.currentTimeMillis();
        // The filter is turned into inline SQL text by filterWithPortfolio further down, which
        // also receives fromClause, so the from clause is built first.
        LegaViewFilter filter = getLegaViewFilterByPortfolioId(userId,portfolioId);  
        // Only on SQL Server is the NOLOCK hint attached to the table reference; other vendors get
        // an empty string.
        String sqlsvrNoLock=(dbVendor.equals("MSSQL")?" WITH (NOLOCK) " :""); 
         
        // The action code picks the confidentiality handling. "U" gives no confidentiality join
        // and no condition. "C" or an empty code gives the join plus a conditional clause. Any
        // other code gives the join but no condition, because confItemSQL stays null.
        String viewConfItemAction = canViewProjectsUnconditionally(userId, "000000000104");
        String confItemSQL="";
        if (viewConfItemAction.equals("C") || viewConfItemAction.equals("")){
            confItemSQL= filterConditionalPolicyPortfolio(userId, "000000000104");
        } else {
            confItemSQL=null; 
        }        
        StringBuffer fromClause = new StringBuffer();
        if (viewConfItemAction.equals("U")) {
            fromClause.append(" from T_Project P1"+sqlsvrNoLock+" ");            
        } else {
            // The left outer join keeps projects that have no confidentiality row; their P7
            // columns are null and pass the "is null" test added below.
            fromClause.append(" from T_Project P1"+sqlsvrNoLock
            		+" LEFT OUTER JOIN"
        			+ " T_ProjectConfidentiality P7"
        			+ " ON P1.C_Id = P7.C_ProjectId ");            
        }
        
        String portfolioFilterLogicSQL = filterWithPortfolio(filter, fromClause,null);         
        String archivedProjectsSQL = filterArchivedProjects();
         
        String projectSQL = "select ";
        // Builds one aggregate column per computation id as a CASE expression, so a single scan of
        // T_ProjectMetric yields them all; isAverages must be at least as long as computationIds.
        // Example: ids {A, B} with isAverages {true, false} gives "select avg(case when
        // C_LegaComputationId = ? ...), sum(case when C_LegaComputationId = ? ...)".
        for (int i=0; i < computationIds.length; i++) {
        	if (i > 0) {
        		projectSQL += ", ";
        	}
            projectSQL += (isAverages[i] ? "avg" : "sum")
                    + "(case when C_LegaComputationId = ? then C_NumericValue else null end)";
        }
        
        // Entries stay 0.0 unless a row is read. JDBC getDouble also returns 0 for a SQL NULL
        // aggregate, so a computation with no matching metric rows reports 0.
        double[] result = new double[computationIds.length];
        
        StringBuffer viewSQL=new StringBuffer();
        viewSQL.append(projectSQL);        
        
        // The subquery limits metrics to the project ids chosen by the archive filter, portfolio
        // filter and confidentiality rule; its closing parenthesis is appended at the end of the
        // next statement.
        viewSQL.append(" from T_ProjectMetric where C_ProjectId in ( select P1.C_Id " + fromClause );        
        // A project passes confidentiality when it has no flag, a flag of '' or 'No', or is
        // flagged 'Yes' and either meets the conditional clause or matches the access list
        // pattern. When the conditional clause trims to empty, only the access list test remains.
        viewSQL.append(" where P1.C_Id IS NOT NULL " +archivedProjectsSQL+portfolioFilterLogicSQL
                + (confItemSQL == null ? "" : " and ( P7.C_Confidentiality is null or P7.C_Confidentiality IN ('', 'No')"
                + " OR (P7.C_Confidentiality ='Yes' AND ( " + (confItemSQL.trim().length() == 0 ? "" : "(" + confItemSQL + ") OR ")
                + "P7.C_AccessList LIKE ? ) ) )") +")");
        
           Connection conn = null;
           ResultSet rs = null;
           PreparedStatement stmt =  null;
           
           try {
               conn = getConnection();
               // The computation ids, then the access list pattern, are bound as parameters; the
               // filter fragments are already inlined text in the statement.
               stmt = conn.prepareStatement(viewSQL.toString());
               // Placeholders 1 to n are the computation ids, in the same order as the SELECT
               // columns.
               for (int i=0; i < computationIds.length; i++) {
                   stmt.setString(i+1, computationIds[i]);
               }
               if (confItemSQL != null) {
                   // The access list placeholder exists only when confItemSQL is non-null, so its
                   // index follows the last computation id. Wrapping the user id in % matches it
                   // anywhere in the stored list.
                   stmt.setString(computationIds.length+1, "%" + userId + "%");
               }
               logger.debug("getPortfolioComputationValue sql = " + viewSQL);
               rs = stmt.executeQuery();
               // An aggregate query without GROUP BY returns a single row, so only the first row
               // is read.
               if (rs.next()) {
                   for (int i=0; i < computationIds.length; i++) {
                       result[i] = rs.getDouble(i+1);
                   }
               }
           } catch (Exception e) {
           	// Any failure, including preparing the statement, is logged and rethrown as
           	// DatabaseException; the finally block still closes the result set, then the
           	// statement, then the connection.
           	e.printStackTrace();
               logger.debug("getPortfolioComputationValue",e);
               throw new DatabaseException(e);
           } finally {
        	   // The end time is taken before cleanup, so the logged duration leaves out closing
        	   // the resources.
        	   long after = System.currentTimeMillis();
        	   closeResultSet(rs);
        	   closeStatement(stmt);
        	   releaseConnection(conn);
        	   logger.debug("getPortfolioComputationValue took "+(after-before));
           }
           
           return result;
        
    }
	
	
    /**
     * Gets the business alignment view.
     *
     * @param userId the user id
     * @param viewId the view id
     * @param colorScheme the color scheme
     * @return the business alignment view
     */
    public BusinessAlignmentViewSet getBusinessAlignmentView(String userId,String viewId,String colorScheme) {
   	
    	long before = System.currentTimeMillis();
    	
    	BusinessAlignmentViewSet bavSet = new BusinessAlignmentViewSet();
       
       String  sqlsvrNoLock=(dbVendor.equals("MSSQL")?" WITH (NOLOCK) " :""); 
       String sqldbo=(dbVendor.equals("MSSQL")?"dbo." :""); 
       
       StringBuffer fromClause = new StringBuffer();           
       
       // The WHERE clause starts with an always-true test so that later criteria can simply be
       // appended with " and ".
       fromClause.append(" FROM T_Project P1"+sqlsvrNoLock+" WHERE P1.C_Id IS NOT NULL ");
       // Correlated subquery that yields 'Yes' when the user has at least one subscription row for
       // the project and 'No' otherwise. Its ? is the only placeholder this method binds, and it
       // is bound to userId.
       String subscribedProjectSQL = " ,(CASE (select count(*) from T_SubscribedProject PC " + sqlsvrNoLock 
    		   + " where P1.C_Id = PC.C_ProjectId and PC.C_UserId = ? )  "
    		   + "WHEN 0 THEN 'No' ELSE 'Yes'  END ) isSubscribed ";
       
       // Prefix for correlated scalar subqueries. Each use below appends a quoted question id and
       // an alias, so current values come from T_ProjectCoreMetric while baseline values come from
       // T_Project. Each subquery must return at most one row per project, or the database rejects
       // the statement.
       String projectCoreMetricColumnSQL = "select PCM.C_Value from T_ProjectCoreMetric PCM " + sqlsvrNoLock + 
       		" where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";       		
       
       String projectSQL = "SELECT P1.C_Id ID, P1.C_Name name, P1.C_Type typeId, P1.C_Group groupId, P1.C_Status statusId, P1.C_Department departmentId, " 
    		   + "P1.C_ForcedHealth forcedHealth, P1.C_BaseLineStartDate blStartDate, " 
    		   + "P1.C_BaseLinePlannedCompletionDat blPCompletionDate, P1.C_BaseLinePlannedManHours blPManHours, " 
    		   + "P1.C_BaseLinePlannedCost blPCost, P1.C_CurrencyBLPC currencyBLPC, P1.C_Currency currency ";
       projectSQL =  projectSQL + ", (" + projectCoreMetricColumnSQL + "'StartDate') startDate";
       projectSQL =  projectSQL + ", (" + projectCoreMetricColumnSQL + "'CompletionDate') completionDate";
       projectSQL =  projectSQL + ", (" + projectCoreMetricColumnSQL + "'PlannedManHours') plannedManHours";
       projectSQL =  projectSQL + ", (" + projectCoreMetricColumnSQL + "'PlannedCost') plannedCost";
       

    	 
			ProjectDao projDAO = PPMDAOFactory.getProjectDao();
			// The criteria come back as SQL text and are inlined into an IN clause, so only the
			// subscription placeholder is bound below.
			String projectCriteria = projDAO.getProjectCriteria(userId, viewId, null);	       
       
       StringBuffer viewSQL=new StringBuffer();
       viewSQL.append(projectSQL);
       viewSQL.append(subscribedProjectSQL);
       viewSQL.append(fromClause);
       viewSQL.append(" and P1.C_Id in ("+projectCriteria+")");
       
         Connection conn = null;
         ResultSet rs = null;
         PreparedStatement stmt =  null;
         
         try {
             conn = getConnection();
             stmt = conn.prepareStatement(viewSQL.toString());
             stmt.setString(1, userId);
             logger.debug("getPortfolioBalancingView sql = " + viewSQL);
             rs = stmt.executeQuery();
             // Reads at most the first 100 rows and stops earlier when the result set runs out.
             // The outer query has no ORDER BY, so the database decides which projects fill the
             // cap.
             for (int i=0; i < 100; i++) {  //just top 100 rows
            	 if (!rs.next()){
            		 break;
            	 }
                 // ID and name are read by position as columns 1 and 2; everything else is read by
                 // alias.
                 String projectId = rs.getString(1);
                 String projectName = rs.getString(2); 
                 String isSubscribed = rs.getString("isSubscribed");
                 String projectTypeId = rs.getString("typeId"); 
                 String projectGroupId = rs.getString("groupId"); 
                 String projectStatusId = rs.getString("statusId"); 
                 String projectDepartmentId = rs.getString("departmentId"); 
                 String forcedHealth  = rs.getString("forcedHealth");
                 String baseLineStartDate  = rs.getString("blStartDate");
                 String baseLinePlannedCompletionDate  = rs.getString("blPCompletionDate");
                 String baseLinePlannedManHours  = rs.getString("blPManHours");
     		     
                 String baseLinePlannedCost  = rs.getString("blPCost");
                 String currencyBLPC  = rs.getString("currencyBLPC");
                 String projectStartDate  = rs.getString("startDate");
                 String projectCompletionDate  = rs.getString("completionDate");
                 String projectPlannedManHours  = rs.getString("plannedManHours");
                 String projectPlannedCost  = rs.getString("plannedCost");
                 String projectCurrency  = rs.getString("currency");
                 
                 BusinessAlignmentView bav = new BusinessAlignmentView();
                 bav.setId(projectId);
                 bav.setSubscribed(isSubscribed);
                 bav.setGroup(projectGroupId);
                 bav.setType(projectTypeId);
                 bav.setStatus(projectStatusId);
                 bav.setName(projectName);
             
                 // colorScheme selects the color. "STATUSGROUP" maps the status id to its
                 // admin-configured color. "HEALTH" passes all baseline and current values to
                 // LegaManagementHelper.setViewHealth. Anything else becomes "GREY". A null
                 // colorScheme throws here and surfaces as DatabaseException.
                 if (colorScheme.compareTo("STATUSGROUP") == 0){                 
                     bav.setColor(SystemManager.getAdministrator().getITimpactAdminManager().getStatusColorFromId(projectStatusId));
                 } else if (colorScheme.compareTo("HEALTH") == 0){
                	 
                     LegaManagementHelper.setViewHealth(userId, bav,viewId,
                    		 projectId,forcedHealth,baseLineStartDate,
                    		 baseLinePlannedCompletionDate,
                    		 baseLinePlannedManHours,baseLinePlannedCost,currencyBLPC,
                    		 projectStartDate,projectCompletionDate,
                    		 projectPlannedManHours,projectPlannedCost,projectCurrency);
                     
                     
                 } else { //GREY
                     bav.setColor("GREY");
                 }                        
                    
                 // Each project is stored in the set under its id.
                 bavSet.addBusinessAlignmentView(bav.getId(),bav);  
         
             } 
         } catch (Exception e) {
         	e.printStackTrace();
             logger.error("getBusinessAlignmentView",e);
             throw new DatabaseException(e);
         } finally {
        	 long after = System.currentTimeMillis();
         	closeResultSet(rs);
         	closeStatement(stmt);
         	releaseConnection(conn);
         	logger.debug("getBusinessAlignmentView took "+(after-before));
         }
        
        return bavSet;
    	
    }
     
	/**
	 * Gets the portfolio balancing view.
	 *
	 * @param userId the user id
	 * @param focusAxis the focus axis
	 * @param breakdownAxis the breakdown axis
	 * @return the portfolio balancing view
	 */
	public BusinessFocusViewSet getPortfolioBalancingView(String userId, 
			String focusAxis, String breakdownAxis) {
		
		long before = System.currentTimeMillis();
		
		BusinessFocusViewSet bfvSet = new BusinessFocusViewSet();
         
		// Names the saved view whose filter is loaded further down.
		String viewName = "BusinessAlignmentBalancingView";
        String sqlsvrNoLock=(dbVendor.equals("MSSQL")?" WITH (NOLOCK) " :""); 
        String sqldbo=(dbVendor.equals("MSSQL")?"dbo." :""); 
        
        StringBuffer fromClause = new StringBuffer();           
        
        fromClause.append(" FROM T_Project P1"+sqlsvrNoLock+" WHERE P1.C_Id IS NOT NULL ");
        String subscribedProjectSQL = " ,(CASE (select count(*) from T_SubscribedProject PC " + sqlsvrNoLock 
     		   + " where P1.C_Id = PC.C_ProjectId and PC.C_UserId = ? )  "
     		   + "WHEN 0 THEN 'No' ELSE 'Yes'  END ) isSubscribed ";
         
        // Columns 3 to 6 (type, group, status, department) are read by position in the Type,
        // Group, Status and Department branches, so their order here must not change.
        String projectSQL = "SELECT P1.C_Id ID, P1.C_Name name, P1.C_Type type, P1.C_Group, P1.C_Status, P1.C_Department ";
        
        // Each of these three prefixes becomes a correlated scalar subquery once a placeholder for
        // its key is appended; breakdownAxis decides which one supplies the axisValue column.
        String projectMetricNumericColumnSQL = "select PM.C_NumericValue from T_ProjectMetric PM  " 
        		+ sqlsvrNoLock + " where P1.C_Id = PM.C_ProjectId  and PM.C_LegaComputationId =";
        
        String projectCoreMetricNumericColumnSQL = "select PCM.C_NumericValue from T_ProjectCoreMetric PCM " 
        		+ sqlsvrNoLock + " where P1.C_Id = PCM.C_ProjectId  and PCM.C_LegaQuestionId =";

        String legaSummarySQL = "select LS.C_FormattedSummary from T_LegaSummary LS  " 
        		+ sqlsvrNoLock + " where P1.C_Id = LS.C_ProjectId  and LS.C_LegaQuestionId =";        
        
        // bind values in the order their placeholders appear in the statement
        List<String> sqlParams = new ArrayList<String>();
        
        // The known prefix is stripped to get the key. "COREDATA_PlannedCost" becomes
        // "PlannedCost", looked up in T_ProjectCoreMetric; "COMPUTATION_X" becomes "X", looked up
        // in T_ProjectMetric. Any other value is used whole as a T_LegaSummary question id.
        if (breakdownAxis.startsWith("COREDATA_")) {
        	projectSQL =  projectSQL + ", (" + projectCoreMetricNumericColumnSQL + "?) axisValue";
        	sqlParams.add(breakdownAxis.substring(9));
        } else if (breakdownAxis.startsWith("COMPUTATION_")) {
        	projectSQL =  projectSQL + ", (" + projectMetricNumericColumnSQL + "?) axisValue";
        	sqlParams.add(breakdownAxis.substring(12));
        } else {
        	projectSQL =  projectSQL + ", (" + legaSummarySQL + "?) axisValue";
        	sqlParams.add(breakdownAxis);
        }
        
        // Adds one column for the focus axis. Most user and objective axes call a database
        // function (with the dbo. prefix on SQL Server) that returns ids, which the row loop later
        // splits on commas. A focus axis matching none of these adds no column.
        if (focusAxis.equals("ManagerId")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectManagerIds(P1.C_Id)) managerIds" ;
        } else if (focusAxis.equals("RequestorId")) {
        	projectSQL =  projectSQL + ", P1.C_RequestorId requestorId" ;
        } else if (focusAxis.equals("SubmittedToId")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectSubmittedToIds(P1.C_Id)) submittedToIds" ;
        } else if (focusAxis.equals("SponsorId")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectSponsorIds(P1.C_Id)) sponsorIds" ;
        } else if (focusAxis.equals("OwnerId")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectOwnerIds(P1.C_Id)) ownerIds" ;
        } else if (focusAxis.startsWith("CUSTOMCAT_")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectCategoryIds(P1.C_Id,?)) catIds" ;
        	// The category placeholder comes after the axis placeholder in the statement, so its
        	// value is added second.
        	sqlParams.add(focusAxis.substring(10));
        } else if (focusAxis.equals("BusinessObjective")) {
        	projectSQL =  projectSQL + ", (" + sqldbo + "getProjectBusinessObjectives(P1.C_Id)) boIds" ;
        }
        
        // This saved filter drives both the project criteria and the portfolio clause below.
        LegaViewFilter filter = getLegaViewFilter(userId,viewName);
        
        ProjectDao projDAO = PPMDAOFactory.getProjectDao();
		String projectCriteria = projDAO.getProjectCriteria(userId, filter.getViewFilterId(), null);
		
        
        String portfolioFilterLogicSQL = filterWithPortfolio(filter, fromClause,null);     
        
        StringBuffer viewSQL=new StringBuffer();
        viewSQL.append(projectSQL);
        viewSQL.append(subscribedProjectSQL);
        // userId goes last because the subscription subquery's placeholder follows every column
        // placeholder. The portfolio clause and project criteria appended next are inlined text
        // with nothing to bind.
        sqlParams.add(userId);
        viewSQL.append(fromClause);
        viewSQL.append(portfolioFilterLogicSQL);
        viewSQL.append(" and P1.C_Id in ("+projectCriteria+")");
        
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt =  null;
      	
        try {
          conn = getConnection();
          stmt = conn.prepareStatement(viewSQL.toString());
          for (int p = 0; p < sqlParams.size(); p++) {
        	  stmt.setString(p + 1, sqlParams.get(p));
          }
          logger.debug("getPortfolioBalancingView sql = " + viewSQL);
          
          rs = stmt.executeQuery();
          
          while(rs.next()) {
        	  
        	  String projectId  = rs.getString(1); 
        	  String projectName = rs.getString(2); 
        	  String isSubscribed = rs.getString("isSubscribed");
        	  String projectTypeId = null;
        	  String projectGroupId = null;
        	  String projectStatusId = null;
        	  String projectDepartmentId = null;
        	  // Normalizes the breakdown value: null becomes "", and any value containing a
        	  // hyphen, such as "-3.5", becomes "0".
        	  String axisValue = rs.getString("axisValue");
        	  if (axisValue == null) {
        		  axisValue = "";
        	  } else if (axisValue.contains("-")) {
        		  axisValue = "0";
        	  }
        	  // Each branch below either leaves bfv pointing at the one bucket that should receive
        	  // this row, or sets it to null after adding the row itself.
        	  BusinessFocusView bfv = null;
        	  
        	  // An empty or "All" focus puts every project into one bucket, keyed by focusAxis
        	  // itself and named "All".
        	  if (focusAxis.length() == 0 || focusAxis.equals("All") ) {
        		  bfv = bfvSet.getLocalHashMap().get(focusAxis);
        		  if (bfv == null) {
        			  bfv = new BusinessFocusView();
        			  bfv.setInvestmentAxis(breakdownAxis);
        			  bfv.setFocusAxis(focusAxis);
    				  bfv.setName("All");
      				  bfv.setFocusId(focusAxis);
      				  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
    				  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
        		  }
        	  } else if (focusAxis.equals("BusinessObjective")) {
                   
                   SystemManager.getApplicationManager().getObjectiveManager().getBusinessObjectiveSet();
         		   String boIds = rs.getString("boIds");
        		   BusinessObjective bo;
        		   
        		   // A project with no objectives is looked up under the empty id; the resulting
        		   // bucket is left in bfv, so the shared call after the branches adds the project
        		   // to it.
        		   if (boIds == null || boIds.length() == 0) { //unalloc
                       String boId = "";
          		   	   bfv = bfvSet.getLocalHashMap().get(boId);
        			   if (bfv == null) {
        				   bfv = new BusinessFocusView();
        				   bfv.setInvestmentAxis(breakdownAxis);
        				   bfv.setFocusAxis(focusAxis);
        				   if (boId.length() != 0) {

        					   bfv.setName("");
        					   bfv.setFocusId(boId);
        				   }
        				   bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
        				   bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
        			   }
            		   
        		   }  else {
        			   
        		       // Splits the comma-separated objective ids. Each known objective gets its
        		       // bucket, found or created and named after the objective, and the project
        		       // is added to it right away.
        		       for (String boId : boIds.split(",")) {
        		    	   bo = SystemManager.getApplicationManager().getObjectiveManager().getBusinessObjective(boId);
        		    	   
        		    	   // Ids with no matching objective are skipped; every objective's bucket
        		    	   // receives the project inside this loop.
        		    	   if (bo == null) {
        		    		   continue;
        		    	   }
        		    	   
	          		   	   bfv = bfvSet.getLocalHashMap().get(boId);
        			
        				   if (bfv == null) {
        					   bfv = new BusinessFocusView();
        					   bfv.setInvestmentAxis(breakdownAxis);
        					   bfv.setFocusAxis(focusAxis);
        					   if (boId.length() != 0) {
        						   bfv.setName(bo.getName());
        						   bfv.setFocusId(boId);
        					   }
        					   bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
        					   bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
        				   }
        				   loadBusinessFocusView(userId,bfv,projectId,projectName,isSubscribed,breakdownAxis,axisValue);
        		       }
        		       // Reset so that the shared call after the branches does not add the project
        		       // a second time to the last objective's bucket.
        		       bfv = null;
                   }
        		   
        	  } else if (focusAxis.equals("Type")) {
                  // Type, Group, Status and Department share one pattern. Each reads its id by
                  // column position, treats null as "" and reuses or creates the bucket keyed by
                  // that id. Only a non-empty id gets a name from CommonFunctions and a focus id.
                  projectTypeId = rs.getString(3); 
                  if (projectTypeId == null) { 
                      projectTypeId  = ""; }
                  bfv = bfvSet.getLocalHashMap().get(projectTypeId);
        		  
        		  if (bfv == null) {
        			  bfv = new BusinessFocusView();
        			  bfv.setInvestmentAxis(breakdownAxis);
        			  bfv.setFocusAxis(focusAxis);
        			  if (projectTypeId.length() != 0) {
        				  bfv.setName(CommonFunctions.getTypeName(projectTypeId));
        				  bfv.setFocusId(projectTypeId);
        			  }
        			  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
        			  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
        		  }
        		  
                  } else if (focusAxis.equals("Group")) {
                   
                      projectGroupId = rs.getString(4); 
                      if (projectGroupId == null) { 
                    	  projectGroupId  = ""; }
                	  bfv = bfvSet.getLocalHashMap().get(projectGroupId);
            		
                	  if (bfv == null) {
                		  bfv = new BusinessFocusView();
                		  bfv.setInvestmentAxis(breakdownAxis);
                		  bfv.setFocusAxis(focusAxis);
                		  if (projectGroupId.length() != 0) {
                			  bfv.setName(CommonFunctions.getGroupName(projectGroupId));
                			  bfv.setFocusId(projectGroupId);
                		  }
                		  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
                		  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
                	  }
                      
                  } else if (focusAxis.equals("Status")) {
                   
                      projectStatusId  = rs.getString(5);
                      if (projectStatusId == null) {
                    	  projectStatusId = "";
                      }
                	  bfv = bfvSet.getLocalHashMap().get(projectStatusId);
            		
                	  if (bfv == null) {
                		  bfv = new BusinessFocusView();
                		  bfv.setInvestmentAxis(breakdownAxis);
                		  bfv.setFocusAxis(focusAxis);
                		  if (projectStatusId.length() != 0) {
                			  bfv.setName(CommonFunctions.getStatusName(projectStatusId));
                			  bfv.setFocusId(projectStatusId);
                		  }
                		  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
                		  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
                	  }
                      
                  } else if (focusAxis.equals("Department")) {
                      projectDepartmentId = rs.getString(6);
                      if (projectDepartmentId == null) {
                    	  projectDepartmentId  = "";
                      }
    		    	  bfv = bfvSet.getLocalHashMap().get(projectDepartmentId);
    			
        			  if (bfv == null) {
        				  bfv = new BusinessFocusView();
        				  bfv.setInvestmentAxis(breakdownAxis);
        				  bfv.setFocusAxis(focusAxis);
        				  if (projectDepartmentId.length() != 0) {
        					  bfv.setName(CommonFunctions.getDepartmentName(projectDepartmentId));
        					  bfv.setFocusId(projectDepartmentId);
        				  }
        				  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
        				  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
        			  }
        			  
                  } else if (focusAxis.equals("ProjectHealth")) {
                	  // Health buckets are keyed by the normalized breakdown value itself, so the
                	  // label comes from the admin manager for that value, and "" or "0" also
                	  // forms a bucket.
                	  bfv = bfvSet.getLocalHashMap().get(axisValue);
          		
                	  if (bfv == null) {
                		  bfv = new BusinessFocusView();
                		  bfv.setInvestmentAxis(breakdownAxis);
                		  bfv.setFocusAxis(focusAxis);
 
            			  bfv.setName(SystemManager.getAdministrator().getITimpactAdminManager().getHealthLabel(userId, axisValue));
            			  bfv.setFocusId(axisValue);
            			  
                		  bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
                		  bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
                	  }                     
                 } else if (focusAxis.startsWith("CUSTOMCAT_")) {
                        // The category function's result is either empty, giving one bucket under
                        // the empty id, or a comma-separated list of category ids.
                        String catId = rs.getString("catIds");

                        if (catId == null || catId.length() == 0) {
                            catId = "";

                            bfv = bfvSet.getLocalHashMap().get(catId);
                            if (bfv == null) {
                                bfv = new BusinessFocusView();
                                bfv.setInvestmentAxis(breakdownAxis);
                                bfv.setFocusAxis(focusAxis);
                                if (catId.length() != 0) {
                                 bfv.setName(CommonFunctions.getCustomCategoryName(catId));
                                 bfv.setFocusId(catId);
                                }
                                bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
                                bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);

                            }
                        } else {
                            // With several categories, every bucket reached receives the
                            // project inside this loop.
                            for (String couId : catId.split(",")) {
                            	
	                           	bfv = bfvSet.getLocalHashMap().get(couId);

	                        	if (bfv == null) {
	                                bfv = new BusinessFocusView();
	                                bfv.setInvestmentAxis(breakdownAxis);
	                                bfv.setFocusAxis(focusAxis);
	                                if (couId.length() != 0) {
                                       bfv.setName(CommonFunctions.getCustomCategoryName(couId));
                                       bfv.setFocusId(couId);
                                    }
	                                bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
	                                bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
                            	} 
                            	loadBusinessFocusView(userId,bfv,projectId,projectName,isSubscribed,breakdownAxis,axisValue);
                            }
                            // Same reset as for objectives: each category bucket already received
                            // the project inside the loop.
                            bfv = null;
                        }
                 } else if (focusAxis.equals("ManagerId")) {
                	 // The user axes delegate to loadBusinessFocusViewUsers, which adds the
                	 // project to every bucket itself, so bfv stays null.
                	 loadBusinessFocusViewUsers(rs.getString("managerIds"), focusAxis,bfvSet, userId, projectId, projectName, isSubscribed, breakdownAxis, axisValue);
                 } else if (focusAxis.equals("RequestorId")) {
                	 loadBusinessFocusViewUsers(rs.getString("requestorId"), focusAxis,bfvSet, userId, projectId, projectName, isSubscribed, breakdownAxis, axisValue);
                 } else if (focusAxis.equals("SubmittedToId")) {
                	 loadBusinessFocusViewUsers(rs.getString("submittedToIds"), focusAxis,bfvSet, userId, projectId, projectName, isSubscribed, breakdownAxis, axisValue);
                 } else if (focusAxis.equals("SponsorId")) {
                	 loadBusinessFocusViewUsers(rs.getString("sponsorIds"), focusAxis,bfvSet, userId, projectId, projectName, isSubscribed, breakdownAxis, axisValue);
                 } else if (focusAxis.equals("OwnerId")) {
                	 loadBusinessFocusViewUsers(rs.getString("ownerIds"), focusAxis,bfvSet, userId, projectId, projectName, isSubscribed, breakdownAxis, axisValue);
        		  }
        	  
        	  // user axes leave bfv null, so nothing more is added for them here
        	  loadBusinessFocusView(userId,bfv,projectId,projectName,isSubscribed,breakdownAxis,axisValue);
 		  
          }

          // Must run after every row has been read: it turns each bucket's map of projects into
          // its sorted vector and count.
          setFIVVectorInBusinessFocusViewSet(bfvSet,breakdownAxis);
          

       } catch (Exception e) {
        	e.printStackTrace();
            // Logged at error level and rethrown as DatabaseException; the finally block still
            // releases the result set, statement and connection.
            logger.error("getPortfolioBalancingView",e);
            throw new DatabaseException(e);
        } finally {
        	long after = System.currentTimeMillis();
        	closeResultSet(rs);
        	closeStatement(stmt);
        	releaseConnection(conn);
        	logger.debug("getPortfolioBalancingView took "+(after-before));
        }
       return bfvSet;
	}

	/**
	 * Splits a comma-separated user id list and files the project under each id, creating buckets
	 * named with the user's full name and department. A null list adds nothing. An empty string
	 * splits into one empty id, which yields a single bucket keyed by "".
	 */
	private void loadBusinessFocusViewUsers(String userIds,String focusAxis, BusinessFocusViewSet bfvSet, String userId, String projectId, String projectName, String isSubscribed, String breakdownAxis, String axisValue) {
		if (userIds == null) {
			return;
		}
		
		String[] uIds = userIds.split(",");
		if (uIds == null) {
			return;
		}
		
		for (String uId : uIds) {
         	BusinessFocusView bfv = bfvSet.getLocalHashMap().get(uId);
            	
         	if (bfv == null) {
         		bfv = new BusinessFocusView();
         		bfv.setInvestmentAxis(breakdownAxis);
         		bfv.setFocusAxis(focusAxis);
         		
         		bfv.setName(CommonFunctions.getFullNameDepartmentForUser(uId));
         		
         		bfv.setFocusId(uId);
         		bfv.setFocusInvestmentViewSet(new FocusInvestmentViewSet());
         		bfvSet.addBusinessFocusView(bfv.getFocusId(), bfv);
         	}
         	
         	loadBusinessFocusView(userId,bfv,projectId,projectName,isSubscribed,breakdownAxis,axisValue);
		}
	}
	
	/**
	 * Adds one project to a bucket and adds its breakdown value to the bucket's running total,
	 * which is stored as a string. A null bucket is ignored, so callers can pass null once they
	 * have handled the row themselves.
	 */
	private void loadBusinessFocusView(String userId, BusinessFocusView bfv, String projectId, String projectName, String isSubscribed, String breakdownAxis, String axisValue) {
		
		if (bfv == null) {
			return;
		}
		
		FocusInvestmentViewSet fivset = bfv.getFocusInvestmentViewSet();

        // Creates the project map if the bucket has none yet, so the put at the end always has a
        // target.
        if (fivset == null) {
            fivset = new FocusInvestmentViewSet();
            bfv.setFocusInvestmentViewSet(fivset);
        }

        FocusInvestmentView fiv = new FocusInvestmentView();
     
       	fiv.setId(projectId);
       	fiv.setSubscribed(isSubscribed);
       	fiv.setName(projectName);

        // An underscore marks a currency-tagged amount. Such a value is converted for the user and
        // rewritten as the user's currency code, then "_", then the converted amount.
        boolean isCurrency = isCurrencyAmount(axisValue);
        if (isCurrency) {
        	axisValue = CurrencyUtil.getCurrencyCode(userId) + "_" + CommonFunctions.convertCurrency(userId, axisValue);
        }
        fiv.setBreakdownValue(axisValue);
        
        // An empty breakdown value is stored as "0" so that later sorting and summing see a
        // number.
        if (fiv.getBreakdownValue().length() == 0) {
            fiv.setBreakdownValue("0");
        }
        
        double totalv = 0.0;
        // A stored total carrying a currency tag passes through LocalizedCurrency.convertCurrency
        // before parsing. A conversion or parse failure is swallowed and counts as 0, and a tag
        // marks the new total as currency.
        try {
        	String convertedValue = bfv.getTotalValue();
        	if (isCurrencyAmount(convertedValue)) {
        		isCurrency = true;
        		convertedValue = LocalizedCurrency.convertCurrency(userId, bfv.getTotalValue());
        	}
            totalv = Double.parseDouble(convertedValue);
        } catch (Exception ignore) {}

        double thisv = 0.0;
        // The same conversion applies to this project's value. A currency tag on either side makes
        // the new total a currency amount.
        try {
        	String convertedValue = fiv.getBreakdownValue();
        	if (isCurrencyAmount(convertedValue)) {
        		isCurrency = true;
        		convertedValue = LocalizedCurrency.convertCurrency(userId, fiv.getBreakdownValue());
        	}
            thisv = Double.parseDouble(convertedValue);
        } catch (Exception ignore) {}

        double runningTotal = totalv + thisv;

        // The sum is floored at zero; for example, a total of 2 plus a value of -5 gives 0.
        if (runningTotal < 0) {
        	runningTotal = 0;
        }

        // The total is rounded to two decimals and re-tagged with the user's currency code when
        // any currency was seen. If the stored text ends in ".0", such as "20.0", it is shortened
        // to "20".
        String taggedValue = CommonFunctions.formatDoublePrecision(runningTotal, 2);
        if (isCurrency) {
        	taggedValue = CurrencyUtil.getCurrencyCode(userId) + "_" + taggedValue;
        }
        bfv.setTotalValue(taggedValue);

        if (bfv.getTotalValue().endsWith(".0")) {
            bfv.setTotalValue(bfv.getTotalValue().substring(0, bfv.getTotalValue().length() - 2));
        }
        
        // Projects are keyed by project id, so one project takes a single entry in a bucket.
        fivset.getLocalHashMap().put(fiv.getId(), fiv);
	}
	
	
	/**
	 * Orders each bucket's projects with fivset.sortObjects on the "_NUM_BreakdownValue" key and
	 * stores them as a Vector in that order. It then sets the investment count to the vector's
	 * size and replaces an empty total with "0".
	 */
	private void setFIVVectorInBusinessFocusViewSet(BusinessFocusViewSet bfvSet,String breakdownAxis) {

        for (Iterator fIter = bfvSet.getAllIter(); fIter.hasNext();) {

            BusinessFocusView bfv = (BusinessFocusView) fIter.next();

            FocusInvestmentViewSet fivset = bfv.getFocusInvestmentViewSet();

            //sort
            Vector fivVector = new Vector();

            Vector sortedKeys = fivset.sortObjects("_NUM_BreakdownValue",false);

            for (int s = 0; s < sortedKeys.size(); s++) {
            	FocusInvestmentView ffiv = fivset.getLocalHashMap().get(sortedKeys.elementAt(s));

                fivVector.add(ffiv);
            }
            bfv.setFocusInvestmentsVector(fivVector);
            bfv.setNumInvestments("" + bfv.getFocusInvestmentsVector().size());

            if (bfv.getTotalValue().length() == 0) {
                bfv.setTotalValue("0");
            }
        }
    }
	
	/**
	 * Any value containing an underscore counts as a currency-tagged amount; null never does.
	 */
	private boolean isCurrencyAmount(String value) {
		
		if (value == null) { return false; }
		return value.indexOf("_") > -1;
	}
   
}
