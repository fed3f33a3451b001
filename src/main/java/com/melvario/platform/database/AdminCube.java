package com.melvario.platform.database;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.BuildInfo;
import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;
import com.borland.bms.platform.customcategory.CustomCategoryService;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.user.event.UserCapacityChangedEvent;
import com.borland.bms.platform.user.event.UserChangedEvent;
import com.borland.bms.platform.user.event.UserCreatedEvent;
import com.borland.bms.platform.user.event.UserDeletedEvent;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.task.ComponentState;
import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.MelvarioException;
import com.melvario.itimpact.data.*;
import com.melvario.itimpact.validator.ValidatorException;
import com.melvario.itimpact.validator.ValidatorFactory;
import com.melvario.platform.database.helper.AdminTemplateHelper;
import com.melvario.platform.database.policy.PolicyCube;
import com.melvario.platform.database.policy.PolicyCubeComponent;
import com.melvario.platform.exception.ServiceNotFoundException;
import com.melvario.platform.policy.Policy;
import com.melvario.platform.policy.PolicyComponent;
import com.melvario.platform.policy.PolicyCondition;
import com.melvario.platform.policy.PolicyTemplate;
import com.melvario.platform.security.ldap.LDAPAuthentication;
import com.melvario.platform.security.licensemanager.LicenseManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonUserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Administration Cube: the administration data of the application (users, profiles, roles and
 * their policies, categories, statuses, types, groups, departments, settings, calendars, forms,
 * questions, computations, templates and the users' view preferences).
 *
 * Reads go through caches that are filled from the database through the DAOs of
 * DatabaseDaoFactory on first use (or all at once by initialize()); every write goes to the
 * database first and then drops the cached copy, so the next read loads it again. Preferences
 * that the gemini user services keep (sorts, page sizes, last views, active filters, view
 * settings) are read and written through those services.
 *
 * In cluster mode the callers read the database directly, so the cube loads nothing up front.
 */
public class AdminCube {

	private static Logger logger = LoggerFactory.getLogger(AdminCube.class.getName());

	/** Reserved user id of the rows that belong to no user (global filters, selections...). */
	private static final String GLOBAL = "GLOBAL";

	/** The filter a user sees when no filter has been made active for a view. */
	private static final String DEFAULT_VIEW_FILTER = "Global_000000000001";

	/** The view whose sort, columns and resource filter the resource reports use. */
	private static final String RESOURCE_VIEW = "ExecutionProfileCostTableView";

	/**
	 * Static, so it is shared by every cube. It must be set before initialize, which reads it.
	 */
	private static boolean cluster = false;

	/**
	 * Stays null until initialize runs; getRepository falls back to the configuration until then.
	 */
	private String repository = null;

	/** The cached sets, by table name (and key where a set belongs to one owner). */
	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	/** Web service session handles; they live only as long as this server runs. */
	private final WebServiceHandleSet webServiceHandleSet = new WebServiceHandleSet();

	public static void setCluster(boolean isCluster) {
		cluster = isCluster;
	}

	public static boolean isCluster() {
		return cluster;
	}

	/**
	 * Loads the administration data from the database.
	 */
	public void initialize() {
		// The repository is set before the cluster check, so a cluster node also knows its
		// repository path.
		repository = LegatoConfig.getRepositoryPath();
		if (cluster)
			return;
		// Users, profiles and roles are loaded before the system settings holder runs.
		getUserSet();
		getProfileSet();
		getRoleSet();
		// the system settings' holder seeds the defaults of a new install before they are read
		SystemConfig.getInstance();
		getLegaResourceSet();
		getGlobalPolicySettingSet();
		getStatusValueSet();
		getTypeValueSet();
		getGroupValueSet();
		getDepartmentValueSet();
		getCoreDataSet();
		getLegaQuestionSet();
		getLegaComputationSet();
		getLegaFormSet();
		getResourceCalendarSet();
		getTaskTemplateSet();
		getPolicyCubes();
		// Called here, not lazily, because it replaces the cached counters outright.
		loadTableIdSet();
		// These calls read from the cache filled above and cause no second load.
		logger.info("Administration data loaded: " + getUserSet().size() + " users, " + getRoleSet().size() + " roles");
	}

	/**
	 * Cluster start: the settings come from the configuration file (legato.properties) only; the
	 * administration data is read by the callers from the database when they need it.
	 */
	public void initializeAdministratorFromXML() {
		repository = LegatoConfig.getRepositoryPath();
		// Drops anything loaded so far. Later reads still fill the cache lazily through cached().
		cache.clear();
	}

	public String getRepository() {
		return repository != null ? repository : LegatoConfig.getRepositoryPath();
	}

	/** The repository folder for temporary files, made when it is missing. */
	public String getLegaTempDir() {
		// The path is returned whether or not mkdirs succeeds.
		File dir = new File(getRepository(), "Temp");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getPath();
	}

	public String getTempoVersion() {
		return BuildInfo.getVersion();
	}

	/** Reloads the table id counters (after DatabaseDaoFactory has brought them up to date). */
	public void loadTableIdSet() {
		// A plain put, so the counters are always replaced with what the DAO returns now.
		cache.put("TableId", daos().getTableIdDao().getAllTableIds());
	}

	/* ------------------------------------------------------------------ cache support */

	private static DatabaseDaoFactory daos() {
		return DatabaseDaoFactory.getInstance();
	}

	/**
	 * Load on first use. The check and the put are not one step, so two threads may both load and
	 * the later put wins. The loader must not return null, because ConcurrentHashMap.put rejects
	 * null values with NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	private <S> S cached(String key, Supplier<S> loader) {
		Object value = cache.get(key);
		if (value == null) {
			value = loader.get();
			cache.put(key, value);
		}
		return (S) value;
	}

	private void invalidate(String... keys) {
		// Removing a key is enough; the next read through cached() loads it again.
		for (String key : keys)
			cache.remove(key);
	}

	/** Inserts the object, or updates it when a row with its ids is stored, and drops the caches. */
	private <T> void save(TableDao<T, ?> dao, T object, String... keys) {
		// The row is looked up by the object's ids, which decides between insert and update. The
		// caches are dropped only after the write, so a failed write throws before any cached copy
		// is touched.
		if (dao.findById(object) == null)
			dao.insert(object);
		else
			dao.update(object);
		invalidate(keys);
	}

	private static boolean isBlank(String s) {
		// A string of spaces alone counts as blank.
		return s == null || s.trim().length() == 0;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** A new id of the table when the given one is blank, else the given one. */
	private static String idOrNext(String id, TableDao<?, ?> dao) {
		// The DAO is asked for a new id only when the given one is blank.
		return isBlank(id) ? dao.getNextId() : id;
	}

	/** The term of the user's language for a stored label, or the label when it has none. */
	private static String localize(String userId, String label) {
		if (isBlank(label))
			return nz(label);
		String term = CommonAdminHelper.getTermFromResourceBundle(userId, "TempoCore", label);
		// The helper's "UNKNOWN" answer is treated like no term at all.
		return term == null || term.equals("UNKNOWN") ? label : term;
	}

	/* ------------------------------------------------------------------ users and profiles */

	private static UserService userService() {
		return ServiceFactory.getInstance().getUserService();
	}

	/**
	 * Publishes the event of a change made here. The cube changes outside a transaction, so the
	 * event is published in a unit of work whose commit hands it to the asynchronous listeners.
	 */
	private static void publish(BMSEvent event) {
		// Checked failures come back as RuntimeException. The database write before the call has
		// already happened by then, so the caller sees an error for data that is stored.
		try {
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(
				() -> ServiceFactory.getInstance().getFrameworkService().publish(event));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public UserSet getUserSet() {
		return cached("User", () -> daos().getUserDao().getAllUsers());
	}

	private ProfileSet getProfileSet() {
		return cached("Profile", () -> daos().getProfileDao().getAllProfiles());
	}

	public User getUser(String userId) {
		return userId == null ? null : getUserSet().get(userId);
	}

	public User findUserFromId(String userId) {
		return getUser(userId);
	}

	public User findUserFromName(String userName) {
		// The match ignores case and the first match wins. A null userName matches no user.
		for (Iterator<User> iter = getUserSet().getAllIter(); iter.hasNext();) {
			User user = iter.next();
			if (user.getUserName() != null && user.getUserName().equalsIgnoreCase(userName))
				return user;
		}
		return null;
	}

	public boolean userNameExists(String userName) {
		return findUserFromName(userName) != null;
	}

	public boolean userIdExists(String userId) {
		return getUser(userId) != null;
	}

	public Profile getProfile(String userId) {
		return userId == null ? null : getProfileSet().get(userId);
	}

	/**
	 * Saves the profile; a non-blank password becomes the user's new password.
	 */
	public void setProfile(Profile profile, String password) {
		// The profile is saved first, which drops the Profile and UserView caches before the user
		// and the event read them back.
		save(daos().getProfileDao(), profile, "Profile", "UserView");
		if (!isBlank(password)) {
			com.borland.bms.platform.user.User user = userService().getUser(profile.getUserId());
			if (user != null) {
				user.setPassWord(password);
				userService().saveUser(user);
			}
		}
		// The event carries the values as the user service now stores them, not the values passed
		// in.
		UserProfile saved = userService().getUserProfile(profile.getUserId());
		publish(new UserChangedEvent(profile.getUserId(), getUser(profile.getUserId()).getUserName(), saved.getFirstName(),
			saved.getLastName(), saved.getDepartmentId(), saved.getManagerId(), saved.getSkillClassId(),
			saved.getSkillClassPercentages()));
	}

	/**
	 * Adds a user (blank user id) or changes one: name, password, role and the names of the
	 * profile. The user name must be unique; a blank password keeps the stored one. The profile
	 * keeps no organization or title, so these are not stored.
	 */
	public void setUser(String userId, String userName, String password, String role, String organization,
			String title, String lastName, String firstName)
		throws UserAlreadyExistsException, UserDoesNotExistException, InvalidParameterPassedException {
		if (isBlank(userName))
			throw new InvalidParameterPassedException("A user name is required.");
		// Looked up before the id checks, so that both branches can test the name against an
		// existing user.
		User sameName = findUserFromName(userName);
		boolean isNew = isBlank(userId);
		if (isNew) {
			if (isBlank(password))
				throw new InvalidParameterPassedException("A password is required.");
			if (sameName != null)
				throw new UserAlreadyExistsException("The user name " + userName + " is already in use.");
		}
		else {
			if (!userIdExists(userId))
				throw new UserDoesNotExistException("The user " + userId + " does not exist.");
			// Renaming is allowed only when the name is free or already belongs to this same user.
			if (sameName != null && !sameName.getUserId().equals(userId))
				throw new UserAlreadyExistsException("The user name " + userName + " is already in use.");
		}
		// An existing id unknown to the user service still gets a new user object that carries
		// that id.
		com.borland.bms.platform.user.User user = isNew ? null : userService().getUser(userId);
		if (user == null) {
			user = new com.borland.bms.platform.user.User();
			user.setUserId(isNew ? null : userId);
		}
		user.setUserName(userName);
		if (!isBlank(password))
			user.setPassWord(password);
		// a new user gets its id from the user mapping's generator
		userService().saveUser(user);
		// A new user's id is known only after saveUser, so it is read back before the profile is
		// written.
		userId = user.getUserId();

		Profile profile = getProfile(userId);
		if (profile == null) {
			profile = new Profile();
			profile.setUserId(userId);
		}
		profile.setLastName(nz(lastName));
		profile.setFirstName(nz(firstName));
		// The profile is saved before the role and before the User cache is dropped, so that
		// setUserRole and the event see the new profile.
		save(daos().getProfileDao(), profile, "Profile");
		if (!isBlank(role))
			setUserRole(userId, role);
		// The User and UserView caches are dropped only once every write has been made.
		invalidate("User", "UserView");
		UserProfile saved = userService().getUserProfile(userId);
		publish(isNew
			? new UserCreatedEvent(userId, userName, saved.getFirstName(), saved.getLastName(), saved.getDepartmentId(),
				saved.getManagerId(), saved.getSkillClassId(), saved.getSkillClassPercentages())
			: new UserChangedEvent(userId, userName, saved.getFirstName(), saved.getLastName(), saved.getDepartmentId(),
				saved.getManagerId(), saved.getSkillClassId(), saved.getSkillClassPercentages()));
	}

	/** Removes the user and every row that refers to the user. */
	public void removeUser(String userId) throws MelvarioException {
		if (!userIdExists(userId))
			throw new UserDoesNotExistException("The user " + userId + " does not exist.");
		// The cached role ids are held outside the User and Profile caches, so they are removed
		// separately.
		daos().getUserDao().delete(userId);
		userRoleIds().remove(userId);
		invalidate("User", "Profile", "UserView");
		publish(new UserDeletedEvent(userId));
	}

	public void enableUser(String userId) throws UserDoesNotExistException, UserHasNoRolesException {
		if (!userIdExists(userId))
			throw new UserDoesNotExistException("The user " + userId + " does not exist.");
		// getUserRoleIds returns an empty string when the user has no role, and that blocks
		// enabling.
		if (isBlank(getUserRoleIds(userId)))
			throw new UserHasNoRolesException("The user " + userId + " has no role.");
		userService().enableUser(userId);
		invalidate("UserView");
	}

	public void disableUser(String userId) throws UserDoesNotExistException {
		if (!userIdExists(userId))
			throw new UserDoesNotExistException("The user " + userId + " does not exist.");
		userService().disableUser(userId);
		invalidate("UserView");
	}

	public boolean isUserEnabled(String userId) {
		return userService().isUserEnabled(userId);
	}

	/**
	 * Checks the user name and password: returns the user id (blank when the log on fails) and
	 * whether the licence has expired.
	 */
	public String[] logOn(String userName, String password) {
		// An empty id means the log on failed. The licence flag is returned in every case.
		String userId = "";
		com.borland.bms.platform.user.User user = userName == null ? null : userService().getUserByUserName(userName);
		// A null password always fails. The enabled check comes last, so a disabled user fails
		// even with the right password.
		if (user != null && password != null && isPassword(userName, password, nz(user.getPassWord())) && isUserEnabled(user.getUserId()))
			userId = user.getUserId();
		// Index 0 is the user id and index 1 is "true" or "false" for the expired licence.
		return new String[] { userId, String.valueOf(LicenseManager.getInstance().hasLicenseExpired()) };
	}

	/**
	 * With LDAP in use ("Yes") the password is checked by the LDAP servers of the configuration
	 * (its fields list one value per server, separated by '|'), the first that knows it winning;
	 * the stored password counts as well in mixed mode, and alone for the users of the exception
	 * list (user names separated by ',') or without LDAP.
	 */
	private boolean isPassword(String userName, String password, String storedPassword) {
		LDAPConfiguration ldap = getLDAPConfiguration();
		boolean stored = password.equals(storedPassword);
		// "Yes" must match exactly. The exception list is matched on the exact user name, case
		// included.
		if (!"Yes".equals(ldap.getUsingLDAP()) || CommonFunctions.parseList(ldap.getLDAPUserExceptionList(), ',', true).contains(userName))
			return stored;
		Function<String, List<String>> list = value -> CommonFunctions.parseList(HTMLCodec.getInstance().decode(value), '|', true);
		List<String> hosts = list.apply(ldap.getHost());
		for (int i = 0; i < hosts.size(); i++) {
			// The field lists pair up by position with the host list. Each list needs at least as
			// many entries as there are hosts, or get(i) throws IndexOutOfBoundsException.
			LDAPAuthentication server = new LDAPAuthentication("com.sun.jndi.ldap.LdapCtxFactory", hosts.get(i),
				list.apply(ldap.getPort()).get(i), list.apply(ldap.getManagerBaseDN()).get(i),
				list.apply(ldap.getManagerPassword()).get(i), list.apply(ldap.getSearchBaseDN()).get(i),
				list.apply(ldap.getUserNameTerm()).get(i), list.apply(ldap.getAuthenticationType()).get(i));
			// Only the first entry of the result array decides.
			if (server.authenticateUser(userName, password)[0])
				return true;
		}
		// When no LDAP server accepts the password, the stored password counts only in mixed mode.
		return stored && "Yes".equals(ldap.getUsingMixMode());
	}

	/** The first of the user's skill classes. */
	public String getPrimarySkillClassId(String userId) {
		Profile profile = getProfile(userId);
		if (profile == null || isBlank(profile.getSkillClassId()))
			return "";
		// The skill class ids are a comma separated list; the first one is the primary.
		return CommonFunctions.parseList(profile.getSkillClassId(), ',').get(0);
	}

	/** The ids of the enabled users of the cost centers (a comma separated list). */
	public Vector getCostCenterUserList(String costCenterId) {
		Vector<String> userIds = new Vector<String>();
		if (isBlank(costCenterId))
			return userIds;
		List<String> costCenterIds = CommonFunctions.parseList(costCenterId, ',');
		for (Iterator<Profile> iter = getProfileSet().getAllIter(); iter.hasNext();) {
			Profile profile = iter.next();
			// A profile counts only while its user exists and is enabled. The enabled check asks
			// the user service once for each matching profile.
			if (costCenterIds.contains(profile.getCostCenterId()) && userIdExists(profile.getUserId())
					&& isUserEnabled(profile.getUserId()))
				userIds.add(profile.getUserId());
		}
		return userIds;
	}

	/* ------------------------------------------------------------------ user views */

	public UserViewSet getUserViewSet() {
		// The cached copy is always the full load.
		return cached("UserView", () -> getUserViewSet(true));
	}

	/**
	 * A view of every user; the full load adds the department name, the name with the department
	 * and the role type.
	 */
	public UserViewSet getUserViewSet(boolean fullLoad) {
		UserViewSet set = new UserViewSet();
		for (Iterator<User> iter = getUserSet().getAllIter(); iter.hasNext();) {
			User user = iter.next();
			set.addUserView(user.getUserId(), getUserView(user.getUserId(), fullLoad));
		}
		return set;
	}

	public UserView getUserView(String userId, boolean fullLoad) {
		User user = getUser(userId);
		if (user == null)
			return null;
		UserView view = new UserView();
		view.setUserId(userId);
		view.setUserName(user.getUserName());
		view.setFullName(CommonUserHelper.getFullNameForUser(userId));
		Profile profile = getProfile(userId);
		if (profile != null) {
			view.setDepartmentId(profile.getDepartmentId());
			view.setEmailAddress(profile.getEmailAddress());
		}
		if (fullLoad) {
			// the department lookups of CommonUserHelper need the user's profile
			view.setDepartmentName(profile == null ? "" : CommonUserHelper.getDepartmentNameForUser(userId));
			view.setFullNameDepartment(profile == null ? view.getFullName() : CommonUserHelper.getFullNameDepartmentForUser(userId));
			view.setRoleTypeId(CommonUserHelper.getRoleTypeIdByUserId(userId));
		}
		return view;
	}

	/** The user ids, ordered by full name. */
	public Vector getUserViewSetOrderByFullName() {
		// sortObjects returns the keys in order, so these are user ids.
		return getUserViewSet().sortObjects("FullName", true);
	}

	/* ------------------------------------------------------------------ roles */

	public RoleSet getRoleSet() {
		return cached("Role", () -> daos().getRoleDao().getAllRoles());
	}

	public Role findRoleById(String roleId) {
		return roleId == null ? null : getRoleSet().get(roleId);
	}

	public String getRoleNameById(String roleId) {
		Role role = findRoleById(roleId);
		return role == null ? "" : role.getRoleName();
	}

	public boolean roleExists(String roleName) {
		for (Iterator<Role> iter = getRoleSet().getAllIter(); iter.hasNext();) {
			// Role names are compared ignoring case.
			if (iter.next().getRoleName().equalsIgnoreCase(roleName))
				return true;
		}
		return false;
	}

	/**
	 * The per-user role lists live inside the main cache, so clearing the cache drops them as
	 * well.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> userRoleIds() {
		return cached("UserRoleRelationRole", () -> new ConcurrentHashMap<String, String>());
	}

	/** The user's role ids, separated by commas. */
	public String getUserRoleIds(String userId) {
		if (userId == null)
			return "";
		// If readList returns null, computeIfAbsent stores nothing and null is returned, which
		// callers treat as blank.
		return userRoleIds().computeIfAbsent(userId, id -> daos().getUserRoleRelationRoleDao().readList(id));
	}

	/** Gives the user the roles of the list (one role id, or several separated by commas). */
	public void setUserRole(String userId, String roleIds) {
		// The whole list is written, replacing the user's earlier roles.
		daos().getUserRoleRelationRoleDao().writeList(new String[] { userId }, roleIds);
		UserRoleRelation relation = new UserRoleRelation();
		relation.setUserId(userId);
		// The first role id of the list is stored as the user's single role relation; an empty
		// list stores "".
		relation.setRoleId(CommonFunctions.parseList(roleIds, ',').isEmpty() ? "" : CommonFunctions.parseList(roleIds, ',').get(0));
		save(daos().getUserRoleRelationDao(), relation, "UserView");
		// The cached list is removed after the write, so the next read loads the list just
		// written.
		userRoleIds().remove(userId);
	}

	/* ------------------------------------------------------------------ policies */

	public PolicyTemplateGroupDomainSet getAllPolicyTemplateGroups() {
		return cached("PolicyTemplateGroupDomain", () -> daos().getPolicyTemplateGroupDomainDao().findAll());
	}

	public PolicyTemplateElementDomainSet getAllPolicyTemplateElements(String templateGroupId) {
		// Read from the database on every call, with no caching.
		return daos().getPolicyTemplateElementDomainDao().find("where C_TemplateGroupId = ?", new String[] { templateGroupId });
	}

	public PolicyConditionGroupDomainSet getAllPolicyConditionGroups() {
		return cached("PolicyConditionGroupDomain", () -> daos().getPolicyConditionGroupDomainDao().findAll());
	}

	public PolicyConditionElementDomainSet getAllPolicyConditionElements(String conditionGroupId) {
		return daos().getPolicyConditionElementDomainDao().find("where C_ConditionGroupId = ?", new String[] { conditionGroupId });
	}

	/** The id of the template element of the group; an element that does not exist is refused. */
	public String getPolicyTemplateElementIdById(String templateGroupId, String templateElementId)
		throws InvalidDomainNameException {
		PolicyTemplateElementDomain element = daos().getPolicyTemplateElementDomainDao().findById(templateGroupId, templateElementId);
		if (element == null)
			throw new InvalidDomainNameException("No template element " + templateElementId + " in group " + templateGroupId);
		return element.getTemplateElementId();
	}

	/** The id of the condition element of the group; an element that does not exist is refused. */
	public String getPolicyConditionElementIdById(String conditionGroupId, String conditionElementId)
		throws InvalidDomainNameException {
		PolicyConditionElementDomain element = daos().getPolicyConditionElementDomainDao().findById(conditionGroupId, conditionElementId);
		if (element == null)
			throw new InvalidDomainNameException("No condition element " + conditionElementId + " in group " + conditionGroupId);
		return element.getConditionElementId();
	}

	/**
	 * The policies of all roles as they are evaluated: a PolicyCube per role id, with a component
	 * per stored policy component.
	 */
	private Map<String, PolicyCube> getPolicyCubes() {
		// Built once for all roles and dropped by setPolicy and deletePolicy.
		return cached("PolicyCube", () -> {
			Map<String, PolicyCube> cubes = new ConcurrentHashMap<String, PolicyCube>();
			for (Iterator<PolicyComponentXML> iter = daos().getPolicyComponentXMLDao().findAll().getAllIter(); iter.hasNext();) {
				PolicyComponentXML pcx = iter.next();
				// One cube per role id, made by the first component row that names the role.
				PolicyCube policyCube = cubes.computeIfAbsent(pcx.getRoleId(), roleId -> {
					PolicyCube c = new PolicyCube();
					c.setRoleId(roleId);
					return c;
				});
				PolicyCubeComponent component = new PolicyCubeComponent();
				component.setComponentId(pcx.getPolicyComponentId());
				PolicyConditionElementSet conditions =
					daos().getPolicyConditionElementDao().findByPolicyComponentId(pcx.getRoleId(), pcx.getPolicyComponentId());
				PolicyConditionElementSet keyedConditions = new PolicyConditionElementSet();
				for (Iterator<PolicyConditionElement> ci = conditions.getAllIter(); ci.hasNext();) {
					PolicyConditionElement pce = ci.next();
					component.addCondition(pce.getConditionGroupId());
					// The key is the group id followed by the element id with no separator; "G1"
					// and "E2" give "G1E2". getDecidingElement looks elements up with the same
					// concatenation.
					keyedConditions.addPolicyConditionElement(pce.getConditionGroupId() + pce.getConditionElementId(), pce);
				}
				component.setConditionElements(keyedConditions);
				PolicyCubeElementSet elements =
					daos().getPolicyCubeElementDao().findByPolicyComponentId(pcx.getRoleId(), pcx.getPolicyComponentId());
				PolicyCubeElementSet keyedElements = new PolicyCubeElementSet();
				for (Iterator<PolicyCubeElement> ei = elements.getAllIter(); ei.hasNext();) {
					PolicyCubeElement element = ei.next();
					component.addGroup(element.getTemplateGroupId());
					keyedElements.addPolicyCubeElement(element.getTemplateGroupId() + element.getTemplateElementId(), element);
				}
				component.setTemplateElements(keyedElements);
				policyCube.addPolicyCubeComponent(component);
			}
			return cubes;
		});
	}

	/**
	 * The element of the role's policy that decides on the template element: the one of the first
	 * component that holds it, when that one applies. An unconditional element always applies; a
	 * conditional one when the conditions are ignored or one of the given conditions is among the
	 * component's conditions.
	 */
	private PolicyCubeElement getDecidingElement(String roleId, Vector conditions, String groupId, String elementId,
			boolean ignoreConditions) {
		PolicyCube policyCube = getPolicyCubes().get(roleId);
		if (policyCube == null)
			return null;
		// Component order matters: the first component that holds the element decides.
		for (PolicyCubeComponent component : policyCube.getPolicyCubeComponents()) {
			PolicyCubeElement element = component.getTemplateElements().get(groupId + elementId);
			if (element == null)
				continue;
			// "U" always applies. "C" applies without any check when the conditions are ignored.
			if ("U".equals(element.getConditionValue()) || ("C".equals(element.getConditionValue()) && ignoreConditions))
				return element;
			// The vector must hold PolicyConditionElement objects, or the cast below throws
			// ClassCastException.
			if ("C".equals(element.getConditionValue()) && conditions != null) {
				for (Object o : conditions) {
					PolicyConditionElement condition = (PolicyConditionElement)o;
					// A condition matches only when the component has its group and has the exact
					// group and element pair.
					if (component.containsCondition(condition.getConditionGroupId())
							&& component.getConditionElements().get(condition.getConditionGroupId() + condition.getConditionElementId()) != null)
						return element;
				}
			}
			// A component that holds the element but does not apply ends the search; later
			// components of the role are not consulted. Condition values other than "U" and "C"
			// never apply.
			return null;
		}
		return null;
	}

	private static byte permissionBits(PolicyCubeElement element) {
		if (element == null || isBlank(element.getPermissions()))
			return 0;
		// Byte.parseByte accepts only -128 to 127 and throws NumberFormatException for text that
		// is not a number.
		return Byte.parseByte(element.getPermissions().trim());
	}

	/** The permission bits that the role's policy grants on the template element, as a number. */
	public String getPermissionsForRole(String roleId, Vector conditions, String groupId, String elementId,
			boolean ignoreConditions) {
		return String.valueOf(permissionBits(getDecidingElement(roleId, conditions, groupId, elementId, ignoreConditions)));
	}

	/** The permission bits that any of the user's roles grants on the template element. */
	public String getPermissions(String userId, Vector conditions, String groupId, String elementId) {
		byte bits = 0;
		for (String roleId : CommonFunctions.parseList(getUserRoleIds(userId), ','))
			bits |= permissionBits(getDecidingElement(roleId, conditions, groupId, elementId, false));
		return String.valueOf(bits);
	}

	/** Whether one of the user's roles grants the template element without condition. */
	public boolean hasUnconditionalPrivilege(String userId, String groupId, String elementId) {
		for (String roleId : CommonFunctions.parseList(getUserRoleIds(userId), ',')) {
			// With null conditions only an unconditional element can decide, and it must grant a
			// non-zero value.
			PolicyCubeElement element = getDecidingElement(roleId, null, groupId, elementId, false);
			if (element != null && "U".equals(element.getConditionValue()) && permissionBits(element) != 0)
				return true;
		}
		return false;
	}

	/** The values that the user's roles permit on the template element. */
	public Vector getPermittedValues(String userId, Vector<PolicyConditionElement> conditions, String groupId,
			String elementId) {
		Vector permittedValues = new Vector();
		for (String roleId : CommonFunctions.parseList(getUserRoleIds(userId), ','))
			loadPermittedValuesByRoleId(roleId, conditions, groupId, elementId, permittedValues);
		return permittedValues;
	}

	/** Adds the values that the role permits on the template element to the vector. */
	public void loadPermittedValuesByRoleId(String roleId, Vector<PolicyConditionElement> conditions, String groupId,
			String elementId, Vector permittedValues) {
		PolicyCubeElement element = getDecidingElement(roleId, conditions, groupId, elementId, false);
		if (element == null || isBlank(element.getPermittedValues()))
			return;
		// Values are separated by '|'. A value already in the vector is skipped, so the first-seen
		// order is kept across roles.
		for (String value : CommonFunctions.parseList(element.getPermittedValues(), '|')) {
			if (!permittedValues.contains(value))
				permittedValues.add(value);
		}
	}

	/** The role with its stored policy. */
	public Policy getPolicy(String roleId) throws RoleDoesNotExistException {
		Role role = findRoleById(roleId);
		if (role == null)
			throw new RoleDoesNotExistException("The role " + roleId + " does not exist.");
		Policy policy = new Policy();
		policy.setRole(role);
		PolicyCube policyCube = getPolicyCubes().get(roleId);
		// A role with no stored components gives a policy that holds only the role.
		if (policyCube == null)
			return policy;
		for (PolicyCubeComponent pcc : policyCube.getPolicyCubeComponents()) {
			PolicyComponent component = new PolicyComponent();
			component.setComponentId(pcc.getComponentId());
			for (String groupId : pcc.getAllConditions()) {
				PolicyCondition condition = new PolicyCondition();
				condition.setConditionGroupId(groupId);
				PolicyConditionElementSet elements = new PolicyConditionElementSet();
				for (Iterator<PolicyConditionElement> iter = pcc.getConditionElements().getAllIter(); iter.hasNext();) {
					PolicyConditionElement element = iter.next();
					if (groupId.equals(element.getConditionGroupId()))
						elements.addPolicyConditionElement(element.getConditionElementId(), element);
				}
				condition.setConditionElements(elements);
				component.addPolicyCondition(condition);
			}
			for (String groupId : pcc.getAllGroups()) {
				PolicyTemplate template = new PolicyTemplate();
				template.setTemplateGroupId(groupId);
				PolicyTemplateElementSet elements = new PolicyTemplateElementSet();
				for (Iterator<PolicyCubeElement> iter = pcc.getTemplateElements().getAllIter(); iter.hasNext();) {
					PolicyCubeElement stored = iter.next();
					if (!groupId.equals(stored.getTemplateGroupId()))
						continue;
					PolicyTemplateElement element = new PolicyTemplateElement();
					element.setTemplateElementId(stored.getTemplateElementId());
					element.setConditionValue(stored.getConditionValue());
					element.setPermissions(stored.getPermissions());
					element.setPermittedValues(stored.getPermittedValues());
					elements.addPolicyTemplateElement(element.getTemplateElementId(), element);
				}
				template.setTemplateElements(elements);
				component.addPolicyTemplate(template);
			}
			policy.addPolicyComponent(component);
		}
		return policy;
	}

	/**
	 * Saves the role of the policy (a new role when it has no id yet) and replaces its stored
	 * policy components.
	 */
	public void setPolicy(Policy policy) {
		Role role = policy.getRole();
		// The id is set before the save, so a new role and its policy rows get the same id.
		role.setRoleId(idOrNext(role.getRoleId(), daos().getRoleDao()));
		save(daos().getRoleDao(), role, "Role");
		// The rows are replaced, not merged: every stored row of the role is deleted, then the
		// given components are inserted.
		deletePolicyRows(role.getRoleId());
		for (PolicyComponent component : policy.getPolicyComponents()) {
			PolicyComponentXML pcx = new PolicyComponentXML();
			pcx.setRoleId(role.getRoleId());
			pcx.setPolicyComponentId(component.getComponentId());
			daos().getPolicyComponentXMLDao().insert(pcx);
			for (Object c : component.getPolicyConditions()) {
				PolicyCondition condition = (PolicyCondition)c;
				for (Iterator<PolicyConditionElement> iter = condition.getConditionElements().getAllIter(); iter.hasNext();) {
					PolicyConditionElement element = iter.next();
					// The caller's condition elements are changed in place to carry the role,
					// component and group.
					element.setRoleId(role.getRoleId());
					element.setPolicyComponentId(component.getComponentId());
					element.setConditionGroupId(condition.getConditionGroupId());
					daos().getPolicyConditionElementDao().insert(element);
				}
			}
			for (Object t : component.getPolicyTemplates()) {
				PolicyTemplate template = (PolicyTemplate)t;
				for (Iterator<PolicyTemplateElement> iter = template.getTemplateElements().getAllIter(); iter.hasNext();) {
					PolicyTemplateElement element = iter.next();
					PolicyCubeElement stored = new PolicyCubeElement();
					stored.setRoleId(role.getRoleId());
					stored.setPolicyComponentId(component.getComponentId());
					stored.setTemplateGroupId(template.getTemplateGroupId());
					stored.setTemplateElementId(element.getTemplateElementId());
					stored.setConditionValue(element.getConditionValue());
					stored.setPermissions(element.getPermissions());
					stored.setPermittedValues(element.getPermittedValues());
					daos().getPolicyCubeElementDao().insert(stored);
				}
			}
		}
		// The Role cache has already been dropped by save.
		invalidate("PolicyCube");
	}

	/** Removes the role and its policy. */
	public void deletePolicy(String roleId) throws RoleDoesNotExistException {
		if (findRoleById(roleId) == null)
			throw new RoleDoesNotExistException("The role " + roleId + " does not exist.");
		deletePolicyRows(roleId);
		daos().getRoleDao().delete(roleId);
		invalidate("Role", "PolicyCube");
	}

	/**
	 * Element and condition rows are deleted before the component rows that they belong to.
	 */
	private void deletePolicyRows(String roleId) {
		String[] params = new String[] { roleId };
		daos().getPolicyCubeElementDao().delete("WHERE C_RoleId = ?", params);
		daos().getPolicyConditionElementDao().delete("WHERE C_RoleId = ?", params);
		daos().getPolicyComponentXMLDao().delete("WHERE C_RoleId = ?", params);
	}

	/* ------------------------------------------------------------------ view preferences */

	private static com.borland.gemini.common.admin.user.service.UserService preferences() {
		return GeminiServiceFactory.getInstance().getUserService();
	}

	private static String getViewSetting(String userId, String viewId, String key) {
		UserViewSettings setting = GeminiServiceFactory.getInstance().getUserViewSettingsService()
			.getUserViewSettings(userId, viewId, key);
		// A missing setting and a null value both read as "".
		return setting == null ? "" : nz(setting.getValue());
	}

	private static void setViewSetting(String userId, String viewId, String key, String value) {
		GeminiServiceFactory.getInstance().getUserViewSettingsService().saveUserViewSettings(userId, viewId, key, value);
	}

	public LegaSort getLegaSort(String userId, String viewName) {
		return preferences().findLegaSortById(userId, viewName);
	}

	public void setLegaSort(String userId, LegaSort legaSort) {
		// The given user id always overwrites the one held in the sort.
		legaSort.setUserId(userId);
		preferences().saveLegaSort(legaSort);
	}

	/** The user's sort of the view; a new one (not yet saved) when there is none. */
	private LegaSort getOrNewLegaSort(String userId, String viewName) {
		// A new sort is not stored until setLegaSort is called.
		LegaSort legaSort = getLegaSort(userId, viewName);
		if (legaSort == null) {
			legaSort = new LegaSort();
			legaSort.setUserId(userId);
			legaSort.setViewName(viewName);
		}
		return legaSort;
	}

	public String getLastSubViewId(String userId, String viewId) {
		LastView lastView = preferences().findLastViewById(userId, viewId);
		return lastView == null ? "" : nz(lastView.getLastSubViewId());
	}

	public void setLastSubViewId(String userId, String viewId, String subViewId) {
		preferences().saveLastSubView(userId, viewId, subViewId);
	}

	public String getPageSizeForView(String userId, String viewName) {
		PageSize pageSize = preferences().findPageSizeById(userId, viewName);
		return pageSize == null ? "" : nz(pageSize.getSize());
	}

	public void setPageSizeForView(String userId, String viewName, String pageSize) {
		preferences().savePageSize(userId, viewName, pageSize);
	}

	public String getReportOptions(String userId) {
		return getViewSetting(userId, "TempoReport", "ReportOptions");
	}

	public void setReportOptions(String userId, String reportOptions) {
		setViewSetting(userId, "TempoReport", "ReportOptions", reportOptions);
	}

	/** Stores the formats of a view for every user. */
	public void setViewFormat(String viewName, String format, String dateFormat, String numberFormat, String currencyFormat) {
		// Stored under the GLOBAL user, so the formats apply to every user.
		setViewSetting(GLOBAL, viewName, "Format", format);
		setViewSetting(GLOBAL, viewName, "DateFormat", dateFormat);
		setViewSetting(GLOBAL, viewName, "NumberFormat", numberFormat);
		setViewSetting(GLOBAL, viewName, "CurrencyFormat", currencyFormat);
	}

	/** Keeps the resource view's date range and its columns. */
	public void updateResourceDateRange(String userId, String startDate, String endDate, String mode, String numColumns) {
		LegaSort legaSort = getOrNewLegaSort(userId, RESOURCE_VIEW);
		legaSort.setResourceStartDate(startDate);
		legaSort.setResourceEndDate(endDate);
		legaSort.setResourceMode(mode);
		legaSort.setResourceNumColumns(numColumns);
		setLegaSort(userId, legaSort);
	}

	public void setTaskFilter(String userId, String viewName, String filterId) {
		LegaSort legaSort = getOrNewLegaSort(userId, viewName);
		legaSort.setTaskFilterId(filterId);
		setLegaSort(userId, legaSort);
	}

	/* component states: which tasks the user has expanded */

	public ComponentStateSet getComponentStateSet(String userId) {
		return daos().getComponentStateDao().findByUserId(userId);
	}

	/** The user's state of the task; a collapsed one when none is stored. */
	public ComponentState getComponentState(String userId, String projectId, String componentId) {
		// The default collapsed state is not stored.
		ComponentState state = daos().getComponentStateDao().findById(userId, projectId, componentId);
		if (state == null) {
			state = new ComponentState();
			state.setUserId(userId);
			state.setProjectId(projectId);
			state.setTaskId(componentId);
			state.setExpanded("No");
		}
		return state;
	}

	public void setComponentState(String userId, ComponentState state) {
		state.setUserId(userId);
		// No cache key is given, because component states are never cached.
		save(daos().getComponentStateDao(), state);
	}

	/** As setComponentState(userId, state); a non-blank project id moves the state to that project. */
	public void setComponentState(String userId, ComponentState state, String projectId) {
		if (!isBlank(projectId))
			state.setProjectId(projectId);
		setComponentState(userId, state);
	}

	/**
	 * Marks the rows of the current user's list expanded; a row id is the project id followed by
	 * the 12 character task id.
	 */
	public void saveComponentState(String selectedRowIds) {
		String userId = TempoContext.getUserId();
		for (String rowId : CommonFunctions.parseList(selectedRowIds, ',')) {
			// Row ids of 12 characters or fewer carry no project id and are skipped.
			if (rowId.length() <= 12)
				continue;
			// Example: "PRJ1" followed by "ABCDEFGHIJKL" gives project "PRJ1" and task
			// "ABCDEFGHIJKL".
			ComponentState state = getComponentState(userId, rowId.substring(0, rowId.length() - 12), rowId.substring(rowId.length() - 12));
			state.setExpanded("Yes");
			setComponentState(userId, state);
		}
	}

	public void collapseAllTasks(String userId, ProjectComponentSet rootPCS) {
		setAllTaskStates(userId, rootPCS, "No");
	}

	public void expandAllTasks(String userId, ProjectComponentSet rootPCS) {
		setAllTaskStates(userId, rootPCS, "Yes");
	}

	private void setAllTaskStates(String userId, ProjectComponentSet pcs, String expanded) {
		// Only the components in the given set change, with one write per component.
		for (Iterator<ProjectComponent> iter = pcs.getAllIter(); iter.hasNext();) {
			ProjectComponent pc = iter.next();
			ComponentState state = getComponentState(userId, pc.getProjectId(), pc.getComponentId());
			state.setExpanded(expanded);
			setComponentState(userId, state);
		}
	}

	/* filter axes of the business alignment views */

	/** The user's axes; empty axes when the user has none. */
	public LegaFilterAxes getLegaFilterAxes(String userId) {
		LegaFilterAxes axes = daos().getLegaFilterAxesDao().findByUserId(userId);
		if (axes == null) {
			axes = new LegaFilterAxes();
			axes.setUserId(userId);
		}
		return axes;
	}

	public void setLegaFilterAxes(String userId, LegaFilterAxes axes) {
		axes.setUserId(userId);
		save(daos().getLegaFilterAxesDao(), axes);
	}

	/* saved reports */

	public TempoReportSet getGlobalTempoReportSet(String userId) {
		return daos().getTempoReportDao().getAllGlobalReports();
	}

	public TempoReportSet getTempoReportSet(String userId) {
		return daos().getTempoReportDao().findByUserId(userId);
	}

	/** The user's report, or the global one of that id. */
	public TempoReport getTempoReport(String userId, String reportId) {
		TempoReport report = daos().getTempoReportDao().findById(userId, reportId);
		// The user's own report comes before a global one with the same id.
		return report != null ? report : daos().getTempoReportDao().getAllGlobalReports().get(reportId);
	}

	/** Saves the user's report (a new one when it has no id) with its options. */
	public void setTempoReport(String userId, TempoReport report, String options) {
		// A global report keeps the user id it already holds.
		if (!"Yes".equals(report.getGlobal()))
			report.setUserId(userId);
		report.setReportId(idOrNext(report.getReportId(), daos().getTempoReportDao()));
		save(daos().getTempoReportDao(), report);
		// The options are stored with the report id as the view id, under the report's user.
		setViewSetting(report.getUserId(), report.getReportId(), "ReportOptions", nz(options));
	}

	public void deleteTempoReport(String userId, String reportId) {
		daos().getTempoReportDao().delete(userId, reportId);
	}

	/* column selections */

	public ColumnSelectionSet getColumnSelectionSet(String userId) {
		return daos().getColumnSelectionDao().find("where C_UserId = ?", new String[] { userId });
	}

	public ColumnSelectionSet getColumnSelectionSet(String userId, String viewId) {
		return daos().getColumnSelectionDao().find("where C_UserId = ? and C_ViewId = ?", new String[] { userId, viewId });
	}

	public ColumnSelection getColumnSelection(String userId, String selectionId) {
		return getColumnSelectionSet(userId).get(selectionId);
	}

	/**
	 * Saves the user's selection of columns for the view (a new one when the id is blank) and
	 * makes it the view's active selection.
	 */
	public void setColumnSelection(String userId, String selectionId, String viewId, String columnIdList, String name) {
		ColumnSelection selection = new ColumnSelection();
		// A blank id makes a new selection; the selection is always stored as the user's own and
		// never as global.
		selection.setSelectionId(idOrNext(selectionId, daos().getColumnSelectionDao()));
		selection.setUserId(userId);
		selection.setViewId(viewId);
		selection.setName(nz(name));
		selection.setGlobal("No");
		selection.setColumnIdList(nz(columnIdList));
		save(daos().getColumnSelectionDao(), selection);
		setActiveColumnSelectionId(userId, viewId, selection.getSelectionId());
	}

	public void setActiveColumnSelectionId(String userId, String viewId, String selectionId) {
		LegaSort legaSort = getOrNewLegaSort(userId, viewId);
		legaSort.setColumnSelectionId(selectionId);
		setLegaSort(userId, legaSort);
	}

	/** Deletes the selection; the view goes back to its default columns when it was active. */
	public void deleteColumnSelection(String userId, String viewId, String selectionId) {
		daos().getColumnSelectionDao().delete(selectionId, userId, viewId);
		LegaSort legaSort = getLegaSort(userId, viewId);
		// The active selection is cleared only when it is the one deleted.
		if (legaSort != null && selectionId.equals(legaSort.getColumnSelectionId())) {
			legaSort.setColumnSelectionId("");
			setLegaSort(userId, legaSort);
		}
	}

	/* resource filters */

	public ResourceFilterSet getResourceFilterSet(String userId) {
		return daos().getResourceFilterDao().find("where C_UserId = ?", new String[] { userId });
	}

	public ResourceFilter getResourceFilter(String userId, String filterId) {
		return daos().getResourceFilterDao().findById(userId, filterId);
	}

	/** Saves the user's filter (a new one when it has no id) and makes it active in the view. */
	public void setResourceFilter(String userId, String viewId, ResourceFilter filter) {
		filter.setUserId(userId);
		filter.setFilterId(idOrNext(filter.getFilterId(), daos().getResourceFilterDao()));
		save(daos().getResourceFilterDao(), filter);
		setActiveResourceFilter(userId, viewId, filter.getFilterId());
	}

	public void deleteResourceFilter(String userId, String filterId) {
		daos().getResourceFilterDao().delete(userId, filterId);
	}

	public void setActiveResourceFilter(String userId, String viewId, String filterId) {
		setViewSetting(userId, viewId, "ActiveResourceFilter", filterId);
	}

	public String getActiveResourceFilterId(String userId, String viewId) {
		return getViewSetting(userId, viewId, "ActiveResourceFilter");
	}

	public String getActiveResourceFilterId(String userId) {
		return getActiveResourceFilterId(userId, RESOURCE_VIEW);
	}

	/** The filter active in the view; a filter that hides nothing when none is. */
	public ResourceFilter getActiveResourceFilter(String userId, String viewId) {
		String filterId = getActiveResourceFilterId(userId, viewId);
		// A blank active id skips the lookup and gives the default filter.
		ResourceFilter filter = isBlank(filterId) ? null : getResourceFilter(userId, filterId);
		if (filter == null) {
			filter = new ResourceFilter();
			filter.setUserId(userId);
			// This default is not stored.
			filter.setHideZeros("No");
		}
		return filter;
	}

	public ResourceFilter getActiveResourceFilter(String userId) {
		return getActiveResourceFilter(userId, RESOURCE_VIEW);
	}

	/* portfolio (view) filters */

	public LegaViewFilterSet getGlobalViewFilterSet() {
		return cached("GlobalViewFilter", () -> daos().getLegaViewFilterDao().getAllGlobalViewFilters());
	}

	public LegaViewFilterSet getLegaViewFilterSet(String userId) {
		return daos().getLegaViewFilterDao().findByUserId(userId);
	}

	/** The user's filter of that id, or else the global one ("Global_" may lead the id). */
	public LegaViewFilter getLegaViewFilter(String userId, String filterId) {
		if (filterId == null)
			return null;
		// The user's own filter wins, then a global filter of the same id.
		LegaViewFilter filter = daos().getLegaViewFilterDao().findByUserIdFilterId(userId, filterId);
		if (filter == null)
			filter = getGlobalViewFilterSet().get(filterId);
		if (filter == null && filterId.startsWith("Global_"))
			filter = getGlobalViewFilterSet().get(filterId.substring(7));
		return filter;
	}

	/** The filter that the user has active when no view is named. */
	public LegaViewFilter getLegaViewFilter(String userId) {
		return getActiveViewFilter(userId, "");
	}

	public String getActiveViewFilterId(String userId, String viewId) {
		ActiveViewFilter active = preferences().findActiveViewFilterById(userId, viewId);
		// A missing or blank active id falls back to DEFAULT_VIEW_FILTER.
		return active == null || isBlank(active.getViewFilterId()) ? DEFAULT_VIEW_FILTER : active.getViewFilterId();
	}

	public LegaViewFilter getActiveViewFilter(String userId, String viewId) {
		return getLegaViewFilter(userId, getActiveViewFilterId(userId, viewId));
	}

	public void setActiveViewFilter(String userId, String viewId, String filterId) {
		preferences().saveActiveViewFilter(userId, viewId, filterId);
	}

	/** Saves the filter (a new one when it has no id): the user's own, or a global one. */
	public void setLegaViewFilter(String userId, LegaViewFilter filter) {
		// A filter whose scope is "Global" keeps the user id it already holds.
		if (!"Global".equals(filter.getScope()))
			filter.setUserId(userId);
		filter.setViewFilterId(idOrNext(filter.getViewFilterId(), daos().getLegaViewFilterDao()));
		save(daos().getLegaViewFilterDao(), filter, "GlobalViewFilter");
	}

	/** Deletes the user's filter; the view goes back to the default filter when it was active. */
	public void deleteLegaViewFilter(String userId, String viewId, String filterId) {
		daos().getLegaViewFilterDao().delete(userId, filterId);
		// The check comes after the delete, so an active filter that was deleted falls back to the
		// default.
		if (filterId.equals(getActiveViewFilterId(userId, viewId)))
			setActiveViewFilter(userId, viewId, DEFAULT_VIEW_FILTER);
		invalidate("GlobalViewFilter");
	}

	/* ------------------------------------------------------------------ system settings */

	public LegaResourceSet getLegaResourceSet() {
		return cached("LegaResource", () -> daos().getLegaResourceDao().findAll());
	}

	/** The setting; one without a value when it is not stored. */
	public LegaResource getLegaResource(String resourceId) {
		// The default setting is neither stored nor cached.
		LegaResource resource = getLegaResourceSet().get(resourceId);
		if (resource == null) {
			resource = new LegaResource();
			resource.setLegaResourceId(resourceId);
			resource.setValue("");
		}
		return resource;
	}

	public void setLegaResource(String resourceId, String value) {
		LegaResource resource = new LegaResource();
		resource.setLegaResourceId(resourceId);
		resource.setValue(value);
		save(daos().getLegaResourceDao(), resource, "LegaResource");
	}

	public GlobalPolicySettingSet getGlobalPolicySettingSet() {
		return cached("GlobalPolicySetting", () -> daos().getGlobalPolicySettingDao().findAll());
	}

	/** The setting; one without a value when it is not stored. */
	public GlobalPolicySetting getGlobalPolicySetting(String resourceId) {
		GlobalPolicySetting setting = getGlobalPolicySettingSet().get(resourceId);
		if (setting == null) {
			setting = new GlobalPolicySetting();
			setting.setResourceId(resourceId);
			setting.setValue("");
		}
		return setting;
	}

	public void setGlobalPolicySetting(String resourceId, String value) {
		GlobalPolicySetting setting = new GlobalPolicySetting();
		setting.setResourceId(resourceId);
		setting.setValue(value);
		save(daos().getGlobalPolicySettingDao(), setting, "GlobalPolicySetting");
	}

	/** The class name of the service, from the "Service" group of the configuration. */
	public String getServiceClassName(String key) throws ServiceNotFoundException {
		for (Iterator<TempoConfig> iter = daos().getTempoConfigDao().findByGroup("Service").getAllIter(); iter.hasNext();) {
			TempoConfig config = iter.next();
			// The name must match exactly, and the first entry with a value wins.
			if (config.getName().equals(key) && !isBlank(config.getValue()))
				return config.getValue();
		}
		throw new ServiceNotFoundException("No service is configured for " + key);
	}

	public HealthConfig getHealthConfig() {
		return cached("Health", () -> daos().getTempoConfigDao().getHealthConfig());
	}

	public void setHealthConfig(HealthConfig config) {
		daos().getTempoConfigDao().saveHealthConfig(config);
		invalidate("Health");
	}

	public DataAgeConfig getDataAgeConfig() {
		return cached("DataAge", () -> daos().getTempoConfigDao().getDataAgeConfig());
	}

	public void setDataAgeConfig(DataAgeConfig config) {
		daos().getTempoConfigDao().saveDataAgeConfig(config);
		invalidate("DataAge");
	}

	public TaskExpiryConfig getTaskExpiryConfig() {
		return cached("TaskExpiry", () -> daos().getTempoConfigDao().getTaskExpiryConfig());
	}

	public void setTaskExpiryConfig(String xml) {
		TaskExpiryConfig config = new TaskExpiryConfig();
		config.initializeFromXMLString(xml);
		daos().getTempoConfigDao().saveTaskExpiryConfig(config);
		invalidate("TaskExpiry");
	}

	public LDAPConfiguration getLDAPConfiguration() {
		return cached("LDAP", () -> daos().getTempoConfigDao().getLDAPConfiguration());
	}

	public void setLDAPConfiguration(String xml) {
		LDAPConfiguration config = new LDAPConfiguration();
		config.initializeFromXMLString(xml);
		daos().getTempoConfigDao().saveLDAPConfiguration(config);
		invalidate("LDAP");
	}

	public LegaNotification getLegaNotification() {
		return cached("LegaNotification", () -> daos().getTempoConfigDao().getLegaNotification());
	}

	/** Saves the mail settings; whether the mail services run is kept as it is. */
	public void setLegaNotification(String xml) {
		// The old flags are read before saving, so the XML cannot start or stop the mail services.
		LegaNotification old = getLegaNotification();
		LegaNotification notification = new LegaNotification();
		notification.initializeFromXMLString(xml);
		notification.setEmailServiceStarted(old.getEmailServiceStarted());
		notification.setNightlyEmailServiceStarted(old.getNightlyEmailServiceStarted());
		saveLegaNotification(notification);
	}

	private void saveLegaNotification(LegaNotification notification) {
		daos().getTempoConfigDao().saveLegaNotification(notification);
		invalidate("LegaNotification");
	}

	public void startEmailService() {
		// The cached object is changed in place, then saved and dropped from the cache.
		LegaNotification notification = getLegaNotification();
		notification.setEmailServiceStarted("Yes");
		saveLegaNotification(notification);
	}

	public void stopEmailService() {
		LegaNotification notification = getLegaNotification();
		notification.setEmailServiceStarted("No");
		saveLegaNotification(notification);
	}

	public String getEmailServiceStatus() {
		return getLegaNotification().getEmailServiceStarted();
	}

	public void startNightlyEmailService() {
		LegaNotification notification = getLegaNotification();
		notification.setNightlyEmailServiceStarted("Yes");
		saveLegaNotification(notification);
	}

	public void stopNightlyEmailService() {
		LegaNotification notification = getLegaNotification();
		notification.setNightlyEmailServiceStarted("No");
		saveLegaNotification(notification);
	}

	public String getNightlyEmailServiceStatus() {
		return getLegaNotification().getNightlyEmailServiceStarted();
	}

	/* labels */

	/** The health configuration with its labels in the user's language. */
	public HealthConfig getHealthConfigWithResourceBundleTerms(String userId, HealthConfig config) {
		HealthConfig terms = new HealthConfig();
		// copyProperties makes a shallow copy, so localizing the labels leaves the cached
		// configuration unchanged.
		BeanUtils.copyProperties(config, terms);
		terms.setRedLabel(localize(userId, config.getRedLabel()));
		terms.setYellowLabel(localize(userId, config.getYellowLabel()));
		terms.setGreenLabel(localize(userId, config.getGreenLabel()));
		terms.setGreyLabel(localize(userId, config.getGreyLabel()));
		return terms;
	}

	/** A stored health label in the user's language. */
	public String getHealthLabel(String userId, String value) {
		return localize(userId, value);
	}

	/**
	 * The label of a health value of the configuration: 3 or Red, 2 or Yellow, 1 or Green, else
	 * grey.
	 */
	public String getHealthLabel(String userId, String value, HealthConfig c) {
		return localize(userId, pickLabel(value, c.getRedLabel(), c.getYellowLabel(), c.getGreenLabel(), c.getGreyLabel()));
	}

	public String getProfileLabel(String userId, String value) {
		return localize(userId, value);
	}

	/** The label of a data age (profile) value of the configuration. */
	public String getProfileLabel(String userId, String value, DataAgeConfig c) {
		return localize(userId, pickLabel(value, c.getRedLabel(), c.getYellowLabel(), c.getGreenLabel(), c.getGreyLabel()));
	}

	public String getProgressLabel(String userId, String value) {
		return localize(userId, value);
	}

	/** The label of a progress value of the configuration. */
	public String getProgressLabel(String userId, String value, DataAgeConfig c) {
		return localize(userId, pickLabel(value, c.getPRedLabel(), c.getPYellowLabel(), c.getPGreenLabel(), c.getPGreyLabel()));
	}

	private static String pickLabel(String value, String red, String yellow, String green, String grey) {
		// Example: "3" or "red" in any case gives the red label; "0", null or "Blue" gives the
		// grey one.
		if ("3".equals(value) || "Red".equalsIgnoreCase(value))
			return red;
		if ("2".equals(value) || "Yellow".equalsIgnoreCase(value))
			return yellow;
		if ("1".equals(value) || "Green".equalsIgnoreCase(value))
			return green;
		return grey;
	}

	/**
	 * The label of a core data item for the user: the label of the user's language file, else the
	 * stored summary label, else the key.
	 */
	public String getDisplayLabel(String userId, String key) {
		try {
			// A language file that cannot be read is only logged at debug level, and the lookup
			// falls back.
			String label = CommonAdminHelper.getCoreDataProperties(LocaleInfo.getLanguageCountryCode(userId)).get(key);
			if (!isBlank(label))
				return label;
		}
		catch (Exception e) {
			logger.debug("No language file for " + userId, e);
		}
		LegaQuestion coreData = getCoreData(key);
		return coreData != null && !isBlank(coreData.getSummaryLabel()) ? coreData.getSummaryLabel() : key;
	}

	public LegaCustomLabelSet getLegaCustomLabelSet() {
		return cached("LegaCustomLabel", () -> daos().getLegaCustomLabelDao().getAllCustomLabels());
	}

	public void setLegaCustomLabelSet(LegaCustomLabelSet labels) {
		for (Iterator<LegaCustomLabel> iter = labels.getAllIter(); iter.hasNext();)
			save(daos().getLegaCustomLabelDao(), iter.next());
		invalidate("LegaCustomLabel");
	}

	public String getLegaCustomLabel(String orderId) {
		LegaCustomLabel label = getLegaCustomLabelSet().get(orderId);
		return label == null ? "" : nz(label.getLabel());
	}

	/** The label of a single value (core data, question or computation) for the user. */
	public String getSingleValueLabel(String id, String userId) {
		// Core data is checked first and is the only kind that is localized. Then come questions,
		// then computations; an unknown id gives "".
		if (getCoreData(id) != null)
			return getDisplayLabel(userId, id);
		LegaQuestion question = getLegaQuestion(id);
		if (question != null)
			return question.getSummaryLabel();
		LegaComputation computation = getLegaComputation(id);
		return computation != null ? computation.getSummaryLabel() : "";
	}

	/** The formatting of a single value (core data, question or computation). */
	public String getSingleValueFormatting(String id) {
		LegaQuestion question = getCoreData(id);
		if (question == null)
			question = getLegaQuestion(id);
		if (question != null)
			return question.getFormatting();
		LegaComputation computation = getLegaComputation(id);
		return computation != null ? computation.getFormatting() : "";
	}

	public PortfolioMetric getPortfolioMetric(String columnId) {
		// All metrics are loaded and cached as one set.
		return cached("PortfolioMetric", () -> daos().getPortfolioMetricDao().findAll()).get(columnId);
	}

	public void setPortfolioMetric(String columnId, String mode) {
		PortfolioMetric metric = new PortfolioMetric();
		metric.setColumnId(columnId);
		metric.setMode(mode);
		save(daos().getPortfolioMetricDao(), metric, "PortfolioMetric");
	}

	/* views */

	private ViewLabelSet getViewLabelSet() {
		return cached("ViewLabel", () -> daos().getViewLabelDao().getAllViewLabels());
	}

	public ViewLabel getViewLabelRaw(String viewId) {
		return getViewLabelSet().get(viewId);
	}

	/** The label of the view in the current user's language. */
	public ViewLabel getViewLabel(String viewId) {
		ViewLabel raw = getViewLabelRaw(viewId);
		if (raw == null)
			return null;
		// A copy, so the localized text never reaches the cached label.
		ViewLabel label = raw.copyStringAttrs();
		label.setDisplayedName(localize(TempoContext.getUserId(), raw.getDisplayedName()));
		label.setTooltip(localize(TempoContext.getUserId(), raw.getTooltip()));
		return label;
	}

	public String getViewLabelString(String viewId) {
		ViewLabel label = getViewLabel(viewId);
		return label == null ? viewId : label.getDisplayedName();
	}

	public void setViewLabel(ViewLabel viewLabel) {
		save(daos().getViewLabelDao(), viewLabel, "ViewLabel");
	}

	/** The current user's layout of the view, else the layout kept for every user. */
	public ViewLayout getViewLayout(String viewId) {
		// A null current user is looked up as "".
		ViewLayout layout = daos().getViewLayoutDao().findById(nz(TempoContext.getUserId()), viewId);
		return layout != null ? layout : daos().getViewLayoutDao().findById(GLOBAL, viewId);
	}

	/** Saves a layout given as XML (&lt;ViewLayout ViewId="..." Layout="..."/&gt;) for the user. */
	public void setViewLayout(String xml, String userId) {
		ViewLayout layout = new ViewLayout();
		layout.initializeFromXMLString(xml);
		layout.setUserId(userId);
		save(daos().getViewLayoutDao(), layout);
	}

	/* web service sessions */

	public WebServiceHandle getWebServiceHandle(String handle) {
		// Handles live only in memory and are lost when the server stops.
		return handle == null ? null : webServiceHandleSet.get(handle);
	}

	public WebServiceHandleSet getWebServiceHandleSet() {
		return webServiceHandleSet;
	}

	public void removeWebServiceHandle(String handle) {
		webServiceHandleSet.remove(handle);
	}

	/* ------------------------------------------------------------------ statuses, types, groups, departments */

	public StatusValueSet getStatusValueSet() {
		return cached("StatusValue", () -> daos().getStatusValueDao().getAllStatuses());
	}

	public StatusValue getStatusValue(String statusId) {
		return statusId == null ? null : getStatusValueSet().get(statusId);
	}

	public String getStatusValueFromId(String statusId) {
		StatusValue value = getStatusValue(statusId);
		return value == null ? "" : value.getStatusValue();
	}

	public String getStatusColorFromId(String statusId) {
		StatusValue value = getStatusValue(statusId);
		return value == null ? "" : value.getColor();
	}

	/** Saves the status (a new one when it has no id). */
	public void setStatusValue(StatusValue value) {
		value.setStatusId(idOrNext(value.getStatusId(), daos().getStatusValueDao()));
		save(daos().getStatusValueDao(), value, "StatusValue");
	}

	/** Removes a status that no form, portfolio or workflow uses. */
	public void removeStatusValue(String statusId) throws InvalidParameterPassedException, StatusDoesNotExistException {
		if (isBlank(statusId))
			throw new InvalidParameterPassedException("A status id is required.");
		if (getStatusValue(statusId) == null)
			throw new StatusDoesNotExistException("The status " + statusId + " does not exist.");
		// A status that any form, portfolio or workflow still counts is refused.
		if (daos().getStatusValueDao().getFormCount(statusId) > 0 || daos().getStatusValueDao().getPortfolioCount(statusId) > 0
				|| daos().getStatusValueDao().getWorkflowCount(statusId) > 0)
			throw new InvalidParameterPassedException("The status " + statusId + " is in use.");
		daos().getStatusValueDao().delete(statusId);
		invalidate("StatusValue");
	}

	public TypeValueSet getTypeValueSet() {
		return cached("TypeValue", () -> daos().getTypeValueDao().getAllTypes());
	}

	public TypeValue getTypeValue(String typeId) {
		return typeId == null ? null : getTypeValueSet().get(typeId);
	}

	public String getTypeValueFromId(String typeId) {
		TypeValue value = getTypeValue(typeId);
		return value == null ? "" : value.getTypeValue();
	}

	public void setTypeValue(TypeValue value) {
		value.setTypeId(idOrNext(value.getTypeId(), daos().getTypeValueDao()));
		save(daos().getTypeValueDao(), value, "TypeValue");
	}

	public void removeTypeValue(String typeId) throws InvalidParameterPassedException, TypeDoesNotExistException {
		if (isBlank(typeId))
			throw new InvalidParameterPassedException("A type id is required.");
		if (getTypeValue(typeId) == null)
			throw new TypeDoesNotExistException("The type " + typeId + " does not exist.");
		daos().getTypeValueDao().delete(typeId);
		invalidate("TypeValue");
	}

	/** Whether an investment must be given a value: the core data "Value" is in use and required. */
	public boolean typeRequiresValue(String typeId) {
		return isRequiredCoreData("Value");
	}

	/** Whether an investment must be given a priority: the core data "Priority" is in use and required. */
	public boolean typeRequiresPriority(String typeId) {
		return isRequiredCoreData("Priority");
	}

	private boolean isRequiredCoreData(String id) {
		LegaQuestion coreData = getCoreData(id);
		// A blank "not used" mark means the item is in use. "Yes" is matched ignoring case.
		return coreData != null && isBlank(coreData.getNotUsed()) && "Yes".equalsIgnoreCase(coreData.getRequired());
	}

	public GroupValueSet getGroupValueSet() {
		return cached("GroupValue", () -> daos().getGroupValueDao().getAllGroups());
	}

	public GroupValue getGroupValue(String groupId) {
		return groupId == null ? null : getGroupValueSet().get(groupId);
	}

	public String getGroupValueFromId(String groupId) {
		GroupValue value = getGroupValue(groupId);
		return value == null ? "" : value.getGroupValue();
	}

	public void setGroupValue(GroupValue value) {
		value.setGroupId(idOrNext(value.getGroupId(), daos().getGroupValueDao()));
		save(daos().getGroupValueDao(), value, "GroupValue");
	}

	public void removeGroupValue(String groupId) throws InvalidParameterPassedException, GroupDoesNotExistException {
		if (isBlank(groupId))
			throw new InvalidParameterPassedException("A group id is required.");
		if (getGroupValue(groupId) == null)
			throw new GroupDoesNotExistException("The group " + groupId + " does not exist.");
		daos().getGroupValueDao().delete(groupId);
		invalidate("GroupValue");
	}

	public DepartmentValueSet getDepartmentValueSet() {
		return cached("DepartmentValue", () -> daos().getDepartmentValueDao().getAllDepartments());
	}

	public DepartmentValue getDepartmentValue(String departmentId) {
		return departmentId == null ? null : getDepartmentValueSet().get(departmentId);
	}

	public String getDepartmentValueFromId(String departmentId) {
		DepartmentValue value = getDepartmentValue(departmentId);
		return value == null ? "" : value.getDepartmentValue();
	}

	public DepartmentValue findDepartmentByName(String name) {
		for (Iterator<DepartmentValue> iter = getDepartmentValueSet().getAllIter(); iter.hasNext();) {
			DepartmentValue value = iter.next();
			if (value.getDepartmentValue() != null && value.getDepartmentValue().equalsIgnoreCase(name))
				return value;
		}
		return null;
	}

	public void setDepartmentValue(DepartmentValue value) {
		value.setDepartmentId(idOrNext(value.getDepartmentId(), daos().getDepartmentValueDao()));
		// User views carry department names, so they are dropped too.
		save(daos().getDepartmentValueDao(), value, "DepartmentValue", "UserView");
	}

	public void removeDepartmentValue(String departmentId) throws InvalidParameterPassedException, DepartmentDoesNotExistException {
		if (isBlank(departmentId))
			throw new InvalidParameterPassedException("A department id is required.");
		if (getDepartmentValue(departmentId) == null)
			throw new DepartmentDoesNotExistException("The department " + departmentId + " does not exist.");
		daos().getDepartmentValueDao().delete(departmentId);
		invalidate("DepartmentValue", "UserView");
	}

	/* task and resource statuses and priorities */

	public TaskPrioritySet getTaskPrioritySet() {
		return cached("TaskPriority", () -> daos().getTaskPriorityDao().getAllTaskPriorities());
	}

	public String getTaskPriorityName(String id) {
		TaskPriority priority = id == null ? null : getTaskPrioritySet().get(id);
		return priority == null ? "" : priority.getPriorityName();
	}

	public TaskStatusSet getTaskStatusSet() {
		return cached("TaskStatus", () -> daos().getTaskStatusDao().getAllTaskStatuses());
	}

	public String getTaskStatusName(String id) {
		TaskStatus status = id == null ? null : getTaskStatusSet().get(id);
		return status == null ? "" : status.getStatusName();
	}

	public ResourceStatusSet getResourceStatusSet() {
		return cached("ResourceStatus", () -> daos().getResourceStatusDao().findAll());
	}

	/* icons */

	public LegaIconSet getLegaIconSet() {
		return cached("LegaIcon", () -> daos().getLegaIconDao().findAll());
	}

	public LegaIcon getLegaIcon(String iconId) {
		return iconId == null ? null : getLegaIconSet().get(iconId);
	}

	public void setLegaIcon(LegaIcon icon) {
		icon.setIconId(idOrNext(icon.getIconId(), daos().getLegaIconDao()));
		save(daos().getLegaIconDao(), icon, "LegaIcon");
	}

	/** The icons that responses can show: those of the icon table. */
	public LegaIconSet getLegaResponseIconSet() {
		return getLegaIconSet();
	}

	public LegaIcon getLegaResponseIcon(String iconId) {
		return getLegaIcon(iconId);
	}

	/** The type's icon; one without an icon when none is stored. */
	public TypeIcon getTypeIcon(String typeId) {
		// A null type id skips the lookup. The default icon is not stored.
		TypeIcon icon = typeId == null ? null : cached("TypeIcon", () -> daos().getTypeIconDao().findAll()).get(typeId);
		if (icon == null) {
			icon = new TypeIcon();
			icon.setTypeId(typeId);
			icon.setIconId("");
			icon.setStackLevel("");
		}
		return icon;
	}

	public void setTypeIcon(TypeIcon icon) {
		save(daos().getTypeIconDao(), icon, "TypeIcon");
	}

	/* calendars and capacities */

	public ResourceCalendarSet getResourceCalendarSet() {
		return cached("ResourceCalendar", () -> daos().getResourceCalendarDao().findAll());
	}

	public ResourceCalendarSet getResourceCalendarValueSet() {
		return getResourceCalendarSet();
	}

	public ResourceCalendar getResourceCalendar(String calendarId) {
		return calendarId == null ? null : getResourceCalendarSet().get(calendarId);
	}

	public String getCalendarName(String calendarId) {
		ResourceCalendar calendar = getResourceCalendar(calendarId);
		return calendar == null ? "" : calendar.getName();
	}

	public void setResourceCalendar(ResourceCalendar calendar) {
		calendar.setCalendarId(idOrNext(calendar.getCalendarId(), daos().getResourceCalendarDao()));
		save(daos().getResourceCalendarDao(), calendar, "ResourceCalendar");
	}

	public void removeResourceCalendar(String calendarId) {
		daos().getResourceCalendarDao().delete(calendarId);
		invalidate("ResourceCalendar");
	}

	public UserCapacitySet getUserCapacitySet(String userId) {
		return daos().getUserCapacityDao().find("where C_UserId = ?", new String[] { userId });
	}

	/** Saves a period of the user's rate and capacity schedule once it overlaps no other. */
	public void setUserCapacityRateSchedule(UserCapacity capacity) throws ValidatorException {
		// Validation comes first, so a refused period leaves nothing stored.
		ValidatorFactory.getInstance().getValidator(UserCapacity.class).validate(capacity);
		if (isBlank(capacity.getUserCapacityId()))
			capacity.setUserCapacityId(String.valueOf(getUserCapacitySet(capacity.getUserId()).getHighestID() + 1));
		save(daos().getUserCapacityDao(), capacity);
		// The event is sent only after the save has succeeded.
		publish(new UserCapacityChangedEvent(capacity.getUserId()));
	}

	public void removeUserCapacityLaborRate(String userId, String userCapacityId) {
		daos().getUserCapacityDao().delete(userId, userCapacityId);
		publish(new UserCapacityChangedEvent(userId));
	}

	/* ------------------------------------------------------------------ core data, questions, computations, forms */

	public LegaCoreDataSet getCoreDataSet() {
		return cached("LegaCoreData", () -> daos().getLegaCoreDataDao().getAllCoreData());
	}

	public LegaQuestion getCoreData(String coreDataId) {
		return coreDataId == null ? null : getCoreDataSet().get(coreDataId);
	}

	/** The "not used" mark of the core data item: blank while the item is in use. */
	public String getNotUsed(String coreDataId) {
		LegaQuestion coreData = getCoreData(coreDataId);
		return coreData == null ? "" : nz(coreData.getNotUsed());
	}

	/**
	 * Saves a core data item once it passes validation; its summary label also goes to the
	 * language file of the user's language.
	 */
	public void setCoreData(String userId, LegaQuestion question) throws ValidatorException {
		// A plain question is validated as core data before it is copied.
		ValidatorFactory.getInstance().getValidator(LegaCoreData.class).validate(question);
		LegaCoreData coreData;
		if (question instanceof LegaCoreData)
			coreData = (LegaCoreData)question;
		else {
			coreData = new LegaCoreData();
			// The copy is needed because the core data DAO stores LegaCoreData only.
			BeanUtils.copyProperties(question, coreData);
		}
		save(daos().getLegaCoreDataDao(), coreData, "LegaCoreData");
		// A label file that cannot be written is only logged; the saved row stays.
		try {
			CommonAdminHelper.updateCoreDataPropertiesFile(coreData.getLegaQuestionId(), nz(coreData.getSummaryLabel()),
				LocaleInfo.getLanguageCountryCode(userId));
		}
		catch (Exception e) {
			logger.error("Cannot write the label of " + coreData.getLegaQuestionId(), e);
		}
	}

	public LegaQuestionSet getLegaQuestionSet() {
		return cached("LegaQuestion", () -> daos().getLegaQuestionDao().getAllQuestions());
	}

	public LegaQuestion getLegaQuestion(String questionId) {
		return questionId == null ? null : getLegaQuestionSet().get(questionId);
	}

	/** Saves the question (a new one when it has no id) and returns its id. */
	public String setLegaQuestion(LegaQuestion question, String userId) {
		question.setLegaQuestionId(idOrNext(question.getLegaQuestionId(), daos().getLegaQuestionDao()));
		save(daos().getLegaQuestionDao(), question, "LegaQuestion");
		return question.getLegaQuestionId();
	}

	/** Removes the question with its responses and its custom responses. */
	public void removeLegaQuestion(String questionId) {
		// Responses and custom responses are removed before the question they refer to.
		daos().getLegaResponseDao().deleteLegaResponsesByQuestionId(questionId);
		daos().getLegaCustomResponseDao().delete("WHERE C_LegaQuestionId = ?", new String[] { questionId });
		daos().getLegaQuestionDao().delete(questionId);
		invalidate("LegaQuestion", "LegaCustomResponse" + questionId);
	}

	/** Drops the cached questions, so that the next read loads them again. */
	public void invalidateQuestion(String questionId) {
		invalidate("LegaQuestion", "LegaCustomResponse" + questionId);
	}

	public LegaResponseTypeSet getLegaResponseTypeSet() {
		return cached("LegaResponseType", () -> daos().getLegaResponseTypeDao().getAllResponseTypes());
	}

	public LegaSummaryTypeSet getLegaSummaryTypeSet() {
		return cached("LegaSummaryType", () -> daos().getLegaSummaryTypeDao().getAllSummaryTypes());
	}

	public LegaCustomResponseSet getLegaCustomResponseSet(String questionId) {
		return cached("LegaCustomResponse" + questionId, () -> daos().getLegaCustomResponseDao().findByQuestionId(questionId));
	}

	public LegaCustomResponse getLegaCustomResponse(String questionId, String customResponseId) {
		return customResponseId == null ? null : getLegaCustomResponseSet(questionId).get(customResponseId);
	}

	/** Saves the custom response (a new one when it has no id). */
	public void setLegaCustomResponse(LegaCustomResponse response, String userId) {
		response.setLegaCustomResponseId(idOrNext(response.getLegaCustomResponseId(), daos().getLegaCustomResponseDao()));
		save(daos().getLegaCustomResponseDao(), response, "LegaCustomResponse" + response.getLegaQuestionId());
	}

	public void removeLegaCustomResponse(String questionId, String customResponseId) {
		daos().getLegaCustomResponseDao().delete(questionId, customResponseId);
		invalidate("LegaCustomResponse" + questionId);
	}

	public TimeBasedResponse getTimeBasedResponse(String questionId) {
		return daos().getTimeBasedResponseDao().findByQuestionId(questionId);
	}

	public void setTimeBasedResponse(TimeBasedResponse response) {
		save(daos().getTimeBasedResponseDao(), response);
	}

	public ALMMetricResponse getALMMetricResponse(String questionId) {
		return daos().getALMMetricResponseDao().findById(questionId);
	}

	public void setALMMetricResponse(ALMMetricResponse response) {
		save(daos().getALMMetricResponseDao(), response);
	}

	public LegaComputationSet getLegaComputationSet() {
		return cached("LegaComputation", () -> daos().getLegaComputationDao().getAllComputations());
	}

	public LegaComputation getLegaComputation(String computationId) {
		return computationId == null ? null : getLegaComputationSet().get(computationId);
	}

	/** Saves the computation (a new one when it has no id) with its flattened operands. */
	public void setLegaComputation(String userId, LegaComputation computation) {
		computation.setLegaComputationId(idOrNext(computation.getLegaComputationId(), daos().getLegaComputationDao()));
		save(daos().getLegaComputationDao(), computation, "LegaComputation");
		flattenComputationComponents(computation.getLegaComputationId());
	}

	public void removeLegaComputation(String computationId) {
		daos().getLegaComputationDao().delete(computationId);
		invalidate("LegaComputation");
	}

	/**
	 * Stores in the computation the ids of every computation that it uses, directly or through
	 * others (CompIdList, each after the one that uses it), and of every other operand that these
	 * use (AttrIdList). An operand that is a computation reads "COMPUTATION_" and its id.
	 */
	public void flattenComputationComponents(String computationId) {
		LegaComputation computation = getLegaComputation(computationId);
		if (computation == null)
			return;
		List<String> computationIds = new ArrayList<String>();
		List<String> attributeIds = new ArrayList<String>();
		collectOperands(computation, computationIds, attributeIds);
		// collectOperands added the computation itself first, so it is removed from its own list
		// here.
		computationIds.remove(computationId);
		computation.setCompIdList(String.join(",", computationIds));
		computation.setAttrIdList(String.join(",", attributeIds));
		// Written directly with update, not with save, because the row was just stored.
		daos().getLegaComputationDao().update(computation);
		invalidate("LegaComputation");
	}

	private void collectOperands(LegaComputation computation, List<String> computationIds, List<String> attributeIds) {
		computationIds.add(computation.getLegaComputationId());
		for (String operand : getComputationInputVector(computation.getLegaComputationId(), "", null)) {
			if (operand.startsWith("COMPUTATION_")) {
				// "COMPUTATION_" has 12 characters, so "COMPUTATION_C2" gives "C2".
				LegaComputation inner = getLegaComputation(operand.substring(12));
				// A computation already in the list is not visited again, which also ends cycles
				// such as C1 using C2 and C2 using C1. Example: C1 uses COMPUTATION_C2 and Q1, and
				// C2 uses Q2, which gives CompIdList "C2" and AttrIdList "Q1,Q2".
				if (inner != null && !computationIds.contains(inner.getLegaComputationId()))
					collectOperands(inner, computationIds, attributeIds);
			}
			else if (!attributeIds.contains(operand))
				attributeIds.add(operand);
		}
	}

	/**
	 * The operands of the computation: those of the left side for the type "Left", of the right
	 * side for "Right", else both.
	 */
	public Vector<String> getComputationInputVector(String computationId, String side, String userId) {
		Vector<String> operands = new Vector<String>();
		LegaComputation computation = getLegaComputation(computationId);
		if (computation == null)
			return operands;
		// An empty or null side gives the left operands, then the right ones. Duplicates are kept.
		if (!"Right".equals(side))
			operands.addAll(CommonFunctions.parseList(nz(computation.getLeftIdList()), ','));
		if (!"Left".equals(side))
			operands.addAll(CommonFunctions.parseList(nz(computation.getRightIdList()), ','));
		return operands;
	}

	public LegaFormSet getLegaFormSet() {
		return cached("LegaForm", () -> daos().getLegaFormDao().getAllForms());
	}

	public LegaForm getLegaForm(String formId) {
		return formId == null ? null : getLegaFormSet().get(formId);
	}

	/** Saves the form (a new one when it has no id). */
	public void setLegaForm(LegaForm form) {
		form.setLegaFormId(idOrNext(form.getLegaFormId(), daos().getLegaFormDao()));
		save(daos().getLegaFormDao(), form, "LegaForm");
	}

	public void removeLegaForm(String formId) {
		daos().getLegaFormDao().delete(formId);
		invalidate("LegaForm");
	}

	/** Drops the cached forms, so that the next read loads them again. */
	public void invalidateForm(String formId) {
		invalidate("LegaForm");
	}

	/* ------------------------------------------------------------------ task templates */

	public TaskTemplateSet getTaskTemplateSet() {
		return cached("TaskTemplate", () -> daos().getTaskTemplateDao().getAllTaskTemplates());
	}

	public TaskTemplate getTaskTemplate(String templateId) {
		return templateId == null ? null : getTaskTemplateSet().get(templateId);
	}

	/** Saves the template (a new one when it has no id). */
	public void setTaskTemplate(TaskTemplate template) {
		template.setTemplateId(idOrNext(template.getTemplateId(), daos().getTaskTemplateDao()));
		save(daos().getTaskTemplateDao(), template, "TaskTemplate");
	}

	/** Removes the template and its tasks. */
	public void removeTaskTemplate(String templateId) {
		daos().getTemplateProjectComponentDao().delete("WHERE C_TemplateId = ?", new String[] { templateId });
		daos().getTaskTemplateDao().delete(templateId);
		invalidate("TaskTemplate", "TemplateProjectComponent" + templateId);
	}

	/** The template's tasks as stored; they also replace the cached ones. */
	public TemplateProjectComponentSet getTaskTemplatePCS(String templateId) {
		TemplateProjectComponentSet pcs = getTaskTemplatePCSNoDateLoad(templateId);
		// Every stored read replaces the cached tasks of the template.
		cache.put("TemplateProjectComponent" + templateId, pcs);
		return pcs;
	}

	/** The template's tasks as stored, without touching the cache. */
	public TemplateProjectComponentSet getTaskTemplatePCSNoDateLoad(String templateId) {
		return daos().getTemplateProjectComponentDao().getTemplateProjectComponentSet(templateId);
	}

	/** The template's cached tasks, loaded on first use. */
	public TemplateProjectComponentSet getTaskTemplatePCSFromHashMap(String templateId) {
		TemplateProjectComponentSet pcs = (TemplateProjectComponentSet)cache.get("TemplateProjectComponent" + templateId);
		// A cache miss falls back to getTaskTemplatePCS, which also fills the cache.
		return pcs != null ? pcs : getTaskTemplatePCS(templateId);
	}

	public TemplateProjectComponent getTaskTemplateTask(String templateId, String taskId, String userId) {
		return asTemplateTask(getTaskTemplatePCS(templateId).get(taskId));
	}

	public TemplateProjectComponent getTaskTemplateTaskFromHashMap(String templateId, String taskId) {
		return asTemplateTask(getTaskTemplatePCSFromHashMap(templateId).get(taskId));
	}

	/** The task as a template task (a task copied into a template set may be a project's task). */
	private static TemplateProjectComponent asTemplateTask(ProjectComponent pc) {
		// A null task, or one that is already a template task, comes back unchanged.
		if (pc == null || pc instanceof TemplateProjectComponent)
			return (TemplateProjectComponent)pc;
		TemplateProjectComponent task = new TemplateProjectComponent();
		BeanUtils.copyProperties(pc, task);
		return task;
	}

	/** Saves the template's task (a new one when it has no id) and returns its id. */
	public String setTaskTemplateTask(String templateId, TemplateProjectComponent task) {
		// "newcomponent" asks for a new id, like a blank one. The id comes from the project
		// component DAO.
		if (isBlank(task.getComponentId()) || task.getComponentId().equals("newcomponent"))
			task.setComponentId(daos().getProjectComponentDao().getNextId());
		task.setTemplateId(templateId);
		// Example: template "T9" gives project id "TYPE_T9".
		task.setProjectId("TYPE_" + templateId);
		save(daos().getTemplateProjectComponentDao(), task, "TemplateProjectComponent" + templateId);
		return task.getComponentId();
	}

	/** Removes the template's task with the tasks below it. */
	public void removeTaskTemplateTask(String templateId, String taskId) {
		TemplateProjectComponentSet pcs = getTaskTemplatePCS(templateId);
		List<String> ids = new ArrayList<String>();
		ids.add(taskId);
		// The list grows while it is walked, so the children of each added id are found in later
		// passes; the contains check keeps every id at most once.
		for (int i = 0; i < ids.size(); i++) {
			for (Iterator<ProjectComponent> iter = pcs.getAllIter(); iter.hasNext();) {
				ProjectComponent pc = iter.next();
				if (ids.get(i).equals(pc.getParentId()) && !ids.contains(pc.getComponentId()))
					ids.add(pc.getComponentId());
			}
		}
		for (String id : ids)
			daos().getTemplateProjectComponentDao().delete(templateId, id);
		invalidate("TemplateProjectComponent" + templateId);
	}

	/** Changes the order or hierarchy of a template's tasks (see AdminTemplateHelper). */
	public void taskOrderChangeTemplate(String templateId, String componentId, String mode, String sourceId, String userId) {
		AdminTemplateHelper.taskOrderChangeTemplate(userId, templateId, componentId, mode, sourceId);
		invalidate("TemplateProjectComponent" + templateId);
	}

	/* ------------------------------------------------------------------ custom categories */

	private static CustomCategoryService categories() {
		return ServiceFactory.getInstance().getCustomCategoryService();
	}

	/** The category of the full id; none for a blank id (a resource without a cost center). */
	public CustomCategory getCustomCategory(String categoryId) {
		return isBlank(categoryId) ? null : categories().getCustomCategory(categoryId);
	}

	public String getCustomCategoryName(String categoryId) {
		CustomCategory category = isBlank(categoryId) ? null : getCustomCategory(categoryId);
		return category == null ? "" : nz(category.getName());
	}

	/** The categories of a kind: Project, Process, Report, TaskType, TaskStatus, CostCenter, SkillClass or BudgetClass. */
	public List<CustomCategory> getCustomCategoryFullSet(String resourceType) {
		if ("Project".equals(resourceType))
			return categories().getAllProjectCustomCategories();
		if ("Process".equals(resourceType))
			return categories().getAllALMProcessCustomCategories();
		if ("Report".equals(resourceType))
			return categories().getAllALMReportsCustomCategories();
		if ("TaskType".equals(resourceType))
			return categories().getAllTaskTypeCustomCategories();
		if ("TaskStatus".equals(resourceType))
			return categories().getAllTaskStatusCustomCategories();
		if ("CostCenter".equals(resourceType))
			return categories().getAllCostCenterCustomCategories();
		if ("SkillClass".equals(resourceType))
			return categories().getAllSkillClassCustomCategories();
		if ("BudgetClass".equals(resourceType))
			return categories().getAllBudgetClassCustomCategories();
		return categories().getAllCustomCategoriesByFullId(resourceType);
	}

	public List<CustomCategory> getProcessCustomCategorySet() {
		return getCustomCategoryFullSet("Process");
	}

	/** Saves the category once it passes validation and returns its full id; the id "newcategory" asks for a new one. */
	public String setCustomCategory(CustomCategory category, String userId) throws ValidatorException {
		ValidatorFactory.getInstance().getValidator(CustomCategory.class).validate(category);
		// A null id makes the service create a new category.
		if ("newcategory".equals(category.getCategoryId()))
			category.setCategoryId(null);
		return categories().saveCustomCategory(category).getFullId();
	}

	/** Removes the category; false when there is none of that id. */
	public boolean removeCustomCategory(String categoryId, String userId) {
		if (getCustomCategory(categoryId) == null)
			return false;
		categories().deleteCustomCategory(categoryId);
		return true;
	}

	/* ------------------------------------------------------------------ summary columns */

	/** The view's default columns, as stored. */
	private SummaryColumnSet getDefaultSummaryColumnSet(String viewId) {
		return cached("SummaryColumn" + viewId, () -> daos().getSummaryColumnDao().findByViewId(viewId));
	}

	/**
	 * The column ids that the user has chosen for the view (the active column selection, "Global_"
	 * before the id of a global one), or null when the user keeps the default columns.
	 */
	private String getSelectedColumnIds(String userId, String viewId) {
		LegaSort legaSort = getLegaSort(userId, viewId);
		String selectionId = legaSort == null ? "" : nz(legaSort.getColumnSelectionId());
		// An empty id and "000000000000" both mean the default columns.
		if (selectionId.length() == 0 || selectionId.equals("000000000000"))
			return null;
		String owner = userId;
		if (selectionId.startsWith("Global_")) {
			// "Global_" has 7 characters. A global selection is read under the GLOBAL owner.
			selectionId = selectionId.substring(7);
			owner = GLOBAL;
		}
		ColumnSelection selection = daos().getColumnSelectionDao().findById(selectionId, owner, viewId);
		return selection == null ? null : selection.getColumnIdList();
	}

	/** A column of the view for the column id: the view's own, or one labelled from its source. */
	private SummaryColumn getColumn(String userId, String viewId, String columnId) {
		SummaryColumn column = getDefaultSummaryColumnSet(viewId).get(columnId);
		if (column != null)
			return column;
		column = new SummaryColumn();
		column.setViewId(viewId);
		column.setLegaQuestionId(columnId);
		// "COREDATA_" has 9 characters, so "COREDATA_Priority" is labelled from "Priority".
		if (columnId.startsWith("COREDATA_"))
			column.setLabel(getDisplayLabel(userId, columnId.substring(9)));
		else if (columnId.startsWith("COMPUTATION_"))
			column.setLabel(getSingleValueLabel(columnId.substring(12), userId));
		else
			column.setLabel(getSingleValueLabel(columnId, userId));
		column.setFormatting(columnId.startsWith("COREDATA_") ? getSingleValueFormatting(columnId.substring(9))
			: getSingleValueFormatting(columnId.startsWith("COMPUTATION_") ? columnId.substring(12) : columnId));
		return column;
	}

	/** The user's columns of the view in their order. */
	public Vector getSortedColumns(String userId, String viewId) {
		return getSortedColumns(userId, viewId, false);
	}

	/** The user's columns of the view in their order; with allColumns every column of the view. */
	public Vector getSortedColumns(String userId, String viewId, boolean allColumns) {
		return getSortedColumns(userId, viewId, allColumns, false);
	}

	/**
	 * The user's columns of the view in their order, or every column of the view; deep adds after
	 * each computed column a column per operand of the computation.
	 */
	public Vector<SummaryColumn> getSortedColumns(String userId, String viewId, boolean allColumns, boolean deep) {
		Vector<SummaryColumn> columns = new Vector<SummaryColumn>();
		String selected = allColumns ? null : getSelectedColumnIds(userId, viewId);
		if (selected != null) {
			for (String columnId : CommonFunctions.parseList(selected, ','))
				columns.add(getColumn(userId, viewId, columnId));
		}
		else {
			SummaryColumnSet set = getDefaultSummaryColumnSet(viewId);
			// The default columns come in ascending order of their stored position.
			for (String key : set.sortObjects("_NUM_Position", true))
				columns.add(set.get(key));
		}
		if (!deep)
			return columns;
		Vector<SummaryColumn> flat = new Vector<SummaryColumn>();
		for (SummaryColumn column : columns) {
			flat.add(column);
			// Only the view's computed columns get operand columns, one level deep.
			if (column.getLegaQuestionId().startsWith("COMPUTATION_")) {
				for (String operand : getComputationInputVector(column.getLegaQuestionId().substring(12), "", userId))
					flat.add(getColumn(userId, viewId, operand));
			}
		}
		return flat;
	}

	/** The user's columns of the view, keyed by column id, with their positions. */
	public SummaryColumnSet getSummaryColumnSet(String userId, String viewId) {
		return toSummaryColumnSet(getSortedColumns(userId, viewId, false, false));
	}

	/**
	 * The user's columns of the view, or all of them; allowReset gives the view's default columns
	 * whatever the user chose.
	 */
	public SummaryColumnSet getSummaryColumnSet(String userId, String viewId, boolean allColumns, boolean allowReset) {
		// allowReset ignores the user's selection, just as allColumns does.
		return toSummaryColumnSet(getSortedColumns(userId, viewId, allColumns || allowReset, false));
	}

	private static SummaryColumnSet toSummaryColumnSet(List<SummaryColumn> columns) {
		SummaryColumnSet set = new SummaryColumnSet();
		for (int i = 0; i < columns.size(); i++) {
			SummaryColumn column = new SummaryColumn();
			// The columns are copies, so the positions set here never change the cached ones.
			// Positions start at 0: the third column gets "2".
			BeanUtils.copyProperties(columns.get(i), column);
			column.setPosition(String.valueOf(i));
			set.addSummaryColumn(column.getLegaQuestionId(), column);
		}
		return set;
	}

	/** The columns that the user exports the portfolio with. */
	public SummaryColumnSet getExportSummaryColumnSet(String userId) {
		return getSummaryColumnSet(userId, CommonFunctions.V_EXPORT_PROJECT_TABLE);
	}

	/** Keeps the column ids (separated by commas) as the user's columns of the view. */
	public void setSummaryColumnSet(String viewId, String userId, String columnIds) {
		LegaSort legaSort = getLegaSort(userId, viewId);
		String selectionId = legaSort == null ? "" : nz(legaSort.getColumnSelectionId());
		// A global or default selection is never overwritten; the blank id then makes a new
		// selection of the user's own.
		if (selectionId.startsWith("Global_") || selectionId.equals("000000000000"))
			selectionId = "";
		ColumnSelection old = isBlank(selectionId) ? null : daos().getColumnSelectionDao().findById(selectionId, userId, viewId);
		// The old selection's name is kept, or the view id is used when there is none.
		setColumnSelection(userId, selectionId, viewId, columnIds, old == null ? viewId : old.getName());
	}

	/* ------------------------------------------------------------------ currencies and locales */

	public CurrencyConversionSet getAllCurrencyConversions() {
		return cached("CurrencyConversion", () -> daos().getCurrencyConversionDao().findAll());
	}

	public CurrencyConversion getCurrencyConversion(String currencyId, String toCurrencyId) {
		for (Iterator<CurrencyConversion> iter = getAllCurrencyConversions().getAllIter(); iter.hasNext();) {
			CurrencyConversion conversion = iter.next();
			if (conversion.getCurrencyId().equals(currencyId) && conversion.getToCurrencyId().equals(toCurrencyId))
				return conversion;
		}
		return null;
	}

	public void setCurrencyConversion(CurrencyConversion conversion) {
		save(daos().getCurrencyConversionDao(), conversion, "CurrencyConversion");
	}

	public void removeCurrencyConversion(CurrencyConversion conversion) {
		daos().getCurrencyConversionDao().delete(conversion);
		invalidate("CurrencyConversion");
	}

	public CurrencyDataSet getAllCurrencyDataItems() {
		return cached("CurrencyData", () -> daos().getCurrencyDataDao().findAll());
	}

	public LocaleDataSet getAllLocaleDataItems() {
		return cached("LocaleData", () -> daos().getLocaleDataDao().findAll());
	}

	public String convertCurrency(Locale locale, String taggedAmount) {
		// Currency.getInstance throws IllegalArgumentException for a locale whose country has no
		// currency code.
		return convertCurrency(Currency.getInstance(locale), taggedAmount);
	}

	/**
	 * Converts an amount tagged with its currency ("EUR_12.5") to the currency, and returns it
	 * untagged. The rate is the stored one from the amount's currency to the target, or the
	 * inverse of the one back, or else goes through the base currency. An untagged amount, or one
	 * without a rate, is returned as it is.
	 */
	public String convertCurrency(Currency currency, String taggedAmount) {
		// A null amount, or one with no '_', is returned unchanged.
		if (taggedAmount == null || taggedAmount.indexOf('_') < 0)
			return taggedAmount;
		// The amount is split at the first '_': "EUR_12.5" gives "EUR" and "12.5".
		String from = taggedAmount.substring(0, taggedAmount.indexOf('_'));
		String amountText = taggedAmount.substring(taggedAmount.indexOf('_') + 1);
		String to = currency.getCurrencyCode();
		double amount;
		try {
			amount = Double.parseDouble(amountText);
		}
		catch (NumberFormatException e) {
			// An amount that is not a number is returned without its tag and is not converted.
			return amountText;
		}
		Double rate = getRate(from, to);
		if (rate == null) {
			String base = LegatoConfig.getBaseCurrency();
			Double toBase = getRate(from, base);
			Double fromBase = getRate(base, to);
			if (toBase == null || fromBase == null)
				return amountText;
			// Example: a rate of 0.5 to the base and 4 from the base gives 2.
			rate = toBase * fromBase;
		}
		// There is no rounding: 12.5 at a rate of 2 gives "25.0".
		return String.valueOf(amount * rate);
	}

	private Double getRate(String from, String to) {
		// The same currency always converts at 1.0.
		if (from.equals(to))
			return 1.0;
		CurrencyConversion conversion = getCurrencyConversion(from, to);
		// A stored rate that is not a number throws NumberFormatException to the caller.
		if (conversion != null && !isBlank(conversion.getToCurrencyRate()))
			return Double.valueOf(conversion.getToCurrencyRate());
		conversion = getCurrencyConversion(to, from);
		// The inverse rate is used only when the stored one is not zero: a stored 4 back gives
		// 0.25.
		if (conversion != null && !isBlank(conversion.getToCurrencyRate()) && Double.parseDouble(conversion.getToCurrencyRate()) != 0)
			return 1 / Double.parseDouble(conversion.getToCurrencyRate());
		return null;
	}

	/* ------------------------------------------------------------------ global documents */

	private static FileAttachment withVersions(FileAttachment document) {
		if (document != null)
			document.setFileVersionSet(daos().getFileVersionDao().getFileVersionSet(GLOBAL, document.getFileId()));
		return document;
	}

	public FileAttachmentSet getAllGlobalDocuments() {
		FileAttachmentSet documents = daos().getFileAttachmentDao().find("where C_ProjectId = ?", new String[] { GLOBAL });
		for (Iterator<FileAttachment> iter = documents.getAllIter(); iter.hasNext();)
			withVersions(iter.next());
		return documents;
	}

	public FileAttachment getGlobalDocument(String fileId) {
		FileAttachment document = daos().getFileAttachmentDao().findById(fileId);
		return document != null && GLOBAL.equals(document.getProjectId()) ? withVersions(document) : null;
	}

	/** Adds a document for everyone, as its first version. */
	public FileAttachment addGlobalDocument(String userId, FileAttachment document) {
		// The row is inserted first with version "1", and the explicit version id below skips the
		// version numbering.
		document.setFileId(daos().getFileAttachmentDao().getNextId());
		document.setProjectId(GLOBAL);
		document.setComponentId("");
		document.setVersionId("1");
		daos().getFileAttachmentDao().insert(document);
		FileVersion version = new FileVersion();
		version.setVersionId("1");
		version.setComments(document.getDescription());
		return addGlobalDocumentVersion(userId, document, version);
	}

	public void replaceGlobalDocument(String userId, FileAttachment document) {
		document.setProjectId(GLOBAL);
		daos().getFileAttachmentDao().update(document);
	}

	/** Records the document's file as a version (the next one when the version has no id). */
	public FileAttachment addGlobalDocumentVersion(String userId, FileAttachment document, FileVersion version) {
		if (isBlank(version.getVersionId())) {
			// The next version is the highest number plus one: versions 1, 2 and 5 give 6. A
			// version id that is not a number throws NumberFormatException.
			long last = 0;
			for (Iterator<FileVersion> iter = daos().getFileVersionDao().getFileVersionSet(GLOBAL, document.getFileId()).getAllIter(); iter.hasNext();)
				last = Math.max(last, Long.parseLong(iter.next().getVersionId()));
			version.setVersionId(String.valueOf(last + 1));
		}
		version.setProjectId(GLOBAL);
		version.setComponentId("");
		version.setFileId(document.getFileId());
		version.setFileName(document.getFileName());
		version.setFilePath(document.getFilePath());
		version.setFileSize(document.getFileSize());
		version.setTimeStamp(CommonFormatHelper.getDateTime());
		version.setUserId(userId);
		daos().getFileVersionDao().insert(version);
		document.setVersionId(version.getVersionId());
		// The document row is updated to point at the new version's file.
		replaceGlobalDocument(userId, document);
		return withVersions(document);
	}

	/** Makes the version's file the document's current file again. */
	public FileAttachment rollbackGlobalDocument(String fileId, String versionId) {
		FileAttachment document = getGlobalDocument(fileId);
		FileVersion version = daos().getFileVersionDao().findById(GLOBAL, fileId, versionId);
		// When either the document or the version is missing, nothing changes and the document (or
		// null) is returned.
		if (document == null || version == null)
			return document;
		document.setFileName(version.getFileName());
		document.setFilePath(version.getFilePath());
		document.setFileSize(version.getFileSize());
		document.setVersionId(versionId);
		daos().getFileAttachmentDao().update(document);
		return withVersions(document);
	}

	/** Deletes the document, its versions and their files in the repository. */
	public void purgeGlobalDocument(String userId, String fileId) {
		for (Iterator<FileVersion> iter = daos().getFileVersionDao().getFileVersionSet(GLOBAL, fileId).getAllIter(); iter.hasNext();) {
			FileVersion version = iter.next();
			if (!isBlank(version.getFilePath()))
				new File(getRepository() + version.getFilePath()).delete();
		}
		// The rows are deleted even when some files could not be.
		daos().getFileVersionDao().delete("WHERE C_ProjectId = ? AND C_FileId = ?", new String[] { GLOBAL, fileId });
		daos().getFileAttachmentDao().delete(fileId);
	}

	/* ------------------------------------------------------------------ workflow */

	public WorkflowActionSet getWorkflowActionSet() {
		return cached("WorkflowAction", () -> daos().getWorkflowActionDao().findAll());
	}

	public WorkflowAction getWorkflowAction(String actionId) {
		return actionId == null ? null : getWorkflowActionSet().get(actionId);
	}

	public void setWorkflowAction(WorkflowAction action) {
		action.setActionId(idOrNext(action.getActionId(), daos().getWorkflowActionDao()));
		save(daos().getWorkflowActionDao(), action, "WorkflowAction");
	}

	public void removeWorkflowAction(String actionId) {
		daos().getWorkflowActionDao().delete(actionId);
		invalidate("WorkflowAction");
	}

	public WorkflowProcessSet getWorkflowProcessSet() {
		return cached("WorkflowProcess", () -> daos().getWorkflowProcessDao().findAll());
	}

	public WorkflowProcess getWorkflowProcess(String processId) {
		return processId == null ? null : getWorkflowProcessSet().get(processId);
	}

	public void setWorkflowProcess(WorkflowProcess process) {
		process.setProcessId(idOrNext(process.getProcessId(), daos().getWorkflowProcessDao()));
		save(daos().getWorkflowProcessDao(), process, "WorkflowProcess");
	}

	public void removeWorkflowProcess(String processId) {
		daos().getWorkflowProcessDao().delete(processId);
		invalidate("WorkflowProcess");
	}

	public WorkflowAlertSet getWorkflowAlertSet(String statusId) {
		return daos().getWorkflowAlertDao().findByStatusId(statusId);
	}

	public WorkflowAlert getWorkflowAlert(String statusId, String alertId) {
		return daos().getWorkflowAlertDao().findById(statusId, alertId);
	}

	/** Saves the alert of the status (a new one when it has no id). */
	public void setWorkflowAlert(WorkflowAlert alert) {
		alert.setAlertId(idOrNext(alert.getAlertId(), daos().getWorkflowAlertDao()));
		save(daos().getWorkflowAlertDao(), alert);
	}

	public void removeWorkflowAlert(String statusId, String alertId) {
		daos().getWorkflowAlertDao().delete(statusId, alertId);
	}

	/** The instructions of the status, one per role. */
	public WorkflowInstructionSet getWorkflowInstructionSet(String statusId) {
		return daos().getWorkflowInstructionDao().find("where C_StatusId = ?", new String[] { statusId });
	}

	public WorkflowInstruction getWorkflowInstruction(String statusId, String roleId) {
		return daos().getWorkflowInstructionDao().findById(statusId, roleId);
	}

	public void setWorkflowInstruction(String userId, WorkflowInstruction instruction) {
		save(daos().getWorkflowInstructionDao(), instruction);
	}

	/** The submissions of the status for the association, with the mode that routes them. */
	public WorkflowSubmissionSet getWorkflowSubmissionSet(String statusId, String associationId) {
		return daos().getWorkflowSubmissionDao().findByStatusIdAndAssocId(statusId, associationId);
	}

	public String getWorkflowSubmissionMode(String statusId, String associationId) {
		return nz(getWorkflowSubmissionSet(statusId, associationId).getMode());
	}

	/**
	 * The submission that applies to an investment of the status for the association: the mode of
	 * the status and association says whether its condition is the investment's type, group or
	 * department; without a mode the submission without condition applies.
	 */
	public WorkflowSubmission getWorkflowSubmission(String userId, String statusId, String associationId, String typeId,
			String groupId, String departmentId) {
		// Locale.ENGLISH keeps the lowercasing the same in every default locale. The checks run in
		// order, so a mode that names both type and group uses the type.
		String mode = getWorkflowSubmissionMode(statusId, associationId).toLowerCase(Locale.ENGLISH);
		String conditionId = "";
		if (mode.contains("type"))
			conditionId = nz(typeId);
		else if (mode.contains("group"))
			conditionId = nz(groupId);
		else if (mode.contains("department"))
			conditionId = nz(departmentId);
		return daos().getWorkflowSubmissionDao().findSubmissionById(statusId, associationId, conditionId);
	}

	/** Saves the submission of the status; the order id is the association it routes. */
	public void setWorkflowSubmission(String associationId, String statusId, WorkflowSubmission submission, String userId) {
		submission.setStatusId(statusId);
		submission.setAssociationId(associationId);
		if (isBlank(submission.getOrderId()))
			submission.setOrderId(associationId);
		save(daos().getWorkflowSubmissionDao(), submission);
	}

	/**
	 * Replaces the submissions of the status and association by one per condition: the condition
	 * ids (processes) pair by position with the user ids (roles) to route to.
	 */
	public void setWorkflowSubmissions(String userId, String statusId, String associationId, String conditionIds, String routeIds) {
		// The rows are replaced, not merged: every submission of the status and association is
		// deleted first.
		daos().getWorkflowSubmissionDao().delete("WHERE C_StatusId = ? AND C_AssociationId = ?", new String[] { statusId, associationId });
		List<String> conditions = CommonFunctions.parseList(nz(conditionIds), ',');
		List<String> routes = CommonFunctions.parseList(nz(routeIds), ',');
		for (int i = 0; i < conditions.size(); i++) {
			WorkflowSubmission submission = new WorkflowSubmission();
			submission.setStatusId(statusId);
			submission.setAssociationId(associationId);
			submission.setConditionId(conditions.get(i));
			// A condition with no matching route gets "" as its user id. Routes beyond the last
			// condition are ignored, and order ids run 0, 1, 2 and so on.
			submission.setUserId(i < routes.size() ? routes.get(i) : "");
			submission.setOrderId(String.valueOf(i));
			daos().getWorkflowSubmissionDao().insert(submission);
		}
	}
}
