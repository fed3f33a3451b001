/*
 * Forwards per-user preference reads and writes to an AdminCube and adds no logic of its own:
 * component states, tempo reports, column selections, resource, task and view filters, filter
 * axes, page sizes and report options. Every method dereferences the single cube field, so setCube
 * must run before any other call, or the call throws NullPointerException. Return values, nulls
 * and exceptions come back from the cube unchanged. What happens for a missing user, view or id is
 * therefore decided by the cube, not here.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.data.ColumnSelection;
import com.melvario.itimpact.data.ColumnSelectionSet;
import com.borland.bms.teamfocus.task.ComponentState;
import com.melvario.itimpact.data.ComponentStateSet;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;
import com.melvario.itimpact.data.ResourceFilter;
import com.melvario.itimpact.data.ResourceFilterSet;
import com.melvario.itimpact.data.TempoReport;
import com.melvario.itimpact.data.TempoReportSet;
import com.melvario.platform.database.AdminCube;

public class PreferenceManager {
	
	/**
	 * Sole state of the class. It starts null and is replaced only by setCube, so one instance
	 * serves whichever cube was set last.
	 */
	private AdminCube			cube		= null;
	
	/**
	 * Set the internal reference to the cube to use.
	 */
	public void setCube(AdminCube cube) {
		// There is no null check, so passing null returns the manager to the state where every
		// delegating call fails.
		this.cube = cube;
	}
	
	public ComponentStateSet getComponentStateSet(String userId) {
		return this.cube.getComponentStateSet(userId);
	}
	
	public ComponentState getComponentState(String userId, String uKey, String cKey) {
		return this.cube.getComponentState(userId, uKey, cKey);
	}
	
	public void setComponentState(String userId, ComponentState data) {
		this.cube.setComponentState(userId, data);
	}
	
	
	/**
	 * The global variant is keyed by userId, while the per-user set below is keyed by uKey; both
	 * values reach the cube as given.
	 */
	public TempoReportSet getGlobalTempoReportSet(String userId) {
		return this.cube.getGlobalTempoReportSet(userId);
	}
	
	public TempoReportSet getTempoReportSet(String uKey) {
		return this.cube.getTempoReportSet(uKey);
	}
	
	public TempoReport getTempoReport(String uKey, String repId) {
		return this.cube.getTempoReport(uKey, repId);
	}
	
	/**
	 * optionString reaches the cube unparsed, so its format is interpreted there.
	 */
	public void setTempoReport(String uKey, TempoReport tRep, String optionString) {
		this.cube.setTempoReport(uKey, tRep, optionString);
	}
	
	public void deleteTempoReport(String uKey, String repId) {
		this.cube.deleteTempoReport(uKey, repId);
	}
	

	
	public ColumnSelectionSet getColumnSelectionSet(String uKey) {
		return this.cube.getColumnSelectionSet(uKey);
	}
	
	/**
	 * The one-argument overload above leaves view selection to the cube; this one also passes a
	 * view name.
	 */
	public ColumnSelectionSet getColumnSelectionSet(String uKey, String view) {
		return this.cube.getColumnSelectionSet(uKey, view);
	}
	
	public ColumnSelection getColumnSelection(String uKey, String csId) {
		return this.cube.getColumnSelection(uKey, csId);
	}
	
	public void setColumnSelection(String uKey, String ViewName, String selId, String courses, String optionString) {
		// The argument order changes here. The caller gives the view name before the selection id,
		// but the cube receives selId before ViewName, so swapping the two at a call site would
		// store the selection under the wrong keys.
		this.cube.setColumnSelection(uKey, selId, ViewName, courses, optionString);
	}
	
	public void setActiveColumnSelectionId(String uKey, String viewName, String selId) {
		this.cube.setActiveColumnSelectionId(uKey, viewName, selId);	
	}
	
	public void deleteColumnSelection(String uKey, String viewName, String csId) {
		this.cube.deleteColumnSelection(uKey, viewName, csId);
	}
	
	
	/**
	 * Dates, mode and column count are all strings passed on without parsing, so any validation or
	 * conversion happens in the cube.
	 */
	public void updateResourceDateRange(String uKey, String startDate, String endDate, String mode, String numColumns) {
		this.cube.updateResourceDateRange(uKey, startDate, endDate, mode, numColumns);
	}
	
	public void setResourceFilter(String uKey, String viewName, ResourceFilter rf) {
		this.cube.setResourceFilter(uKey, viewName, rf);
	}
	
	public void deleteResourceFilter(String uKey, String viewName) {
		this.cube.deleteResourceFilter(uKey, viewName);
	}
	
	public void setActiveResourceFilter(String uKey, String viewName, String rfId) {
		this.cube.setActiveResourceFilter(uKey, viewName, rfId);
	}
	
	public ResourceFilterSet getResourceFilterSet(String uKey) {
		return this.cube.getResourceFilterSet(uKey);
	}
	
	public ResourceFilter getResourceFilter(String uKey, String viewName) {
		return this.cube.getResourceFilter(uKey, viewName);
	}
	
	/**
	 * The overloads with and without viewName map to separate cube overloads; which view the
	 * shorter one uses is left to the cube.
	 */
	public ResourceFilter getActiveResourceFilter(String uKey) {
		return this.cube.getActiveResourceFilter(uKey);
	}
	
	public ResourceFilter getActiveResourceFilter(String uKey, String viewName) {
		return this.cube.getActiveResourceFilter(uKey, viewName);
	}
	
	
	public void setTaskFilter(String uKey, String viewName, String filterName) {
		this.cube.setTaskFilter(uKey, viewName, filterName);
	}
	
	
	public void setLegaViewFilter(String userId, LegaViewFilter filter) {
		this.cube.setLegaViewFilter(userId, filter);
	}
	
	public String getReportOptions(String userId) {
		return this.cube.getReportOptions(userId);
	}
	
	public void setReportOptions(String userId, String reportOptions) {
		this.cube.setReportOptions(userId, reportOptions);
	}
	
	public void deleteLegaViewFilter(String uKey, String viewName, String filterName) {
		this.cube.deleteLegaViewFilter(uKey, viewName, filterName);
	}
	
	public LegaViewFilter getLegaViewFilter(String uKey) {
		return this.cube.getLegaViewFilter(uKey);
	}
	
	public LegaViewFilterSet getGlobalViewFilterSet() {
		// Uses the same cube field without the this prefix. It takes no user key, so every caller
		// gets the set for the same arguments.
		return cube.getGlobalViewFilterSet();
	}
	
	public LegaViewFilterSet getLegaViewFilterSet(String uKey) {
		return this.cube.getLegaViewFilterSet(uKey);
	}
	
	public String getActiveViewFilterId(String uKey, String viewName) {
		return this.cube.getActiveViewFilterId(uKey, viewName);
	}
	
	public LegaViewFilter getActiveViewFilter(String uKey, String viewName) {
		return this.cube.getActiveViewFilter(uKey, viewName);
	}
	
	public LegaViewFilter getLegaViewFilter(String userKey, String filterId) {
		return this.cube.getLegaViewFilter(userKey, filterId);
	}
	
	public void setActiveViewFilter(String uKey, String viewName, String filterName) {
		this.cube.setActiveViewFilter(uKey, viewName, filterName);
	}
	
	public LegaFilterAxes getLegaFilterAxes(String uKey) {
		return this.cube.getLegaFilterAxes(uKey);
	}
	
	public void setLegaFilterAxes(String uKey, LegaFilterAxes axes) {
		this.cube.setLegaFilterAxes(uKey, axes);
	}
	
	
	public String getPageSizeForView(String uKey, String viewName) {
		return this.cube.getPageSizeForView(uKey, viewName);
	}
	
	public void setPageSizeForView(String uKey, String viewName, String pageSize) {
		this.cube.setPageSizeForView(uKey, viewName, pageSize);
	}
	
	
	/**
	 * As with the resource-filter getters, one overload takes a view key and one does not. Both
	 * return only the id as a String, not a ResourceFilter.
	 */
	public String getActiveResourceFilterId(String uKey, String viewKey) {
		return this.cube.getActiveResourceFilterId(uKey, viewKey);
	}
	
	public String getActiveResourceFilterId(String uKey) {
		return this.cube.getActiveResourceFilterId(uKey);
	}


}
