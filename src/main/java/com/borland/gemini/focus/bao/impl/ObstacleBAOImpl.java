/*
 * Reads and writes obstacles and their links to tasks through DAOs fetched from GeminiDAOFactory
 * on each call, and renders obstacle lists as an id string or an HTML tooltip. Obstacles are read
 * by id or by sprint. The active/resolved variant and the by-task variant filter that sprint list
 * in memory, and the by-task variant runs one link query per obstacle. Saving with a task list
 * first persists the obstacle, then reconciles its links so that links remain only for the listed
 * task ids. Removal deletes the links before the obstacle.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.focus.bao.ObstacleBAO;
import com.borland.gemini.focus.dao.ObstacleDao;
import com.borland.gemini.focus.dao.ObstacleTaskDao;
import com.borland.gemini.focus.data.Obstacle;
import com.borland.gemini.focus.data.ObstacleTask;
import com.borland.gemini.focus.service.impl.SCRUMServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObstacleBAOImpl implements ObstacleBAO
{
    private static final Logger logger = LoggerFactory.getLogger(ObstacleBAOImpl.class
            .getName());

    SCRUMServiceHelper         scrumServiceHelper = new SCRUMServiceHelper();


    /**
     * Get Obstacle
     */
    @Override
    public Obstacle getObstacle(String ObstacleId)
    {
        if ((ObstacleId == null) || "".equals(ObstacleId))
        {
            throw new IllegalArgumentException("Invalid argument for getObstacle call");
        }

        // Returns findById's result directly; no existence check is made here.
        ObstacleDao obstacleDao = GeminiDAOFactory.getObstacleDAO();
        return obstacleDao.findById(ObstacleId);
    }


    /**
     * 
     * get obstacle task
     * 
     */
    @Override
    public ObstacleTask getObstacleTask(String ObstacleId, String projectId, String taskId)
    {
        // All three keys must be non-null and non-empty. An empty task id produced by the split in
        // saveObstacle reaches this check and throws.
        if ((ObstacleId == null) || "".equals(ObstacleId))
        {
            throw new IllegalArgumentException("Invalid argument for getObstacle call");
        }

        if ((projectId == null) || "".equals(projectId))
        {
            throw new IllegalArgumentException("Invalid projectId for getObstacle call");
        }

        if ((taskId == null) || "".equals(taskId))
        {
            throw new IllegalArgumentException("Invalid taskId for getObstacle call");
        }

        ObstacleTaskDao obstacleTaskDao = GeminiDAOFactory.getObstacleTaskDAO();
        // Looks up the single link identified by obstacle, project and task; saveObstacle treats a
        // null result as absent and creates the link.
        return obstacleTaskDao.findObstacleTask(ObstacleId, projectId, taskId);
    }


    /**
     * 
     * get obstacle task ids
     * 
     */
    @Override
    public List<String> getObstacleTaskIds(String ObstacleId)
    {
        List<String> list = new ArrayList<String>();
        // Only null is short-circuited to an empty list; an empty id still goes to the DAO.
        if (ObstacleId == null)
        {
            return list;
        }
        ObstacleTaskDao obstacleTaskDao = GeminiDAOFactory.getObstacleTaskDAO();
        List<ObstacleTask> tasks = obstacleTaskDao.findObstacleTasks(ObstacleId);
        for (ObstacleTask otask : tasks)
        {
            // Collects the component id of each link in the order the DAO returns them; duplicates
            // are not removed.
            list.add(otask.getComponentId());
        }
        return list;
    }


    /**
     * 
     * get obstacle tasks
     * 
     */
    @Override
    public List<ObstacleTask> getObstacleTasks(String ObstacleId)
    {
        // There is no argument check: the id goes straight to the DAO, and the DAO's list is
        // returned directly.
        ObstacleTaskDao obstacleTaskDao = GeminiDAOFactory.getObstacleTaskDAO();
        List<ObstacleTask> tasks = obstacleTaskDao.findObstacleTasks(ObstacleId);
        return tasks;
    }


    /**
     * Get list of Obstacles
     */
    @Override
    public List<Obstacle> getObstacles(String sprintId)
    {
        // A null or empty sprint id throws; the two-argument overload and getObstaclesByTask
        // inherit this check.
        if ((sprintId == null) || "".equals(sprintId))
        {
            throw new IllegalArgumentException("Invalid argument for sprintId call");
        }

        ObstacleDao obstacleDao = GeminiDAOFactory.getObstacleDAO();
        return obstacleDao.findBySprint(sprintId);
    }


    /**
     * 
     * get obstacle based on state activate or deactivate
     * 
     */
    @Override
    public List<Obstacle> getObstacles(String sprintId, boolean active)
    {
        // status ids of active and resolved obstacles
        String statusId = active ? "000000000001"
                : "000000000002";
        List<Obstacle> result_obstacles = new ArrayList<Obstacle>();

        List<Obstacle> allobstacles = getObstacles(sprintId);
        for (Obstacle o : allobstacles)
        {
            // The comparison is statusId.equals(...), so an obstacle with a null status never
            // matches either filter.
            if (statusId.equals(o.getStatusId()))
            {
                result_obstacles.add(o);
            }
        }

        return result_obstacles;
    }


    /**
     * 
     * get obstacle by task
     * 
     */
    @Override
    public List<Obstacle> getObstaclesByTask(String sprintId, String taskId, boolean active)
    {
        List<Obstacle> result_obstacles = new ArrayList<Obstacle>();

        // Starts from the sprint's obstacles already filtered by active state, then keeps those
        // linked to taskId; one link query runs per obstacle.
        List<Obstacle> allobstacles = getObstacles(sprintId, active);
        for (Obstacle o : allobstacles)
        {
            List<ObstacleTask> tasks = getObstacleTasks(o.getObstacleId());
            for (ObstacleTask otask : tasks)
            {
                if (otask.getComponentId().equals(taskId))
                {
                    result_obstacles.add(o);
                    // Scanning stops at the first matching link, so an obstacle linked to taskId
                    // through several projects is added only once.
                    break;
                }
            }
        }

        return result_obstacles;
    }


    /**
     * Save the obstacle.
     */
    @Override
    public void saveObstacle(Obstacle obs)
    {
        if (obs == null)
        {
            throw new IllegalArgumentException("Invalid argument for saveObstacle");
        }

        if (logger.isDebugEnabled())
            logger.debug("Obstacle::" + obs.toString());

        ObstacleDao sDao = GeminiDAOFactory.getObstacleDAO();
        // The single-argument save touches only the obstacle; its task links are left unchanged.
        sDao.makePersistent(obs);
        sDao.flush();
    }


    /**
     * 
     * save obstacle
     * 
     */
    @Override
    public void saveObstacle(Obstacle obs, String projectId, String tasks)
    {
        if (obs == null)
        {
            throw new IllegalArgumentException("Invalid argument for saveObstacle");
        }
        if ((projectId == null) || "".equals(projectId))
        {
            throw new IllegalArgumentException("Invalid projectId for saveObstacle");
        }

        if (logger.isDebugEnabled())
            logger.debug("Obstacle::" + obs.toString());

        // save the obstacle
        ObstacleDao sDao = GeminiDAOFactory.getObstacleDAO();
        // The obstacle is persisted and flushed before the link work, which reads
        // obs.getObstacleId(). That id must be non-empty by then, or getObstacleTask throws.
        sDao.makePersistent(obs);
        sDao.flush();

        // build the list of the obstacle affecting tasks
        ObstacleTaskDao otDao = GeminiDAOFactory.getObstacleTaskDAO();
        List<String> newTasks = new ArrayList<String>();
        // tasks is a comma-separated id list, e.g. "T1,T2". A null or empty value leaves newTasks
        // empty, so every existing link is deleted below.
        if ((tasks != null) && (tasks.length() > 0))
        {
            // split does not trim, so "T1, T2" yields " T2" as an id. Trailing empty entries are
            // dropped by split, but an inner one, as in "T1,,T2", reaches getObstacleTask and
            // throws.
            newTasks = Arrays.asList(tasks.split(","));
            for (String task_id : newTasks)
            {
                ObstacleTask t = getObstacleTask(obs.getObstacleId(), projectId, task_id);
                // A link is created only when none exists for this obstacle, project and task;
                // existing links are kept untouched.
                if (t == null)
                {
                    t = new ObstacleTask();
                    t.setObstacleId(obs.getObstacleId());
                    t.setProjectId(projectId);
                    t.setComponentId(task_id);
                    otDao.makePersistent(t);
                }
            }
        }

        // Now delete any tasks no longer affected etc.
        List<ObstacleTask> existingTasks = getObstacleTasks(obs.getObstacleId());
        for (ObstacleTask t : existingTasks)
        {
            // Deletion matches on component id alone, across all projects. E.g. existing links T1
            // and T3 with tasks "T1,T2" keep T1, add T2 and delete T3.
            if (!newTasks.contains(t.getComponentId()))
            {
                otDao.delete(t);
            }
        }
        // One flush at the end covers both the created and the deleted links.
        otDao.flush();
    }


    /**
     * Remove the obstacle with the matching ObstacleId.
     */
    @Override
    public void removeObstacle(String ObstacleId)
    {
        if ((ObstacleId == null) || "".equals(ObstacleId))
        {
            throw new IllegalArgumentException("Invalid projectId for saveObstacle");
        }

        // First remove task associations.
        ObstacleTaskDao otDao = GeminiDAOFactory.getObstacleTaskDAO();
        // Links are deleted and flushed before the obstacle itself is deleted.
        otDao.deleteByObstacleId(ObstacleId);
        otDao.flush();

        // Now delete the obstacle.
        ObstacleDao dao = GeminiDAOFactory.getObstacleDAO();
        Obstacle o = dao.findById(ObstacleId);
        // An unknown id is tolerated: its links are still cleared and nothing else is deleted.
        if (o != null)
        {
            dao.delete(o);
        }
        dao.flush();
    }


    /**
     * 
     * format obstacle ids
     * 
     */
    @Override
    public String formatObstacleIds(List<Obstacle> obstacles)
    {
        String obstacleIds = "";
        // Joins ids with commas and no spaces, e.g. obstacles A, B, C give "A,B,C". An empty list
        // gives the empty string, and a null list throws NullPointerException.
        for (Obstacle o : obstacles)
        {
            if (obstacleIds.length() > 0)
                obstacleIds += ",";
            obstacleIds += o.getObstacleId();
        }
        return obstacleIds;
    }


    /**
     * 
     * format obstacle tooltip
     * 
     */
    @Override
    public String formatObstacleToolTip(List<Obstacle> obstacles)
    {
        String obstaclettip = "";
        int i = 1;
        for (Obstacle o : obstacles)
        {
            // Entries are joined with <br>, e.g. obstacles X and Y give
            // "<b>1.&nbsp;X</b><br>dx<br><b>2.&nbsp;Y</b><br>dy".
            if (obstaclettip.length() > 0)
                obstaclettip += "<br>";
            String numbering = "";
            // Numbering appears only for two or more obstacles, e.g.
            // "<b>1.&nbsp;Name</b><br>Desc". A null description adds just "<br>".
            if (obstacles.size() > 1)
            {
                numbering = i + ".&nbsp;";
            }
            // Names are escaped. A null name becomes the text null through string concatenation,
            // since escapeHtml returns null for it.
            obstaclettip += "<b>" + numbering + escapeHtml(o.getName()) + "</b>";
            obstaclettip += "<br>" + (o.getDescription() == null ? "" : escapeHtml(o.getDescription()));
            i++;
        }
        return obstaclettip;
    }


    /**
     * Escapes & < > " and ', e.g. "a<b" becomes "a&lt;b". Null passes through as null.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int idx = 0; idx < text.length(); idx++)
        {
            char c = text.charAt(idx);
            // Each input character is examined once, so an entity already present in the text is
            // escaped again, e.g. "&lt;" becomes "&amp;lt;".
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}
