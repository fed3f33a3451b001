package com.borland.bms.platform.filter;

import java.util.List;

/**
 * This is the filter service.
 */


public interface FilterService {


    /**
     * Get the filters for this user and view or empty collection if not found.
     *
     * @param userId the userId for the desired filter or null.
     * @param viewId the viewId for the desired filter or null.
     *
     * @return the filters for this user and view or empty collection if not found.
     */
    public List<Filter> getFilters(String userId, String viewId);


   /**
     * Get the filter with the passed in filterId.
     *
     * @param filterId the filterId for the desired filter.
     *
     * @return the filter with the passed in filterId.
     */
    public Filter getFilter(String filterId);



    /**
     * Save the passed in filter.
     *
     * @param filter the filter
     *
     * @return the saved filter
     */
    public Filter saveFilter(Filter filter);


    /**
     * Remove the filter with the passed in filterId.
     *
     * @param filterId the filterId for the desired filter.
     *
     */
    public void deleteFilter(String filterId);


    /**
     * Remove the passed in filter.
     *
     * @param filter the filter
     *
     */
    public void deleteFilter(Filter filter);


    /**
     * Get the filterId for active filter for this user, view if set;
     * else null;
     *
     * @param userId the userId for the data
     * @param viewId the viewId for the data
     *
     * @return the filterId for this user, view
     */
    public String getActiveFilterId(String userId, String viewId);

    /**
     * Set the active filter to the Filter passed  ID for this userId, viewId .
     *
     * @param userId the userId for the data
     * @param viewId the viewId for the data
     * @param filterId the filterId for the data
     */
    public void setActiveFilterId(String userId, String viewId, String filterId);

    /**
     * Get the active filter for this user and view if set;  null if not found.
     *
     * @param userId the userId for this active filter.
     * @param viewId the viewId for this active filter.
     *
     * @return the active filter for this user and view if set;  null if not found.
     */
    public Filter getActiveFilter(String userId, String viewId);


    /**
     * Remove the filterProperties for this filter.  This filter
     * will then be returned to its' default state.
     *
     * @param filterId the filterId for the desired filter.
     */
    public void deleteFilterProperties(String filterId);

}
