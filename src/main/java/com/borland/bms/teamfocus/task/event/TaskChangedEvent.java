/*
 * Records which task attributes changed in one task event, each with an old and a new value. The
 * nested attribute classes bind a value type to a TASK_CHANGED_DATA key. The addChangedAttribute
 * overloads store each attribute in its type's map under that key, so adding a second attribute
 * with the same key replaces the first. Typed getters return null for keys never added. isChanged
 * answers either for one key or for a group key that stands for several related keys across the
 * maps.
 */
package com.borland.bms.teamfocus.task.event;

import com.borland.bms.framework.event.BMSEvent;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskChangedEvent extends TaskEvent  {

    /**
     * The task these changes belong to; null until setTask is called.
     */
    private Task task = null;
    
    /**
     * Keys for the changed attributes; MAN_HOURS_CHANGED, COST_CHANGED, DATE_CHANGED and
     * PERCENTAGE_CHANGED also act as group keys in isChanged, each matching any of several
     * detailed keys.
     */
    public enum TASK_CHANGED_DATA { 
        //Task details
        NAME, DESCRIPTION, NOTES, STATUS, TYPE, 

        //Dates
        START_DATE, 
        TARGET_DATE, DURATION, DURATION_MODEL, START_DATE_DEP, START_DATE_DEP_ADJUSTMENT, 

        //Task Dependency
        ADVANCEDIDS, ADVANCED_RULE,
        
        //% Complete
        PERCENTAGE, PERCENTAGE_MODEL,
        
        //Cost & Hours
        PLANNED_HOURS ,PLANNED_COST, SPENT_HOURS, SPENT_COST, 
        
        
        //Remaining Hours, Owner
        REMAINING_HOURS, OWNER, 
        
        //Resource
        RESOURCE_ADDED, RESOURCE_USER_CHANGED, RESOURCE_DELETED, RESOURCE_ASSIGNMENT_STATUS,
        
        //Grouped attributes
        MAN_HOURS_CHANGED, COST_CHANGED, DATE_CHANGED, PERCENTAGE_CHANGED, PARENT_CHANGED, 
        DISTRIBUTION_MODEL, BATCH_COMPLETION_DATE
    }
 
    public static class  DateAttribute extends BMSEvent.Attribute<Date, TASK_CHANGED_DATA>{
    	
    	/**
    	 * The one-argument constructors here and in the classes below create an attribute whose
    	 * old and new values are both null.
    	 */
    	public DateAttribute(TASK_CHANGED_DATA tcd){
    		super(tcd, (Date)null, (Date)null);
    	}
    	
    	public DateAttribute(TASK_CHANGED_DATA tcd, Date oldValue, Date newValue){
    		super(tcd, oldValue, newValue);
    	}
    	 
    }

	@SuppressWarnings("unchecked")
	public static class  StringAttribute extends BMSEvent.Attribute<String, TASK_CHANGED_DATA>{
    	
    	public StringAttribute(TASK_CHANGED_DATA tcd){
    		super(tcd, (String)null, (String)null);
    	}
    	
    	public StringAttribute(TASK_CHANGED_DATA tcd, String oldValue, String newValue){
    		super(tcd, oldValue, newValue);
    	}
    	 
    }

	@SuppressWarnings("unchecked")
	public static class  BigDecimalAttribute extends BMSEvent.Attribute<BigDecimal, TASK_CHANGED_DATA>{
    	
    	public BigDecimalAttribute(TASK_CHANGED_DATA tcd){
    		super(tcd, (BigDecimal)null, (BigDecimal)null);
    	}
    	
    	public BigDecimalAttribute(TASK_CHANGED_DATA tcd, BigDecimal oldValue, BigDecimal newValue){
    		super(tcd, oldValue, newValue);
    	}
    	 
    }
    
	@SuppressWarnings("unchecked")
	public static class  ListAttribute<R> extends BMSEvent.Attribute<List<R>, TASK_CHANGED_DATA>{
    	
    	/**
    	 * The element type is generic here, but the event stores and returns only TaskResource
    	 * lists.
    	 */
    	public ListAttribute(TASK_CHANGED_DATA tcd){
    		super(tcd, (List<R>)null, (List<R>)null);
    	}
    	
    	public ListAttribute(TASK_CHANGED_DATA tcd, List<R> oldValue, List<R> newValue){
    		super(tcd, oldValue, newValue);
    	}
    	 
    }
    
	@SuppressWarnings("unchecked")
	public static class  IntegerAttribute extends BMSEvent.Attribute<Integer, TASK_CHANGED_DATA>{
    	
    	public IntegerAttribute(TASK_CHANGED_DATA tcd){
    		super(tcd, (Integer)null, (Integer)null);
    	}
    	
    	public IntegerAttribute(TASK_CHANGED_DATA tcd, Integer oldValue, Integer newValue){
    		super(tcd, oldValue, newValue);
    	}
    	 
    }
	
	
	
    
    /**
     * One map per value type; the same key can sit in several maps, and isChanged decides which
     * maps to consult.
     */
    private Map<TASK_CHANGED_DATA, StringAttribute> stringChangedData 
				= new HashMap<TASK_CHANGED_DATA, StringAttribute>();
    
    private Map<TASK_CHANGED_DATA, BigDecimalAttribute> bigDecimalChangedData 
				= new HashMap<TASK_CHANGED_DATA, BigDecimalAttribute>();

    private Map<TASK_CHANGED_DATA, DateAttribute> dateChangedData 
			= new HashMap<TASK_CHANGED_DATA, DateAttribute>();
    
    private Map<TASK_CHANGED_DATA, ListAttribute<TaskResource>> listChangedData 
			= new HashMap<TASK_CHANGED_DATA, ListAttribute<TaskResource>>();
    
    private Map<TASK_CHANGED_DATA, IntegerAttribute> integerChangedData 
			= new HashMap<TASK_CHANGED_DATA, IntegerAttribute>();

    public void addChangedAttribute(StringAttribute attribute){
    	// Keyed by the attribute's own TASK_CHANGED_DATA, replacing any earlier attribute with the
    	// same key.
    	stringChangedData.put(attribute.getTaskChangedData(), attribute);
    }
    
    public StringAttribute getStringAttribute(TASK_CHANGED_DATA tcd){
    	// Returns null when no string attribute was added for tcd.
    	return stringChangedData.get(tcd);
    }
    
    
    public void addChangedAttribute(BigDecimalAttribute attribute){
    	bigDecimalChangedData.put(attribute.getTaskChangedData(), attribute);
    }
    
    public BigDecimalAttribute getBigDecimalAttribute(TASK_CHANGED_DATA tcd){
    	return bigDecimalChangedData.get(tcd);
    }
    

    public void addChangedAttribute(IntegerAttribute attribute){
    	integerChangedData.put(attribute.getTaskChangedData(), attribute);
    }
    
    public IntegerAttribute getIntegerAttribute(TASK_CHANGED_DATA tcd){
    	return integerChangedData.get(tcd);
    }
    
    public void addChangedAttribute(DateAttribute attribute){
    	dateChangedData.put(attribute.getTaskChangedData(), attribute);
    }
    
    public DateAttribute getDateAttribute(TASK_CHANGED_DATA tcd){
    	return dateChangedData.get(tcd);
    }
    
    /**
     * Only lists of TaskResource are accepted, matching the list map.
     */
    public void addChangedAttribute(ListAttribute<TaskResource> attribute){
    	listChangedData.put(attribute.getTaskChangedData(), attribute);
    }
    
    public ListAttribute<TaskResource> getListAttribute(TASK_CHANGED_DATA tcd){
    	return listChangedData.get(tcd);
    }
    
    /** Returns whether the given attribute, or any attribute grouped under it, has changed. */
    public boolean isChanged(TASK_CHANGED_DATA tcd) {
    	// Example: adding only a BigDecimalAttribute for SPENT_HOURS makes
    	// isChanged(MAN_HOURS_CHANGED) true, and isChanged(SPENT_HOURS) falls through to the last
    	// branch and is also true.
    	if (tcd.equals(TASK_CHANGED_DATA.MAN_HOURS_CHANGED)) {
    		return(
	    		bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.MAN_HOURS_CHANGED) 
	    		|| bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.PLANNED_HOURS)
	    		|| bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.SPENT_HOURS)
	    		|| bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.REMAINING_HOURS)
	    		|| stringChangedData.containsKey(TASK_CHANGED_DATA.RESOURCE_ASSIGNMENT_STATUS)
    		);
    	} else if (tcd.equals(TASK_CHANGED_DATA.COST_CHANGED)) {
    		// Cost group: the group key itself, or planned or spent cost, in the decimal map.
    		return(
    			bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.COST_CHANGED) 
    			|| bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.PLANNED_COST)
    			|| bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.SPENT_COST)
    		);
    	} else if (tcd.equals(TASK_CHANGED_DATA.DATE_CHANGED)) {
    		// The date group also covers duration, dependency and duration-model keys held in the
    		// string and integer maps.
    		return(
    				bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.DATE_CHANGED)
    				|| dateChangedData.containsKey(TASK_CHANGED_DATA.START_DATE)
    				|| dateChangedData.containsKey(TASK_CHANGED_DATA.TARGET_DATE)
    				|| integerChangedData.containsKey(TASK_CHANGED_DATA.DURATION)
    				|| stringChangedData.containsKey(TASK_CHANGED_DATA.ADVANCEDIDS)
    				|| stringChangedData.containsKey(TASK_CHANGED_DATA.ADVANCED_RULE)
    				|| stringChangedData.containsKey(TASK_CHANGED_DATA.START_DATE_DEP)
    				|| integerChangedData.containsKey(TASK_CHANGED_DATA.START_DATE_DEP_ADJUSTMENT)
            		|| stringChangedData.containsKey(TASK_CHANGED_DATA.ADVANCEDIDS)
    				|| stringChangedData.containsKey(TASK_CHANGED_DATA.DURATION_MODEL)
    		);
    	} else if (tcd.equals(TASK_CHANGED_DATA.PERCENTAGE_CHANGED)) {
    		// The percentage group matches the decimal percentage or the string percentage model,
    		// not the group key itself.
    		return(
    				bigDecimalChangedData.containsKey(TASK_CHANGED_DATA.PERCENTAGE)
    				|| stringChangedData.containsKey(TASK_CHANGED_DATA.PERCENTAGE_MODEL)
    		);
    	} else if (tcd.equals(TASK_CHANGED_DATA.RESOURCE_ADDED) 
    				|| tcd.equals(TASK_CHANGED_DATA.RESOURCE_DELETED)) {
    		// Asking for either added or deleted resources is true if any of the three resource
    		// lists was recorded, so callers must still check that the returned list is not null.
    		return(
        		listChangedData.containsKey(TASK_CHANGED_DATA.RESOURCE_ADDED)
        		|| listChangedData.containsKey(TASK_CHANGED_DATA.RESOURCE_DELETED)
        		|| listChangedData.containsKey(TASK_CHANGED_DATA.RESOURCE_USER_CHANGED)
    		);
    	} else if (tcd.equals(TASK_CHANGED_DATA.PARENT_CHANGED)) {
    		// This key and the next two are looked up only in the string map, so attributes of
    		// other types stored under these keys are not reported.
    		return(
    				stringChangedData.containsKey(TASK_CHANGED_DATA.PARENT_CHANGED)
    			);
    	} else if (tcd.equals(TASK_CHANGED_DATA.DISTRIBUTION_MODEL)) {
    		return(
    				stringChangedData.containsKey(TASK_CHANGED_DATA.DISTRIBUTION_MODEL)
    			);
    	} else if (tcd.equals(TASK_CHANGED_DATA.BATCH_COMPLETION_DATE)) {
    		return(
    				stringChangedData.containsKey(TASK_CHANGED_DATA.BATCH_COMPLETION_DATE)
    			);
    	} else {
    		// Any other key is true when present in any of the five maps.
    		return(
    				stringChangedData.containsKey(tcd)
    				||	bigDecimalChangedData.containsKey(tcd)
    				||	dateChangedData.containsKey(tcd)
    				||	listChangedData.containsKey(tcd)
    				||	integerChangedData.containsKey(tcd)
    		);
    	}
    }
    
    public TaskChangedEvent(){
        super();
    }
    
    public TaskChangedEvent(String userId){
        super(userId);
    }
    
    
    public void setTask(Task task){
        this.task = task;
    } 
    
    public Task getTask(){
        return task;
    }
}
