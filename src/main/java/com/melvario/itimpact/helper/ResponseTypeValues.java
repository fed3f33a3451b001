/*
 * Builds and hands out the lists of choosable answers for each kind of question on a project
 * request form, using the id of the current user and project. The constructor runs initialize,
 * which reads each list from the shared cache map or builds it from the system managers and the
 * policy checker and then stores it back. Each entry is a ResponseItem that pairs a value with a
 * flag that is true when the project already holds that value. getResponseValues then matches a
 * question's response type id against the constants and returns the matching list. It builds a
 * one-item list from the project's own fields for core-data types, and looks up per-category lists
 * for custom lookup types.
 */
package com.melvario.itimpact.helper;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.Administrator;
import com.melvario.itimpact.actionmanager.ApplicationManager;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ObjectiveManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.BusinessObjectiveView;
import com.melvario.itimpact.data.BusinessObjectiveViewSet;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.DepartmentValueSet;
import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.ProjectView;
import com.melvario.itimpact.data.ProjectViewSet;
import com.melvario.itimpact.data.StatusValue;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.UserView;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Build a new instance per user, project and optional type. initialize has already run when the
 * constructor returns, so the getters and getResponseValues can be called straight away.
 */
public class ResponseTypeValues
{
    // Primary Object references and Constants
    private static final SystemManager sm = SystemManager.getInstance();
    /**
     * These managers are resolved once, when the class loads, from the SystemManager singleton.
     * admin and am must be initialised before the fields below them, because Java runs static
     * initialisers in textual order.
     */
    private static final Administrator admin = sm.getAdministrator();
    private static final ApplicationManager am = sm.getApplicationManager();
    /**
     * Used in initialize to find a project's chosen custom category values and in
     * getResponseValues to read the project description.
     */
    private static final AppCube appCube = sm.getApplicationManager().getAppCube();
    private static final ITimpactAdminManager iam = admin.getITimpactAdminManager();
    private static final UserManager um = admin.getUserManager();
    private static final ObjectiveManager om = am.getObjectiveManager();
    private static final ProjectViewManager pm = am.getProjectManager();
    
    /**
     * Response type ids are compared with getLegaResponseTypeId by exact string equality. An id
     * must match one of these twelve-character strings character for character to be routed to its
     * list.
     */
    public static final String NUMERIC_TYPE = "000000000001";
    public static final String ALM_METRIC = "000000000201";
    public static final String BOOLEAN_TYPE = "000000000002";
    public static final String OBJECTIVE_TYPE = "000000000003";
    public static final String USER_TYPE = "000000000004";
    public static final String INVESTMENT_TYPE = "000000000005";
    public static final String TEXT_TYPE = "000000000007";
    public static final String CUSTOM_TYPE = "000000000008";
    public static final String CUSTOM_MULTI = "000000000006";
    public static final String TIMEBASED_TYPE = "000000000009";
    public static final String COREDATA_STATUS = "000000000010";
    public static final String SINGLE_LINE_TEXT = "000000000101";
    public static final String DATE_TYPE = "000000000015";
    public static final String DOCUMENT_TYPE = "000000000016";

    public static final String COREDATA_DEPARTMENT = "000000000011";
    public static final String COREDATA_TYPE = "000000000012";
    public static final String COREDATA_GROUP = "000000000013";
    public static final String COREDATA_START_DATE = "000000000020";
    public static final String COREDATA_COMPLETION_DATE = "000000000021";
    public static final String COREDATA_PLANNED_COST = "000000000022";
    public static final String COREDATA_SPENT_COST = "000000000023";
    public static final String COREDATA_PLANNED_MANHOURS = "000000000024";
    public static final String COREDATA_SPENT_MANHOURS = "000000000025";
    public static final String COREDATA_PROJECT_DESC = "000000000030";
    public static final String CONFIDENTIALITY_TYPE = "000000000102";
    /**
     * A question with this type gets no list: getResponseValues leaves its result null.
     */
    public static final String HEADER_TYPE = "100000000001";
    public static final String PROJECT_NAME = "000000000120";

    /**
     * These six role types map one to one onto the role tables below. Each of those tables holds
     * user ids, not UserView objects.
     */
    public static final String REQUESTOR_TYPE = "000000000110";
    public static final String SUBMITTEDTO_TYPE = "000000000111";
    public static final String MANAGER_TYPE = "000000000112";
    public static final String OWNER_TYPE = "000000000113";
    public static final String SPONSOR_TYPE = "000000000114";
    public static final String MEMBERS_TYPE = "000000000115";

    // Lists to contain the potential response values
    private Vector emptyTable = new Vector();
    /**
     * The fields without an initialiser are always assigned in initialize, either from the cache
     * or from a freshly built Vector.
     */
    private Vector objectiveTable;
    private Vector userTable;
    /**
     * The eagerly created Vectors belong to this instance alone. None of them is read from or
     * written to the cache.
     */
    private Vector booleanTable = new Vector();
    private Vector numericTable = new Vector();
    private Vector investmentTable;
    private Vector textTable = new Vector();
    private Vector customTable = new Vector();
    private Vector timebasedTable = new Vector();
    private Vector coredataStatusTable = new Vector();
    private Vector dateTable = new Vector();

    /**
     * departmentTable, typeTable and groupTable are cache-backed. Their selected flag marks the
     * project's current department, type or group.
     */
    private Vector departmentTable;
    private Vector typeTable;
    private Vector groupTable;
    private Vector startDateTable = new Vector();
    private Vector completionDateTable = new Vector();
    private Vector confidentialityTable = new Vector();

    /**
     * These initial Vectors are replaced in initialize by the cached or newly built role tables.
     */
    private Vector requestorTable = new Vector();
    private Vector submittedToTable = new Vector();
    private Vector managerTable = new Vector();
    private Vector ownerTable = new Vector();
    private Vector sponsorTable = new Vector();
    private Vector membersTable = new Vector();
    /**
     * Keys are "2" followed by the last eleven characters of a custom category's full id. Each
     * value is a Vector of ResponseItems, one per child value of that category. getResponseValues
     * uses it to resolve response type ids starting with "2000".
     */
    private Map customCatMap;
       
    // Internal Variables
    private String userId = null;
    /**
     * Part of most cache keys and passed to the project service. It is not replaced when the
     * placeholder project is created, so cache keys for a new request use the id given to the
     * constructor.
     */
    private String projectId = null;
    /**
     * A null typeId makes initialize use the two-argument policy initialisation.
     */
    private String typeId = null;

    public ResponseTypeValues( String userID, String projectID, Cache dCache)
    {
        this(userID, projectID, null, dCache);
    }

    /**
     * The ids must be stored before initialize runs, because initialize builds its cache keys and
     * policy checks from these fields.
     */
    public ResponseTypeValues( String userID, String projectID, String typeID, Cache dCache)
    {
        this.userId = userID;
        this.projectId = projectID;
        this.typeId = typeID;
        initialize(dCache);
    }

    // Build the response value lists, reusing the ones already held in dCache
    public void initialize(Map dCache)
    {
        Project project = null;
        // Set when the project's status is found among the permitted statuses. It decides whether
        // the status must be appended separately.
        boolean currentStatusExists = false;

        // Get the project and policy checker
        PolicyCheck policyCheck = PolicyCheckFactory.create(this.userId );
        // The policy checker supplies every permitted list used below: requestors, submitted-tos,
        // managers, owners, sponsors, team members, types, groups and statuses.
        if( typeId == null )
        { 
            policyCheck.initialize(this.userId, this.projectId);
        }
        else
        {
            policyCheck.initialize(this.userId, this.projectId, typeId);
        }

        // Any exception from the lookup leaves project null. That is handled by the placeholder
        // below instead of being passed on.
        try
        {
            project = ServiceFactory.getInstance().getProjectService().getProject( this.projectId);
        }
        catch (Exception e)
        {
            // We need to catch this exception if we are creating a new project
        }

        // Create a project for the case of a new request
        if ( project == null )
        {
            // A blank Project stands in for a request that is not saved yet. The selection checks
            // below can then call its getters without a null check.
            project = new Project();
            project.setId("newrequest");
        }

        // Initialize the objectives
        objectiveTable = (Vector)dCache.get("objectiveTable");
        // The objective list has one cache key for all users and projects. It is built once and
        // then reused by every instance sharing the same cache.
        if( objectiveTable == null)
        {
            objectiveTable = new Vector();
            BusinessObjectiveViewSet businessObjectiveViewSet = om.getBusinessObjectiveViewSet();
            Vector sortedKeys = businessObjectiveViewSet.sortObjects("ListItem", true);
            // The loop runs to the map's size but indexes sortedKeys. It relies on sortObjects
            // returning one key per map entry, ordered by "ListItem" ascending.
            for (int i =0; i < businessObjectiveViewSet.getLocalHashMap().size(); i++)
            {
                BusinessObjectiveView businessObjectiveView = businessObjectiveViewSet.getLocalHashMap().get(sortedKeys.elementAt(i));
                objectiveTable.add(new ResponseItem( businessObjectiveView, false ));   
            }  
            dCache.put("objectiveTable",objectiveTable);
        }
        
        // Initialize the users
        userTable = (Vector)dCache.get("userTable");
        if( userTable == null)
        {
            userTable = new Vector();
            // The returned Vector holds user ids already ordered by full name. Each id is looked
            // up in the user view set to get the UserView stored in the item.
            Vector sortedKeys = um.getUserViewSetOrderByFullName();
            for (int i =0; i < sortedKeys.size(); i++ )
            {
                UserView userView = um.getUserViewSet().get((String)sortedKeys.get(i));
                userTable.add(new ResponseItem( userView, false ));   
            }  
            dCache.put("userTable",userTable);
        }

        // Initialize the investment
        investmentTable = (Vector)dCache.get("investmentTableU"+userId);
        // The key has a "U" plus the user id, because the project view set is fetched per user.
        // Two users sharing a cache each get their own investment list.
        if( investmentTable == null)
        {
            investmentTable = new Vector();
            // The investments are the projects visible to this user, and each user has a separate
            // entry because the key includes the user id.
            ProjectViewSet projectViewSet = pm.getProjectViewSet(userId);
            Vector sortedKeys = projectViewSet.sortObjects("Name", true);
            for (int i =0; i < projectViewSet.getLocalHashMap().size(); i++)
            {
                ProjectView projectView = projectViewSet.getLocalHashMap().get(sortedKeys.elementAt(i));
                investmentTable.add(new ResponseItem( projectView, false ));   
            }  
            dCache.put("investmentTableU"+userId,investmentTable);
        }

        // Initialize the Requestor
        requestorTable = (Vector)dCache.get("requestorTableU"+userId+"P"+projectId);
        // Role tables are keyed by user and project. The selected flags are worked out when the
        // table is first built, so later reads of the same key reuse those flags unchanged.
        if( requestorTable == null)
        {
            requestorTable = new Vector();
            Vector requestorList = policyCheck.getPermittedRequestors();
            for (int i=0; i < requestorList.size(); i++ )
            {
                UserView uv = (UserView)requestorList.elementAt(i);
                // The requestor is a single id compared with equals. The other roles are lists
                // checked with contains, so several people can be marked as selected there.
                if (uv.getUserId().equals(project.getRequestorId())) {
                    requestorTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    requestorTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("requestorTableU"+userId+"P"+projectId,requestorTable);
        }
        
        // Initialize the SubmittedTo
        submittedToTable = (Vector)dCache.get("submittedToTableU"+userId+"P"+projectId);
        if( submittedToTable == null)
        {
            submittedToTable = new Vector();
            Vector submittedToList = policyCheck.getPermittedSubmittedTos();
            for (int i=0; i < submittedToList.size(); i++ )
            {
                UserView uv = (UserView)submittedToList.elementAt(i);
                // An entry is selected when the user's id appears in the project's submitted-to
                // list. The same pattern is used for managers, owners, sponsors and team members
                // below.
                if (project.getProjectSubmittedTos().contains(uv.getUserId())) {
                    submittedToTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    submittedToTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("submittedToTableU"+userId+"P"+projectId,submittedToTable);
        }
        
        // Initialize the Manager
        managerTable = (Vector)dCache.get("managerTableU"+userId+"P"+projectId);
        if( managerTable == null)
        {
            managerTable = new Vector();
            Vector managerList = policyCheck.getPermittedManagers();
            for (int i=0; i < managerList.size(); i++ )
            {
                UserView uv = (UserView)managerList.elementAt(i);
                if (project.getProjectManagers().contains(uv.getUserId())) {
                    managerTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    managerTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("managerTableU"+userId+"P"+projectId,managerTable);
        }
        
        // Initialize the Owner
        ownerTable = (Vector)dCache.get("ownerTableU"+userId+"P"+projectId);
        if( ownerTable == null)
        {
            ownerTable = new Vector();
            Vector ownerList = policyCheck.getPermittedOwners();
            for (int i=0; i < ownerList.size(); i++ )
            {
                UserView uv = (UserView)ownerList.elementAt(i);
                if (project.getProjectOwners().contains(uv.getUserId())) {
                    ownerTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    ownerTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("ownerTableU"+userId+"P"+projectId,ownerTable);
        }
        
        // Initialize the Sponsor
        sponsorTable = (Vector)dCache.get("sponsorTableU"+userId+"P"+projectId);
        if( sponsorTable == null)
        {
            sponsorTable = new Vector();
            Vector sponsorList = policyCheck.getPermittedSponsors();
            for (int i=0; i < sponsorList.size(); i++ )
            {
                UserView uv = (UserView)sponsorList.elementAt(i);
                if (project.getProjectSponsors().contains(uv.getUserId())) {
                    sponsorTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    sponsorTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("sponsorTableU"+userId+"P"+projectId,sponsorTable);
        }
       
        // Initialize the Members
        membersTable = (Vector)dCache.get("membersTableU"+userId+"P"+projectId);
        if( membersTable == null)
        {
            membersTable = new Vector();
            Vector membersList = policyCheck.getPermittedTeamMembers();
            for (int i=0; i < membersList.size(); i++ )
            {
                UserView uv = (UserView)membersList.elementAt(i);
                if (project.getProjectMembers().contains(uv.getUserId())) {
                    membersTable.add(new ResponseItem( uv.getUserId(), true ));
                } else {
                    membersTable.add(new ResponseItem( uv.getUserId(), false ));
                }
                
            }
            dCache.put("membersTableU"+userId+"P"+projectId,membersTable);
        }
        
        // Initialize the departments
        departmentTable = (Vector)dCache.get("departmentTableP"+projectId);
        // Departments come from the admin manager rather than the policy checker, so no user
        // filter applies. The key includes only the project id, and the list is sorted ascending
        // by "DepartmentValue".
        if( departmentTable == null)
        {
            departmentTable = new Vector();
            DepartmentValueSet departmentValueSet = iam.getDepartmentValueSet();
            Vector sortedKeys = departmentValueSet.sortObjects("DepartmentValue", true);
            for (int i =0; i < departmentValueSet.getLocalHashMap().size(); i++)
            { 
                DepartmentValue departmentValue = departmentValueSet.getLocalHashMap().get(sortedKeys.elementAt(i));
                
                // At most one department can match, since the comparison is against the project's
                // single department id.
                if (departmentValue.getDepartmentId().equals(project.getDepartment())) {
                    departmentTable.add(new ResponseItem( departmentValue, true ));
                } else {
                    departmentTable.add(new ResponseItem( departmentValue, false ));
                }
            }
            dCache.put("departmentTableP"+projectId,departmentTable);
        }

        // Initialize the Types
        typeTable = (Vector)dCache.get("typeTableU"+userId+"P"+projectId);
        // Permitted types depend on the policy checker, which may have been given typeId. The key
        // still includes only user and project, so the first instance to build it decides its
        // contents for that pair.
        if( typeTable == null)
        {
            typeTable = new Vector();
            for (TypeValue typeValue : policyCheck.getPermittedTypeValues())
            {
                // The project's own type is marked selected. For the placeholder project, whatever
                // getType returns is compared in the same way.
                if (typeValue.getTypeId().equals(project.getType())) {
                    typeTable.add(new ResponseItem( typeValue, true ));
                } else {
                    typeTable.add(new ResponseItem( typeValue, false ));
                }
            }            
            dCache.put("typeTableU"+userId+"P"+projectId,typeTable);
        }

        // Initialize the Groups
        groupTable = (Vector)dCache.get("groupTableU"+userId+"P"+projectId);
        if( groupTable == null)
        {
            groupTable = new Vector();
            Vector permittedGroupVector = policyCheck.getPermittedGroups();
            for (int i=0; i < permittedGroupVector.size(); i++)
            {
                GroupValue groupValue = (GroupValue)permittedGroupVector.get(i);
                
                // getPermittedGroups returns an untyped Vector, so each element is cast to
                // GroupValue.
                if (groupValue.getGroupId().equals(project.getGroup())) {
                    groupTable.add(new ResponseItem( groupValue, true ));
                } else {
                    groupTable.add(new ResponseItem( groupValue, false ));
                }                
            }  
            dCache.put("groupTableU"+userId+"P"+projectId,groupTable);
        }

        // Initialize the Boolean Values
        booleanTable.add(new ResponseItem("", false));
        // The list opens with a blank item and then TRUE and FALSE, none of them selected. These
        // items are appended on every initialize call, because this list is not cache-backed.
        booleanTable.add(new ResponseItem("TRUE", false));
        booleanTable.add(new ResponseItem("FALSE", false));

        // Initialize the Confidentiality Values
        confidentialityTable.add(new ResponseItem("No", false));
        // The confidentiality choices are fixed, with "No" listed first, and neither is selected
        // here.
        confidentialityTable.add(new ResponseItem("Yes", false));

        // Initialize the Status Table
        Vector permittedStatusList = policyCheck.getPermittedStatusValues();
        // The status list is rebuilt for each instance without the cache, so it always reflects
        // the project as fetched in this call.
        String currentStatus = project.getStatus();
        if ( StringUtil.isBlank(currentStatus) )
        {
            // A blank status is replaced with this fixed id before it is compared with the
            // permitted statuses.
            currentStatus = "000000000001";
        }
        // Each permitted status keeps its position from the policy list. Only the one whose id
        // equals currentStatus is selected.
        for (int k=0; k< permittedStatusList.size(); k++) 
        {
            StatusValue stVal = (StatusValue)permittedStatusList.elementAt(k);
            if (stVal.getStatusId().equals(currentStatus))
            {
                currentStatusExists = true;
                coredataStatusTable.add(new ResponseItem(  stVal, true ));
            }
            else
            {
                coredataStatusTable.add(new ResponseItem(  stVal, false ));
            }
        }
        // If the project's status is not among the permitted ones, it is still appended,
        // unselected, so the current value can be shown.
        if (!currentStatusExists)
        {
            if (!StringUtil.isBlank(currentStatus))
            {
                StatusValue stVal = null;
                try
                {
                    // A failed lookup is treated like a missing status: stVal stays null and
                    // nothing is appended.
                    stVal = iam.getStatusValue( currentStatus );
                }
                catch (Exception e1)
                {
                    stVal = null;
                }
                if (stVal != null)
                {
                    coredataStatusTable.add(new ResponseItem(  stVal, false ));
                }
            }
            else
            {
                StatusValue stVal = new StatusValue();
                stVal.setStatusValue("Not Set");
                coredataStatusTable.add(new ResponseItem(  stVal, false ));                
            }
        }

        // Initialize the Custom Categories
        customCatMap = (Map)dCache.get("customCatMapP"+projectId);
        // This map is cached per project only. Its selected flags depend on the project's stored
        // category values, not on the user.
        if( customCatMap == null)
        {
            customCatMap = new HashMap();
            
            // Every custom category for "Project" is read. A null list leaves the map empty, but
            // it is still cached.
            List<CustomCategory> customCategoryList = iam.getCustomCategoryFullSet("Project");
            Vector customCatVector = new Vector();
            Vector varCatVector = new Vector();
            if (customCategoryList != null)
            {
                for (CustomCategory catValue : customCategoryList)
                {
                    // Each listed category is fetched again by its full id, and that result is
                    // used for the id length and the children.
                    CustomCategory cc = iam.getCustomCategory( catValue.getFullId() );
                    int idLength = cc.getFullId().length();
                    // Full ids shorter than twelve characters are skipped. Only longer ids produce
                    // a map entry.
                    if (idLength < 12)
                    {
                        // cc is the top node master, which we don't care about
                    }
                    else
                    {
                        // For example, a full id of "Project|000000000042" (20 characters) gives a
                        // last eleven of "00000000042" and a key of "200000000042". That is the
                        // same id getResponseValues rebuilds the lookup from.
                        String lastEleven = cc.getFullId().substring(idLength-11);
                        String thisCatId = "2"+lastEleven;
                        varCatVector = new Vector();
                        // The Vector is placed in the map before it is filled. A category with no
                        // children still gets an entry holding an empty list.
                        customCatMap.put(thisCatId, varCatVector);
                        List<CustomCategory> varCat = cc.getChildren();
                        for (CustomCategory varCatValue : varCat)
                        {
                            // A child is selected when its full id occurs anywhere in the string
                            // appCube returns for this project and category. The test is a
                            // substring search, not an equality check.
                            if ( appCube.getProjectCategoryId( "DONTCARE", project.getId(), catValue.getFullId()).indexOf(varCatValue.getFullId()) > -1 )
                            {
                                varCatVector.add(new ResponseItem( varCatValue, true ));
                            }
                            else
                            {
                                varCatVector.add(new ResponseItem( varCatValue, false ));
                            }
                        }                   
                    }
                }
            }
            // The map is stored after all categories are processed, so a failure part-way through
            // leaves nothing cached under this key.
            dCache.put("customCatMapP"+projectId,customCatMap);
        }      
    }
    
    // Method for handling the non-standard response list types
    public Vector getRequestorList()
    {
        // The getters return the same Vector objects stored in the cache. Changes made through a
        // returned list are seen by every later instance that reads that key.
        return requestorTable;
    }

    public Vector getSubmittedToList()
    {
        return submittedToTable;
    }

    public Vector getManagerList()
    {
        return managerTable;
    }
    
    public Vector getOwnerList()
    {
        return ownerTable;
    }

    public Vector getSponsorList()
    {
        return sponsorTable;
    }

    public Vector getMembersList()
    {
        return membersTable;
    }

    public Vector getStartDateList()
    {
        // Start and completion dates share the one instance-level empty list. getResponseValues
        // does not use it for these types and builds a one-item list from the project instead.
        return emptyTable;
    }

    public Vector getCompletionDateList()
    {
        return emptyTable;
    }

    public Vector getGroupList()
    {
        return groupTable;
    }

    public Vector getDepartmentList()
    {
        return departmentTable;
    }

    public Vector getTypeList()
    {
        return typeTable;
    }
    
    public Vector getDateList()
    {
        return dateTable;
    }

    public Vector getObjectiveList()
    {
        return objectiveTable;
    }

    public Vector getUserList()
    {
        return userTable;
    }

    /**
     * This returns the instance's own list with a blank item, TRUE and FALSE, in that order.
     */
    public Vector getBoolenList()
    {
        return booleanTable;
    }

    public Vector getConfidentialityList()
    {
        return confidentialityTable;
    }

    public Vector getNumericList()
    {
        return numericTable;
    }

    public Vector getInvestmentList()
    {
        return investmentTable;
    }

    public Vector getTextList()
    {
        return textTable;
    }

    public Vector getCustomList()
    {
        return customTable;
    }

    public Vector getTimeBasedList()
    {
        return timebasedTable;
    }

    public Vector getCoredataStatusList()
    {
        // The project's current status appears either selected in place or appended after the
        // permitted ones.
        return coredataStatusTable;
    }

    // Method for getting the Response Values for each question type
    public Vector getResponseValues( LegaQuestion legaQuestion)
    throws HelperException
    {
        // null is returned for a null question and for HEADER_TYPE.
        Vector responseList = null;

        // The project is fetched again on every call and not taken from initialize. For an unsaved
        // request it may be null, in which case the core-data branches add a blank selected item.
        Project project = ServiceFactory.getInstance().getProjectService().getProject( this.projectId );

        // The null check comes after the project lookup, so a null question still costs one
        // service call.
        if(legaQuestion == null)
        {
            return responseList;
        }
        // Lists with No Special Settings
        if ( legaQuestion.getLegaResponseTypeId().equals( NUMERIC_TYPE )) {
            // Numeric questions and ALM metrics share the same numeric list.
            responseList = getNumericList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( ALM_METRIC )) {
            responseList = getNumericList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( DATE_TYPE )) {
            responseList = getDateList();
        }
        // Lists with Individual Exceptions
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_START_DATE)) {
            // Core-data scalar types each get a new single-item list holding the project's current
            // value, already selected. Nothing is cached, so the value is as fresh as the fetch
            // above.
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getStartDate(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                // Any exception while reading the project field is wrapped in a HelperException
                // carrying only the original exception's toString text.
                throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_COMPLETION_DATE)) {
            responseList = new Vector();
            try{
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getPlannedCompletionDate(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_PLANNED_COST)) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getPlannedCost(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( PROJECT_NAME)) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getName(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_SPENT_COST)) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getSpentCost(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
            throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_PLANNED_MANHOURS)) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getPlannedManHours(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
            throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_SPENT_MANHOURS)) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    responseList.add(new ResponseItem( project.getSpentManHours(), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                throw new HelperException(e.toString());
            }
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_PROJECT_DESC )) {
            responseList = new Vector();
            try
            {
                if ( project != null ) {
                    // The description is read through appCube by projectId rather than from the
                    // Project object. The project null check only decides between that value and a
                    // blank item.
                    responseList.add(new ResponseItem( appCube.getProjectDescription( projectId ), true));
                } else {
                    responseList.add(new ResponseItem( "", true));
                }
            }
            catch ( Exception e )
            {
                throw new HelperException(e.toString());
            } 
        }
        // Lists handled by external functions
        else if ( legaQuestion.getLegaResponseTypeId().equals( DOCUMENT_TYPE )) {
            // Document questions share the empty instance list.
            responseList = emptyTable;
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_DEPARTMENT)) {
            responseList = getDepartmentList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_TYPE)) {
            responseList = getTypeList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_GROUP)) {
            responseList = getGroupList();
        }
        // Lists using a single source
        else if ( legaQuestion.getLegaResponseTypeId().equals( BOOLEAN_TYPE)) {
            responseList = getBoolenList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( OBJECTIVE_TYPE)) {
            responseList = getObjectiveList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( USER_TYPE)) {
            responseList = getUserList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( INVESTMENT_TYPE)) {
            responseList = getInvestmentList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( TEXT_TYPE) ||
                  legaQuestion.getLegaResponseTypeId().equals( SINGLE_LINE_TEXT) ) {
            // Multi-line and single-line text questions share one list.
            responseList = getTextList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( CUSTOM_TYPE)) {
            responseList = getCustomList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( CUSTOM_MULTI)) {
            // Single and multiple custom types both resolve to the same list.
            responseList = getCustomList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( TIMEBASED_TYPE)) {
            responseList = getTimeBasedList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( COREDATA_STATUS)) {
            responseList = getCoredataStatusList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( CONFIDENTIALITY_TYPE)) {
            responseList = getConfidentialityList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( HEADER_TYPE)) {
            // Headers have no response values
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( REQUESTOR_TYPE)) {
            // Each role type returns its user-and-project cached table of user ids with the
            // project's current holders marked.
            responseList = getRequestorList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( SUBMITTEDTO_TYPE)) {
            responseList = getSubmittedToList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( MANAGER_TYPE)) {
            responseList = getManagerList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( MEMBERS_TYPE)) {
            responseList = getMembersList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( OWNER_TYPE)) {
            responseList = getOwnerList();
        }
        else if ( legaQuestion.getLegaResponseTypeId().equals( SPONSOR_TYPE)) {
            responseList = getSponsorList();
        }
        // Hardest part last. Lists for individual custom Lookup Files
        else
        {
            
            // Ids that match no constant and start with "2000" are custom lookup categories. For
            // example, "200000000042" becomes the category id "Project|000000000042", since the
            // leading "2" is dropped and "Project|0" is put in front.
            if (legaQuestion.getLegaResponseTypeId().startsWith("2000"))
            {
                CustomCategory custCat = iam.getCustomCategory("Project|0"+legaQuestion.getLegaResponseTypeId().substring(1));
                // A category whose properties contain "Multiple" is read straight from the map,
                // which yields null if the map has no entry for that id.
                if ( custCat != null && custCat.getProperties().indexOf("Multiple") != -1)
                {
                    responseList = (Vector)customCatMap.get(legaQuestion.getLegaResponseTypeId());
                }
                else if ( customCatMap.containsKey( legaQuestion.getLegaResponseTypeId()))
                {
                    // A non-multiple category is returned only when the map built in initialize
                    // has an entry for the id.
                    responseList = (Vector)customCatMap.get(legaQuestion.getLegaResponseTypeId());
                }
                else
                {
                    // A "2000" id with no matching entry in the map ends the call with this
                    // exception instead of returning null.
                    throw new HelperException("Response type unknown custom category: "+legaQuestion.getLegaResponseTypeId());
                }
            }
            else
            {
                // Any other unrecognised id is rejected, with the id included in the message.
                throw new HelperException("Response type unknown: "+legaQuestion.getLegaResponseTypeId());
            }
            
        }
        // The list returned may be shared with the cache, held by this instance alone, or newly
        // built for this call, depending on the branch taken.
        return responseList;
    }

}
