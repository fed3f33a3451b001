/*
 * Applies batch edits to existing projects and creates batches of new projects from delimited
 * string input. A single shared instance, reached through getInstance, serves both operations.
 * batchProjectSettings loads each listed project and checks every requested field change against a
 * per-project PolicyCheck. It saves all accepted field changes in one XML update, then writes
 * custom categories and tracking separately, and returns per-project message lists.
 * batchProjectCreation splits parallel comma-separated lists, creates each project after a license
 * limit check, then attaches custom category values and question responses to the new project id.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.status.StatusBO;
import com.melvario.itimpact.actionhandlers.type.TypeBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckException;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.platform.security.licensemanager.LicenseException;
import com.melvario.platform.security.licensemanager.LicenseManager;
import com.melvario.util.CommonFunctions;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectBatchActionHandler extends ProjectActionHandler 
{
    /**
     * Shared by both batch operations to record projects that cannot be loaded and exceptions
     * raised while editing them.
     */
    private static final Logger logger = LoggerFactory.getLogger( ProjectBatchActionHandler.class.getName());
    /**
     * Eagerly built sole instance; the private constructor means getInstance is the only way to
     * obtain a handler.
     */
    private static final ProjectBatchActionHandler pbah = new ProjectBatchActionHandler();
    /**
     * Resolved once when the class loads and shared by every call; only batchProjectCreation uses
     * it, to store question responses for newly created projects.
     */
    private static ValueManager valueManager = SystemManager.getApplicationManager().getValueManager();

    /**
     * Private so that no other instance can be created besides the one held in pbah.
     */
    private ProjectBatchActionHandler()
    {
        super();
    }

    
    /**
     * Always returns the same instance, so the handler holds no per-call state in fields; each
     * batch call keeps its working data in local variables.
     */
    public static ProjectBatchActionHandler getInstance()
    {
        return pbah;
    }

	/**
	 * This method does a batch update of project information.  A set of projectIDs
     * is expected with a comma as a delimiter.  The other parameters can be included
     * in any combination; empty ones are skipped.
     * 
     * @return Vector with success/failure notifications for each project and action
     */
	public Vector batchProjectSettings(
        String userID,
		String projectIDList,
        String track,
		String statusID,
        String projectManagerID,
        String sponsorID,
        String submittedToID,
        String ownerID,
        String requestorID,
	    String teammemberslist,
        String groupID,
        String typeID,
        String departmentID,
        String startDate,
        String completionDate,
        String customCategoryList)
	{
        // for each projectID in the list...
        Vector actions = new Vector();
        
        // Splits the comma-separated id list; each resulting id is processed on its own, so a
        // failure on one project does not stop the rest.
        List<String> projectIDVector = CommonFunctions.parseList( projectIDList, ',', true);
        for( int i=0;i<projectIDVector.size();i++)
        {
            try 
            {
                // We need to keep a boolean value in case no actual operations are
                // performed, in which case we'll skip the update...//
                boolean performAction = false;
                String currentProjectID = projectIDVector.get(i);
                // A null result means the id matched no project; that case only logs an error and
                // adds nothing to the returned vector.
                Project project = ServiceFactory.getInstance().getProjectService().getProject( currentProjectID);
                if( project != null) {
                    Vector projectActions = new Vector();
                    // The project name is always the first element of each per-project vector, and
                    // the action messages follow it in the order the fields are checked below.
                    projectActions.add( project.getName());

                    // A new PolicyCheck is built and initialized with both the user and the
                    // current project for every project, so each permission check below is
                    // specific to that project.
                    PolicyCheck policyCheck = PolicyCheckFactory.create( userID);
                    policyCheck.initialize(userID, currentProjectID);

                    // Set the project's status...
                    if( statusID.length() > 0) {
                        String statusName = CommonFunctions.getStatusName( statusID);

                        // Fetches the status ids this user may assign on this project; the
                        // requested statusID is accepted only if it appears in that set.
                        Vector allowableStatusIdValues = StatusBO.getPermittedStatusValues(
                            userID, currentProjectID, 2);

                        boolean canSetStatus = StatusBO.isPermittedStatusId( allowableStatusIdValues, statusID);
                        if( canSetStatus == true) {
                            project.setStatus( statusID);
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("Status"), statusName));
                        } else {
                            // A leading "x" marks a refused change in the returned messages, while
                            // accepted changes carry no prefix; callers can tell the two apart by
                            // this first character.
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("Status"), statusName));
                        }
                    }

                    // Set the project manager...
                    if( projectManagerID.length() > 0) {
                        // The display name is resolved before the permission check, so both the
                        // success and the refusal message can name the person.
                        String managerName = CommonFunctions.getFullNameDepartmentForUser( projectManagerID);

                        // Manager, sponsor, submitted-to, owner, requestor and team member changes
                        // all depend only on a PolicyCheck designation permission, not on the
                        // requested value.
                        boolean canSetProjectManager = policyCheck.canDesignateInvestmentManager();
                        if( canSetProjectManager == true) {
                            // The "_NOTSET_" sentinel clears the field by passing a list built
                            // from an empty string, rather than storing the sentinel as an id.
                            if( projectManagerID.compareTo("_NOTSET_") == 0) {
                                project.setProjectManagers( StringUtil.csvStringToList("") );
                            } else {
                                project.setProjectManagers( StringUtil.csvStringToList( projectManagerID) );
                            }
                            // performAction records that at least one field was really changed, so
                            // the single save further down runs only when there is something to
                            // write.
                            performAction = true;

                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("ManagerId"), managerName ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("ManagerId"), managerName ) );
                        }
                    }
                    
                    // Set the project sponsor...
                    if( sponsorID.length() > 0) {
                        String sponsorName = CommonFunctions.getFullNameDepartmentForUser( sponsorID);

                        // Follows the same pattern as the manager block: permission, sentinel
                        // check, list setter and one message.
                        boolean canSetSponsor = policyCheck.canDesignateInvestmentSponsor();
                        if( canSetSponsor == true) {
                            if( sponsorID.compareTo("_NOTSET_") == 0) {
                                project.setProjectSponsors( StringUtil.csvStringToList("") );
                            } else {
                                project.setProjectSponsors( StringUtil.csvStringToList( sponsorID) );
                            }
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("SponsorId"), sponsorName ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("SponsorId"), sponsorName ) );
                        }
                    }
                    
                    // Set the project submitted to...
                    if( submittedToID.length() > 0) {
                        String submittedtToName = CommonFunctions.getFullNameDepartmentForUser( submittedToID);

                        // Same pattern as the sponsor block, applied to the submitted-to list.
                        boolean canSetSubmittedTo = policyCheck.canDesignateInvestmentSubmittedTo();
                        if( canSetSubmittedTo == true) {
                            if( submittedToID.compareTo("_NOTSET_") == 0) {
                                project.setProjectSubmittedTos( StringUtil.csvStringToList("") );
                            } else {
                                project.setProjectSubmittedTos( StringUtil.csvStringToList( submittedToID) );
                            }
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", 
                                CommonFunctions.getDisplayLabel("SubmittedToId"), submittedtToName ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("SubmittedToId"), submittedtToName ) );
                        }
                    }
                    
                    // Set the project owner...
                    if( ownerID.length() > 0) {
                        String ownerName = CommonFunctions.getFullNameDepartmentForUser( ownerID);

                        // Same pattern as the sponsor block, applied to the owner list.
                        boolean canSetOwner = policyCheck.canDesignateInvestmentOwner();
                        if( canSetOwner == true) {
                            if( ownerID.compareTo("_NOTSET_") == 0) {
                                project.setProjectOwners( StringUtil.csvStringToList("") );
                            } else {
                                project.setProjectOwners( StringUtil.csvStringToList( ownerID) );
                            }
                           performAction = true;
                           projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("OwnerId"), ownerName ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("OwnerId"), ownerName ) );
                        }
                    }
                    
                    // Set the project requestor...
                    if( requestorID.length() > 0) {
                        String requestorName = CommonFunctions.getFullNameDepartmentForUser( requestorID);

                        boolean canSetRequestor = policyCheck.canDesignateInvestmentRequestor();
                        if( canSetRequestor == true) {
                            // The requestor is a single id rather than a list, so clearing it sets
                            // an empty string instead of an empty list.
                            if( requestorID.compareTo("_NOTSET_") == 0) {
                                project.setRequestorId( "" );
                            } else {
                                project.setRequestorId( requestorID);
                            }
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("RequestorId"), requestorName) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("RequestorId"), requestorName) );
                        }
                    }
                    
                    // Set the project team members...
                    if( teammemberslist.length() > 0) {
                        // No name is looked up for team members, so both messages are fixed texts
                        // without a value argument.
                        boolean canSetTeamMembers = policyCheck.canDesignateInvestmentTeamMembers();
                        if( canSetTeamMembers == true) {
                            if( teammemberslist.compareTo("_NOTSET_") == 0) {
                                project.setProjectMembers( StringUtil.csvStringToList(""));
                            } else {
                                project.setProjectMembers( StringUtil.csvStringToList(teammemberslist) );
                            }
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.setteam" ));
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotsetteam") );
                        }
                    }
                    
                    // Set the project group...
                    if( groupID.length() > 0) {
                        // The sentinel is mapped to an empty id only for the name lookup used in
                        // the messages; setGroup below receives groupID as passed in.
                        String currentGroupId = groupID;
                        if( currentGroupId.equals("_NOTSET_") ) {
                            currentGroupId = "";
                        }
                        String groupName = CommonFunctions.getGroupName( currentGroupId);
                        
                        boolean canSetGroup = policyCheck.canSpecifyGroup();
                        if(canSetGroup == true) {
                            project.setGroup( groupID );
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("Group"), groupName) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("Group"), groupName) );
                        }
                    }
                    
                    // Set the project type...
                    if( typeID.length() > 0) {
                        // The blanked id is used both for the type name and for the permission
                        // test, so "_NOTSET_" is accepted only if an empty type id is among the
                        // permitted values.
                        String currentTypeId = typeID;
                        if( currentTypeId.equals("_NOTSET_") ) {
                            currentTypeId = "";
                        }
                        String typeName = CommonFunctions.getTypeName( currentTypeId);
                        
                        // Unlike the group and department blocks, type changes are restricted to a
                        // per-user, per-project set of allowed values rather than a single policy
                        // flag.
                        Vector allowableTypeValues = TypeBO.getPermittedTypeValues(
                            userID, currentProjectID, 2);
                        
                        boolean canSetType = TypeBO.isPermittedTypeId( allowableTypeValues, currentTypeId);
                        if( canSetType == true) {
                            project.setType( typeID);
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", 
                                CommonFunctions.getDisplayLabel("Type"), typeName) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("Type"), typeName ) );
                        }
                    }
                    
                    // Set the project department...
                    if( departmentID.length() > 0) {
                        // As with the group, the sentinel is blanked only for the department name
                        // used in the messages.
                        String currentDepartmentId = departmentID;
                        if( currentDepartmentId.equals("_NOTSET_") ) {
                            currentDepartmentId = "";
                        }
                        String departmentName = CommonFunctions.getDepartmentName( currentDepartmentId);
                        
                        boolean canSetDepartment = policyCheck.canSpecifyOrganization();
                        if(canSetDepartment == true) {
                            project.setDepartment( departmentID);
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("Department"), departmentName ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("Department"), departmentName ) );
                        }
                    }
                    
                    // Set the project start date...
                    if( startDate.length() > 0) {
                        String startDateString = startDate;
                        // For dates the sentinel becomes null, and the formatted result is used
                        // only as message text; the value stored on the project is parsed from
                        // startDate itself.
                        if( startDateString.equals("_NOTSET_") ) {
                            startDateString = null;
                        }
                        startDateString = CommonFunctions.formatDate( userID, startDateString);
                        
                        boolean canSetStartDate = policyCheck.canSpecifyInvestmentComponentDates();
                        // Both conditions must hold: the policy must allow component dates, and
                        // canManuallyEditDate must allow manual edits of the StartDate field on
                        // this project.
                        canSetStartDate = canSetStartDate && canManuallyEditDate(project, "StartDate");
                        if(canSetStartDate == true) {
                            project.setStartDate( DateFormatUtil.parseDate( startDate) );
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("StartDate"), startDateString ) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("StartDate"), startDateString) );
                        }
                    }

                    // Set the project end date...
                    if( completionDate.length() > 0) {
                        String completionDateString = completionDate;
                        if( completionDateString.equals("_NOTSET_") ) {
                            completionDateString = null;
                        }
                        completionDateString = CommonFunctions.formatDate( userID, completionDateString);
                        
                        boolean canSetCompletionDate = policyCheck.canSpecifyInvestmentComponentDates();
                        // Same double condition as the start date, checked against the
                        // CompletionDate field.
                        canSetCompletionDate = canSetCompletionDate && canManuallyEditDate(project, "CompletionDate");
                       if(canSetCompletionDate == true) {
                            project.setPlannedCompletionDate( DateFormatUtil.parseDate( completionDate) );
                            performAction = true;
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.successfulset", CommonFunctions.getDisplayLabel("CompletionDate"), completionDateString) );
                        } else {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotset", CommonFunctions.getDisplayLabel("CompletionDate"), completionDateString) );
                        }
                    }
                    // All accepted field changes are written in one call by converting the
                    // modified project to XML; the custom category and tracking steps below are
                    // stored separately after this save.
                    if( performAction == true) {
                        updateProjectInfoByUser( userID, project.convertToXml(), "", "",
                            CommonFunctions.displayTermFromResourceBundle( "TempoCore", "result.of.batch.operation"));
                    }

                    // Handle custom categories
                    if( customCategoryList.length() > 0) {
                        // Category entries are separated by '#', and each is handled and saved on
                        // its own through setProjectCategoryId.
                        List<String> customCat = CommonFunctions.parseList( customCategoryList, '#');
                        for( int catIndex=0;catIndex<customCat.size();catIndex++) {

                            // An empty entry leaves categoryValueId empty, so the check further
                            // down skips it without a message.
                            String categoryFullId = "", categoryValueId = customCat.get(catIndex);
                            String categoryId = "";
                            if( categoryValueId.length() > 0) {
                                // A 28-character entry keeps its first 20 characters as the full
                                // category id and replaces the value with "_NOTSET_"; any other
                                // length also takes the first 20 characters as the full id but
                                // passes the whole entry on as the value id.
                                if( categoryValueId.length() == 28) {
                                    // No value included
                                    categoryFullId = categoryValueId.substring( 0, categoryValueId.length() - 8);
                                    categoryValueId = "_NOTSET_";
                                } else {
                                    categoryFullId = categoryValueId.substring( 0, 20);
                                }
                                // The last 12 characters of the 20-character full id (characters 8
                                // to 19) form the category id used for the permission check.
                                categoryId = categoryFullId.substring( categoryFullId.length() - 12);
                            }
                            if( categoryValueId.length() > 0) {
                                String customCategoryName = getCustomCategoryName( categoryFullId);
                                
                                // Permission is checked per category, so in one entry list some
                                // categories may be set and others refused.
                                boolean canSetCustomCategory = policyCheck.canSpecifyCustomCategory(categoryId);
                            
                                if( canSetCustomCategory == true) {
                                    // Written immediately for this category; setting performAction
                                    // afterwards does not cause another project save, since that
                                    // save has already happened.
                                    setProjectCategoryId( userID, currentProjectID, categoryFullId, categoryValueId, 
                                        CommonFunctions.displayTermFromResourceBundle( "TempoCore", "result.of.batch.operation"));
                                    projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                        "projectbatchaction.successfulsetone", customCategoryName ) );
                                    performAction = true;
                                } else {
                                    projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                        "projectbatchaction.couldnotsetone", customCategoryName ) );
                                }
                            }
                        }
                    }
                    
                    // Only the exact values "TRACK" and "DONT_TRACK" do anything; any other track
                    // value leaves the subscription unchanged and adds no message.
                    if( track.equals( "TRACK" ) ) {
                        pm.subscribeToProject( userID, currentProjectID);
                        projectActions.add( CommonFunctions.getDisplayLabel("Tracking") + ".");
                    } else if (track.equals( "DONT_TRACK" ) ) {
                        // A non-empty string returned by unsubscribeFromProject is treated as
                        // failure, and an empty one as success.
                        String result = pm.unsubscribeFromProject( userID, currentProjectID);
                        performAction = !(result.length() > 0);
                        if( performAction == false ) {
                            projectActions.add( "x" + CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.couldnotstop", CommonFunctions.getDisplayLabel("Tracking")) );
                        } else {
                            projectActions.add( CommonFunctions.displayTermFromResourceBundle( userID, "TempoCore",
                                "projectbatchaction.stopped", CommonFunctions.getDisplayLabel("Tracking")) );
                        }
                    }
                    // The per-project vector is added only after every step has finished; if an
                    // exception is caught, that project's messages are dropped even though earlier
                    // saves for it may already have been applied.
                    actions.add( projectActions );
                } else {
                    // We'll log an error, and move on...
                    logger.error( "Project with id " + currentProjectID + " does not exist");
                }

            } catch( LicenseException le ) {
                // Each catch logs and moves to the next project id, so exceptions of these types
                // end the work on the current project but not the batch.
                logger.error("License Exception", le );
            } catch( PolicyCheckException pce ) {
                logger.error("Policy Check Exception", pce );
            } catch( InvalidParameterPassedException ippe ) {
                logger.error("Bad call", ippe );
            } catch( ProjectDoesNotExistException pdnee ) {
                logger.error("Specified project id is invalid", pdnee );
            }
        }
        return (actions);
    }
	
	/*
     * Create a batch of projects.  Parameters values are passed as strings of
     * delimited values, separated by commas.
     * @param userID ID of user calling the method
     * @param xmlProjectList XML fragment of the project(s) to be created
     * @param descriptionList the descriptions of the projects to be created
     * @param customCategoryList custom category values, these are strings of '#' separated values.
     *	Each is in the form <categoryid><categoryvalueid>, where categoryid is 20 Bytes and 
     *  the category value id is 8 Bytes 
     * @param questionList optional question responses, '#' separated, each in the form <key>:<value>
     * @exception LicenseException thrown if the creation of a new project exceeds the number of projects allowed
     */
	public void batchProjectCreation(String userID, String xmlProjectList, String descriptionList, String customCategoryList, String questionList) throws LicenseException
	{
		// The three lists are used in parallel by index, so entry i of the description and
		// category lists belongs to project i, and every project needs an entry in both.
		List<String> escapedProjectList = CommonFunctions.parseList( xmlProjectList, ',', true);
		List<String> escapedDescList = CommonFunctions.parseList( descriptionList, ',', true);
		List<String> escapedCustomCategoryList = CommonFunctions.parseList( customCategoryList, ',', true);
		// Stays null unless question data is present; hasQuestions guards every later use.
		List<String> escapedQuestionList = null;
		boolean hasQuestions = false;
		
		// A null or blank question list means no responses are stored for any project.
		if (questionList != null && questionList.trim().length() > 0) {
			hasQuestions = true;
			escapedQuestionList = CommonFunctions.parseList( questionList, ',', true);
		}

		// Initialized with the user only, since the projects do not exist yet; the same check is
		// reused for every project in the batch.
		PolicyCheck policyCheck = PolicyCheckFactory.create( userID);
		policyCheck.initialize(userID);

		for (int i = 0; i < escapedProjectList.size(); i++)
		{
			// Each element is unescaped only after the list has been split, so splitting always
			// works on the escaped form of the values.
			String xmlProject = CommonFunctions.unescape(escapedProjectList.get(i));
			String description = CommonFunctions.unescape(escapedDescList.get(i));
			String customCategories = CommonFunctions.unescape(escapedCustomCategoryList.get(i));

			try
			{
				// The limit is checked before each project is created, so a project that would
				// exceed it is not created; the LicenseException is then caught below and the loop
				// continues with the next entry.
				LicenseManager.getInstance().checkProjectLimit();
				// Returns the id of the newly created project, which the category and question
				// steps below need to attach their values.
				String projectID = updateProjectInfoByUser(userID, xmlProject, description, "", "");
				
				// Now we add the custom categories
				List<String> customCat = CommonFunctions.parseList( customCategories, '#');
				for( int catIndex=0;catIndex<customCat.size();catIndex++)
				{
					String catID = customCat.get(catIndex);
					if( catID.length() > 0)
					{
						// Unlike batchProjectSettings, there is no 28-character special case here:
						// the first 20 characters are the full category id, and the whole entry is
						// passed as the value id.
						String fullID = catID.substring(0, 20);
						String categoryId = fullID.substring(fullID.length() - 12);
						// Categories the user may not specify are skipped silently; nothing is
						// reported back, since this method returns no result.
						if (policyCheck.canSpecifyCustomCategory(categoryId))
						{
							setProjectCategoryId( userID, projectID, fullID, catID);
						}
					}
				}

				if (hasQuestions)
				{
					// Responses are matched to projects by the same index i, so the question list
					// must have an entry for every project when it is present.
					String questions = CommonFunctions.unescape(escapedQuestionList.get(i));
					HTMLCodec codec = HTMLCodec.getInstance();
					List<String> question = CommonFunctions.parseList( questions, '#');
					for ( int questionIndex = 0; questionIndex < question.size(); questionIndex++) 
					{
						String questionID = question.get(questionIndex);
						// Each entry is <key>:<value>
						int colonIdx = questionID.indexOf(':');
						String key = questionID.substring(0, colonIdx);
						String value = questionID.substring(colonIdx + 1);
						// The decoded text is used only for comparison; the value stored stays in
						// its encoded form unless it decodes to one of the two placeholders.
						String decodedValue = codec.decode(value);
						// A value that decodes to "Not Set" or "N/A" is stored as an empty
						// response; for example "risk:N/A" stores "" under key "risk", while
						// "risk:High" stores "High".
						value = (decodedValue.equals("Not Set") ? "" : value);
						value = (decodedValue.equals("N/A") ? "" : value);
						valueManager.setLegaResponse(projectID, key, userID, value);
					}
				}
				
			}catch (ProjectDoesNotExistException pdnee){
				// A missing project is only printed to standard error, and the other listed
				// exceptions are ignored outright; in both cases the loop goes on with the next
				// project.
				System.err.println( pdnee.getLocalizedMessage());
			}catch (InvalidParameterPassedException|LicenseException|PolicyCheckException e){
				
			}
		}		
	}
}
