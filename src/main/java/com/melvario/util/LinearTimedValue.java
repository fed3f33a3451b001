/*
 * Plain mutable holder for one value spread over a date range. It carries identifiers, start and
 * end dates kept as strings, a numeric value and rate, and named capacity, value, cost and
 * work-distribution models. It also holds a resource calendar id and two untyped slots for a
 * timesheet row and a time-cell value set. Each field has a getter and setter that read or replace
 * it directly, with no validation.
 */
package com.melvario.util;

public class LinearTimedValue  {

	/**
	 * String fields start as empty strings rather than null, so reading an unset field gives "".
	 */
	protected String ComponentId   = "";
	protected String AttrId        = "";
	protected String StartDate     = "";
	protected String EndDate       = "";
	/**
	 * Numeric fields default to 0.0.
	 */
	protected double Value         = 0.0;
	protected double Rate          = 0.0;
	protected String CapacityModel = "";
	protected String ValueModel = "";
	protected String CostModel = "";
	protected String ResourceCalendarId = "";
	protected String WorkDistributionModel = "";
	/**
	 * The object-typed slots start as null; getters return whatever reference was set, and callers
	 * must cast it.
	 */
	protected Object TimesheetRow = null;
        protected Object TimeCellValueSet = null;
	

/**
 * Builds a one-line debug string from the component id, dates, value, rate, models and calendar
 * id. The work-distribution model and the two object slots are left out.
 */
@Override
public String toString()
	{

		return "ComponentId = " + ComponentId +
				" AttrId =" +
				" StartDate = " + StartDate +
				" EndDate = " + EndDate +
				"Value = " +  Value +
				" Rate = " + Rate +
				"CapacityModel = " + CapacityModel +
				" ValueModel = " + ValueModel +
				" CostModel = " + CostModel +
				" ResourceCalendarId = " + ResourceCalendarId;
	}



/*  GETTERS  and SETTERS */

	public String getComponentId() {
		return ComponentId;
	}

	/**
	 * Setters store whatever is passed, including null, which replaces the empty-string default.
	 */
	public void setComponentId( String componentId ) {
		ComponentId = componentId;
	}


        public String getWorkDistributionModel() {
	    
	    return this.WorkDistributionModel;
       }
       
        public void setWorkDistributionModel(String workDistributionModel) {     
	    this.WorkDistributionModel = workDistributionModel;
        }
       
	public String getAttrId() {
		return AttrId;
	}

	public void setAttrId( String attrId ) {
		AttrId = attrId;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate( String startDate ) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate( String endDate) {
		EndDate = endDate;
	}

	public double getValue() {
		return Value;
	}

	public void setValue( double value ) {
		Value = value;
	}

	public double getRate() {
		return Rate;
	}

	public void setRate( double rate ) {
		Rate = rate;
	}

	public String getCapacityModel() {
		return CapacityModel;
	}

	public void setCapacityModel( String capacityModel) {
		CapacityModel = capacityModel;
	}

	public String getValueModel() {
		return ValueModel;
	}

	public void setValueModel( String valueModel ) {
		ValueModel = valueModel;
	}

	public String getCostModel() {
		return CostModel;
	}

	public void setCostModel( String costModel ) {
		CostModel = costModel;
	}

	public String getResourceCalendarId() {
		return ResourceCalendarId;
	}

	public void setResourceCalendarId( String resourceCalendarId ) {
		ResourceCalendarId = resourceCalendarId;
	}

	public Object getTimesheetRow() {
		return TimesheetRow;
	}

	public void setTimesheetRow( Object timesheetRow) {
		TimesheetRow = timesheetRow;
	}

	public Object getTimeCellValueSet() {
		return TimeCellValueSet;
	}

	public void setTimeCellValueSet( Object timeCellValueSet) {
		TimeCellValueSet = timeCellValueSet;
	}



}
