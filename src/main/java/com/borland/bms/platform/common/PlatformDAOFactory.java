/*
 * Keeps one shared instance of each platform data-access object in static fields, filled from a
 * Spring ApplicationContext and handed out through static getters. init pulls each bean by its
 * fixed name and stores it. After that, each getter just returns the stored reference, so all
 * callers share the same DAO objects. The only state is these static fields. They start out null
 * and are written by init and, for the department DAO alone, by setDepartmentDao. Calling init
 * again overwrites every field with whatever that context returns at the time.
 */
package com.borland.bms.platform.common;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.almcategory.dao.ALMCategoryDao;
import com.borland.bms.platform.bmsversion.dao.BMSVersionDao;
import com.borland.bms.platform.common.dao.ResourceFilterDao;
import com.borland.bms.platform.currency.CurrencyCode;
import com.borland.bms.platform.currency.CurrencyConversion;
import com.borland.bms.platform.customcategory.dao.BudgetClassDao;
import com.borland.bms.platform.customcategory.dao.CustomCategoryDao;
import com.borland.bms.platform.customcategory.dao.TaskStatusDao;
import com.borland.bms.platform.customcategory.dao.TaskTypeDao;
import com.borland.bms.platform.department.dao.DepartmentDao;
import com.borland.bms.platform.filter.dao.ActiveFilterDao;
import com.borland.bms.platform.filter.dao.FilterDao;
import com.borland.bms.platform.group.dao.ProjectInitiativeDao;
import com.borland.bms.platform.resourcecategory.dao.CostCenterDao;
import com.borland.bms.platform.resourcecategory.dao.SkillClassDao;
import com.borland.bms.platform.role.Role;
import com.borland.bms.platform.session.Session;
import com.borland.bms.platform.settings.dao.BmsConfigDao;
import com.borland.bms.platform.settings.dao.SystemSettingsDAO;
import com.borland.bms.platform.status.dao.ProjectStatusDao;
import com.borland.bms.platform.type.dao.ProjectTypeDao;
import com.borland.bms.platform.user.UserCapacity;
import com.borland.bms.platform.user.UserRoleRelationRole;
import com.borland.bms.platform.user.dao.TeamDao;
import com.borland.bms.platform.user.dao.TeamUserDao;
import com.borland.bms.platform.user.dao.UserDao;
import com.borland.bms.platform.user.dao.UserProfileDao;
import com.borland.bms.platform.user.dao.UserViewSettingDao;
import com.borland.bms.platform.user.dao.ViewFilterDao;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.teamfocus.templatetask.dao.TemplateTaskDao;
import com.melvario.itimpact.data.UserRoleRelation;

import org.springframework.context.ApplicationContext;

/**
 * Static holder for DAOs. Every getter returns null until init has run, so init must be called
 * before any service touches a DAO.
 */
public class PlatformDAOFactory {

    /**
     * None of these fields is final, so a later init, or setDepartmentDao for its one field, can
     * swap the reference that every getter hands out. Callers that keep a DAO they fetched earlier
     * go on using the old object.
     */
    private static SystemSettingsDAO systemSettingsDAO = null;
    private static CustomCategoryDao customCategoryDAO = null;
    private static BmsConfigDao bmsConfigDAO = null;
    private static ALMCategoryDao almCategoryDAO = null;
    /**
     * For the GenericDAO-typed fields, only the raw GenericDAO class is checked when init assigns
     * them. The element type is erased at run time.
     */
    private static GenericDAO<ResourceCalendar> resourceCalendarDAO = null;
    private static UserDao userDAO = null;
    private static TeamDao teamDAO = null;
    private static TeamUserDao teamUserDAO = null;
    private static ViewFilterDao viewFilterDAO = null;
    private static UserViewSettingDao userViewSettingDAO = null;
    private static UserProfileDao userProfileDAO = null;
    private static GenericDAO<UserRoleRelation> userRoleRelationDAO = null;
    private static GenericDAO<UserRoleRelationRole> userRoleRelationRoleDAO = null;
    private static GenericDAO<UserCapacity> userCapacityDAO = null;

    private static SkillClassDao skillClassDao = null;
    private static CostCenterDao costCenterDao = null;
    private static BudgetClassDao budgetClassDao = null;
    
    private static GenericDAO<Role> roleDao = null;
    private static GenericDAO<CoreData> coreDataDao = null;
    
    private static TaskStatusDao taskStatusDao = null;
    private static TaskTypeDao taskTypeDao = null;
    
    private static BMSVersionDao bmsVersionDAO = null;

    private static GenericDAO<CurrencyConversion> currencyConversionDao = null;
    private static GenericDAO<CurrencyCode> currencyCodeDao = null;
    
    /**
     * Declared among the early fields but assigned near the end of init, after filterDao. A lookup
     * that fails before that point leaves it null.
     */
    private static GenericDAO<Session> sessionDAO = null;
    
    private static ProjectTypeDao projectTypeDao = null;
    private static ProjectStatusDao projectStatusDao = null;
    
    private static ProjectInitiativeDao projectInitiativeDao = null;
    
    private static TemplateTaskDao templateTaskDao = null;
    
    private static ResourceFilterDao resourceFilterDao = null;
    
    private static DepartmentDao departmentDao = null;
    
    private static FilterDao filterDao = null;
    
    private static ActiveFilterDao activeFilterDao = null;
    
    
    /**
     * Beans are looked up by fixed names; a missing name makes the Spring context throw and stops
     * init partway, leaving the later fields null. The generic casts are unchecked, so a bean of
     * the wrong element type only fails later, when it is used.
     */
    public static void init(ApplicationContext appContext) {
        // getBean(String) returns Object. Each cast throws ClassCastException if the named bean is
        // of another class. Like a missing name, that ends init with this field and every later
        // one left as they were: null on the first run, or the previous bean on a repeat run.
        systemSettingsDAO = (SystemSettingsDAO) appContext.getBean("bmsSystemSettingsDAO");
        customCategoryDAO = (CustomCategoryDao) appContext.getBean("bmsCustomCategoryDAO");
        bmsConfigDAO = (BmsConfigDao) appContext.getBean("bmsBmsConfigDAO");
        almCategoryDAO = (ALMCategoryDao) appContext.getBean("bmsALMCategoryDAO");
        // The cast only checks that the bean is some GenericDAO. A DAO for another entity type
        // would pass here and fail only when a returned object is used as a ResourceCalendar.
        resourceCalendarDAO = (GenericDAO<ResourceCalendar>) appContext.getBean("bmsResourceCalendarDAO");
        userDAO = (UserDao) appContext.getBean("bmsUserDAO");
        teamDAO = (TeamDao) appContext.getBean("bmsTeamDAO");
        teamUserDAO = (TeamUserDao) appContext.getBean("bmsTeamUserDAO");
        viewFilterDAO = (ViewFilterDao) appContext.getBean("bmsViewFilterDAO");
        userViewSettingDAO = (UserViewSettingDao) appContext.getBean("bmsUserViewSettingDAO");
        userProfileDAO = (UserProfileDao) appContext.getBean("bmsUserProfileDAO");
        userRoleRelationDAO = (GenericDAO<UserRoleRelation>) appContext.getBean("bmsUserRoleRelationDAO");
        userRoleRelationRoleDAO = (GenericDAO<UserRoleRelationRole>) appContext.getBean("bmsUserRoleRelationRoleDAO");
        userCapacityDAO = (GenericDAO<UserCapacity>) appContext.getBean("bmsUserCapacityDAO");

        skillClassDao = (SkillClassDao) appContext.getBean("bmsSkillClassDAO");
        costCenterDao = (CostCenterDao) appContext.getBean("bmsCostCenterDAO");
        budgetClassDao = (BudgetClassDao) appContext.getBean("bmsBudgetClassDAO");

        taskStatusDao = (TaskStatusDao) appContext.getBean("bmsTaskStatusDAO");
        taskTypeDao = (TaskTypeDao) appContext.getBean("bmsTaskTypeDAO");
        
        roleDao = (GenericDAO<Role>) appContext.getBean("bmsRoleDAO");
        coreDataDao = (GenericDAO<CoreData>) appContext.getBean("bmsCoreDataDAO");
        
        // The version service reads this field through getBMSVersionDao, so it must be set before
        // any version is read or saved.
        bmsVersionDAO = (BMSVersionDao) appContext.getBean("bmsBMSVersionDAO");
        
        // The bean name breaks the pattern of the field name: it is bmsConversionDao, not
        // bmsCurrencyConversionDao. The lookup matches the string exactly, so the context must
        // define it under this name.
        currencyConversionDao = (GenericDAO<CurrencyConversion>) appContext.getBean("bmsConversionDao");
        currencyCodeDao = (GenericDAO<CurrencyCode>) appContext.getBean("bmsCurrencyCodeDao");
        
        // These lookups end in Dao while most above end in DAO. Spring bean names are
        // case-sensitive, so each spelling must stay as it is to match the context's definitions.
        projectTypeDao = (ProjectTypeDao) appContext.getBean("bmsProjectTypeDao");
        projectStatusDao = (ProjectStatusDao) appContext.getBean("bmsProjectStatusDao");
        
        templateTaskDao = (TemplateTaskDao) appContext.getBean("bmsTemplateTaskDao");

        resourceFilterDao = (ResourceFilterDao) appContext.getBean("bmsResourceFilterDAO");

        departmentDao = (DepartmentDao) appContext.getBean("bmsDepartmentDAO");

        // The order of assignments here has no effect beyond deciding which fields are already set
        // when a lookup throws. No lookup reads a field set earlier.
        projectInitiativeDao = (ProjectInitiativeDao) appContext.getBean("bmsProjectInitiativeDAO");

        filterDao = (FilterDao) appContext.getBean("bmsFilterDAO");

        sessionDAO = (GenericDAO<Session>) appContext.getBean("bmsSessionDAO");

        // This is the last lookup. Once this line runs without throwing, all 33 fields have been
        // assigned from the context.
        activeFilterDao = (ActiveFilterDao) appContext.getBean("bmsActiveFilterDAO");

    }

    /**
     * Marking a static method final stops a subclass from declaring a static method with the same
     * signature. It changes nothing for callers.
     */
    public final static GenericDAO<Session> getSessionDao() {
        return sessionDAO;
    }

    /**
     * Replaces the DAO that init placed; calling init again afterwards puts the bean back.
     */
    public static void setDepartmentDao(DepartmentDao departmentDao) {
        // Accepts null, in which case getDepartmentDao returns null until the next set or init.
        // This is the only setter, so every other field changes only through init.
        PlatformDAOFactory.departmentDao = departmentDao;
    }
    
    /**
     * @return The Project Initiative DAO
     */
    public static ProjectInitiativeDao getProjectInitiativeDao() {
        // Null until init has run.
        return projectInitiativeDao;
    }

    /**
     * Returns the bean stored from the name bmsCurrencyCodeDao, or null before init reaches that
     * lookup.
     */
    public final static GenericDAO<CurrencyCode> getCurrencyCodeDao() {
        return currencyCodeDao;
    }

    /**
     * Backed by the bean named bmsConversionDao. A failure in any of the 22 lookups before it
     * leaves this null.
     */
    public final static GenericDAO<CurrencyConversion> getCurrencyConversionDao() {
        return currencyConversionDao;
    }

    public static final SystemSettingsDAO getSystemSettingsDao() {
        return systemSettingsDAO;
    }

    public static final CustomCategoryDao getCustomCategoryDao() {
        return customCategoryDAO;
    }

    public static final BmsConfigDao getBmsConfigDao() {
        return bmsConfigDAO;
    }

    public static final ALMCategoryDao getALMCategoryDao() {
        return almCategoryDAO;
    }

    public static final GenericDAO<ResourceCalendar> getResourceCalendarDao() {
        return resourceCalendarDAO;
    }

    /**
     * Getter names mix DAO and Dao endings, for example getUserDAO here but getUserProfileDao
     * below. Callers must use each name exactly as written.
     */
    public static final UserDao getUserDAO() {
        return userDAO;
    }

    public static final TeamDao getTeamDAO() {
        return teamDAO;
    }

    public static final TeamUserDao getTeamUserDAO() {
        return teamUserDAO;
    }

    public static final ViewFilterDao getViewFilterDAO() {
        return viewFilterDAO;
    }

    public static final UserViewSettingDao getUserViewSettingDao() {
        return userViewSettingDAO;
    }

    public static final UserProfileDao getUserProfileDao() {
        return userProfileDAO;
    }

    /**
     * The element type here is the relation class from the other imported package, not one from
     * the platform user package. Only the unchecked cast in init ties the bean to it.
     */
    public static final GenericDAO<UserRoleRelation> getUserRoleRelationDao() {
        return userRoleRelationDAO;
    }

    public static final GenericDAO<UserRoleRelationRole> getUserRoleRelationRoleDao() {
        return userRoleRelationRoleDAO;
    }

    public static final GenericDAO<UserCapacity> getUserCapacityDao() {
        return userCapacityDAO;
    }

    public static final SkillClassDao getSkillClassDao() {
        return skillClassDao;
    }

    public static final CostCenterDao getCostCenterDao() {
        return costCenterDao;
    }

    public static final BudgetClassDao getBudgetClassDao() {
        return budgetClassDao;
    }

    public static final TaskStatusDao getTaskStatusDao() {
        return taskStatusDao;
    }

    public static final TaskTypeDao getTaskTypeDao() {
        return taskTypeDao;
    }

    /**
     * Returns whichever value was written last, by init or by setDepartmentDao. If a test sets a
     * stub and then init runs, the stub is gone.
     */
    public static final DepartmentDao getDepartmentDao() {
        return departmentDao;
    }


    public static final GenericDAO<Role> getRoleDao() {
        return roleDao;
    }

    public static final GenericDAO<CoreData> getCoreDataDao() {
        return coreDataDao;
    }

    /**
     * The same static instance is shared by every caller; null before init.
     */
    public static final BMSVersionDao getBMSVersionDao() {
        return bmsVersionDAO;
    }

    /**
     * Filled by the bmsProjectTypeDao lookup, which comes after the currency lookups in init. It
     * stays null if any of those throw.
     */
    public static final ProjectTypeDao getProjectTypeDao () {
        return projectTypeDao;
    }

    public static final ProjectStatusDao getProjectStatusDao() {
        return projectStatusDao;
    }

    public final static TemplateTaskDao getTemplateTaskDao() {
        return templateTaskDao;
    }

    /**
     * Returns the bean from bmsResourceFilterDAO. In init it is assigned after templateTaskDao, so
     * a failing template task lookup leaves this null too.
     */
    public final static ResourceFilterDao getResourceFilterDao() {
        return resourceFilterDao;
    }

    public final static FilterDao getFilterDao() {
        return filterDao;
    }

    /**
     * Because this field is assigned last in init, it is the first to stay null when any earlier
     * lookup throws. A non-null result shows that init finished at least once.
     */
    public static final ActiveFilterDao getActiveFilterDao() {
        return activeFilterDao;
    }
}
