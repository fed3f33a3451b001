/*
 * Declares storage of per-user view preferences: the active filter and last sub-view per view, the
 * page size and LegaSort per view name, and UserTimeStamp records keyed by user, view name and
 * project. Each record kind has a lookup by its keys, a save taking the whole object and a delete
 * by user id.
 */
package com.borland.gemini.common.admin.user.service;

import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.admin.user.data.UserTimeStamp;

import java.util.List;

public interface UserService {

    public ActiveViewFilter findActiveViewFilterById(String userId, String viewId);
    public void saveActiveViewFilter(ActiveViewFilter avf);
    public void deleteActiveViewFilter(String userId);
    /**
     * Takes raw ids instead of an ActiveViewFilter; saveLastSubView and the three-string
     * savePageSize follow the same pattern.
     */
    public void saveActiveViewFilter(String userId, String viewId, String filterId);

    public LastView findLastViewById(String userId, String viewId);
    public void saveLastView(LastView lv);
    public void deleteLastView(String userId);
    public void saveLastSubView(String userId, String viewId, String subViewId);

    public PageSize findPageSizeById(String userId, String viewName);
    public void savePageSize(PageSize ps);
    public void savePageSize(String userId, String viewName, String pageSize);
    public void deletePageSize(String userId);

    public LegaSort findLegaSortById(String userId, String viewName);
    public void saveLegaSort(LegaSort ls);
    public void deleteLegaSort(String userId);
    public void deleteLegaSortByAttr1(String attr1);

    public UserTimeStamp findUserTimeStampById(String userId, String viewName, String projectId);
    public List<UserTimeStamp> findUserTimeStampsByUserId(String userId);
    public void saveUserTimeStamp(UserTimeStamp uts);
    public void deleteUserTimeStampByUserId(String userId);
    public void deleteUserTimeStampByProjectId(String projectId);
    /**
     * Takes a user and project but no view name, while findUserTimeStampById also needs the view
     * name.
     */
    public void markProjectViewed(String userId, String projectId);
    public void markTrackedProjectsUserTimeStamp(String userId, String viewName);
}
