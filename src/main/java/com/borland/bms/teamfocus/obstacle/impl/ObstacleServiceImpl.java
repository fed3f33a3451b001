/*
 * Validates ids, fetches a fresh DAO from TeamFocusDAOFactory on every call, and reads or writes
 * obstacles and their obstacle-task links through those DAOs. Blank ids and null objects are
 * rejected with an IllegalArgumentException before any DAO is touched. The three-argument
 * saveObstacle persists and flushes the obstacle first. It then brings the stored links for the
 * obstacle into line with the given task ids. removeObstacle works in the reverse order: links
 * first, then the obstacle. getObstaclesByTask is composed from getObstacles and getObstacleTasks
 * rather than a single query.
 */
package com.borland.bms.teamfocus.obstacle.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.common.TeamFocusObjectFactory;
import com.borland.bms.teamfocus.dao.ObstacleDao;
import com.borland.bms.teamfocus.dao.ObstacleTaskDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.obstacle.Obstacle;
import com.borland.bms.teamfocus.obstacle.ObstacleService;
import com.borland.bms.teamfocus.obstacle.ObstacleTask;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObstacleServiceImpl implements ObstacleService {

    private static Logger logger = LoggerFactory.getLogger(ObstacleServiceImpl.class.getName());


    /**
     * Blank means whatever StringUtil.isBlank accepts. The log line shows the offending id, with
     * null written as "null", but the thrown exception carries only msg.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + (id == null ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * The log line is the same generic text for every caller; only the exception message tells the
     * cases apart.
     */
    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }


    @Override
    public Obstacle getObstacle(String ObstacleId) {
        checkEmptyString(ObstacleId, "Null or Empty ObstacleId");

        ObstacleDao obstacleDao = TeamFocusDAOFactory.getObstacleDAO();

        return obstacleDao.findById(ObstacleId);
    }


    @Override
    public ObstacleTask getObstacleTask(String ObstacleId, String projectId, String taskId) {
        checkEmptyString(ObstacleId, "Null or Empty ObstacleId");
        checkEmptyString(projectId, "Null or Empty projectId");
        checkEmptyString(taskId, "Null or Empty taskId");

        ObstacleTaskDao obstacleTaskDao = TeamFocusDAOFactory.getObstacleTaskDAO();

        return obstacleTaskDao.findObstacleTask(ObstacleId, projectId, taskId);
    }


    /**
     * A null id already throws in checkEmptyString, so it never reaches the empty-list branch. Ids
     * come back in the DAO's order, and duplicates are kept if several links share a task id.
     */
    public List<String> getObstacleTaskIds(String obstacleId) {
        checkEmptyString(obstacleId, "Null or Empty obstacleId");
        List<String> list = new ArrayList<String>();

        if (obstacleId == null) {
            return list;
        }

        ObstacleTaskDao obstacleTaskDao = TeamFocusDAOFactory.getObstacleTaskDAO();

        List<ObstacleTask> tasks = obstacleTaskDao.findObstacleTasks(obstacleId);

        for (ObstacleTask otask : tasks) {
            list.add(otask.getTaskId());
        }

        return list;
    }


    @Override
    public List<ObstacleTask> getObstacleTasks(String obstacleId) {
        ObstacleTaskDao obstacleTaskDao = TeamFocusDAOFactory.getObstacleTaskDAO();

        return obstacleTaskDao.findObstacleTasks(obstacleId);
    }

    @Override
    public List<Obstacle> getObstacles(String sprintId) {
        checkEmptyString(sprintId, "Null or Empty sprintId");

        ObstacleDao obstacleDao = TeamFocusDAOFactory.getObstacleDAO();

        return obstacleDao.findBySprint(sprintId);
    }


    @Override
    public List<Obstacle> getObstacles(String sprintId, boolean active) {
        checkEmptyString(sprintId, "Null or Empty sprintId");

        ObstacleDao obstacleDao = TeamFocusDAOFactory.getObstacleDAO();

        return obstacleDao.findBySprint(sprintId, active);
    }


    /**
     * Issues one link query per obstacle in the sprint. Only the task id is compared, never the
     * project. The break adds an obstacle at most once even if several of its links match. For
     * example, with A linked to t1 and t2, B to t3, and taskId t2, the result is [A].
     */
    @Override
    public List<Obstacle> getObstaclesByTask(String sprintId, String taskId, boolean active) {
        List<Obstacle> result_obstacles = new ArrayList<Obstacle>();
        List<Obstacle> allobstacles = this.getObstacles(sprintId, active);

        for (Obstacle o : allobstacles) {
            List<ObstacleTask> tasks = this.getObstacleTasks(o.getObstacleId());

            for (ObstacleTask otask : tasks) {
                if (otask.getTaskId().equals(taskId)) {
                    result_obstacles.add(o);
                    break;
                }
            }
        }
        return result_obstacles;
    }


    /**
     * The flush pushes the write to the store before returning, instead of leaving it pending in
     * the DAO.
     */
    @Override
    public void saveObstacle(Obstacle obs) {
        checkNull(obs, "Null Obstacle Object");

        ObstacleDao sDao = TeamFocusDAOFactory.getObstacleDAO();

        sDao.makePersistent(obs);

        sDao.flush();
    }


    /**
     * Checks run in order projectId, obs, taskIds, so a call with both projectId and obs bad
     * reports projectId. The obstacle is persisted and flushed before any link is read or written.
     * For example, existing links t1 and t2 with taskIds [t2, t3] create t3, keep t2 and delete
     * t1. An empty taskIds list deletes every link of the obstacle.
     */
    @Override
    /**
     * Creates a new or save existing obstacle
     *  - persist obstacle
     *  - remove tasks if needed that existed. If method is used for creation taskids
     *    signifies the tasks user has selected during the creation process.
     */
    public void saveObstacle(Obstacle obs, String projectId, List<String> taskIds) {
        checkEmptyString(projectId, "Null or Empty projectId");
        checkNull(obs, "Null Obstacle Object");
        checkNull(taskIds, "Null taskIds Object");

        ObstacleDao sDao = TeamFocusDAOFactory.getObstacleDAO();

        sDao.makePersistent(obs);

        sDao.flush();

        //Link each given task to this obstacle unless it is linked already.
        ObstacleTaskDao otDao = TeamFocusDAOFactory.getObstacleTaskDAO();

        // Collects the requested ids for the deletion pass below. Existing links are then tested
        // against this list, whatever project they belong to.
        List<String> newTasks = new ArrayList<String>();

        for (String taskId : taskIds) {
            newTasks.add(taskId);
            ObstacleTask t = this.getObstacleTask(obs.getObstacleId(), projectId, taskId);

            if (t == null) {
                //The task has been added for the first time.
                t = TeamFocusObjectFactory.createObstacleTask();
                t.setObstacleId(obs.getObstacleId());
                t.setProjectId(projectId);
                t.setTaskId(taskId);
                otDao.makePersistent(t);
            }
        }

        //Go an remove tasks that where previosly added but now have been removed.
        List<ObstacleTask> existingTasks = this.getObstacleTasks(obs.getObstacleId());

        for (ObstacleTask t : existingTasks) {
            if (!newTasks.contains(t.getTaskId())) {
                otDao.delete(t);
            }
        }

        // A single flush covers both the inserts and the deletes made above.
        otDao.flush();
    }


    /**
     * Links are deleted and flushed before the obstacle itself is removed. An id with no stored
     * obstacle still clears its links and returns without error.
     */
    @Override
    public void removeObstacle(String obstacleId) {
        checkEmptyString(obstacleId, "Null or Empty ObstacleId");

        //Remove associated obstacle tasks.
        ObstacleTaskDao otDao = TeamFocusDAOFactory.getObstacleTaskDAO();

        otDao.deleteByObstacleId(obstacleId);

        otDao.flush();

        //Remove obstacle.
        ObstacleDao dao = TeamFocusDAOFactory.getObstacleDAO();

        Obstacle o = dao.findById(obstacleId);

        if (o != null) {
            dao.delete(o);
        }

        dao.flush();
    }
}
