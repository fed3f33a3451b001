/*
 * Implements UserService by turning each call into a new command object: the method fills the
 * command's key fields and runs it through the inherited executeCommand. Lookups then read their
 * result back from the same command. The three-argument save methods sit on top of this. They
 * first call the matching find method and build a fresh record holding only the key fields when
 * nothing is found. They then set the one changed field and hand the object to the object-taking
 * save. No state is kept between calls, since every command is created inside the method that runs
 * it.
 */
package com.borland.gemini.common.admin.user.service.impl;

import com.borland.gemini.common.admin.user.command.DeleteActiveViewFilterCommand;
import com.borland.gemini.common.admin.user.command.DeleteLastViewCommand;
import com.borland.gemini.common.admin.user.command.DeleteLegaSortCommand;
import com.borland.gemini.common.admin.user.command.DeletePageSizeCommand;
import com.borland.gemini.common.admin.user.command.DeleteUserTimeStampCommand;
import com.borland.gemini.common.admin.user.command.FindActiveViewFilterCommand;
import com.borland.gemini.common.admin.user.command.FindLastViewCommand;
import com.borland.gemini.common.admin.user.command.FindLegaSortCommand;
import com.borland.gemini.common.admin.user.command.FindPageSizeCommand;
import com.borland.gemini.common.admin.user.command.FindUserTimeStampCommand;
import com.borland.gemini.common.admin.user.command.FindUserTimeStampsCommand;
import com.borland.gemini.common.admin.user.command.MarkProjectViewedCommand;
import com.borland.gemini.common.admin.user.command.MarkTrackedProjectsUserTimeStampCommand;
import com.borland.gemini.common.admin.user.command.SaveActiveViewFilterCommand;
import com.borland.gemini.common.admin.user.command.SaveLastViewCommand;
import com.borland.gemini.common.admin.user.command.SaveLegaSortCommand;
import com.borland.gemini.common.admin.user.command.SavePageSizeCommand;
import com.borland.gemini.common.admin.user.command.SaveUserTimeStampCommand;
import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.admin.user.service.UserService;
import com.borland.gemini.common.service.BaseService;

import java.util.List;

public class UserServiceImpl extends BaseService implements UserService {
	
    
	/**
	 * The result is read from the command only after executeCommand returns; the three-argument
	 * saveActiveViewFilter tests this value for null to decide whether to create a record.
	 */
	public ActiveViewFilter findActiveViewFilterById(String userId, String viewId) {
        FindActiveViewFilterCommand c = new FindActiveViewFilterCommand();
        c.setUserId(userId);
        c.setViewId(viewId);
        executeCommand(c);
        return c.getActiveViewFilter();
    }
    
    public void saveActiveViewFilter(ActiveViewFilter avf) {
        SaveActiveViewFilterCommand c = new SaveActiveViewFilterCommand();
        c.setActiveViewFilter(avf);
        executeCommand(c);
    }
    
    /**
     * Example: if user u1 has no filter for view v1, a new ActiveViewFilter with userId u1 and
     * viewId v1 is built. Otherwise the found object is reused with whatever fields it was loaded
     * with, and only its view filter id is changed.
     */
    public void saveActiveViewFilter(String userId, String viewId, String filterId) {
        ActiveViewFilter avf = findActiveViewFilterById(userId, viewId);
        if ( avf == null) {
            avf = new ActiveViewFilter();
            avf.setUserId(userId);
            avf.setViewId(viewId);
        }
        avf.setViewFilterId(filterId);
        saveActiveViewFilter(avf);
    }

    public void deleteActiveViewFilter(String userId) {
        DeleteActiveViewFilterCommand c = new DeleteActiveViewFilterCommand();
        c.setUserId(userId);
        executeCommand(c);
    }
    
    public LastView findLastViewById(String userId, String viewId) {
        FindLastViewCommand c = new FindLastViewCommand();
        c.setUserId(userId);
        c.setViewId(viewId);
        executeCommand(c);
        return c.getLastView();
    }

	
    public void saveLastView(LastView lv) {
        SaveLastViewCommand c = new SaveLastViewCommand();
        c.setLastView(lv);
        executeCommand(c);
    }

    
    /**
     * Same find-or-create pattern as saveActiveViewFilter; only the last sub-view id is changed,
     * and the other fields of a found LastView go to saveLastView as they were loaded.
     */
    public void saveLastSubView(String userId, String viewId, String subViewId) {
        LastView lastView = findLastViewById(userId, viewId);
        if ( lastView == null) {
            lastView = new LastView();
            lastView.setUserId(userId);
            lastView.setViewId(viewId);
        }
        lastView.setLastSubViewId(subViewId);
        saveLastView(lastView);
    }
    
    public void deleteLastView(String userId) {
        DeleteLastViewCommand c = new DeleteLastViewCommand();
        c.setUserId(userId);
        executeCommand(c);
    }

    public void savePageSize(PageSize ps) {
        SavePageSizeCommand c = new SavePageSizeCommand();
        c.setPageSize(ps);
        executeCommand(c);
    }
    
    /**
     * The page size stays a String exactly as passed; a new PageSize gets only userId and viewName
     * before the size is set.
     */
    public void savePageSize(String userId, String viewName, String pageSize) {
        PageSize ps = findPageSizeById(userId, viewName);
        if ( ps == null ) {
            ps = new PageSize();
            ps.setUserId(userId);
            ps.setViewName(viewName);
        }
        ps.setSize(pageSize);
        
        savePageSize(ps);
    }
    
    public PageSize findPageSizeById(String userId, String viewName) {
        FindPageSizeCommand c = new FindPageSizeCommand();
        c.setUserId(userId);
        c.setViewName(viewName);
        executeCommand(c);
        return c.getPageSize();
    }
    
    public void deletePageSize(String userId) {
        DeletePageSizeCommand c = new DeletePageSizeCommand();
        c.setUserId(userId);
        executeCommand(c);
    }
    
    public LegaSort findLegaSortById(String userId, String viewName) {
        FindLegaSortCommand c = new FindLegaSortCommand();
        c.setUserId(userId);
        c.setViewName(viewName);
        executeCommand(c);
        return c.getLegaSort();
    }

	/**
	 * LegaSort has no three-argument save, so callers must load or build the object themselves,
	 * for example through findLegaSortById.
	 */
	public void saveLegaSort(LegaSort ls) {
        SaveLegaSortCommand c = new SaveLegaSortCommand();
        c.setLegaSort(ls);
        executeCommand(c);
    }
	
    public void deleteLegaSort(String userId) {
        DeleteLegaSortCommand c = new DeleteLegaSortCommand();
        c.setUserId(userId);
        executeCommand(c);
    }
	/**
	 * Reuses DeleteLegaSortCommand but sets attr1 instead of userId, so the command runs with
	 * userId left unset; deleteLegaSort does the reverse.
	 */
	public void deleteLegaSortByAttr1(String attr1) {
        DeleteLegaSortCommand c = new DeleteLegaSortCommand();
        c.setAttr1(attr1);
        executeCommand(c);
    }
	
	
	/**
	 * All three keys go into the command, so the lookup is per user, view name and project
	 * together.
	 */
	public UserTimeStamp findUserTimeStampById(String userId, String viewName, String projectId) {
        FindUserTimeStampCommand c = new FindUserTimeStampCommand();
        c.setUserId(userId);
        c.setViewName(viewName);
        c.setProjectId(projectId);
        executeCommand(c);
        return c.getUserTimeStamp();
    }

	/**
	 * Only the user id is set on the command, with view name and project left unset, and the list
	 * comes from the command's getter after it runs.
	 */
	public List<UserTimeStamp> findUserTimeStampsByUserId(String userId) {
        FindUserTimeStampsCommand c = new FindUserTimeStampsCommand();
        c.setUserId(userId);
        executeCommand(c);
        return c.getUserTimeStamps();
	}

	public void saveUserTimeStamp(UserTimeStamp uts) {
        SaveUserTimeStampCommand c = new SaveUserTimeStampCommand();
        c.setUserTimeStamp(uts);
        executeCommand(c);
    }
	
    public void deleteUserTimeStampByUserId(String userId) {
    	DeleteUserTimeStampCommand c = new DeleteUserTimeStampCommand();
        c.setUserId(userId);
        executeCommand(c);
    }
	
    /**
     * Shares DeleteUserTimeStampCommand with deleteUserTimeStampByUserId; the two differ only in
     * which key is set, here projectId.
     */
    public void deleteUserTimeStampByProjectId(String projectId) {
    	DeleteUserTimeStampCommand c = new DeleteUserTimeStampCommand();
        c.setProjectId(projectId);
        executeCommand(c);
    }

	/**
	 * Passes a user and view name but no project, leaving the choice of projects to the command.
	 */
	public void markTrackedProjectsUserTimeStamp(String userId, String viewName) {
        MarkTrackedProjectsUserTimeStampCommand c = new MarkTrackedProjectsUserTimeStampCommand();
        c.setUserId(userId);
        c.setViewName(viewName);
        executeCommand(c);
	}

	/**
	 * Passes a user and project but no view name, the reverse of markTrackedProjectsUserTimeStamp.
	 */
	public void markProjectViewed(String userId, String projectId) {
        MarkProjectViewedCommand c = new MarkProjectViewedCommand();
        c.setUserId(userId);
        c.setProjectId(projectId);
        executeCommand(c);
	}

}
