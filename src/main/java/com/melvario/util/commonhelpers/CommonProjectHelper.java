/*
 * Static helpers that load a project through the project service and turn it into display text.
 * They cover names with an optional bracketed id prefix, type and core-data answers, custom
 * category applicability, and readable descriptions of schedule dependencies. Lookups swallow
 * exceptions, so a failed lookup behaves like a missing project, and callers get a default value
 * or a term from the resource bundle. The three managers are taken once from SystemManager when
 * the class loads and are shared by every method. getDependencyName hands empty vectors to
 * loadAdvancedDependencyInfo and joins the names it collects into one string.
 */
package com.melvario.util.commonhelpers;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.IdNamePair;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonProjectHelper 
{
    private static Logger logger = LoggerFactory.getLogger("com.melvario.util.commonhelpers.CommonProjectHelper");

    /**
     * Resolved in static initialisation, so SystemManager must be able to supply these managers
     * before any method of this class is first called.
     */
    private final static ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	private final static ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private final static ValueManager valueManager = SystemManager.getApplicationManager().getValueManager();

	/**
	 * Width of a project or component id; an advanced dependency entry is a project id followed by
	 * a component id, 24 characters in all.
	 */
	private static final int ID_SIZE = 12;

	/**
	 * Returns the project's name, or the literal "N/A" when the service throws or finds nothing.
	 */
	public static String getProjectName( String id ) {
		Project proj = null;
		try {
			proj = ServiceFactory.getInstance().getProjectService().getProject( id );
		} catch ( Exception e ) {
		}
		if ( proj != null )
			return proj.getName();

		return "N/A";
	}

	/**
	 * Delegates straight to the project manager, passing the caller's cache through.
	 */
	public static Vector getProjectFormCurrency( String projectId, String formId, Cache dCache ) {
		return projectManager.getProjectFormCurrency( projectId, formId, dCache );
	}

	/**
	 * An unknown project yields the localized "not set" term; otherwise the admin manager
	 * translates the project's type id into its display value.
	 */
	public static String getTypeValueForProject( String projectId ) {
		Project proj = null;
		try {
			proj = ServiceFactory.getInstance().getProjectService().getProject( projectId );
		} catch ( Exception e ) {
		}
		if ( proj == null )
			return CommonFunctions.getTermFromResourceBundle( "Controls", "controls.common.notset");
		return itimpactAdminManager.getTypeValueFromId( proj.getType() );
	}

	/**
	 * Membership is a contains test on the project's member list, so the id must match an entry
	 * exactly; an unknown project gives false.
	 */
	public static boolean isInTeamMembers( String userId, String projectId ) {
		boolean result = false;
		Project proj = null;
		try {
			proj = ServiceFactory.getInstance().getProjectService().getProject( projectId );
		} catch ( Exception e ) {
		}
		if ( proj != null )
			result = proj.getProjectMembers().contains( userId );
		return result;
	}

	/**
	 * The count comes back as a string straight from the overview DAO.
	 */
	public static String getNumProjects( ) {
		SystemManager.getAdministrator().getAdminCube();
		String numProjects =
				DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao().getNumProjects();
		return numProjects;
	}


	/**
	 * Looks up the question to get its response type id, loads the project, and then reads exactly
	 * one project field chosen by that id. User lists are joined into CSV before being formatted
	 * as full name and department. Dates are turned into strings before per-user formatting. Costs
	 * and hours that are null become "". When the project can't be loaded or no id matches, the
	 * result stays "".
	 */
	public static String getCoreDataQuestionValue( String userId, String projectId, String questionId, boolean innerText ) {
		String result = "";
		LegaQuestion lq = itimpactAdminManager.getLegaQuestion( questionId );
		String responseTypeId = lq.getLegaResponseTypeId();
		Project project = null;
		try {
			project = ServiceFactory.getInstance().getProjectService().getProject( projectId );
		} catch ( Exception e ) {}
		if ( project != null ) {
			// Each id is compared exactly and the first match wins, so every id must appear only
			// once in this chain.
			if ( responseTypeId.equals( "000000000110" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( project.getRequestorId() );
			else if ( responseTypeId.equals( "000000000111" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( StringUtil.convertListToCsv(project.getProjectSubmittedTos() ) );
			else if ( responseTypeId.equals( "000000000112" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( StringUtil.convertListToCsv( project.getProjectManagers() ) );
			else if ( responseTypeId.equals( "000000000113" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( StringUtil.convertListToCsv( project.getProjectOwners() ) );
			else if ( responseTypeId.equals( "000000000114" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( StringUtil.convertListToCsv( project.getProjectSponsors() ) );
			else if ( responseTypeId.equals( "000000000115" ) )
				result = CommonUserHelper.getFullNameDepartmentForUser( StringUtil.convertListToCsv( project.getProjectMembers() ) );
			else if ( responseTypeId.equals( "000000000010" ) )
				result = CommonAdminHelper.getStatusName( project.getStatus() );
			else if ( responseTypeId.equals( "000000000012" ) )
				result = CommonAdminHelper.getTypeName( project.getType() );
			else if ( responseTypeId.equals( "000000000030" ) ) {
				// When innerText is set, HTML entities are decoded first and the tags are stripped
				// afterwards. If an exception occurs, result keeps whatever it held at that point,
				// which is "" when the description fetch itself fails.
				try {
					result = projectManager.getProjectDescription( projectId );
					if ( innerText ) {
						HTMLCodec codec = HTMLCodec.getInstance();
						result = codec.decode( result );
						result = HTMLCodec.getInnerText( result );
					}
				}
				catch ( Exception e ) {}
			}
			else if ( responseTypeId.equals( "000000000011" ) )
				result = CommonAdminHelper.getDepartmentName( project.getDepartment() );
			else if ( responseTypeId.equals( "000000000013" ) )
				result = CommonAdminHelper.getGroupName( project.getGroup() );
			else if ( responseTypeId.equals( "000000000021" ) )
				result = CommonFormatHelper.formatDate( userId, project.getPlannedCompletionDate() == null ? "" : DateFormatUtil.dateToString( project.getPlannedCompletionDate() ) );
			else if ( responseTypeId.equals( "000000000020" ) )
				result = CommonFormatHelper.formatDate( userId, project.getStartDate() == null ? "" : DateFormatUtil.dateToString( project.getStartDate() ) );
			else if ( responseTypeId.equals( "000000000022" ) )
				result = project.getPlannedCost() == null ? "" : NumberFormatUtil.decimalNumber( project.getPlannedCost().getAmount().doubleValue(), false );
			else if ( responseTypeId.equals( "000000000023" ) )
				result = project.getSpentCost() == null ? "" : NumberFormatUtil.decimalNumber( project.getSpentCost().getAmount().doubleValue(), false );
			else if ( responseTypeId.equals( "000000000025" ) )
				result = project.getSpentManHours() == null ? "" : NumberFormatUtil.convertFromBigDecimal( project.getSpentManHours() );

			else if ( responseTypeId.equals( "000000000024" ) )
				result = project.getPlannedManHours() == null ? "" : NumberFormatUtil.convertFromBigDecimal( project.getPlannedManHours() );
		}
		// Still "" here when the project is missing or the response type matched none of the
		// branches.
		return result;
	}


	/*
	 * CUSTOM CATEGORY ROUTINES
	 */

	/*
	 * detect whether this category applies to this project
	 */

	public static boolean categoryApplicableForProject( String categoryId, String projectId )
	{
		// Custom categories are keyed with a "Project|" prefix in front of the category id.
		CustomCategory cat = itimpactAdminManager.getCustomCategory( "Project|" + categoryId );
		return categoryApplicableForProject( cat, projectId );
	}
	/**
	 * The checks run in order. An id that doesn't start with "0" counts as applicable without any
	 * lookup. A missing project or category gives false. A blank applicable list means the
	 * category applies to every type. Otherwise the project's type must occur in the list, found
	 * by a plain substring search.
	 */
	public static boolean categoryApplicableForProject( CustomCategory cat, String projectId )
	{
		// if not a real project then assume all categories apply
		//
		if ( projectId.startsWith("0") == false )
			return true;

		Project project = null;
		try {
			project = ServiceFactory.getInstance().getProjectService().getProject( projectId );
		} catch ( Exception e ) {
		}
		if ( project == null )
			return false;

		// A null type becomes "", so the blank-type check below rejects the project unless the
		// category applies to all types.
		String typeId = project.getType();
		if ( typeId == null )
			typeId = "";

		if ( cat == null )
			return false;
		if ( StringUtil.isBlank(cat.getApplicableIds()) )
			return true;
		if ( StringUtil.isBlank(typeId) )
			return false;
		if ( cat.getApplicableIds().indexOf( typeId ) == -1 )
			return false;

		return true;
	}

	/**
	 * The caller decides whether to add the prefix, instead of the system setting. With the prefix
	 * the result reads "[<formatted id>] <name>"; a project that can't be found gives the "defunct
	 * project" term.
	 */
	public static String getProjectDisplayedName( String projectId, boolean idPrefixMode ) {
		ProjectName proj = null;
		try {
			proj = ServiceFactory.getInstance().getProjectService().findProjectName( projectId );
		} catch ( Exception e ) {
		}
		if ( proj == null )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");
		String coreData = proj.getName();
		if ( !idPrefixMode )
			return coreData;
		coreData = "[" + CommonFormatHelper.formatId( proj.getId() ) + "] " + coreData;
		return coreData;
	}


	/**
	 * The id prefix is added only when the G_PROJECT_ID_PREFIX resource exists and its value is
	 * exactly "On". Any exception along the way falls through to the "defunct project" term.
	 */
	public static String getProjectDisplayedName( String projectId ) {
		try {
			ProjectName project;
			project = ServiceFactory.getInstance().getProjectService().findProjectName( projectId );
			if ( project == null )
				return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");
			String coreData = project.getName();

			// examine system-wide project prefix
			//
			LegaResource ipValue = itimpactAdminManager.getLegaResource( "G_PROJECT_ID_PREFIX" );
			if ( ipValue != null )
			{
				String ipModel = ipValue.getValue();
				if ( ipModel.equals("On") )
					coreData = "[" + CommonFormatHelper.formatId( project.getId() ) + "] " + coreData;
			}
			return coreData;
		} catch ( Exception e ) {}

		return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");
	}
	/**
	 * Applies the same prefix rule as the overloads that take an id, but uses an already loaded
	 * project, so no service call is needed.
	 */
	public static String getProjectDisplayedName( Project proj )
	{
		if ( proj == null )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");

		String coreData = proj.getName();

		// examine system-wide project prefix
		//
		LegaResource ipValue = itimpactAdminManager.getLegaResource( "G_PROJECT_ID_PREFIX" );
		if ( ipValue != null )
		{
			String ipModel = ipValue.getValue();
			if ( ipModel.equals("On") )
				coreData = "[" + CommonFormatHelper.formatId( proj.getId() ) + "] " + coreData;
		}

		return coreData;
	}

	/**
	 * A null or empty name counts as defunct; the id is only formatted into the prefix and is
	 * never checked against the service.
	 */
	public static String getProjectDisplayedName( String projName, String projectId )
	{
		if ( projName == null || projName.equals("") )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");

		String coreData = projName;

		// examine system-wide project prefix
		//
		LegaResource ipValue = itimpactAdminManager.getLegaResource( "G_PROJECT_ID_PREFIX" );
		if ( ipValue != null )
		{
			String ipModel = ipValue.getValue();
			if ( ipModel.equals("On") )
				coreData = "[" + CommonFormatHelper.formatId( projectId ) + "] " + coreData;
		}

		return coreData;
	}


	/**
	 * Applies the same prefix rule to a ProjectName value; a null value gives the "defunct
	 * project" term.
	 */
	public static String getProjectDisplayedName( ProjectName projName )
	{
		if ( projName == null )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "defunct.project");

		String coreData = projName.getName();

		// examine system-wide project prefix
		//
		LegaResource ipValue = itimpactAdminManager.getLegaResource( "G_PROJECT_ID_PREFIX" );
		if ( ipValue != null )
		{
			String ipModel = ipValue.getValue();
			if ( ipModel.equals("On") )
				coreData = "[" + CommonFormatHelper.formatId( projName.getId() ) + "] " + coreData;
		}

		return coreData;
	}


    /*
     * loadAdvancedDependencyInfo( currentUserId, projectID, componentID, isTemplate, advancedIds,
     *        selectedDepItemsIDsSelf, selectedDepItemsIDsOther,
     *        selfVector, otherVector )
     *
     * Load out the selected values for an advanced dependency
     *
     * returns: selectedDepItemsIDsSelf
     * returns: selectedDepItemsIDsOther
     */

    public static void loadAdvancedDependencyInfo( String currentUserId, String projectID, String componentID, boolean isTemplate, String advancedIds, Vector selectedDepItemsIDsSelf, Vector selectedDepItemsIDsOther, Vector selfVector, Vector otherVector ) {
        // Fills the four caller-owned vectors: the id pairs go into selfVector or otherVector, and
        // the display pairs go into the matching selectedDepItemsIDs vector.
        List<String> depIdList = CommonFunctions.vectorFromList( advancedIds );
        String selfId = projectID;
        // Template ids carry a five-character prefix, so "TYPE_000000000123" becomes
        // "000000000123" and can be compared with the 12-character project part of each entry.
        if ( selfId.length() > ID_SIZE ) {
            selfId = projectID.substring( 5 );
        }
        int depIdListSize = depIdList.size();
        for (int i = 0; i < depIdListSize; i++) {
            String thisId = depIdList.get(i);
            // Only entries of exactly 24 characters are split into a project id and a component
            // id.
            if (thisId.length() != ID_SIZE * 2) {
                continue; // not a project id + component id pair
            }
            String pId = thisId.substring(0,  ID_SIZE);
            String cId = thisId.substring(ID_SIZE, ID_SIZE * 2);
            // Outside templates, an entry equal to this project and component is skipped.
            // Templates always reach the check below, which skips the pair whose project part
            // equals the template id without its prefix and whose component matches.
            if ((isTemplate) || ( ( pId.equals(projectID) == false) || (cId.equals(componentID) == false))) {
                if ((isTemplate) && (pId.equals(projectID.substring(5)))) {
                    if (cId.equals(componentID)) {
                        continue; // cannot add self
                    }
                }
                boolean selfRef = true;
                // A project part of all zeros refers to the source project, so it is grouped with
                // self references alongside the entry's own project id.
                if ( ! pId.equals("000000000000") && !pId.equals(selfId) ) {
                	otherVector.add( thisId );
                	selfRef = false;
                } else {
                	selfVector.add( thisId );
                }

                Project thisProj = null;
                try {
                		thisProj = ServiceFactory.getInstance().getProjectService().getProject( pId );
                } catch ( Exception e ) {}
                // Templates need no loaded project and keep an empty project name. For other
                // entries the id is still recorded in selfVector or otherVector when the project
                // is missing, but no display pair is produced.
                if ((thisProj != null) || (isTemplate)) {
                    String projName = "";
                    if (!(isTemplate))
                        projName = CommonFunctions.chopEscapedString( thisProj.getName(), 35);
                    // The component id "XXXXXXXXXXXX" stands for the project itself; template
                    // entries never take this branch and always go through a task lookup.
                    if (cId.equals("XXXXXXXXXXXX") && (!isTemplate)) { // project
                        String name = projName + " [" + CommonFunctions.getDisplayLabel("Project") + "]";
                        IdNamePair idn = new IdNamePair();
                        idn.setId( thisId );
                        idn.setName (name );
						if ( selfRef )
                       	 	selectedDepItemsIDsSelf.add(idn);
                        else
                        	selectedDepItemsIDsOther.add(idn);
                    } else {
                        ProjectComponent thisPC = null;
                        // Template tasks come from the admin manager keyed by the template id;
                        // project tasks come from the project manager for the current user.
                        if (isTemplate)
                            thisPC = itimpactAdminManager.getTaskTemplateTaskFromHashMap(pId, cId);
                        else
                            thisPC = projectManager.getProjectComponentFromHashMap( currentUserId, pId, cId );
                        if (thisPC != null) {
                            // Task names are cut to 30 characters and project names to 35, keeping
                            // the combined label short.
                            String pcName = CommonFunctions.chopEscapedString( thisPC.getComponentName(), 30 );
                            String name = projName + " [" + CommonFunctions.getDisplayLabel("ProjectTask") + " " + thisPC.getTaskNumber() + ": " + pcName + "]";
                            IdNamePair idn = new IdNamePair();
                            idn.setId( thisId );
                            idn.setName (name );
							if ( selfRef )
                        	   selectedDepItemsIDsSelf.add(idn);
                        	else
                        	  selectedDepItemsIDsOther.add(idn);
                        }
                    }
                }
            } // do not self reference
        } // for each dependency id
    }


	/**
	 * The checks run in a fixed order: a rolled-up source task, then "ADVANCED", then the fixed
	 * ids, and finally parsing of the 25-or-more-character form.
	 */
	public static String getDependencyName( String srcProjectId, String srcComponentId, String dependencyId )
	{
		boolean isType = false;
		ProjectComponent srcPC = projectManager.getProjectComponentFromHashMap( "DONTCARE", srcProjectId, srcComponentId );
		// A missing source component is replaced with a placeholder so the checks below still have
		// an object to read.
		if ( srcPC == null )
		{
			srcPC = new ProjectComponent();
			srcPC.setComponentName( "Unknown");
		}
		// A source that has child tasks is reported as rolled up from its subtasks, whatever its
		// dependency id says.
		if ( srcPC.getChildList().length() > 0 )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "rolled.up.from.subtask");
		if ( srcProjectId.startsWith("TYPE_") )
			isType = true;
		if ( dependencyId.equals("ADVANCED" ) )
		{
			ProjectComponent pc = null;
		    // For a template source the five-character prefix is removed to get the template id.
		    if ( isType )
        		pc = itimpactAdminManager.getTaskTemplateTaskFromHashMap( srcProjectId.substring(5), srcComponentId );
	        else
			pc = projectManager.getProjectComponentFromHashMap( "", srcProjectId, srcComponentId );
			if ( pc != null )
			{
				Vector selectedDepItemsIDsSelf = new Vector();
				Vector selectedDepItemsIDsOther = new Vector();
				Vector selfVector = new Vector();
				Vector otherVector = new Vector();
				String dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "has.dependencies.on");
				// Only the rule "EARLIEST" gives the "earliest of" wording; any other rule value
				// gives "latest of".
				if ( pc.getAdvancedRule().equals("EARLIEST"))
					dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "earliest.of");
				else
					dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "latest.of");

				// Self-reference names are appended before names from other projects, each after "
				// - ", for example "<latest of> - A [<Project label>] - B [<ProjectTask label> 3:
				// Design]".
				loadAdvancedDependencyInfo( "DONTCARE", srcProjectId, srcComponentId, srcProjectId.startsWith("TYPE"),
									pc.getAdvancedIds(), selectedDepItemsIDsSelf, selectedDepItemsIDsOther, 
									selfVector, otherVector );
				int selectedDepItemsIDsSelfSize = selectedDepItemsIDsSelf.size();
				int selectedDepItemsIDsOtherSize = selectedDepItemsIDsOther.size();
				for ( int i = 0; i < selectedDepItemsIDsSelfSize; i++ )
				{
					IdNamePair idn = (IdNamePair) selectedDepItemsIDsSelf.elementAt(i);
					dependencyName += " - " + idn.getName();
				}
				for ( int i = 0; i < selectedDepItemsIDsOtherSize; i++ )
				{
					IdNamePair idn = (IdNamePair) selectedDepItemsIDsOther.elementAt(i);
					dependencyName += " - " + idn.getName();
				}
				return dependencyName;
			}
			else
				return CommonFunctions.getTermFromResourceBundle( "TempoCore", "has.dependencies.on.other.items");
		}

        // This fixed id is checked before the general parsing because it is 30 characters long and
        // would otherwise be read as a task reference.
        if (dependencyId.equals("000000000000RRRRRRRRRRRR_START"))
				return CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.requestdate");

		String dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "unknown");

		if ( dependencyId.equals( "TaskLevel"))
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "computed.from.tasks");
		// An empty dependency id is treated the same as "ProjectLevel".
		if ( dependencyId.equals( "ProjectLevel") || dependencyId.length() == 0 )
			return CommonFunctions.getTermFromResourceBundle( "TempoCore", "set.manually");

		// Dependency looks like this:
		// [PROJECT_ID(12)] [TASK_ID(12)] [separator] [MODE]
		// ProjectID=000000000000 refers to the source project
		// TaskId=XXXXXXXXXXXX refers to the project, TaskId=000000000000 to the task itself
		// MODE "START" refers to the start, anything else to the completion

		// if origin is a project then this refers to project completion
		if ( srcProjectId.length() == 12 && srcProjectId.equals(srcComponentId)
			 && dependencyId.startsWith("0") && dependencyId.length() == 12 )
			return CommonFunctions.getTermFromResourceBundle( TempoContext.getUserId(), "TempoCore", "completion.date.of.project", getProjectName(dependencyId) );

		boolean projectStart = false;
		boolean taskStart = false;
		// Anything shorter than 25 characters can't hold two ids plus a separator, so it keeps the
		// "unknown" term.
		if ( dependencyId.length() < 25 )
			return dependencyName;

		// For example, "000000000000XXXXXXXXXXXX_START" maps the project part to the source
		// project, marks the start of a project, and reads the mode "START" from index 25 onward;
		// the character at index 24 is never checked.
		String projectId = dependencyId.substring(0,12);
		if ( projectId.equals("000000000000") )
			projectId = srcProjectId;
		String componentId = dependencyId.substring(12,24);
		if ( componentId.equals("000000000000") )
			taskStart = true;
		else if ( componentId.equals("XXXXXXXXXXXX" ) )
			projectStart = true;
		String mode = dependencyId.substring(25);
		if ( projectStart )
		{
			if ( mode.equals("START") )
				dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.start.of.project");
			else
				dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.completion.of.project");
		}
		else if ( taskStart )
		{
			if ( mode.equals("START") )
				dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.start.of.task");
			else
				dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.completion.of.task");
		}
		else
		{
			// Any other component is looked up in the resolved project. A failed lookup gives the
			// unknown-task wording, and a found task has its name inserted into the message.
			ProjectComponent pc = null;
			try {
				pc = projectManager.getProjectComponentFromHashMap( "DONTCARE", projectId, componentId );
			} catch ( Exception e ) {}
			if ( pc == null )
			{
				if ( mode.equals("START") )
					dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.start.of.unknown.task");
				else
					dependencyName = CommonFunctions.getTermFromResourceBundle( "TempoCore", "depends.on.completion.of.unknown.task");
			}
			else
			{
				if ( mode.equals("START") )
					dependencyName = CommonFunctions.getTermFromResourceBundle( TempoContext.getUserId(), "TempoCore", "depends.on.start.of.this.task", pc.getComponentName() );
				else
					dependencyName = CommonFunctions.getTermFromResourceBundle( TempoContext.getUserId(), "TempoCore", "depends.on.completion.of.this.task", pc.getComponentName() );
			}
		}
		return dependencyName;
	}
}
