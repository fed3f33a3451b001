/*
 * PolicyCheck answers permission and visibility questions for one user, optionally in the context
 * of one project. An initialize method loads the user's role ids and builds currentState, a list
 * of condition elements for the project's type, its status and the user's associations with it.
 * Most can* methods call canPerformActionById, which gives that state to the policy manager once
 * per role and stops at the first role that grants the action. The view-access methods delegate to
 * a PolicyViewCheck created at the end of initialize. The getPermitted* methods build choice
 * lists; the user-list variants create and initialize a separate PolicyCheck for every candidate
 * user against the same project. Until an initialize method has run, policy checks return false
 * and view checks have no PolicyViewCheck to call.
 */
package com.melvario.itimpact.helper;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectManager;
import com.borland.bms.ppm.project.ProjectService;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.role.RoleBO;
import com.melvario.itimpact.actionhandlers.task.TaskBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.DepartmentValueSet;
import com.melvario.itimpact.data.GlobalPolicySetting;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.GroupValueSet;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.ProjectConfidentiality;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.StatusValueSet;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.TypeValueSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.InvalidDomainNameException;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class PolicyCheck {
	/**
	 * These managers and services are fetched once, when the class loads, and all instances share
	 * them; the application and administrator managers must already be available at that point.
	 */
	protected final static ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	protected final static PolicyManager policyManager = SystemManager.getAdministrator().getPolicyManager();
	protected final static ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	protected final static UserManager userManager = SystemManager.getAdministrator().getUserManager();
	protected final static AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	protected final static ProjectService bmsProjectService = ServiceFactory.getInstance().getProjectService();
	/**
	 * Values for the dataType argument of canSeeSensitiveData. Any other value leaves the result
	 * false unless the user holds the global privilege checked first.
	 */
	public final static int COREDATA = 0;
	public final static int QUESTION = 1;
	public final static int COMPUTATION = 2;
	public final static int CUSTOMCAT = 3;
	/**
	 * Created by initialize and initialize4SystemCheckOnly once the role list is known. It stays
	 * null before then, so every view-access delegate would throw a NullPointerException on an
	 * uninitialized object.
	 */
	private PolicyViewCheck m_policyViewCheck = null;

	/**
	 * Condition elements describing the user's relation to the current project. They are passed to
	 * roleHasPermissions and PolicyInfo.getPermittedValuesById. Each initialize call replaces the
	 * vector, so conditions from an earlier call never carry over.
	 */
	protected Vector<PolicyConditionElement> currentState = null;
	/**
	 * Holds the Project exactly as it was passed to initialize, which may be null. It never holds
	 * the placeholder that initialize builds for new requests or for missing projects.
	 */
	protected Project project = null;
	/**
	 * Null means no project context; canPerformActionById passes that fact to roleHasPermissions.
	 * The task checks and the candidate-list builders also read it. setProjectId can change it
	 * without rebuilding currentState.
	 */
	protected String m_projectId = null;
	/**
	 * Role ids parsed from the comma-separated string returned by policyManager.getUserRoles.
	 */
	protected List<String> roleIdList = null;
	/** id of the user whose permissions are checked */
	protected String userID = null;
	/**
	 * The association flags are set only when initialize receives a non-null project id; otherwise
	 * all of them stay false.
	 */
	protected boolean isITManager = false;
	protected boolean isRequestor = false;
	protected boolean isSubmittedTo = false;
	protected boolean isOrganizationSame = false;
	protected boolean isSponsor = false;
	protected boolean isOwner = false;
	protected boolean isTeamMember = false;
	protected boolean isNewRequest = false;
	/**
	 * Equal to the project id given to initialize; canAccessConfidentialProject uses it to look up
	 * confidentiality and association.
	 */
	protected String investmentID = null;
	/**
	 * Set last, after currentState and the view check exist; canPerformActionById refuses to
	 * evaluate while this is false.
	 */
	protected boolean isInitialized = false;
	/** if the user has any investment association */
	protected Boolean hasAssociation = null;
	/**
	 * Type id chosen during initialize. It is passed to every candidate PolicyCheck built by the
	 * getPermitted* user lists, so those candidates are judged against the same type.
	 */
	protected String typeId = "";
	
	/**
	 * Leaves every field at its default and isInitialized false, so one of the initialize methods
	 * has to run before any check.
	 */
	PolicyCheck() {}

	/**
	 * Passes a null type id. That value is used only for "newrequest" and "fastadd" ids; any other
	 * project id takes its type from the project.
	 */
	public PolicyCheck(String userID, String projectID) {
		initialize(userID, projectID, null );
	}

	/**
	 * typeID takes effect only for the "newrequest" and "fastadd" ids; for any other project the
	 * type comes from the loaded project.
	 */
	public PolicyCheck(String userID, String projectID, String typeID) {
		initialize(userID, projectID, typeID );
	}
	
	/**
	 * With no project id, currentState stays empty, so only conditions that need no project state
	 * can match.
	 */
	public void initialize(String userID) {
		initialize( userID, null, "" );
	}

	/**
	 * Uses the given Project without reloading it; p must not be null because its id is read
	 * first.
	 */
	public void initializeWithProject(String userID, Project p) {
		initialize( userID, p.getId(), p, "" );
	}

	public void initialize(String userID, String projectID) {
		initialize( userID, projectID, "" );
	}
	
	/**
	 * Sets only the user, roles, an empty state and the view check. m_projectId, the association
	 * flags and typeId keep their current values, which are the defaults on a fresh object, so
	 * checks run with no project context.
	 */
	public void initialize4SystemCheckOnly(String userId) {
		userID = userId;
		currentState = new Vector<PolicyConditionElement>();
        String strRoleList = policyManager.getUserRoles(userID);
        roleIdList = CommonFunctions.parseList(strRoleList, ',', true);
        m_policyViewCheck = new PolicyViewCheck(roleIdList, this);
        isInitialized = true;
	}
	
	public void initialize(String userID, String projectID, String typeID) {
		// Delegates with lazy loading turned off, so the project is loaded fully.
		initialize(userID, projectID, typeID, false );
	}

	public void initialize(String userID, String projectID, String typeID, boolean isLazyLoad) {
		Project project = null;
		// The project is loaded only for a non-blank id; for "newrequest", "fastadd" or an unknown
		// id the service result may be null, and the next initialize handles that case.
		if ( StringUtil.isNotBlank( projectID ) ){
			project = ServiceFactory.getInstance().getProjectService().getProject(projectID, isLazyLoad);

		}
		initialize( userID, projectID, project, typeID );
	}
	
    /**
     * @param typeID (type id to use when the project does not exist, such as a new investment)
     */
	public void initialize(String userID, String projectID, Project project, String typeID) {
		// Initialize variables and build the current policy state
		m_projectId = projectID;
		// Identity and roles are set before any state is built, because the fast-add branch below
		// already calls a policy lookup that reads userID and currentState.
		this.userID = userID;
		investmentID = projectID;
        String strRoleList = policyManager.getUserRoles(userID);
        roleIdList = CommonFunctions.parseList(strRoleList, ',', true);
        currentState = new Vector<PolicyConditionElement>();
        // With a null project id the whole block is skipped: currentState stays empty, every
        // association flag stays false and typeId keeps its previous value.
        if (projectID != null) {
            this.project = project;
        	// "newrequest" and "fastadd" are the two ids that mean the investment does not exist
        	// yet.
        	isNewRequest = projectID.equals("newrequest") || projectID.equals("fastadd");
        	// The placeholder gives every later call here (getType, isManager, getStatus and the
        	// others) a non-null Project with "NOOP" values. It replaces only the local parameter;
        	// this.project already holds the value as passed.
        	if ( isNewRequest || project == null ) {
        		// placeholder project for new requests or missing projects
        		project = new Project();
        		project.setDepartment("NOOP");
        		project.setGroup("NOOP");
        		project.setType("NOOP");
    			ProjectManager pm = new ProjectManager();
    			pm.setUserId("NOOP");
        		project.setProjectManagers((Arrays.asList("NOOP")));
        		project.setRequestorId("NOOP");
        		project.addProjectSubmittedTo("NOOP");
        		project.setStatus("NOOP");
        	}
        	// mitigations: for project that has no type assigned
        	typeID = isNewRequest ? typeID : project.getType();
			// An empty type becomes the fixed id "000000000000", while null is left as it is. For
			// example, a project whose type is "" ends up with typeId "000000000000", but a new
			// request opened with a null type id stores null.
			if (typeID != null && typeID.length()==0)
			{
				typeID = "000000000000";
			}
			typeId = typeID;
			
			// fast add: every permitted type goes into the state
			if ("fastadd".equals(projectID)) {
				// getPermittedTypeValues runs before any element has been added, so the permitted
				// types are computed against an empty currentState; the loop adds one type element
				// per permitted type.
				for ( TypeValue typeValue : getPermittedTypeValues()) {
					addConditionToCurrentState(PolicyInfo.getTypeGroupID(), typeValue.getTypeId());
				}
			} else {
				addConditionToCurrentState(PolicyInfo.getTypeGroupID(), typeID);
			}

			// New requests always get the same fixed status id; existing projects, and
			// placeholders, contribute their own status.
			String statusID = isNewRequest ? "000000000001" : project.getStatus();
        	addConditionToCurrentState(PolicyInfo.getStatusGroupID(), statusID);

            // The profile is read without a null check, so the user must have one; its department
            // id feeds the organization test below.
            Profile profile = userManager.getProfile(userID);
            String userOrganizationID = profile.getDepartmentId();
            
    		// For a new request the user counts only as requestor and as same organization, so
    		// exactly those two association elements are added; for example, a user creating a new
    		// request gets the "000000000001" and "000000000003" association elements.
    		isITManager = isNewRequest ? false : project.isManager(userID);
    		isRequestor = isNewRequest ? true : CommonFunctions.isInSet(userID, project.getRequestorId());
    		isSubmittedTo = isNewRequest ? false : project.isSubmittedTo(userID);
    		// Same organization needs the user's department id to be in the project's department
    		// set and to be non-empty, so a user without a department never matches.
    		isOrganizationSame = isNewRequest ? true : CommonFunctions.isInSet(userOrganizationID, project.getDepartment()) && userOrganizationID.length()!=0;
    		isSponsor = isNewRequest ? false : project.isSponsor(userID);
    		isOwner = isNewRequest ? false : project.isOwner(userID);
    		isTeamMember = isNewRequest ? false : project.isMember(userID);
    		// Each true flag adds its own association element, so one user can carry several of
    		// them; the elements are added in the order sponsor, owner, manager, requestor,
    		// submitted-to, organization, team member.
    		if (isSponsor) {
    			addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000005");
    		} 
    		if (isOwner) {
    			addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000006");
    		}
			if (isITManager) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000002");
			}
			if (isRequestor) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000001");
			}
			if (isSubmittedTo) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000004");
			}
			if (isOrganizationSame) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000003");
			}
			if (isTeamMember) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "000000000007");
			}
			// When no flag is true, one association element with an empty element id is still
			// added, so the state always contains an association-group entry for a project.
			boolean hasNoAssociation = (!isITManager && !isRequestor && !isOrganizationSame && !isSubmittedTo && !isOwner && !isSponsor && !isTeamMember);
			if (hasNoAssociation ) {
				addConditionToCurrentState(PolicyInfo.getAssociationGroupID(), "");
			}
            
        }
        // The view check is created only after the role list is final; isInitialized is set last,
        // so the checks run only on a fully built object.
        m_policyViewCheck = new PolicyViewCheck(roleIdList, this);
        isInitialized = true;
	}
	
	/**
	 * Appends without removing duplicates; in fast-add mode the state can hold many type elements
	 * at once.
	 */
	private void addConditionToCurrentState(String conditionId, String conditionElementId) {
		PolicyConditionElement pce = new PolicyConditionElement();
    	pce.setConditionGroupId(conditionId);
    	pce.setConditionElementId(conditionElementId);
    	currentState.add(pce);		
	}

	/**
	 * Changes only m_projectId; currentState, investmentID and the association flags still
	 * describe the project given to initialize.
	 */
	public void setProjectId( String projectId ) {
		m_projectId = projectId;
	}
	
	public List<String> getRoleIdList() {
		return roleIdList;
	}
	
	/**
	 * Returns the same vector the checks use, not a copy.
	 */
	public Vector getCurrentPolicyState() {
		return currentState;
	}
	
	public boolean isRequestor() {
		return isRequestor;
	}

	public boolean isITManager() {
		return isITManager;
	}
	
	public boolean isSubmittedTo() {
		return isSubmittedTo;
	}
	
	/**
	 * Each entry is the category id followed directly by a template element id looked up through
	 * policyManager. If a lookup throws, the message is printed and the entries added so far are
	 * returned, which can be none or one.
	 */
	public static Vector getHiddenPolicyEntries() {
		Vector hiddenPolicyEntries = new Vector();
		try {
			String SYSTEM = "000000000002";
			String statusElementID = policyManager.getPolicyTemplateElementIdById("000000000001", "000000000076");
			String typeElementID = policyManager.getPolicyTemplateElementIdById("000000000001", "000000000081");
			hiddenPolicyEntries.add("000000000001" + statusElementID);
			hiddenPolicyEntries.add("000000000001" + typeElementID);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return hiddenPolicyEntries;
	}
	
	public Vector getApplicableQuestions(List<String> questionIdList) {
		// Keeps the input order and drops every question that canSeeQuestion rejects; each id
		// costs one visibility check.
		Vector applicableQuestionList = new Vector();
		for (int i = 0; i < questionIdList.size(); i++) {
			String qId = questionIdList.get(i);
			if (canSeeQuestion(qId)) {
				applicableQuestionList.add(qId);
			}
		}
		return applicableQuestionList;
	}
	
	// QUESTION=1, COMPUTATION=2, COREDATA=0, CUSTOMCAT=3
	public boolean canSeeSensitiveData(int dataType, String id) {
		// A role holding this privilege sees all sensitive data, so none of the lookups below run.
		if (canPerformActionById("000000000002", "000000000113")) {
			return true;
		}
		// Starts as not visible, so a missing question, computation or category record, or an
		// unknown dataType, yields false.
		boolean isAccessPublic = false;
		if (dataType == QUESTION) {
			LegaQuestion lq = adminCube.getLegaQuestion(id);
			if (lq != null) {
				// A question is visible only if its access is not "Sensitive"; getAccess must be
				// non-null here because equals is called on it.
				isAccessPublic = !lq.getAccess().equals("Sensitive");
				if ( isAccessPublic ) {
					String responseTypeId = lq.getLegaResponseTypeId();
					boolean isCoreDataResponseType = CommonFunctions.isCoreDataResponseType(responseTypeId);
					// A public question whose answers come from core data or a custom category
					// also needs that source to be visible. For example, a public question backed
					// by a sensitive custom category returns false for a user without the
					// privilege.
					if ( isCoreDataResponseType) {
						if ( CommonFunctions.isCustomCategory(responseTypeId) ) { 
							String customCatId = CommonFunctions.getCustomCategoryId(responseTypeId);
							isAccessPublic = canSeeCustomCategory(customCatId);
						} else {
							String coreDataId = CommonFunctions.getCoreDataId(responseTypeId);
							isAccessPublic = canSeeCoreData(coreDataId);
						}
					}
				}
			}
		} else if (dataType == COMPUTATION) {
			LegaComputation lc = adminCube.getLegaComputation(id);
			if (lc != null) {
				isAccessPublic = !"Sensitive".equals(lc.getAccess());
			}
		} else if (dataType == COREDATA) {
			// "Participate" and "Today" are always visible.
			if ( id.equals("Participate") ) {
				isAccessPublic = true;
			} else if ( id.equals("Today") ) {
				isAccessPublic = true;
			} else if ( id.equals("GanttView") ) {
				LegaQuestion lq = adminCube.getCoreData("StartDate");
				if (lq != null) {
					isAccessPublic = !lq.getAccess().equals("Sensitive");
				} 
				if ( isAccessPublic ) {
					lq = adminCube.getCoreData("CompletionDate");
					if (lq != null) {
						isAccessPublic = !lq.getAccess().equals("Sensitive");
					} 
				}
			} else {
				// Any other core data id is resolved through CORE_DATA_TYPE.fromCoreDataTypeId and
				// compared on its access value.
				CoreData coreData = ServiceFactory.getInstance().getCoreDataService().getCoreData(CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(id));
				if (coreData != null) {
					isAccessPublic = !"Sensitive".equals(coreData.getCoreDataAccess().getValue());
				}
			}
			// labor cost fields also require the labor rates privilege
			if ( id.endsWith("LaborCost")) {
				isAccessPublic = isAccessPublic && canSeeLaborRates();
			}
		} else if (dataType == CUSTOMCAT) {
			// Custom categories compare with the literal first, so a null access value counts as
			// public.
			CustomCategory cc = ServiceFactory.getInstance().getCustomCategoryService().getCustomCategory(id);
			if (cc != null) {
				isAccessPublic = !"Sensitive".equals(cc.getAccess());
			}
		}
		return isAccessPublic;
	}
	
	public boolean canSeeSummaryColumnId(String thisId) {
		// Prefix lengths match the substring offsets: 9 for "COREDATA_", 12 for "COMPUTATION_" and
		// 10 for "CUSTOMCAT_". For example, "COMPUTATION_42" is checked as computation "42", and
		// an id with no prefix is treated as a question id.
		if (thisId.startsWith("COREDATA_")) {
			return canSeeCoreData(thisId.substring(9));
		} else if (thisId.startsWith("COMPUTATION_")) {
			return canSeeComputation(thisId.substring(12));
		} else if (thisId.startsWith("CUSTOMCAT_")) {
			return canSeeCustomCategory(thisId.substring(10));
		}
		return canSeeQuestion(thisId);
	}
	
	public boolean canSeeCoreData(String id) {
		return canSeeSensitiveData(COREDATA, id);
	}
	
	public boolean canSeeQuestion(String id) {
		return canSeeSensitiveData(QUESTION, id);
	}
	
	public boolean canSeeComputation(String id) {
		return canSeeSensitiveData(COMPUTATION, id);
	}	

	public boolean canSeeCustomCategory(String id) {
		return canSeeSensitiveData(CUSTOMCAT, id);
	}	
	
	public boolean canManageGlobalReports() {
		return canPerformActionById("000000000002", "000000000114");
	}	
	
	public boolean canAccessInvestmentTracker() {
		// Like every view-access method here, this only forwards to the PolicyViewCheck built
		// during initialize.
		return m_policyViewCheck.canAccessTracker();
	}
	
    // Alignment - Portfolio - Metrics Tab View
    public boolean canAccessAlignmentPortfolioMetricsTabView() {
		return m_policyViewCheck.canAccessAlignmentPortfolioMetricsTabView();
    }
    
    // Alignment - Portfolio - All Investments View
    public boolean canAccessAllInvestmentsView() {
		return m_policyViewCheck.canAccessAllInvestmentsView();
    }
    
    // Alignment - Portfolio - Summary Tab View
    public boolean canAccessSummaryTabView() {
		return m_policyViewCheck.canAccessSummaryTabView();
    }
    
    // Alignment - Planning - Resources Tab View
    public boolean canAccessAlignmentResourcesTabView() {
		return m_policyViewCheck.canAccessAlignmentResourcesTabView();
    }
    
    // Execution - Planning - Execution Management View
    public boolean canAccessExecutionView() {
		return m_policyViewCheck.canAccessExecutionView();
    }
    
    // Execution - Planning - Agile Project Management Tab View
    public boolean canAccessAgilePMTabView() {
		return m_policyViewCheck.canAccessAgilePMTabView();
    }
    
    // Value - Portfolio - Dashboard Tab View
    public boolean canAccessDashboardTabView() {
		return m_policyViewCheck.canAccessDashboardTabView();
    }
    
    // Alignment - Portfolio - ALM Reports Tab View
    public boolean canAccessAlignmentALMReportsTabView() {
		return m_policyViewCheck.canAccessAlignmentALMReportsTabView();
    }
    
    // Alignment - Planning - Bubble Chart
    public boolean canAccessBubbleChartTabView() {
		return m_policyViewCheck.canAccessBubbleChartTabView();
    }
    
    public boolean canAccessAlignmentRelationshipDiagramTabView() {
		return m_policyViewCheck.canAccessAlignmentRelationshipDiagramTabView();
    }
    
    public boolean canAccessExecutionRelationshipDiagramTabView() {
		return m_policyViewCheck.canAccessExecutionRelationshipDiagramTabView();
    }
    
    public boolean canAccessValueRelationshipDiagramTabView() {
		return m_policyViewCheck.canAccessValueRelationshipDiagramTabView();
    }
    
    // Execution - Portfolio - Gantt Chart Tab View
    public boolean canAccessExecutionGanttTabView() {
		return m_policyViewCheck.canAccessExecutionGanttTabView();
    }

	public boolean canAccessBusinessAlignmentView() {
		return m_policyViewCheck.canAccessBusinessAlignmentView();
	}
	
	public boolean canAcessBusinessValueView() {
		// Forwards to canAcessImpactProfileView, so this method and canAcessImpactProfileView
		// always give the same answer.
		return m_policyViewCheck.canAcessImpactProfileView();
	}
	
	public boolean canAccessAdministrationView() {
		return m_policyViewCheck.canAccessAdministrationView();
	}
	
	public boolean canAcessImpactProfileView() {
		return m_policyViewCheck.canAcessImpactProfileView();
	}

	public boolean canBeInvestmentManager() {
		// isItemEnabled is true when getNotUsed reports a non-empty value for the item, and then
		// the user is refused. Disabled users are refused next, and only then does the policy with
		// the current state decide.
		if (isItemEnabled("ManagerId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000131");
	}
	
	public boolean canBeInvestmentRequestor() {
		if (isItemEnabled("RequestorId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000136");
	}
	
	public boolean canBeInvestmentSubmittedTo() {
		if (isItemEnabled("SubmittedToId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000138");
	}
	
	public boolean canBeInvestmentSponsor() {
		if (isItemEnabled("SponsorId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000133" );
	}
	
	public boolean canBeInvestmentOwner() {
		if (isItemEnabled("OwnerId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000134" );
	}

	public boolean canBeInvestmentTeamMember() {
		// Team membership has no role-policy check; apart from the getNotUsed gate, any user who
		// is not disabled qualifies.
		if (isItemEnabled("MembersId")) {
			return false;
		}
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return true;
	}
	
	public boolean canBeTaskOwner() {
		// Task ownership depends only on the user not being disabled.
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return true;
	}
	
	public boolean canBeTaskResource() {
		// Task resources, like task owners, depend only on the user not being disabled.
		if (RoleBO.isUserDisabled(userID)) {
			return false;
		}
		return true;
	}
	
	public boolean canMakeRequests() {
		return canPerformActionById("000000000002", "000000000041");
	}

	public boolean canCDEBusinessObjectives() {
		// A non-empty getNotUsed value for the item refuses the action whatever the user's roles;
		// several checks below follow this same gate before asking the policy manager.
		if (itimpactAdminManager.getNotUsed("BusinessObjective").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000002", "000000000046");
	}
	
	public boolean canCreateInvestments() {
		return canPerformActionById("000000000002", "000000000051");
	}
	
	public boolean canCDEUserAccounts() {
		return canPerformActionById("000000000002", "000000000056");
	}
	
	public boolean canCDEUserInformation() {
		return canPerformActionById("000000000002", "000000000216");
	}
	
	public boolean canCDETypes() {
		if (itimpactAdminManager.getNotUsed("Type").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000002", "000000000061");
	}
	
	public boolean canCDETemplates() {
		return canPerformActionById("000000000002", "000000000063");
	}

	public boolean canApproveTimesheets() {
		// Tries the four approval scopes in order (all, department, cost center, management) and
		// returns true at the first one granted, so the later lookups are skipped.
		boolean canApprove = canApproveTimesheetsForAll();
		if (canApprove) {
			return true;
		}
		canApprove = canApproveTimesheetsForDepartment();
		if (canApprove) {
			return true;
		}
		canApprove = canApproveTimesheetsForCostCenter();
		if (canApprove) {
			return true;
		}
		canApprove = canApproveTimesheetsForManagement();
		if (canApprove) {
			return true;
		}
		return false;
	}
	
	public boolean canApproveTimesheetsForAll() {
		return canPerformActionById("000000000002", "000000000300");
	}
	
	public boolean canApproveTimesheetsForDepartment() {
		return canPerformActionById("000000000002", "000000000301");
	}
	
	public boolean canApproveTimesheetsForCostCenter() {
		return canPerformActionById("000000000002", "000000000302");
	}
	
	public boolean canApproveTimesheetsForManagement() {
		return canPerformActionById("000000000002", "000000000303");
	}
	
	public boolean canCDEGroups() {
		if (itimpactAdminManager.getNotUsed("Group").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000002", "000000000066");
	}
	
	public boolean canCDEOrganizations() {
		if (itimpactAdminManager.getNotUsed("Department").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000002", "000000000071");
	}
	
	public boolean canCDEStatus() {
		return canPerformActionById("000000000002", "000000000076");
	}
	
	public boolean canCDERolePolicies() {
		return canPerformActionById("000000000002", "000000000086");
	}
	
	public boolean canSetHealthThresholds() {
		return canPerformActionById("000000000002", "000000000091");
	}
	
	public boolean canSetImpactProfileDataAgingThresholds() {
		if (itimpactAdminManager.getNotUsed("ProfileCurrency").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000002", "000000000096");
	}
	
	public boolean dontUseMaxPageSizeLimit() {
		return canPerformActionById("000000000002", "000000000246");
	}
	
	public boolean canManageCustomCategoryValues(String catId) {
		// A permitted list containing "ALL" grants every category; otherwise the category id must
		// appear exactly in the list.
		Vector managableCustomCategories = getManagableCustomCategories();
		return managableCustomCategories.indexOf("ALL") != -1 || managableCustomCategories.indexOf(catId) != -1;		
	}
	
	public Vector getManagableCustomCategories() {
		Vector managableCustomCategoryList = getPermittedValuesById("000000000002", "000000000251");
		return managableCustomCategoryList;
	}
	
	public boolean canSendSystemEmails() {
		return canPerformActionById("000000000002", "000000000304");
	}
	
	public boolean canManageGlobalDocuments() {
		return canPerformActionById("000000000002", "000000000305");
	}
	
	public boolean canSpecifyInterDependency() {
		return canPerformActionById("000000000001", "000000000108");
	}
	
	public boolean canSpecifyConfidentiality() {
		return canPerformActionById("000000000001", "000000000106");
	}
	
	public boolean canSpecifyNotificationRecipients() {
		return canPerformActionById("000000000001", "000000000110");
	}
		
	public boolean canAccessConfidentialProject() {
        // The confidentiality record is dereferenced without a check. A project not marked "Yes"
        // is open to everyone; after that the access list, then the privilege, and finally an
        // association lookup decide, in that order.
        ProjectConfidentiality pCon = projectManager.getProjectConfidentiality(investmentID);
        if (!pCon.getConfidentiality().equals("Yes")) {
            return true;
        }
        if (pCon.getAccessList().indexOf(userID) != -1) {
            return true;
        }
        if (canPerformActionById("000000000001", "000000000104")) {
        	return true;
        }
        // The association lookup runs at most once per object; later calls reuse the cached
        // Boolean, even after setProjectId changes the project id.
        if (hasAssociation == null) {
        	hasAssociation = bmsProjectService.isUserAssociatedToProject(userID, investmentID);
        }
        return hasAssociation;
	}	
	
	
	public boolean canViewProject(){
		// Evaluated against currentState, so the answer can depend on the user's association with
		// this project.
		boolean canViewProject = canPerformActionById("000000000001", "000000000096");
		return canViewProject;

	}
	public boolean canViewProjectsUnconditionally(){
		// Ignores currentState and asks whether any role holds the privilege without conditions.
		return canPerformActionUnconditionallyById("000000000001", "000000000096");

	}

	public Vector getSpecifiableCustomCategoryIds() {
		Vector specifiableCatList = getPermittedValuesById("000000000001", "000000000112");
		return specifiableCatList;
	}
	
	public Vector getSpecifiableCustomCategories() {
		Vector specifiableCatList = getPermittedValuesById("000000000001", "000000000112");
		// "ALL" among the permitted ids allows every category.
		boolean isAllCatsAllowed = specifiableCatList.indexOf("ALL") != -1;
		Vector vCustomCategories = SystemActionHandler.getAllCustomCategories();
		Vector customCatSet = new Vector();
		for (int i = 0; i < vCustomCategories.size(); i++) {
			// Each element of the category list is itself a Vector whose first item is the
			// CustomCategory.
			CustomCategory cat = (CustomCategory)((Vector)vCustomCategories.get(i)).get(0);
			String catId = cat.getFullId();
			if (isAllCatsAllowed == false) {
				// An empty permitted list returns the still-empty result on the first iteration,
				// so no category is offered.
				if (specifiableCatList.size() == 0) {
					return customCatSet;
				}
				if (specifiableCatList.indexOf(catId) == -1) {
					continue;
				}
			}
			customCatSet.add(cat);
		}
		return customCatSet;
	}
	
	public Vector<StatusValue> getPermittedStatusValues() {
		// When there is no project the current status is "", and a null status is normalized to ""
		// as well.
		String currentStatusId = this.project != null ? this.project.getStatus() : "";
		currentStatusId = currentStatusId == null ? "" : currentStatusId;
		boolean idAlreadyInList = false;
		Vector permittedStatusList = getPermittedValuesById("000000000001", "000000000076");
		boolean isAllStatusAllowed = permittedStatusList.indexOf("ALL") != -1;
		StatusValueSet statusset = itimpactAdminManager.getStatusValueSet();
		Vector<StatusValue> statusSet = new Vector<StatusValue>();
    	// Keys come sorted by status name; the loop runs over the map size and assumes the key
    	// list has the same length.
    	Vector sortedKeys = statusset.sortObjects("StatusValue", true);
    	boolean currentIdNeeded = (project != null) && (this.project.getStatus() != null) && (this.project.getStatus().length() > 0) && (permittedStatusList.size() > 0) && isAllStatusAllowed == false;
		for (int i = 0; i < statusset.getLocalHashMap().size(); i++) {
			StatusValue status = statusset.getLocalHashMap().get(sortedKeys.elementAt(i));
			String statusId = status.getStatusId();
			if (isAllStatusAllowed == false) {
				// With no permitted status and no "ALL" entry, the loop stops and the list stays
				// empty before the current-status step.
				if (permittedStatusList.size() == 0) {
					break;
				}
				if (permittedStatusList.indexOf(status.getStatusId()) == -1) {
					continue;
				}
			}
			statusSet.add(status);
			idAlreadyInList = idAlreadyInList || statusId.equals(currentStatusId);
		}
		// The project's current status is appended when it was filtered out, and it is appended
		// even when it is empty. If the status set no longer contains it, an entry is built from
		// CommonFunctions.getStatusName. For example, permitted {A} with project status B gives
		// [A, B].
		if ( project != null ) {
			currentStatusId = this.project.getStatus();
			currentStatusId = currentStatusId == null ? "" : currentStatusId;
			if (!idAlreadyInList) {
				StatusValue status = statusset.getLocalHashMap().get(currentStatusId);
				if ( status == null ) {
					status = new StatusValue();
					status.setStatusId(currentStatusId);
					status.setStatusValue(CommonFunctions.getStatusName(currentStatusId));
				}
				statusSet.add(status);
			}
		}
		return statusSet;
	}
	
	public Vector<TypeValue> getPermittedTypeValues() {
		// Works like getPermittedStatusValues, with one difference: an empty current type is never
		// appended.
		String currentTypeId = this.project != null ? this.project.getType() : "";
		currentTypeId = currentTypeId == null ? "" : currentTypeId;
		boolean idAlreadyInList = false;
		boolean isNotSet = currentTypeId.length() == 0;
		Vector permittedTypeList = getPermittedValuesById("000000000001", "000000000081");
		boolean isAllTypesAllowed = permittedTypeList.indexOf("ALL") != -1;
		TypeValueSet typeset = itimpactAdminManager.getTypeValueSet();
		Vector<TypeValue> typeSet = new Vector<TypeValue>();
    	Vector sortedKeys = typeset.sortObjects("TypeValue", true);
		for (int i = 0; i < typeset.getLocalHashMap().size(); i++) {
			TypeValue type = typeset.getLocalHashMap().get(sortedKeys.elementAt(i));
			String vartypeId = type.getTypeId();
			if (isAllTypesAllowed == false) {
				if (permittedTypeList.size() == 0) {
					break;
				}
				if (permittedTypeList.indexOf(type.getTypeId()) == -1) {
					continue;
				}
			}
			typeSet.add(type);
			idAlreadyInList = idAlreadyInList || vartypeId.equals(currentTypeId);
		}
		if ( project != null ) {
			currentTypeId = this.project.getType();
			currentTypeId = currentTypeId == null ? "" : currentTypeId;
			// isNotSet reflects the type read at the top of the method; the current type is added
			// only if it is missing from the result and not empty.
			if (!idAlreadyInList && !isNotSet) {
				TypeValue type = typeset.getLocalHashMap().get(currentTypeId);
				if ( type == null ) {
					type = new TypeValue();
					type.setTypeId(currentTypeId);
					type.setTypeValue(CommonFunctions.getTypeName(currentTypeId));
				}
				typeSet.add(type);
			}
		}
		return typeSet;
	}

	public Vector getPermittedGroups() {
		// Groups are not filtered by policy: every known group is offered, sorted by name, plus
		// the project's current group if it no longer exists.
		GroupValueSet groupset = itimpactAdminManager.getGroupValueSet();
		Vector groupSet = new Vector();
    	Vector sortedKeys = groupset.sortObjects("GroupValue", true);
		String currentGroupId = this.project != null ? this.project.getGroup() : "";
		currentGroupId = currentGroupId == null ? "" : currentGroupId;
		boolean idAlreadyInList = false;
		for (int i = 0; i < sortedKeys.size(); i++) {
			GroupValue group = groupset.getLocalHashMap().get(sortedKeys.elementAt(i));
			groupSet.add(group);
			String groupId = group.getGroupId();
			idAlreadyInList = idAlreadyInList || groupId.equals(currentGroupId);
		}
		
		boolean isNotSet = currentGroupId.length() == 0;
		// A current group id that is missing from the set gets an entry built with its name from
		// CommonFunctions; an empty id adds nothing.
		if ( !idAlreadyInList && !isNotSet) {
			GroupValue defuntGroup = new GroupValue();
			defuntGroup.setGroupId(currentGroupId);
			defuntGroup.setGroupValue(CommonFunctions.getGroupName(currentGroupId));
			groupSet.add(defuntGroup);
		}
		return groupSet;
	}
	
	public Vector getPermittedDepartments() {
		// Departments follow the same rule as groups: all of them, sorted by name, plus a current
		// department that is no longer in the set.
		DepartmentValueSet departmentset = itimpactAdminManager.getDepartmentValueSet();
		Vector departmentSet = new Vector();
    	Vector sortedKeys = departmentset.sortObjects("DepartmentValue", true);
		String currentDepartmentId = this.project != null ? this.project.getDepartment() : "";
		currentDepartmentId = currentDepartmentId == null ? "" : currentDepartmentId;
		boolean idAlreadyInList = false;
		for (int i = 0; i < sortedKeys.size(); i++) {
			DepartmentValue department = departmentset.getLocalHashMap().get(sortedKeys.elementAt(i));
			departmentSet.add(department);
			String deptId = department.getDepartmentId();
			idAlreadyInList = idAlreadyInList || deptId.equals(currentDepartmentId);
		}
		boolean isNotSet = currentDepartmentId.length() == 0;
		if (!idAlreadyInList && !isNotSet) {
			DepartmentValue defuntValue = new DepartmentValue();
			defuntValue.setDepartmentId(currentDepartmentId);
			defuntValue.setDepartmentValue(CommonFunctions.getDepartmentName(currentDepartmentId));
			departmentSet.add(defuntValue);
		}
		return departmentSet;
	}
		
	/**
	 * Returns a set of users who can be project managers along with all current managers of this project (project may be null).
	 */

	public Vector<UserView> getPermittedManagers() {
		// The department filter is derived from the session user in TempoContext, not from userID,
		// and it applies only when this object's roles allow limiting users by organization.
		return getPermittedManagers(getFilterDepartmentId());
	}

	/**
	 * Returns a set of users who can be project managers along with all current managers of this project (project may be null).
	 */
	public Vector<UserView> getPermittedManagers(String filterDepartmentId) {
		Vector managerSet = new Vector();
    	// Users are visited in full-name order. Each candidate who passes the filters gets a full
    	// PolicyCheck initialization, so the cost grows with the number of users.
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
    	String departmentName = null;
    	if ( filterDepartmentId != null ) {
    		adminCube.getDepartmentValueFromId(filterDepartmentId);
    	}
		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView manager = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			String currentProjectManagerId;
			PolicyCheck pc;
			// Users whose role type id contains "000000000001" are skipped, as are users outside
			// the filter department and users whose display text ends with "Disabled User".
			boolean isNonUser = manager.getRoleTypeId() != null && manager.getRoleTypeId().contains("000000000001");
			if ( !isNonUser && ( filterDepartmentId == null || filterDepartmentId.equals(manager.getDepartmentId() ) ) ) {
				if ( !manager.getFullNameDepartment().endsWith("Disabled User")) {
					pc = PolicyCheckFactory.create(manager.getUserId());
					// With no loaded project the candidate reloads it by m_projectId; otherwise
					// the candidate shares the same Project object and typeId.
					if ( project == null ) {
						pc.initialize(manager.getUserId(), m_projectId, typeId);
					} else {
						pc.initialize(manager.getUserId(), m_projectId, project, typeId);
					}
					currentProjectManagerId = manager.getUserId();
					// A current manager stays in the list even when policy would not let them be a
					// manager.
					if (pc.canBeInvestmentManager() || (project != null && project.isManager(currentProjectManagerId))) {
						managerSet.add(manager);
					}
				} 
			}
		}
		// The second pass adds current managers the first pass skipped: disabled ones, and, when a
		// filter is set, those whose department name differs from the filter department's name.
		// Managers who are neither are not added a second time.
		if (project != null) {
			for (String managerId : project.getProjectManagers()) {
				UserView manager = userManager.getUserView(managerId, false);
				if ( manager.getFullNameDepartment().endsWith("Disabled User") ) {
					managerSet.add(manager);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(manager.getDepartmentName()) ) {
						managerSet.add(manager);
					}
				}
			}
		}
		return managerSet; 
	}
	
	/**
	 * Returns a set of users who can be requestors along with the current requestor of this project (project may be null).
	 */
	public Vector<UserView> getPermittedRequestors() {
		return getPermittedRequestors(getFilterDepartmentId());
	}
	
	/**
	 * Returns a set of users who can be requestors along with the current requestor of this project (project may be null).
	 */
	public Vector<UserView> getPermittedRequestors(String filterDepartmentId) {
		Vector<UserView> requestorSet = new Vector<UserView>();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();

		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView requestor = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			PolicyCheck pc;
			if ( filterDepartmentId == null || filterDepartmentId.equals(requestor.getDepartmentId()) ) {
				if ( !requestor.getFullNameDepartment().endsWith("Disabled User") ) {
					pc = PolicyCheckFactory.create(requestor.getUserId());
					if ( project == null ) {
						pc.initialize(requestor.getUserId(), m_projectId, typeId);
					} else {
						pc.initialize(requestor.getUserId(), m_projectId, project, typeId);
					}
					// The requestor is matched through isInSet against the project's requestor id,
					// as in initialize.
					if (pc.canBeInvestmentRequestor() || (project != null && CommonFunctions.isInSet(requestor.getUserId(), project.getRequestorId()))) {
						requestorSet.add(requestor);
					}
				}
			}
		}
		if ( project!=null) {
			// A project has a single requestor id; a null user view for it adds nothing.
			UserView requestor = userManager.getUserView(project.getRequestorId(), false);
			if ( requestor != null ) {
				if ( requestor.getFullNameDepartment().endsWith("Disabled User") ) {
					requestorSet.add(requestor);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(requestor.getDepartmentName()) ) {
						requestorSet.add(requestor);
					}
				}
			}
		}
		return requestorSet;
	}
	
	private String getFilterDepartmentId() {
		// Null means no department filter, so every department's users are considered.
		String filterDepartmentId = null;
        if (canLimitUsersByOrganization()) {
        	String currentUserId = TempoContext.getUserId();
			filterDepartmentId = userManager.getProfile(currentUserId).getDepartmentId();
        }
        return filterDepartmentId;
	}
	
	/**
	 * Returns a set of users who can be submittedTos along with all current submittedTos of this project (project may be null).
	 */
	public Vector<UserView> getPermittedSubmittedTos() {
		return getPermittedSubmittedTos(getFilterDepartmentId());
	}
	
	/**
	 * Returns a set of users who can be submittedTos along with all current submittedTos of this project (project may be null).
	 */
	public Vector<UserView> getPermittedSubmittedTos(String filterDepartmentId) {
		Vector submittedToSet = new Vector();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
    
    	for (int i = 0; i < sortedKeys.size(); i++) {
			UserView submittedTo = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			String currentSubmittedToId;
			PolicyCheck pc;
			// Same filters as the manager list: non-users, users of other departments and disabled
			// users are skipped before a candidate PolicyCheck is built.
			boolean isNonUser = submittedTo.getRoleTypeId() != null && submittedTo.getRoleTypeId().contains("000000000001");
			if ( !isNonUser && ( filterDepartmentId == null || filterDepartmentId.equals(submittedTo.getDepartmentId() ) ) ) {
				if ( !submittedTo.getFullNameDepartment().endsWith("Disabled User") ) {
					pc = PolicyCheckFactory.create(submittedTo.getUserId());
					if ( project == null ) {
						pc.initialize(submittedTo.getUserId(), m_projectId, typeId);
					} else {
						pc.initialize(submittedTo.getUserId(), m_projectId, project, typeId );
					}
					currentSubmittedToId = submittedTo.getUserId();
					if (pc.canBeInvestmentSubmittedTo()	|| (project != null && project.isSubmittedTo(currentSubmittedToId))) {
						submittedToSet.add(submittedTo);
					}
				}
			}
		}
		if ( project!=null) {
			// Re-adds current submitted-to users who are disabled or, under a filter, belong to
			// another department name.
			for ( String submittedToId : project.getProjectSubmittedTos()) {
				UserView submittedTo = userManager.getUserView(submittedToId, false);
				if ( submittedTo.getFullNameDepartment().endsWith("Disabled User") ) {
					submittedToSet.add(submittedTo);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(submittedTo.getDepartmentName()) ) {
						submittedToSet.add(submittedTo);
					}
				}
			}
		}
		return submittedToSet;
	}
	
	/**
	 * Returns a set of users who can be investment owners along with all current owners of this project (project may be null).
	 */
	public Vector<UserView> getPermittedOwners() {
		return getPermittedOwners(getFilterDepartmentId());
	}	
	
	/**
	 * Returns a set of users who can be investment owners along with all current owners of this project (project may be null).
	 */
	public Vector<UserView> getPermittedOwners(String filterDepartmentId) {
		Vector ownerSet = new Vector();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
    
		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView owner = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			String currentOwnerId;
			PolicyCheck pc;
			
			// The owner list applies the same non-user, department and disabled filters as the
			// other role lists.
			boolean isNonUser = owner.getRoleTypeId() != null && owner.getRoleTypeId().contains("000000000001");
			if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(owner.getDepartmentId())))
			{
				if ( !owner.getFullNameDepartment().endsWith("Disabled User") ) {
					pc = PolicyCheckFactory.create(owner.getUserId());
					if (project == null) {
						pc.initialize(owner.getUserId(), m_projectId, typeId);
					} else {
						pc.initialize(owner.getUserId(), m_projectId, project, typeId);
					}
					currentOwnerId = owner.getUserId();
					if (pc.canBeInvestmentOwner() || (project != null && project.isOwner(currentOwnerId)))
					{
						ownerSet.add(owner);
					}
				}
			}
		}
		if ( project!=null) {
			// Current owners skipped by the first pass (disabled, or in another department under a
			// filter) are added here.
			for ( String ownerId : project.getProjectOwners()) {
				UserView owner = userManager.getUserView(ownerId, false);
				if ( owner.getFullNameDepartment().endsWith("Disabled User") ) {
					ownerSet.add(owner);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(owner.getDepartmentName()) ) {
						ownerSet.add(owner);
					}
				}
			}
		}
		return ownerSet;
	}
	
	/**
	 * Returns a set of users who can be investment sponsors along with all current sponsors of this project (project may be null).
	 */

	public Vector<UserView> getPermittedSponsors() {
		return getPermittedSponsors(getFilterDepartmentId());	
	}

	/**
	 * Returns a set of users who can be investment sponsors along with all current sponsors of this project (project may be null).
	 */
	public Vector<UserView> getPermittedSponsors(String filterDepartmentId) {
		Vector sponsorSet = new Vector();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
    	
		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView sponsor = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			String currentSponsorId;
			PolicyCheck pc;
			
			// The sponsor list uses the same candidate filters, then checks canBeInvestmentSponsor
			// for each candidate.
			boolean isNonUser = sponsor.getRoleTypeId() != null && sponsor.getRoleTypeId().contains("000000000001");
			if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(sponsor.getDepartmentId())))
			{
				if ( !sponsor.getFullNameDepartment().endsWith("Disabled User") ) {
					pc = PolicyCheckFactory.create(sponsor.getUserId());
					if ( project==null ) {
						pc.initialize(sponsor.getUserId(), m_projectId, typeId);
					} else {					
						pc.initialize(sponsor.getUserId(), m_projectId, project, typeId);
					}
					currentSponsorId = sponsor.getUserId();
					if (pc.canBeInvestmentSponsor() || (project != null && project.isSponsor(currentSponsorId)))
					{
						sponsorSet.add(sponsor);
					}
				} 
			}
		}
		if ( project!=null) {
			// Current sponsors who are disabled or fall outside the filter department are added
			// here.
			for ( String sponsorId : project.getProjectSponsors()) {
				UserView sponsor = userManager.getUserView(sponsorId, false);
				if ( sponsor.getFullNameDepartment().endsWith("Disabled User") ) {
					sponsorSet.add(sponsor);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(sponsor.getDepartmentName()) ) {
						sponsorSet.add(sponsor);
					}
				}
			}
		}
		return sponsorSet;
	}
		
	/**
	 * Returns a set of users who can be team members along with all current team members of this project (project may be null).
	 */
	public Vector<UserView> getPermittedTeamMembers() {
		return getPermittedTeamMembers(getFilterDepartmentId());
	}
	
	/**
	 * Returns a set of users who can be team members along with all current team members of this project (project may be null).
	 */
	public Vector<UserView> getPermittedTeamMembers(String filterDepartmentId) {
		Vector memberSet = new Vector();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
		
		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView member = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			PolicyCheck pc;
			
			boolean isNonUser = member.getRoleTypeId() != null && member.getRoleTypeId().contains("000000000001");
	
			if (!isNonUser && (filterDepartmentId == null || filterDepartmentId.equals(member.getDepartmentId())))
			{
				if ( !member.getFullNameDepartment().endsWith("Disabled User") ) {
					pc = PolicyCheckFactory.create(member.getUserId());
					if ( project == null ) {
						pc.initialize(member.getUserId(), m_projectId, typeId);
					} else {
						pc.initialize(member.getUserId(), m_projectId, project, typeId);
					}
					// The key from sortedKeys is the user id used for the membership test.
					if (pc.canBeInvestmentTeamMember() || (project != null && project.isMember((String)sortedKeys.elementAt(i))))			{
						memberSet.add(member);
					}
				}
			}
		}
		if ( project!=null) {
			// This pass adds back the project's current team members.
			for ( Object memberKey : sortedKeys ) {
				String memberId = (String)memberKey;
				if ( !project.isMember(memberId) ) {
					continue;
				}
				UserView member = userManager.getUserView(memberId, false);
				if ( member.getFullNameDepartment().endsWith("Disabled User") ) {
					memberSet.add(member);
				} else if ( filterDepartmentId != null ) {
					String currentDepartmentName = adminCube.getDepartmentValueFromId(filterDepartmentId);
					if ( !currentDepartmentName.equals(member.getDepartmentName()) ) {
						memberSet.add(member);
					}
				}
			}
		}
		return memberSet;
	}
	
	public Vector<UserView> getPermittedTaskOwners() {
		Vector<UserView> memberSet = new Vector<UserView>();
    	Vector sortedKeys = userManager.getUserViewSetOrderByFullName();
		
		for (int i = 0; i < sortedKeys.size(); i++) {
			UserView member = userManager.getUserViewSet().get((String)sortedKeys.get(i));
			PolicyCheck pc;
			
			boolean isNonUser = member.getRoleTypeId() != null && member.getRoleTypeId().contains("000000000001");
	
			// Only non-users are filtered out here. There is no department or display-name filter,
			// so disabled users drop out only through canBeTaskOwner.
			if (!isNonUser )
			{
				pc = PolicyCheckFactory.create(member.getUserId());
				if ( project == null ) {
					pc.initialize(member.getUserId(), m_projectId, typeId);
				} else {
					pc.initialize(member.getUserId(), m_projectId, project, typeId);
				}
				if (pc.canBeTaskOwner()){
					memberSet.add(member);
				}
			}
		}
		return memberSet;
	}

	public boolean canUpdateProgressData() {

		// Each flag is computed before the OR, so every lookup runs even when the first flag
		// already grants.
		boolean canSpecifyTotalSpentManhours = canSpecifyTotalSpentManhours();
		boolean canSpecifyTotalSpentBudget = canSpecifyTotalSpentBudget();
		boolean canSpecifyInvestmentComponentDates = canSpecifyInvestmentComponentDates();
		boolean canSpecifyStatus = canSpecifyStatus();
		// Status also needs at least one offered status value, counting the project's current
		// status that getPermittedStatusValues appends.
		canSpecifyStatus = canSpecifyStatus && (getPermittedStatusValues().size() != 0);
		return canSpecifyTotalSpentManhours || canSpecifyTotalSpentBudget ||  canSpecifyInvestmentComponentDates || canSpecifyStatus;
	}
	
	public boolean canUpdateCoreData() {
		
		// Every flag is evaluated eagerly. Each designation flag also builds its candidate user
		// list, which initializes one PolicyCheck per user, so this call is much more costly than
		// the single checks.
		boolean canEditName = canEditInvestmentComponentName();
		boolean canEditDescription = canEditInvestmentComponentDescription();
		boolean canDesignateInvestmentRequestor = canDesignateInvestmentRequestor();
		// The designation right counts only if at least one candidate user exists.
		canDesignateInvestmentRequestor = canDesignateInvestmentRequestor && (getPermittedRequestors().size() != 0);
		boolean canDesignateInvestmentManager = canDesignateInvestmentManager();
		canDesignateInvestmentManager = canDesignateInvestmentManager && (getPermittedManagers().size() != 0);
		boolean canDesignateInvestmentSubmittedTo = canDesignateInvestmentSubmittedTo();
		canDesignateInvestmentSubmittedTo = canDesignateInvestmentSubmittedTo && (getPermittedSubmittedTos().size() != 0);
		boolean canDesignateInvestmentSponsor = canDesignateInvestmentSponsor();
		canDesignateInvestmentSponsor = canDesignateInvestmentSponsor && (getPermittedSponsors().size() != 0);
		boolean canDesignateInvestmentOwner = canDesignateInvestmentOwner();
		canDesignateInvestmentOwner = canDesignateInvestmentOwner && (getPermittedOwners().size() != 0);
		boolean canDesignateInvestmentTeamMembers = canDesignateInvestmentTeamMembers();
		canDesignateInvestmentTeamMembers = canDesignateInvestmentTeamMembers && (getPermittedTeamMembers().size() != 0);
		boolean canSpecifyTotalSpentManhours = canSpecifyTotalSpentManhours();
		boolean canSpecifyTotalSpentBudget = canSpecifyTotalSpentBudget();
		boolean canSpecifyInvestmentComponentDates = canSpecifyInvestmentComponentDates();
		boolean canSpecifyType = canSpecifyType();
		canSpecifyType = canSpecifyType && (getPermittedTypeValues().size() != 0);
		boolean canSpecifyStatus = canSpecifyStatus();
		canSpecifyStatus = canSpecifyStatus && (getPermittedStatusValues().size() != 0);
		boolean canSpecifyGroup = canSpecifyGroup();
		boolean canSpecifyOrganization = canSpecifyOrganization();
		// Custom categories count as editable whenever the permitted category id list is
		// non-empty; no separate policy check is made.
		boolean canSpecifyCustomCategories = getSpecifiableCustomCategoryIds().size() > 0;
		return canEditName || canEditDescription || 
		canDesignateInvestmentRequestor || canDesignateInvestmentManager || 
		canDesignateInvestmentSubmittedTo ||
		canDesignateInvestmentSponsor || canDesignateInvestmentOwner ||
		canDesignateInvestmentTeamMembers || 
		canSpecifyTotalSpentManhours || canSpecifyTotalSpentBudget ||  
		canSpecifyInvestmentComponentDates || canSpecifyType || 
		canSpecifyStatus || canSpecifyGroup || canSpecifyOrganization || canSpecifyCustomCategories;
	}
		
	public boolean canCopyInvestment() {
		return canPerformActionById("000000000001", "000000000010");
	}	
	
	public boolean canDeleteInvestment() {
		return canPerformActionById("000000000001", "000000000011");
	}	
	
	public boolean canDesignateInvestmentRequestor() {
		if (itimpactAdminManager.getNotUsed("RequestorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000016");
	}	

	public boolean canDesignateInvestmentManager() {
		if (itimpactAdminManager.getNotUsed("ManagerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000021");
	}
	
	public boolean canDesignateInvestmentSubmittedTo() {
		if (itimpactAdminManager.getNotUsed("SubmittedToId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000023");
	}
	
	public boolean canDesignateInvestmentSponsor() {
		if (itimpactAdminManager.getNotUsed("SponsorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000017");
	}

	public boolean canDesignateInvestmentOwner() {
		if (itimpactAdminManager.getNotUsed("OwnerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000019");
	}
	
	public boolean canDesignateInvestmentTeamMembers() {
		// Same gate as the other designate checks; && skips the policy lookup when getNotUsed
		// reports the item.
		boolean canPerformAction = itimpactAdminManager.getNotUsed("MembersId").length() == 0;
		canPerformAction = canPerformAction && canPerformActionById("000000000001", "000000000101");
		return canPerformAction;
	}
	
	public boolean canConfirmProgress() {
		boolean isApplicable = false;
			// Returns false without a policy lookup when there is no data-age configuration, no
			// loaded project, or an empty project status.
			DataAgeConfig dac = itimpactAdminManager.getDataAgeConfig();
			if (dac == null) {
				return false;
			}
			if (project == null) {
				return false;
			}
			if (project.getStatus() == null || project.getStatus().length()==0)
			{
				return false;
			}
			// Applies only when the project's status is one of the configured status ids; the
			// policy must also grant.
			if (dac.getStatusList().indexOf(project.getStatus()) != -1) {
				isApplicable = true;
			}
		boolean hasThisPolicy = canPerformActionById("000000000001", "000000000086");
		return hasThisPolicy && isApplicable;
	}
	
	public boolean canSpecifyTotalSpentManhours() {
		// Refuses only when both planned and spent hours are reported by getNotUsed; if just one
		// of them is reported, the policy still decides.
		if (itimpactAdminManager.getNotUsed("PlannedManHours").length() > 0 && 
				itimpactAdminManager.getNotUsed("SpentManHours").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000026");
	}
	
	public boolean canSpecifyTotalSpentBudget() {
		// Like the man-hours check, both planned and spent cost must be reported by getNotUsed to
		// refuse outright.
		if (itimpactAdminManager.getNotUsed("PlannedCost").length() > 0 && 
				itimpactAdminManager.getNotUsed("SpentCost").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000031");
	}
	
	public boolean canSpecifyInvestmentComponentDates() {
		// Both start and completion dates must be reported by getNotUsed to refuse outright.
		if (itimpactAdminManager.getNotUsed("StartDate").length() > 0 && 
				itimpactAdminManager.getNotUsed("CompletionDate").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000036");		
	}	
	public boolean canManageInvestmentTasks() {
		return canPerformActionById("000000000001", "000000000074" );		
	}

	public boolean canSetStatusAlertCalendar() {
		return canPerformActionById("000000000001", "000000000075" );		
	}
	
	public boolean canSpecifyType() {
		boolean canSpecifyType = false;
		if (itimpactAdminManager.getNotUsed("Type").length() > 0) {
			canSpecifyType = false;
		} else {
			// Specifying a type also needs at least one permitted type value; an empty permitted
			// list refuses even when the action is granted.
			canSpecifyType = canPerformActionById("000000000001", "000000000041");
			if (canSpecifyType) {
				Vector permittedTypeList = getPermittedValuesById("000000000001", "000000000081");
				canSpecifyType = permittedTypeList.size() > 0;
			}
		}
		return canSpecifyType;
	}
	
	public boolean canSpecifyProcess() {
		if (itimpactAdminManager.getNotUsed("Process").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000047" );		
	}	
	
	public boolean canSpecifyGroup() {
			if (itimpactAdminManager.getNotUsed("Group").length() > 0) {
				return false;
			}
			return canPerformActionById("000000000001", "000000000046" );		
	}	

	public boolean canSpecifyOrganization() {
		if (itimpactAdminManager.getNotUsed("Department").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000051" );		
	}	
	
	public boolean canSpecifyStatus() {
		// Granted only if the action holds and at least one status value is permitted.
		boolean canSpecifyStatus = canPerformActionById("000000000001", "000000000056" );		
		if ( !canSpecifyStatus ) {
			return false;
		} else {
			Vector permittedStatusList = getPermittedValuesById("000000000001", "000000000076");
			return permittedStatusList.size() > 0;
		}
	}	

	public boolean canManageHealth() {
		return canPerformActionById("000000000001", "000000000061" );		
	}	

	public boolean canEditInvestmentComponentDescription() {
		return canPerformActionById("000000000001", "000000000066" );		
	}	
	
	public boolean canEditInvestmentComponentName() {
		return canPerformActionById("000000000001", "000000000071" );		
	}	
	
	public boolean recieveNotificationForStatusChange() {
		// All notification checks use the same category id, and most of them first apply the
		// getNotUsed gate for the field they concern.
		return canPerformActionById("000000000003", "000000000001");
	}
	
	public boolean recieveNotificationForGroupChange() {
		if (itimpactAdminManager.getNotUsed("Group").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000006");
	}
	
	public boolean recieveNotificationForOrganizationChange() {
		if (itimpactAdminManager.getNotUsed("Department").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000011");
	}
	
	public boolean recieveNotificationForTypeChange() {
		if (itimpactAdminManager.getNotUsed("Type").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000016");
	}
	
	public boolean recieveNotificationForSubmittedToChange() {
		if (itimpactAdminManager.getNotUsed("SubmittedToId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000021");
	}
	
	public boolean recieveNotificationForManagerChange() {
		if (itimpactAdminManager.getNotUsed("ManagerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000026");
	}
	
	public boolean recieveNotificationForRequestorChange() {
		if (itimpactAdminManager.getNotUsed("RequestorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000031");
	}
	
	public boolean recieveNotificationForSponsorChange() {
		if (itimpactAdminManager.getNotUsed("SponsorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000032");
	}
	
	public boolean recieveNotificationForOwnerChange() {
		if (itimpactAdminManager.getNotUsed("OwnerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000033");
	}
	
	public boolean recieveNotificationForExternalDateChange() {
		if (itimpactAdminManager.getNotUsed("InterDependency").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000033");
	}

	public boolean recieveNotificationForBudgetChange() {
		if (itimpactAdminManager.getNotUsed("PlannedCost").length() > 0 && 
				itimpactAdminManager.getNotUsed("SpentCost").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000036");
	}

	public boolean recieveNotificationForManHoursChange() {
		if (itimpactAdminManager.getNotUsed("PlannedManHours").length() > 0 && 
				itimpactAdminManager.getNotUsed("SpentManHours").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000038");
	}

	public boolean recieveNotificationForDateChange() {
		if (itimpactAdminManager.getNotUsed("StartDate").length() > 0 && 
				itimpactAdminManager.getNotUsed("CompletionDate").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000041");
	}

	public boolean recieveNotificationForObjectiveChange() {
		if (itimpactAdminManager.getNotUsed("BusinessObjective").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000051");
	}
	
	public boolean recieveNotificationWhenDesignatedSubmittedTo() {
		if (itimpactAdminManager.getNotUsed("SubmittedToId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000056");
	}
	
	public boolean recieveNotificationWhenDesignatedRequestor() {
		if (itimpactAdminManager.getNotUsed("RequestorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000061");
	}
	
	public boolean recieveNotificationWhenDesignatedManager() {
		if (itimpactAdminManager.getNotUsed("ManagerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000066");
	}
	
	public boolean recieveNotificationWhenDesignatedSponsor() {
		if (itimpactAdminManager.getNotUsed("SponsorId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000067");
	}
	
	public boolean recieveNotificationWhenDesignatedOwner() {
		if (itimpactAdminManager.getNotUsed("OwnerId").length() > 0) {
			return false;
		}
		return canPerformActionById("000000000003", "000000000068");
	}
	
	public boolean recieveNotificationWhenDesignatedTaskOwner() {
		return canPerformActionById("000000000003", "000000000076");
	}
	
	public boolean recieveNotificationWhenNewInvestmentCreated() {
		return canPerformActionById("000000000003", "000000000081");
	}
	
	public boolean recieveNotificationForInvestmentNameDescriptionChanges() {
		return canPerformActionById("000000000003", "000000000086");
	}
	
	public boolean recieveNotificationForTaskStatusDescriptionChanges() {
		return canPerformActionById("000000000003", "000000000091");
	}
	
	public boolean recieveNotificationForTaskAssignmentChanges() {
		return canPerformActionById("000000000003", "000000000096");
	}
	
	public boolean recieveNotificationForTaskResourceInfoChanges() {
		return canPerformActionById("000000000003", "000000000101");
	}
	
	/**
	 * Can this user perform the given action unconditionally
	 */
	public boolean canPerformActionUnconditionallyById(String category, String actionId) {
		boolean result = false;
		// Ignores currentState and stops at the first role with an unconditional privilege. There
		// is no initialization check, so a null role list would throw.
		for (int i = 0; i < roleIdList.size(); i++) {
			String roleId = roleIdList.get(i);
			result = policyManager.hasUnconditionalPrivilege(roleId, category, actionId );
            if (result) break;
		}
		return result;
	}
	
	/**
	 * Resolves the template element id once, then asks each role in turn and returns true at the
	 * first grant. For example, with roles [R1, R2] where only R2 grants, two queries are made. An
	 * empty role list, an uninitialized object or any exception gives false, after printing the
	 * error.
	 */
	protected boolean canPerformActionById(String category, String actionId) {
        boolean result = false;
		try {
			if ( !this.isInitialized ) {
				throw new Exception("This policy check object has not been initialized.");
			}
			String elementId = policyManager.getPolicyTemplateElementIdById(category, actionId);
			for (int i = 0; i < roleIdList.size(); i++) {
				String roleId = roleIdList.get(i);
				// The last argument is true exactly when there is no project id.
				result = policyManager.roleHasPermissions(roleId, currentState, (byte)1, category, elementId, m_projectId == null );
	            if (result) break;
			}
		} catch (InvalidDomainNameException idne) {
			idne.printStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	public Vector getPermittedValuesById(String category, String actionId) {
		// The returned values can include "ALL", which the callers here treat as permission for
		// every value.
		return PolicyInfo.getPermittedValuesById(category, actionId, userID, currentState);
	}
	
	public boolean canAccessCategoriesView() {
		return m_policyViewCheck.canAccessCategoriesView();
	}

	public boolean canAccessUserView() {
		return m_policyViewCheck.canAccessUserView();
	}

	public boolean canAccessTeamView() {
		return m_policyViewCheck.canAccessTeamView();
	}
	
	// ADMINISTRATION, CONFIGURATION, ADMIN TEMPLATES
	public boolean canAccessAdminTemplatesView() {
		return m_policyViewCheck.canAccessAdminTemplatesView();
	}

	public boolean canAccessExecTemplatesView() {
		return m_policyViewCheck.canAccessExecTemplatesView();
	}
	
	public boolean canAccessWorkflowView() {
		return m_policyViewCheck.canAccessWorkflowView();
	}
	
	public boolean canAccessFormView() {
		return m_policyViewCheck.canAccessFormView();
	}
	
	public boolean canAccessViewView() {
		return m_policyViewCheck.canAccessViewView();
	}
	
	public boolean canAccessComputationView() {
		return m_policyViewCheck.canAccessComputationView();
	}
	
	public boolean canAccessRolePolicyView() {
		return m_policyViewCheck.canAccessRolePolicyView();
	}
	
	public boolean canAccessCoreDataTabView() {
		return m_policyViewCheck.canAccessCoreDataTabView();
	}
	
	public boolean canAccessSettingsView() {
		return m_policyViewCheck.canAccessSettingsView();
	}
	
	// EXECUTION VIEWS
	public boolean canAccessMyProjectsTabView() {
		return m_policyViewCheck.canAccessMyProjectsTabView();
	}
	
	public boolean canAccessMyTasksTabView() {
		return m_policyViewCheck.canAccessMyTasksTabView();
	}

	public boolean canAccessMyTimesheetTabView() {
		return m_policyViewCheck.canAccessMyTimesheetTabView();
	}

	public boolean canAccessOverviewTabView() {
		return m_policyViewCheck.canAccessExecutionOverviewTabView();
	}
	
	public boolean canAccessPersonnelTabView() {
		return m_policyViewCheck.canAccessPersonnelTabView();
	}
	
	public boolean canAccessProfileTabView() {
		return m_policyViewCheck.canAccessProfileTabView();
	}
	
	public boolean canAccessDemandsTabView() {
		return m_policyViewCheck.canAccessDemandsTabView();
	}

	public boolean canAccessTimelineTabView() {
		return m_policyViewCheck.canAccessTimelineTabView();
	}
	
	
	// ALIGNMENT VIEWS
	public boolean canAccessAlignmentMapsTabView() {
		return m_policyViewCheck.canAccessAlignmentMapsTabView();
	}

	public boolean canAccessAlignmentProfileTabView() {
		return m_policyViewCheck.canAccessAlignmentProfileTabView();
	}

	public boolean canAccessBalancingTabView() {
		return m_policyViewCheck.canAccessBalancingTabView();
	}

	
	// ADMINISTRATION VIEWS
	public boolean canAccessDirectory() {
		return canPerformActionById("000000000002", "000000000601");
	}
	
	/** Can user view batch change view under administration */
	public boolean canAccessBatchChanges() {
		return canPerformActionById("000000000002", "000000000602");
	}

	/** Can user view license expire alert */
	public boolean canAccessLicenseExpireAlert() {
		boolean f = canPerformActionById("000000000002", "000000000610");
		return f;
	}
	public boolean canSpecifyTracking() {
		return canPerformActionById("000000000002", "000000000611");
	}
	public boolean canLimitUsersByOrganization() {
		// getFilterDepartmentId relies on this check to decide whether user lists are limited to
		// the session user's department.
		return canPerformActionById("000000000002", "000000000612");
	}

	public boolean canAccessResourceView() {
		return m_policyViewCheck.canAccessResourceView();
	}

	public boolean canAccessExpiredTaskTabView() {
		return m_policyViewCheck.canAccessExpiredTaskTabView();
	}

	public boolean canAccessTaskOwnerTabView() {
		return m_policyViewCheck.canAccessTaskOwnerTabView();
	}

	public boolean canAccessTimesheetsTabView() {
		return m_policyViewCheck.canAccessTimesheetsTabView();
	}

	// Check for Portfolio Export
	public boolean canExportPortfolios() {
		return canPerformActionById("000000000002", "000000000206");
	}

	/**
	 * Null until an initialize method has run.
	 */
	public PolicyViewCheck getPolicyViewCheck() {
		return m_policyViewCheck;
	}
	
	public boolean canManageCustomCategories() {
		return canPerformActionById("000000000002", "000000000211");
	}
	
	public boolean canSpecifyCustomCategory(CustomCategory cat) {
		// The category must first apply to the current project id; the policy check runs only
		// after that.
		if ( !CommonFunctions.categoryApplicableForProject(cat, m_projectId) ) {
			return false;
		}
		boolean canSpecifyCustomCategory = canPerformActionById("000000000001", "000000000112");
		return canSpecifyCustomCategory;
	}

	public boolean canSpecifyCustomCategoryWithoutProjectId() {
		// Skips the project applicability test and asks only the policy.
		boolean canSpecifyCustomCategory = canPerformActionById("000000000001", "000000000112");
		return canSpecifyCustomCategory;
	}
	
	public boolean canSpecifyCustomCategory(String catId) {
		if ( !CommonFunctions.categoryApplicableForProject(catId, m_projectId) ) {
			return false;
		}
		return canPerformActionById("000000000001", "000000000112");
	}
	
	public boolean canManageWorkflowSubmissionRules() {
		return canPerformActionById("000000000002", "000000000101");
	}

	// AGILE: Product Backlog
    public boolean canManageBacklogs() {
    	return canPerformActionById("000000000001", "000000000139");
    }
    
	// AGILE: Stories
    public boolean canManageStories() {
    	return canPerformActionById("000000000001", "000000000140");
    }

	// AGILE: Sprints
    public boolean canManageSprints() {
    	return canPerformActionById("000000000001", "000000000141");
    }

	// AGILE: Release Plans
    public boolean canManageReleases() {
    	return canPerformActionById("000000000001", "000000000142");
    }

	// AGILE: Issues
    public boolean canManageObstacles() {
    	return canPerformActionById("000000000001", "000000000144");
    }

    public boolean canManageDemandItems() {
    	return canPerformActionById("000000000002", "000000000143");
    }

    public boolean canAccessStoryTreeView() {
    	return m_policyViewCheck.canAccessStoryTreeView();
    }
    
    public boolean canAccessProductBacklogView() {
    	return m_policyViewCheck.canAccessProductBacklogView();
    }

    public boolean canAccessSprintPlanningView() {
    	return m_policyViewCheck.canAccessSprintPlanningView();
    }

    public boolean canAccessTeamboardView() {
    	return m_policyViewCheck.canAccessTeamboardView();
    }

	public boolean canAccessTaskManagementView() {
    	return m_policyViewCheck.canAccessTaskManagementView();
    }

	public boolean canAccessAdminDemandFormsView() {
    	return m_policyViewCheck.canAccessAdminDemandFormsView();
    }

	public boolean canAccessMyDemandItemsView() {
    	return m_policyViewCheck.canAccessMyDemandItemsView();
    }

	public boolean canManageCoreData() {
		return canPerformActionById("000000000002", "000000000106");
	}

	public boolean canAddDeleteForms() {
		// Adding/deleting and editing forms and questions all use the same action id, so these
		// four methods always agree.
		return canPerformActionById("000000000002", "000000000081");
	}
	
	public boolean canEditForms() {
		return canPerformActionById("000000000002", "000000000081");
	}
	
	public boolean canAddDeleteQuestions() {
		return canPerformActionById("000000000002", "000000000081");
	}
	
	public boolean canEditQuestions() {
		return canPerformActionById("000000000002", "000000000081");
	}
	
	public boolean canSeeLaborRates() {
		return canPerformActionById("000000000002", "000000000115" );
	}
	
	public boolean canManagerResourceCalendars() {
		return canPerformActionById("000000000002", "000000000540" );
	}

	
	/**
	 * Checks that the user can manage the privilege passed in for this task
	 */
	private boolean canManageTaskAttribute(String taskId, String privilege) {
		boolean result = false;
		// Checks run in this order. A new task is allowed at once, except for deletion. Otherwise
		// a template project needs template rights, and a regular project needs task-management
		// rights. Failing those, privileges starting with "G_TASK_RESOURCE" go through the
		// resource rule and all others through the owner rule.
		if(!privilege.equals("G_TASK_DELETE"))
		{
			result = TaskBO.isNewTask(taskId);		
		}
		if (!result)
		{
			result = TaskBO.isTemplate(m_projectId);
			if (result)
			{
				result = canCDETemplates();
			}
			else
			{
				result = canManageInvestmentTasks();
				if (!result)
				{
					if(privilege.startsWith("G_TASK_RESOURCE"))
					{
						result= canManageTaskAttributesByResource(taskId, privilege);
					}else
					{
						result= canManageTaskAttributesByOwner(taskId, privilege);
					}
				}
			}
		}
		return result;
	}
	
	private boolean canManageTaskAttributesByOwner(String taskId, String taskPrivilege)
	{
		boolean result = false;
		// Owners qualify only when the global policy setting for this privilege is exactly "YES";
		// the setting is dereferenced without a null check.
		boolean isTaskOwner = TaskBO.isTaskOwner(m_projectId, taskId, userID);
		if (isTaskOwner){
			GlobalPolicySetting gpValue = adminCube.getGlobalPolicySetting(taskPrivilege);
			result = gpValue.getValue().equals("YES");
		}
		return result;
	}
	private boolean canManageTaskAttributesByResource(String taskId, String taskPrivilege)
	{
		boolean result = false;
		// A new cache is created for each call, so nothing is reused between resource checks.
		Cache dCache = new TempoCache();
		boolean isTaskResource = TaskBO.isTaskResource(m_projectId, taskId, userID, dCache);
		if (isTaskResource){
			GlobalPolicySetting gpValue = adminCube.getGlobalPolicySetting(taskPrivilege);
			result = gpValue.getValue().equals("YES");
		}
		return result;
	}
	
	public boolean canDeleteTask(String taskId) {

		// A new task can never be deleted here; existing tasks go through the usual chain under
		// G_TASK_DELETE.
		boolean result = !TaskBO.isNewTask(taskId);
		if (result)
		{
			result = canManageTaskAttribute(taskId, "G_TASK_DELETE");
		}
		return result;
	}
	
	public boolean canEditTaskNameDesc(String taskId) {

		// Owner and resource privileges are both checked, and each call runs the full chain, so
		// the new-task, template and task-management tests are evaluated twice.
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_NAME_DESC");
		boolean resultResource =canManageTaskAttribute(taskId, "G_TASK_RESOURCE_EDIT_NAME_DESCRIPTION");
		return (resultOwner || resultResource);
	}
	/** Returns true if the task owner or resource can update the documents */
	public boolean canUpdateDocuments(String taskId) {
		// Resource and owner paths are both evaluated and either one grants.
		boolean resultResource =canManageTaskAttribute(taskId, "G_TASK_RESOURCE_UPDATE_DOCUMENTS");
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_UPDATE_DOCUMENTS" );
		return (resultResource || resultOwner);
	}
	public boolean canUpdateTaskStatus(String taskId) {
		// Status updates are allowed by either the owner privilege or the resource privilege.
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_UPDATE_STATUS");
		boolean resultResource = canManageTaskAttribute(taskId, "G_TASK_RESOURCE_UPDATE_STATUS");
		return (resultOwner || resultResource);
	}
	
	public boolean canEditTaskDates(String taskId) {
		// Date edits are allowed by either the owner privilege or the resource privilege.
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_EDIT_DATES");
		boolean resultResource = canManageTaskAttribute(taskId, "G_TASK_RESOURCE_EDIT_DATES");
		return (resultOwner || resultResource);
	}
	public boolean canUpdateTaskType(String taskId) {
		// Task type changes are allowed by either the owner privilege or the resource privilege.
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_UPDATE_TASK_TYPE");
		boolean resultResource = canManageTaskAttribute(taskId, "G_TASK_RESOURCE_UPDATE_TASK_TYPE");
		return (resultOwner || resultResource);
	}
	public boolean canUpdateTaskPriority(String taskId) {
		// Priority changes are allowed by either the owner privilege or the resource privilege.
		boolean resultOwner =canManageTaskAttribute(taskId, "G_TASK_UPDATE_PRIORITY");
		boolean resultResource = canManageTaskAttribute(taskId, "G_TASK_RESOURCE_UPDATE_PRIORITY");
		return (resultOwner || resultResource);
	}
	public boolean canManageTaskResources(String taskId) {
		// Managing resources has only the owner-style privilege, so it uses the owner rule unless
		// a shortcut applies.
		return canManageTaskAttribute(taskId, "G_TASK_MANAGE_RESOURCES");
	}
	
	private static boolean isItemEnabled(String item) {
		// True exactly when getNotUsed reports a non-empty value for the item, the same condition
		// under which the other checks refuse.
		return itimpactAdminManager.getNotUsed(item).length() > 0;
	}
	
	public static Vector getAvailableViews() {
		// A new list of the same 26 view names is built on every call.
		Vector availableViewList = new Vector();
		availableViewList.add("AdministrationMainView");
		availableViewList.add("BusinessAlignmentGraphView");
		availableViewList.add("BusinessAlignmentTableView");
		availableViewList.add("SummaryMainView");
		availableViewList.add("BusinessAlignmentBalancingView");
		availableViewList.add("BusinessAlignmentMainView");
		availableViewList.add("AdministrationCategoriesView");
		availableViewList.add("AdministrationComputationsView");
		availableViewList.add("AdministrationCoredataView");
		availableViewList.add("ExecutionProfileMainView");
		availableViewList.add("ExecutionProfileExpiredTasksTab");
		availableViewList.add("AdministrationFormsView");
		availableViewList.add("MyTrackerMainView");
		availableViewList.add("MyTrackerTab");
		availableViewList.add("MyTasksTab");
		availableViewList.add("ExecutionProfileTab");
		availableViewList.add("ExecutionProfileCostTableView");
		availableViewList.add("BusinessAlignmentProfileView");
		availableViewList.add("AdministrationResourcesView");
		availableViewList.add("AdministrationRolesView");
		availableViewList.add("AdministrationSettingsView");
		availableViewList.add("ExecutionProfileTaskOwnersTab");
		availableViewList.add("ImpactProfileGraphView");
		availableViewList.add("AdministrationUsersView");
		availableViewList.add("AdministrationWorkflowView");
		availableViewList.add("ImpactProfileMainView");
		return availableViewList;
	}
	
	public static boolean userHasRole(String userId, String roleId) {
		boolean userHasRole = false;
		// Static, so no initialized instance is needed; the role id is searched with indexOf in
		// the raw comma-separated role string, not in the parsed list.
		String roleIdList = policyManager.getUserRoles(userId);
		userHasRole = (roleIdList.indexOf(roleId) != -1);
		return userHasRole;
	}
	
	public boolean canReceiveDemandInfoChange() {
		return canPerformActionById("000000000003", "000000000106");
	}
	
	public boolean canEditTypeValue(String typeId) {
		// Every other id, including null, can be edited; no policy lookup is made.
		if ("900000000003".equals(typeId)){
			// reserved type id - cannot edit
			return false;
		}
		return true;
	}
}
