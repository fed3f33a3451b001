/*
 * Implements the user service mostly by delegating to DAOs fetched from PlatformDAOFactory on each
 * call. Blank ids and null dates are logged and rejected with IllegalArgumentException.
 * saveUserCapacities and saveUserRoleIds reconcile a submitted collection against stored rows:
 * they map the existing rows, update or add each submitted entry, then delete the rows left in the
 * map. getCurrentUserSchedule picks the capacity row whose dates cover today. The labor rate
 * methods prefer the rate on the user's schedule, fall back to the skill class default, and cache
 * the dated result per user and skill class in the TempoContext context cache.
 */
package com.borland.bms.platform.user.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.DateUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserCapacity;
import com.borland.bms.platform.user.UserDepartment;
import com.borland.bms.platform.user.UserInfo;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.platform.user.UserRoleRelationRole;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.user.UserView;
import com.borland.bms.platform.user.UserViewSetting;
import com.borland.bms.platform.user.ViewFilter;
import com.borland.bms.ppm.common.ServiceFactory;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides the implementation of the UserService interface.
 */
public class UserServiceImpl implements UserService {
    
    /**
     * Shared by every instance; used for validation warnings and the debug traces in the view
     * setting and schedule code.
     */
    private static Logger logger = LoggerFactory.getLogger(UserServiceImpl.class.getName());

    /**
     * Used only by getUserCapacityOverDate; the dated getLaborRate builds its own
     * UserCapacityCalculator instead.
     */
    private final UserCapacityCalculator capacityCalcHelper = new UserCapacityCalculator();

    public UserServiceImpl() {
    }
    
    @Override
    public void enableUser(String userId) {
        PlatformDAOFactory.getUserDAO().enableUser(userId);
    }

    @Override
    public void disableUser(String userId) {
        PlatformDAOFactory.getUserDAO().disableUser(userId);
    }

    @Override
    public List<UserView> getUserViews() {
        return PlatformDAOFactory.getUserProfileDao().getUserViews();
    }
    
    @Override
    public List<UserProfile> getAllManagers() {
        return PlatformDAOFactory.getUserProfileDao().getAllManagers();
    }

    @Override
    public List<UserProfile> getAllRequestors() {
        return PlatformDAOFactory.getUserProfileDao().getAllRequestors();
    }

    @Override
    public List<UserProfile> getAllSubmittedTos() {
        return PlatformDAOFactory.getUserProfileDao().getAllSubmittedTos();
    }

    @Override
    public List<UserProfile> getAllSponsors() {
        return PlatformDAOFactory.getUserProfileDao().getAllSponsors();
    }

    @Override
    public List<UserProfile> getAllOwners() {
        return PlatformDAOFactory.getUserProfileDao().getAllOwners();
    }

    @Override
    public List<UserInfo> getManagers() {
        return PlatformDAOFactory.getUserDAO().getManagers();
    }

    @Override
    public List<UserInfo> getRequestors() {
        return PlatformDAOFactory.getUserDAO().getRequestors();
    }

    @Override
    public List<UserInfo> getSubmittedTos() {
        return PlatformDAOFactory.getUserDAO().getSubmittedTos();
    }

    @Override
    public List<UserInfo> getSponsors() {
        return PlatformDAOFactory.getUserDAO().getSponsors();
    }

    @Override
    public List<UserInfo> getOwners() {
        return PlatformDAOFactory.getUserDAO().getOwners();
    }
    
    /**
     * Runs the same DAO query as getNotificationUsers; the two methods return identical lists
     * here.
     */
    @Override
    public List<UserInfo> getTeamMembers() {
        return PlatformDAOFactory.getUserDAO().getAllUserInfos();
    }
    
    @Override
    public List<UserInfo> getDisabledUsers() {
        return PlatformDAOFactory.getUserDAO().getAllDisabledUserInfos();
    }    

    @Override
    public List<UserInfo> getNotificationUsers() {
        return PlatformDAOFactory.getUserDAO().getAllUserInfos();
    }

    @Override
    public List<UserInfo> getManagers(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getManagers(departmentId);
    }


    @Override
    public List<UserInfo> getRequestors(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getRequestors(departmentId);
    }


    @Override
    public List<UserInfo> getSubmittedTos(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getSubmittedTos(departmentId);
    }


    @Override
    public List<UserInfo> getSponsors(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getSponsors(departmentId);
    }


    @Override
    public List<UserInfo> getOwners(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getOwners(departmentId);
    }


    /**
     * Same query as getNotificationUsers(departmentId), scoped to one department.
     */
    @Override
    public List<UserInfo> getTeamMembers(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getAllUserInfos(departmentId);
    }


    @Override
    public List<UserInfo> getNotificationUsers(String departmentId) {
        return PlatformDAOFactory.getUserDAO().getAllUserInfos(departmentId);
    }


    @Override
    public UserInfo getUserInfo(String userId) {
        return PlatformDAOFactory.getUserDAO().getUserInfo(userId);
    }


    @Override
    public User getUser(String userId) {
        // Rejects null or empty ids before any database access.
        checkUserId(userId);
        return PlatformDAOFactory.getUserDAO().findById(userId);
    }


    @Override
    public void saveUser(User user) {
        // for new users: check userName is not already use
        if (user.getUserId() == null)
        {
        	// Stays null when no user has this name, which lets the save continue.
        	User o = null;
        	try{
        		o = PlatformDAOFactory.getUserDAO().findByUserName(user.getUserName());
        	}
        	catch(Exception e){
        		// A failed lookup is reported with the same message as an existing name, so
        		// callers see one kind of exception in both cases.
        		throw new IllegalArgumentException(user.getUserName() + " already exists");
        	}
        	if (o != null){
        		throw new IllegalArgumentException(user.getUserName() + " already exists");
        	}
        }
        // Users that already have an id skip the name check and go straight to persistence.
        PlatformDAOFactory.getUserDAO().makePersistent(user);
    }
    
    @Override
    public int getSkillClassCount(String skillClassId) {
		return PlatformDAOFactory.getUserDAO().getSkillClassCount(skillClassId);
	}

    @Override
	public int removeSkillClass(String skillClassId) {
		return PlatformDAOFactory.getUserDAO().removeSkillClass(skillClassId);
	}

	@Override
	public int getCostCenterCount(String costCenterId) {
		return PlatformDAOFactory.getUserDAO().getCostCenterCount(costCenterId);
	}

	@Override
	public int removeCostCenter(String costCenterId) {
		return PlatformDAOFactory.getUserDAO().removeCostCenter(costCenterId);
	}

	@Override
	public User getUserByUserName(String userName) {
    	// The id guard is reused for the user name, so a blank name is rejected with the "User Id"
    	// message.
    	checkUserId(userName);		
        return PlatformDAOFactory.getUserDAO().findByUserName(userName);
	}
    
    @Override
    public UserProfile getUserProfile(String userId) {
        checkUserId(userId);
        // Never returns null to the caller: a missing profile is replaced by an empty UserProfile
        // that is not saved here.
        UserProfile profile = PlatformDAOFactory.getUserProfileDao().findById(userId);
        
        if ( profile == null)
        	profile = new UserProfile();
        	
        // The user name lives on the User record, not the profile, so it is copied over; getUser
        // repeats the blank-id check already passed above.
        User user = getUser(userId);
        
        if ( user != null ) {
        	profile.setUserName(user.getUserName());
        }        
        return profile;
    }


    @Override
    public void saveUserProfile(UserProfile userProfile) {
        PlatformDAOFactory.getUserProfileDao().makePersistent(userProfile);
    }


    @Override
    public UserDepartment getUserDepartment(String userId){
        String department = null;
        
        // Unlike most methods here, a blank id returns null with a warning instead of throwing.
        if(userId == null || userId.length() == 0){
            String msg = "Expected a valid value for User Id";
            logger.warn(msg);
            return null;
        }
        
        UserProfile up = this.getUserProfile(userId);
        User u = null;
       
        if ( up != null) { // let's use the associated user userName
        	u = this.getUser(userId);
        }
        
        if ( up == null)
        	return null;
        
        if(up.getDepartmentId() == null){
            // With no department assigned, the text shown is the localized "not set" term, looked
            // up with the user id.
            department = CommonAdminHelper.displayTermFromResourceBundle(userId,"Controls","controls.common.notset");
        }else{
            // A department id that is empty but not null reaches getUserDepartmentValue and raises
            // IllegalArgumentException; an id with no matching record leaves the department text
            // null.
            DepartmentValue deptValue = this.getUserDepartmentValue(up.getDepartmentId());
            
            if (deptValue != null)
                department = deptValue.getDepartmentValue();
        }
        // u comes from getUser, which may be null if the user record is absent; the user name is
        // then left null.
        return new UserDepartment(up.getFirstName(), up.getLastName(), department, u == null ? null : u.getUserName(), up.getMiddleInitial());
    }


    @Override
    public DepartmentValue getUserDepartmentValue(String departmentId){
    
        // Blank ids throw here, whereas getUserDepartment returns null for a blank user id.
        if(departmentId == null || departmentId.length() == 0){
            String msg = "Expected a valid value for Department Id";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        
        return PlatformDAOFactory.getDepartmentDao().findById(departmentId); 
    }


    @Override
    public Collection<UserCapacity> getUserCapacity(String userId){
        checkUserId(userId);
        // Matches on the userId property of the capacity rows; the blank-id check above runs
        // first.
        return PlatformDAOFactory.getUserCapacityDao().findBy("userId", userId);
    }


    @Override
    public void saveUserCapacities(final String userId, Collection<UserCapacity> userCapacities) {
        // Stored capacity ids must be numeric strings, because each is parsed with Long.parseLong
        // to find the highest; a non-numeric id throws NumberFormatException.
        Collection<UserCapacity> origUserCapacities = getUserCapacity(userId);
        Map<String, UserCapacity> map = new HashMap<String, UserCapacity>();
        long highestId = 0;
        for (UserCapacity uc : origUserCapacities) {
            map.put(uc.getUserCapacityId(), uc);
            // Example: stored ids "3" and "7" give highestId 7, so two new entries become "8" and
            // "9". The counter only covers this user's own rows.
            highestId = Math.max(highestId, Long.parseLong(uc.getUserCapacityId()));
        }
        for (UserCapacity uc : userCapacities) {
            UserCapacity origUserCapacity = null;
            // update
            if (uc.getUserCapacityId() != null)
                origUserCapacity = map.get(uc.getUserCapacityId());
            // add
            else { 
                origUserCapacity = new UserCapacity(); 
                origUserCapacity.setUserId(userId);
                origUserCapacity.setUserCapacityId(String.valueOf(++highestId));
            }
            // Only these five fields are copied from the submitted entry; the stored row's id and
            // userId are kept.
            origUserCapacity.setUserCapacityName(uc.getUserCapacityName());
            origUserCapacity.setStartDate(uc.getStartDate());
            origUserCapacity.setEndDate(uc.getEndDate());
            origUserCapacity.setDailyCapacity(uc.getDailyCapacity());
            origUserCapacity.setLaborRate(uc.getLaborRate());
            PlatformDAOFactory.getUserCapacityDao().makePersistent(origUserCapacity);
            // Clearing the entry marks the row as kept. New ids were never in the map, so the call
            // does nothing for them.
            map.remove(origUserCapacity.getUserCapacityId());
        }
        // delete the removed
        for (UserCapacity uc : map.values()) {
            // Rows absent from the submission are deleted, so an empty userCapacities removes all
            // of the user's capacities.
            PlatformDAOFactory.getUserCapacityDao().delete(uc);
        }
    }


    @Override
    public List<ViewFilter> getGlobalViewFilters() {
        return PlatformDAOFactory.getViewFilterDAO().getGlobalViewFilters();
    }


    @Override
    public List<ViewFilter> getViewFilters(String userId) {
        checkUserId(userId);
        return PlatformDAOFactory.getViewFilterDAO().getViewFilters(userId);
    }


    @Override
    public BigDecimal getUserCapacityOverDate(String userId, Date startDate, Date endDate, ResourceCalendar resCal) {
        // The user id is required only when no resource calendar is supplied; with a calendar, a
        // blank id passes through to the calculator.
        if ( resCal == null) {
        	checkUserId(userId);
        }
        
        // Both dates are required on every call, whatever resCal is.
        checkDate(startDate, "Start date cannot be null for Capacity calculation");
        checkDate(endDate, "End date cannot be null for Capacity calculation");
        
        return capacityCalcHelper.getUserCapacityOverDate(userId, startDate, endDate, resCal);
    }


    @Override
    public UserCapacity getCurrentUserSchedule(String userId){
        UserCapacity uc=null;
        Collection<UserCapacity> ucCollection = new ArrayList<UserCapacity>();
        // A blank id makes getUserCapacity throw; catching the exception leaves the collection
        // empty, so the method returns null.
        try{
        	ucCollection = getUserCapacity( userId );
        }catch(IllegalArgumentException iae){
        	logger.debug("UserId is null indicating a 'not Set' resource", iae);
        }
        for (UserCapacity userCap : ucCollection) {
             // getLaborRate() never returns null; an unset rate reads as "" and counts as empty.
             if(userCap.getLaborRate().equals("")){
               // No break: an empty-rate row is only a fallback. A later row that covers today
               // replaces it, and if none does, the last empty-rate row seen is returned.
               uc = userCap;
             }else{
                 // Today and each row's bounds are compared as formatted strings, so the ordering
                 // is lexical on that text.
                 String date = DateUtil.getCurrentDate();
                 
                 // Special Query for infinite timespan!
                 if(userCap.isStartDateSet()==false && userCap.isEndDateSet()==false) {
                     uc = userCap;
                     break;
                 }
                 else
                     if(userCap.isStartDateSet()==false && date.compareTo(DateFormatUtil.dateToString(userCap.getEndDate()))<=0) {
                         uc = userCap;
                         break;
                     }
                     else                 
                 if(DateFormatUtil.dateToString(userCap.getStartDate()).compareTo(date)<=0 && userCap.isEndDateSet()==false) {
                     uc = userCap;
                     break;
                 }
                 else                 
                 if(DateFormatUtil.dateToString(userCap.getStartDate()).compareTo(date)<=0 &&
                    DateFormatUtil.dateToString(userCap.getEndDate()).compareTo(date)>=0) {
                     uc = userCap;
                     break;
                 }
             }
        }
        
        // Null when no row has an empty rate or covers today, including the case of a user with no
        // capacities.
        return uc;
    }

    /**
     * A sentinel compared by identity (==), so only this exact instance means "no rate" in the
     * cache; a genuine rate equal to -1 built elsewhere is a different object.
     */
    static BigDecimal NO_LABOR_RATE = new BigDecimal(-1);

    @Override
    public BigDecimal getLaborRate(String userId, String skillClassId){
    	// Cache key is "laborRate." + userId + "." + skillClassId. Example: user "42" and skill
    	// class "7" give "laborRate.42.7".
    	BigDecimal v = (BigDecimal) TempoContext.getContextCache().get( "laborRate." + userId + "." + skillClassId );
    	if ( v == null) {
    		v = getLaborRate(userId,skillClassId,DateFormatUtil.getCurrentDate());
    		// A null result is stored as the sentinel, so later calls return null straight from
    		// the cache without recomputing.
    		TempoContext.getContextCache().put("laborRate." + userId+"."+skillClassId, (v == null) ? NO_LABOR_RATE : v);
    	}
    	else {
    		if ( NO_LABOR_RATE == v )
    			return null;
    	}
    		
    	return v;
    }

    @Override
    public BigDecimal getLaborRate(String userId, String skillClassId, Date date){
        BigDecimal laborRate = null;
        boolean laborOverride=false;
        
        // When userId or date is null, this blank UserCapacity is what gets examined below.
        UserCapacity uc = new UserCapacity();
        
        if(userId != null && date != null){
            UserCapacityCalculator userScheduleCalculator  = new UserCapacityCalculator();
            // The calculator may return null, and the schedule-rate block below is then skipped.
            uc = userScheduleCalculator.getUserSchedule(userId,date);
        }

        if(uc != null){
            
            String laborRateStr = uc.getLaborRate();
            
            try {
                // A rate containing "_" is parsed from index 4 onward; any other rate is parsed
                // whole. The double is converted with BigDecimal.valueOf, which uses its
                // Double.toString text.
                if(laborRateStr != null && laborRateStr.length()>0){
                    laborRate = BigDecimal.valueOf( ( laborRateStr.indexOf("_")==-1 ?
                                Double.parseDouble(laborRateStr) : Double.parseDouble( laborRateStr.substring(4)) ));
                    // Set only after a successful parse, so an unparseable schedule rate still
                    // lets the skill class default apply.
                    laborOverride=true;
                }
            } catch (Exception e) {
                // Parse errors are logged and swallowed, leaving laborRate null at this point.
                logger.warn("Error converting labor rate 4"+uc.getLaborRate(), e);
            }
        }

        /*
         * Get the default rate for the specific skill class */
        SkillClass thisSkillCat = null;

        if(skillClassId != null && skillClassId.length()>0){
            // The skill class is fetched even when the schedule already supplied a rate; it is
            // only used when laborOverride is false.
            thisSkillCat = ServiceFactory.getInstance().getSkillClassService().getSkillClass(skillClassId);
        }
        
        if(!laborOverride){
            if(thisSkillCat != null){
                String laborRateStr = thisSkillCat.getRate();
                try {
                    if(laborRateStr != null && laborRateStr.length()>0){
                        // Same parsing rule as the schedule rate: text containing "_" is read from
                        // index 4 onward.
                        laborRate = BigDecimal.valueOf( ( laborRateStr.indexOf("_")==-1 ?
                                    Double.parseDouble(laborRateStr) : Double.parseDouble( laborRateStr.substring(4)) ));
                    }
                } catch (Exception e) {
                    // A bad default rate is logged, and the method then returns null.
                    logger.warn("Error converting skill rate 1"+ thisSkillCat.getRate(), e); 
                }
            }
        }
        
        // Null when neither the schedule nor the skill class gives a parseable rate.
        return laborRate;
    }


    @Override
    public List<User> getCostCenterUsers(String costCenterId) {
        // Blank cost center ids are rejected before the DAO query, matching checkUserId's pattern.
        if(costCenterId == null || costCenterId.length() == 0){
            String msg = "Expected a valid value for Cost Center Id";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        
        return PlatformDAOFactory.getUserDAO().getCostCenterUserlist(costCenterId);
    }


    /**
     * Checks if userId is set.
     * @param userId
     */
    private final void checkUserId(String userId){
        // The shared guard for user ids: it warns first, then throws, so each rejection is logged.
        if(userId == null || userId.length() == 0){
            String msg = "Expected a valid value for User Id";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }
    /**
     * Checks if date is set.
     * @param date
     * @param msg
     */
    private final void checkDate(Date date, String msg){
        
        // The caller supplies the message, so the log and the exception name the date that was
        // missing.
        if(date==null){
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public List<UserViewSetting> findUserViewSettings(String userId, String viewId) {
        return PlatformDAOFactory.getUserViewSettingDao().findUserViewSettings(userId, viewId);
    }

    @Override
    public UserViewSetting findUserViewSetting(String userId, String viewId, String key) {
        return PlatformDAOFactory.getUserViewSettingDao().findUserViewSetting(userId, viewId, key);
    }

    @Override
    public void deleteUserViewSettingByUserId(String userId) {
        PlatformDAOFactory.getUserViewSettingDao().deleteByUserId(userId);
    }

    @Override
    public void saveUserViewSetting(UserViewSetting userViewSetting) {
        // Existing settings are found by the userId, viewId and key triple.
        UserViewSetting dbUserViewSetting = findUserViewSetting(userViewSetting.getUserId(), userViewSetting.getViewId(), userViewSetting.getKey());
        if(dbUserViewSetting==null){
            logger.debug("insert user view setting "+userViewSetting.getUserId()
                    +" "+userViewSetting.getViewId()+" "+userViewSetting.getValue());
            // With no stored row, the argument object itself is persisted.
            dbUserViewSetting = userViewSetting;            
        }else{
            logger.debug("update user view setting "+userViewSetting.getUserId()
                    +" "+userViewSetting.getViewId()+" "+userViewSetting.getValue());
            // With a stored row, only the value is copied onto it; any other field of the argument
            // is ignored.
            dbUserViewSetting.setValue(userViewSetting.getValue());

        }
        PlatformDAOFactory.getUserViewSettingDao().makePersistent(dbUserViewSetting);
    }
    
    @Override
    public List<User> getAllUsers() {
        return PlatformDAOFactory.getUserDAO().getAllUsers();
    }

    @Override
    public List<User> getAllEnabledUsers() {
        return PlatformDAOFactory.getUserDAO().getAllEnabledUsers();
    }    
    
    @Override
    public void saveUserRoleIds(final String userId, final Collection<String> roleIds) {
        // Only null is rejected; an empty id passes through to the lookup.
        if (userId == null)
            throw new IllegalArgumentException("User id is null.");
        // get the original roleIds
        List<UserRoleRelationRole> roles = PlatformDAOFactory.getUserRoleRelationRoleDao().findBy("primaryKey.userId", userId);
        // Keyed by role id, so removing an entry marks that existing relation as kept.
        Map<String, UserRoleRelationRole> map = new HashMap<String, UserRoleRelationRole>();
        for (UserRoleRelationRole r : roles) {
            map.put(r.getRoleId(), r);
        }
        for (String roleId : roleIds) {
            // Blank ids are skipped, so they neither add a role nor keep an existing one.
            if (StringUtil.isBlank(roleId)) {
                continue;
            }
            // A role id repeated in roleIds finds no entry on its second pass and is persisted
            // again as new.
            if (map.get(roleId) != null) {
                // already assigned, keep it
                map.remove(roleId);
            } else {
                // new one
                UserRoleRelationRole urrr = new UserRoleRelationRole();
                urrr.setUserId(userId);
                urrr.setRoleId(roleId);
                PlatformDAOFactory.getUserRoleRelationRoleDao().makePersistent(urrr);
            }
        }
        // Whatever remains was not submitted and is deleted, so an empty roleIds removes all of
        // the user's roles.
        for (UserRoleRelationRole urrr : map.values()) {
            PlatformDAOFactory.getUserRoleRelationRoleDao().delete(urrr);
        }
    }

    @Override
    public List<String> getUserRoleIds(final String userId) {
        if (userId == null)
            throw new IllegalArgumentException("User id is null.");
        // Role ids come back in DAO order; the list is empty when the user has no roles.
        List<String> roleIds = new ArrayList<String>();
        List<UserRoleRelationRole> roles = PlatformDAOFactory.getUserRoleRelationRoleDao().findBy("primaryKey.userId", userId);
        for (UserRoleRelationRole r : roles) {
            roleIds.add(r.getRoleId());
        }
        return roleIds;
    }

    @Override
    public List<UserProfile> getAllEnabledUserProfiles() {
        return PlatformDAOFactory.getUserProfileDao().getAllEnabledUsers();
    }

    @Override
    public List<UserProfile> getAllUserProfiles() {
        return PlatformDAOFactory.getUserProfileDao().findAll();
    }

    @Override
    public List<UserCapacity> getAllUserCapacities() {
        return PlatformDAOFactory.getUserCapacityDao().findAll();
    }

    @Override
    public boolean isUserEnabled(String userId) {
        // Only null is rejected here; an empty id goes to the DAO unchecked.
        if (userId == null)
            throw new IllegalArgumentException("User id is null.");
        return PlatformDAOFactory.getUserDAO().isUserEnabled(userId);
    }
}
