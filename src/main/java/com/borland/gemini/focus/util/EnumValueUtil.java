/*
 * Keeps two lookup tables of EnumValue, story confidence and story status, in static lists and
 * maps. They load lazily on first use and reload whenever they are found empty, and each table
 * also tracks a default value. Confidence values come from a service command run through the
 * GeminiServiceFactory executor. Status values come from a StoryStatusFinder that tests can
 * replace. Task statuses are not cached: each call queries the custom category service and
 * localizes the built-in names. Id and value lookups return "" for null or empty input and DEFUNCT
 * for ids the table doesn't hold.
 */
package com.borland.gemini.focus.util;

import com.borland.bms.common.util.StringUtil;
import com.borland.gemini.common.admin.category.data.CustomCategory;
import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.bao.BusinessObjectAccessFactory;
import com.borland.gemini.focus.bao.ConfidenceEnumBAO;
import com.borland.gemini.focus.model.BaseEnumValue;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.model.TaskProxy;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EnumValueUtil {
	public static final String DEFUNCT = "Defunct";
	
	// ----------------------- Story Confidence Value Methods ------------------------
	// contain list of both the enum Story Confidence Values, and a map of Story Confidence value objects (for a quick lookup by id)
	private static List<EnumValue> confdList = new ArrayList<EnumValue>();
	/**
	 * Keyed by EnumValue id; initMap clears and refills it on each load.
	 */
	private static Map<String,EnumValue> confdMap = new Hashtable<String,EnumValue>();
	private static EnumValue defaultConfd = null;
	
	private static void initStoryConfidenceEnum()
	{
		try 
		{
			StoryConfidEnumServiceCommand s = new StoryConfidEnumServiceCommand();
			GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(s);
			confdList = s.getResult();
		}
		catch (Exception e)
		{
			// convertIntoRuntimeException throws on its own, so initMap runs only after a
			// successful load.
			throw convertIntoRuntimeException(
					CommonFunctions.getEncodedTermFromResourceBundle("FocusBackend", "enumvalueutil.confidenceenumerror"), e);
		}
		defaultConfd  = initMap(confdList, confdMap);
	}
	
	public static List<EnumValue> getStoryConfidenceEnumList()
	{
		// An empty list is the "not loaded" marker, so an empty service result makes every call
		// reload.
		if (confdList.size() == 0)
		{
			initStoryConfidenceEnum();
		}
		// Callers receive the cached list itself, unlike the map getter, which wraps its map in a
		// read-only view.
		return confdList;
	} 
	
	public static Map<String,EnumValue> getStoryConfidenceEnumMap()
	{
		if (confdMap.size() == 0)
		{
			initStoryConfidenceEnum();
		}
		return Collections.unmodifiableMap(confdMap);
	}
	
	/**
	 * The next getter call reloads, but defaultConfd keeps its old value until then.
	 */
	public static void clearStoryConfidenceEnumCache() {
		confdMap.clear();
		confdList.clear();
	}
	
	public static String getStoryConfidenceId(String cid)
	{
		// getStoryConfidenceId returns the id unchanged when it is known, so it serves as a
		// validity check. For example, a known "3" gives "3" and an unknown "99" gives DEFUNCT.
		if(cid == null || ("").equals(cid))
		{
			return "";
		}
		else {
			return getEnumId(cid, getStoryConfidenceEnumMap());
		}
	}

	public static String getStoryConfidenceValue(String cid) 
	{
		if(cid == null || ("").equals(cid))
		{
			return "";
		}
		else {
			return getEnumValue(cid, getStoryConfidenceEnumMap());
		}
	}
	
	public static EnumValue getDefaultConfidenceValue() 
	{
		// Called only for its side effect: the map getter loads the cache, which sets
		// defaultConfd.
		getStoryConfidenceEnumMap();
		return defaultConfd;
	}

 	//-----------------------Story Status Value Methods --------------------------------------------------

	private static StoryStatusFinder storyStatusFinder = null;
	// contain list of both the enum Story Status Values, and a map of Story Status value objects (for a quick lookup by id)
	private static List<EnumValue> storyStatusList = new ArrayList<EnumValue>();
	private static Map<String,EnumValue> storyStatusMap = new Hashtable<String,EnumValue>();
	private static EnumValue defaultStoryStatus = null;
	
	private static StoryStatusFinder getStoryStatusFinder() {
		if (storyStatusFinder == null)
		{
			// Created lazily so that a finder set by setTestingStoryStatusFinder is used instead.
			storyStatusFinder = new GeminiStoryStatusFinder();
		}
		return storyStatusFinder;
	}
	
	public static void setTestingStoryStatusFinder(StoryStatusFinder finder) {
		// The injected finder is used on the next load only, and resetForTesting sets it back to
		// null. Call resetForTesting first and then this method.
		storyStatusFinder = finder;
	}
	
	public static void resetForTesting() {
		storyStatusList.clear();
		// Leaves defaultStoryStatus and the confidence cache untouched.
		storyStatusMap.clear();
		storyStatusFinder = null;
	}
	
	private static Comparator<EnumValue> enumSeqComparator = new Comparator<EnumValue>() {
		public int compare(EnumValue r1, EnumValue r2)
		{
			String s1 = r1.getId();
			String s2 = r2.getId();
			// Ids are compared as strings, so "10" sorts before "9". Only the task status list
			// uses this comparator.
			return s1.compareTo(s2);
		}
	};
	

	private static void initStoryStatusEnum()
	{
		try
		{
			storyStatusList = getStoryStatusFinder().findStoryStatuses();
		} catch ( Exception e )
		{
			throw convertIntoRuntimeException( "Cannot access the story status values", e );
		}
		
		// Runs only if the finder returned without throwing.
		defaultStoryStatus  = initMap(storyStatusList, storyStatusMap);
	}
	
	public static List<EnumValue> getStoryStatusEnumList()
	{
		if (storyStatusList.size() == 0)
		{
			initStoryStatusEnum();
		}
		return storyStatusList;
	} 
	
	public static Map<String,EnumValue> getStoryStatusEnumMap()
	{
		if (storyStatusMap.size() == 0)
		{
			initStoryStatusEnum();
		}
		// The map itself stays writable only inside this class.
		return Collections.unmodifiableMap(storyStatusMap);
	}
	
	public static void clearStoryStatusEnumCache() {
		storyStatusMap.clear();
		storyStatusList.clear();
	}
	
	public static String getStoryStatusId(String sid)
	{
		if(sid == null || ("").equals(sid))
		{
			return "";
		}
		else {
			return getEnumId(sid, getStoryStatusEnumMap());
		}
	}

	public static String getStoryStatusValue(String sid) 
	{
		if(sid == null || ("").equals(sid))
		{
			return "";
		}
		else {
			return getEnumValue(sid, getStoryStatusEnumMap());
		}
	}
	
	public static EnumValue getDefaultStoryStatusValue() 
	{
		// Called only for its side effect: the map getter loads the cache, which sets
		// defaultStoryStatus.
		getStoryStatusEnumMap();
		return defaultStoryStatus;
	}

	//-----------------------Task Status Value Methods --------------------------------------------------
	/**
	 * @param userId
	 * @return List of EnumValue's for the task status
	 */
	public static List<EnumValue> getTaskStatusEnumList(String userId) 
	{			
		// A fresh list is built on every call, with nothing cached.
		List<EnumValue> enumList = new ArrayList<EnumValue>();
		
		List<CustomCategory> taskStatusList =
						GeminiServiceFactory.getInstance().getCustomCategoryService().getAllTaskStatuses();		

		for (CustomCategory val : taskStatusList) 
		{
			String statusId = val.getCategoryId();
			String statusName = val.getName();
		
			// Only the four known status ids are kept, and any other category is skipped. A name
			// is localized only while it still equals its built-in English default, so a renamed
			// status keeps its custom name.
			if (statusId.equals(TaskProxy.TASK_NOTSTARTED)) {
				if ("New Task".equals(statusName))
				{
					statusName = CommonFunctions.getEncodedTermFromResourceBundle(userId,
						"FocusBackend", "task.status.notstarted");
				}
			} else if (statusId.equals(TaskProxy.TASK_STARTED)) {
				if ("In Progress".equals(statusName))
				{
					statusName = CommonFunctions.getEncodedTermFromResourceBundle(userId,
						"FocusBackend", "task.status.inprogress");
				}
			} else if (statusId.equals(TaskProxy.TASK_COMPLETED)) {
				if ("Completed".equals(statusName))
				{
					statusName = CommonFunctions.getEncodedTermFromResourceBundle(userId,
						"FocusBackend", "task.status.completed");
				}
			} else if (statusId.equals(TaskProxy.TASK_CANCELLED)) {
				if ("Cancelled".equals(statusName))
				{
					statusName = CommonFunctions.getEncodedTermFromResourceBundle(userId,
						"FocusBackend", "task.status.cancelled");
				}
			} else {
				continue;
			}
			
			// Integer.parseInt throws NumberFormatException if formatId's output is not numeric.
			enumList.add(new BaseEnumValue(statusId, statusName,
				Integer.parseInt(StringUtil.formatId(statusId, true)), false, false));
		}

		// Sorted by id string, not by the parsed sequence number.
		Collections.sort(enumList, enumSeqComparator);
		
		return enumList;
	}

	public static String getTaskStatusValue(String statusId) {
		if(statusId == null || ("").equals(statusId))
		{
			return "";
		}
		
		CustomCategory taskStatus = 
			GeminiServiceFactory.getInstance().getCustomCategoryService().getTaskStatusById(statusId);
		if (taskStatus == null) {
			return "";
		} else {
			// The name is returned as stored, without the localization getTaskStatusEnumList
			// applies.
			return taskStatus.getName();
		}
	}
	
	public static EnumValue getDefaultTaskStatusValue(String userId) {
		// The default is the first status after sorting by id, or null if there are none, and it
		// rebuilds the whole list each time.
		List<EnumValue> list = getTaskStatusEnumList(userId);
		if (list.size() > 0) {
			return list.get(0);
		}
		else {
			return null;
		}
	}

	//-----------------------Generic Methods -------------------------- ------------------------------------
	
	private static EnumValue initMap(List<EnumValue> list, Map<String,EnumValue> map)
	{
    	// Clearing first keeps ids from an earlier load from surviving a reload.
    	map.clear();
		// The first element is the default unless an item is flagged, and the last flagged item
		// wins. For example, in [a, b*, c*] the default is c.
		EnumValue defaultValue = list.isEmpty() ? null : list.get(0);
		for( EnumValue sev : list )
		{
			map.put(sev.getId(), sev);
			if ( sev.isDefaultValue() )
				defaultValue = sev;
		}
		return defaultValue;
	}
	
	private static String getEnumValue(String cid, Map<String,EnumValue> map)
	{
		EnumValue enumVal = map.get(cid);
		if (enumVal == null)
		{
			return DEFUNCT;
		}
		else 
		{
			return enumVal.getValue(); 
		}
	}
	
	private static String getEnumId(String cid, Map<String,EnumValue> map)
	{
		EnumValue enumVal = map.get(cid);
		if (enumVal == null)
		{
			return DEFUNCT;
		}
		else 
		{
			return enumVal.getId(); 
		}
	}
	
	/**
	 * resultList starts empty, so getResult before execute yields an empty list.
	 */
	private static class StoryConfidEnumServiceCommand implements ServiceCommand
	{
		List<EnumValue> resultList = new ArrayList<EnumValue> ();
		public void execute() 
		{
			ConfidenceEnumBAO cBao = BusinessObjectAccessFactory.getInstance().getConfidenceEnumBAO();
	        // The confidence values are fetched with the fixed argument "local".
	        resultList = cBao.getConfidenceEnumeration("local");
		}
		public List<EnumValue> getResult()
		{
			return resultList;
		}
	} 
	
	/**
	 * It always throws, never returns. The return type exists so callers can write "throw
	 * convert…" to satisfy the compiler. A RuntimeException is rethrown as is, without msg.
	 */
	protected static RuntimeException convertIntoRuntimeException(String msg, Exception e)
	{
		if (e instanceof RuntimeException)
			throw (RuntimeException) e;

		throw new RuntimeException(msg, e);
	}

}
