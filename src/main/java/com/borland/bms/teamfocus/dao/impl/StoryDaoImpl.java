/*
 * Stores and retrieves stories through the generic DAO typed on StoryImpl, so every Story passed
 * in is cast to StoryImpl before it is saved or deleted. Saving stamps the modification date
 * first. The lookups by task, by parent, for root stories and by name search each run a named
 * query on the current session. The single-result lookup returns the first row or null.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.StoryDao;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.story.impl.StoryImpl;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoryDaoImpl extends GenericDAOImpl<StoryImpl> implements StoryDao
{
    
    /**
     * As a static field declared here, this logger hides the inherited logger for code in this
     * class.
     */
    protected static Logger logger= LoggerFactory.getLogger(StoryDaoImpl.class.getName());
    
    public StoryDaoImpl()
    {
        super(StoryImpl.class);
    }
    
    public void saveStory(Story story)
    {
        
        // The date is set only for a non-null story. The cast that follows requires the argument
        // to be a StoryImpl or null, and any other Story implementation throws ClassCastException.
        if (story != null)
        {
            story.setLastModifcationDate(new Date());
        }
        
        this.makePersistent( (StoryImpl)story);

    }
    
    public Story findByStoryId(String storyId)
    {
        Story story = this.findById(storyId);
        
        return story;
    }
    

    
    public void removeStory(Story story)
    {
        // The same StoryImpl cast applies here, so only StoryImpl instances can be removed.
        super.delete( (StoryImpl)story);
    }
    
    public boolean contains(Story story)
    {
        return this.getSession(false).contains(story);
    }
    
    public Story findByTask(String releaseId, String taskId)
    {
        List<Story> list = this.getSession(false).getNamedQuery("getStoryByTask")
                .setString("releaseid", releaseId).setString("taskid", taskId)
                .list();
        
        // Returns the first matching row, or null when no story is linked to that task in the
        // release.
        return list.size() > 0 ? list.get(0) : null;
    }
    
    @SuppressWarnings( { "unchecked" })
    public List<Story> getChildStories(String projectId,
                                               String parentStoryId)
    {
        List<Story> storyList = this.getSession(false).getNamedQuery("childStories").setString("projId",
                                                                                                   projectId).setString("parentId",
                                                                                                                        parentStoryId).list();
        
        return storyList;
    }
    
    @SuppressWarnings( { "unchecked" })
    public List<Story> getRootStories(String projectId)
    {
        List<Story> storyList = this.getSession(false).getNamedQuery("rootStories")
                .setString("projId", projectId).list();
        
        return storyList;
    }
    
    @SuppressWarnings( { "unchecked" })
    public List<Story> searchStories(String projectId,
                                     String searchString)
    {
        
        // searchString is lowercased and wrapped in % signs, so the named query can match it
        // anywhere in the name; for example "Login" becomes "%login%". A null searchString throws
        // NullPointerException.
        List<Story> storyList = this.getSession(false).getNamedQuery("searchStoriesByName").setString("projectId",
                                                                                                       projectId).setString("searchString",
                                                                                                                            "%" + searchString.toLowerCase() + "%").list();
        return storyList;
        
    }
    
    /**
     * This overload takes a Story, casts it and delegates to the inherited StoryImpl version, so
     * calls with a Story-typed argument resolve here.
     */
    public void makePersistent(Story story) {
        super.makePersistent((StoryImpl)story);
    }
}
