/*
 * Moves hours-per-resource fact rows in and out of T_HoursResourceFact over the Hibernate
 * session's JDBC connection, and builds reports through command objects. saveHrf(Writer, ...)
 * writes one comma-separated line per fact, and bulkInsert reads such a file back using the same
 * field positions. The other saveHrf overloads bind the same sixteen columns straight from the
 * objects. The delete methods clear fact rows before the dimension rows their subqueries look up.
 * Each report getter builds a command, and executeReport gives it the project criteria, connection
 * and database vendor before running it.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.BudgetClassReport;
import com.borland.bms.teamfocus.report.CostCenterReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.PeopleReport;
import com.borland.bms.teamfocus.report.ProjectReport;
import com.borland.bms.teamfocus.report.ResourceReport;
import com.borland.bms.teamfocus.report.SkillClassReport;
import com.borland.bms.teamfocus.report.TaskReport;
import com.borland.bms.teamfocus.report.TaskTypeReport;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.borland.bms.teamfocus.report.dao.HoursResourceFactDao;
import com.borland.bms.teamfocus.report.model.HoursResourceFact;
import com.borland.bms.teamfocus.report.model.ResourceDim;
import com.borland.bms.teamfocus.report.model.TaskDim;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueResultException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic queries such as createCriteria, deleteBy and getSessionConnection come from
 * GenericDAOImpl; everything written here uses plain SQL on that connection.
 */
public class HoursResourceFactDaoImpl extends GenericDAOImpl<HoursResourceFact> implements HoursResourceFactDao {
    private static Logger logger = LoggerFactory.getLogger(HoursResourceFactDaoImpl.class.getName());

    /**
     * Sixteen placeholders in this column order: resource status, time, resource, task, task type,
     * project, user, skill class, cost center, then three hour columns and four labor columns.
     * Every insert path binds its values in exactly this sequence.
     */
    private static final String InsertSql = "INSERT INTO T_HoursResourceFact (C_ResourceStatusId ,C_TimeId ,C_ResId ,C_TaskId , C_TaskTypeId, C_ProjId , C_UId, C_SkillClassId, C_CostCenterId, C_PlannedHours ,C_SpentHours ,C_RemainingHours , C_LaborRate ,C_PlannedLaborCost ,C_SpentLaborCost ,C_RemainingLaborCost ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

    public HoursResourceFactDaoImpl() {
        super(HoursResourceFact.class);
    }

    /**
     * Reads a file in the layout written by saveHrf(Writer, ...) and inserts one row per line,
     * running a separate executeUpdate for each line. Every value is bound as a string, so
     * converting it to the column's numeric type is left to the driver or database.
     */
    @Override
    public void bulkInsert(String fileName) {
        BufferedReader in = null;
        PreparedStatement ps = null;
        try {
            // One statement is prepared and rebound for every line, so bindIndex must be reset to
            // 1 at the top of each pass.
            ps = getSessionConnection().prepareStatement(InsertSql);
            in = new BufferedReader(new FileReader(fileName));
            String line = in.readLine();
            while (line != null) {
                int bindIndex = 1;
                // A line written by saveHrf starts with an empty field and ends with a comma.
                // split keeps the leading empty string and drops the trailing one, which yields 17
                // elements: data[1] to data[16] hold the values.
                String[] data = line.split(",");
                // data[0] is the unused leading column
                String timeId = data[1];
                String resId = data[2];
                String taskId = data[3];
                String taskTypeId = data[4];
                String projId = data[5];
                String uId = data[6];
                String skillClassId = data[7];
                String costCenterId = data[8];
                String resourceStatusId = data[9];
                String plannedHours = data[10];
                String spentHours = data[11];
                String remainingHours = data[12];
                String laborRate = data[13];
                String plannedLaborCost = data[14];
                String spentLaborCost = data[15];
                String remainingLaborCost = data[16];
                // An empty field stands for a null id, because saveHrf(Writer, ...) writes nothing
                // between the commas for it. For example, in ",5,12,40,,7,...", data[4] is empty,
                // so the task type is bound as SQL NULL.
                if (resourceStatusId.length() == 0) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setString(bindIndex++, resourceStatusId);
                }
                // Time, resource, task and project ids are never null in the writer's output, so
                // they are bound without an empty check.
                ps.setString(bindIndex++, timeId);
                ps.setString(bindIndex++, resId);
                ps.setString(bindIndex++, taskId);
                if (taskTypeId.length() == 0) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setString(bindIndex++, taskTypeId);
                }
                ps.setString(bindIndex++, projId);
                if (uId.length() == 0) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setString(bindIndex++, uId);
                }
                if (skillClassId.length() == 0) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setString(bindIndex++, skillClassId);
                }
                if (costCenterId.length() == 0) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setString(bindIndex++, costCenterId);
                }
                ps.setString(bindIndex++, plannedHours);
                ps.setString(bindIndex++, spentHours);
                ps.setString(bindIndex++, remainingHours);
                ps.setString(bindIndex++, laborRate);
                ps.setString(bindIndex++, plannedLaborCost);
                ps.setString(bindIndex++, spentLaborCost);
                ps.setString(bindIndex++, remainingLaborCost);
                // A row is inserted as soon as its line is bound, so a failure partway through the
                // file leaves the earlier lines already inserted on this connection.
                ps.executeUpdate();
                line = in.readLine();
            }
        } catch (Exception ex) {
            // Every failure, including a bad file name or a short line, comes out of the method as
            // a RuntimeException that wraps the original.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                // Each close sits in its own try, so a failure closing the reader still lets the
                // statement be closed.
                in.close();
            } catch (Exception ignore) {
            }
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    @SuppressWarnings("unused")
    private void bulkInsertMSSQL(String fileName) {
        PreparedStatement ps = null;
        try {
            // the file name cannot be bound as a parameter here, so quotes are escaped
            String sql = "Bulk Insert T_HoursResourceFact From '" + String.valueOf(fileName).replace("'", "''")
                    + "' with (fieldterminator = ',')";
            System.out.println(sql);
            ps = getSessionConnection().prepareStatement(sql);
            ps.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Removes the hours and cost facts for each task, then that task's rows in the task and
     * resource dimensions. The fact deletes find their rows through T_TaskDim, so they have to run
     * before the dimension rows are gone.
     */
    @Override
    public void deleteTasks(Collection<Task.PrimaryKey> tasks) {
        deleteHoursResourceFact(tasks);
        deleteCostResourceFact(tasks);

        TeamFocusDAOFactory.getCostResourceFactDAO();
        GenericDAO<ResourceDim> resourceDimDao = TeamFocusDAOFactory.getResourceDimDAO();
        GenericDAO<TaskDim> taskDimDao = TeamFocusDAOFactory.getTaskDimDAO();
        // Each task key is matched on project id and task id. Its task id is compared against
        // componentId in both dimensions.
        for (Task.PrimaryKey key : tasks) {
            taskDimDao.deleteBy(new String[] { "projectId", "componentId" }, new String[] { key.getProjectId(),
                    key.getTaskId() });
            resourceDimDao.deleteBy(new String[] { "projectId", "componentId" }, new String[] { key.getProjectId(),
                    key.getTaskId() });
        }
    }

    /**
     * Same pattern at a finer grain: only the facts and resource-dimension rows for a single
     * resource on a task are removed. The task dimension is left as it is.
     */
    @Override
    public void deleteTaskResources(Collection<TaskResource.PrimaryKey> taskResources) {
        deleteHoursResourceFactByTaskResources(taskResources);
        deleteCostResourceFactByTaskResources(taskResources);

        TeamFocusDAOFactory.getCostResourceFactDAO();
        GenericDAO<ResourceDim> resourceDimDao = TeamFocusDAOFactory.getResourceDimDAO();
        // The resource dimension is cleared last, because both fact deletes above look up C_ResId
        // through it.
        for (TaskResource.PrimaryKey key : taskResources) {
            resourceDimDao.deleteBy(new String[] { "projectId", "componentId", "resourceId" }, new String[] {
                    key.getProjectId(), key.getTaskId(), key.getResourceId() });
        }
    }

    /**
     * Deletes every hours fact with the given skill class through the factory-supplied DAO, using
     * a property-based deleteBy instead of SQL.
     */
    @Override
    public void deleteSkillClass(int skillClassId) {
        GenericDAO<HoursResourceFact> hoursResourceFactDao = TeamFocusDAOFactory.getHoursResourceFactDAO();
        hoursResourceFactDao.deleteBy("skillClassId", skillClassId);
    }

    /**
     * Works like deleteSkillClass, but matches the costCenterId property.
     */
    @Override
    public void deleteCostCenter(int costCenterId) {
        GenericDAO<HoursResourceFact> hoursResourceFactDao = TeamFocusDAOFactory.getHoursResourceFactDAO();
        hoursResourceFactDao.deleteBy("costCenterId", costCenterId);
    }

    /**
     * Looks up the single fact for a resource and time pair. Hibernate's uniqueResult gives null
     * when nothing matches.
     */
    @Override
    public HoursResourceFact findById(int resId, int timeId) {
        Criteria crit = createCriteria();
        crit.add(Restrictions.eq("resId", resId));
        crit.add(Restrictions.eq("timeId", timeId));
        try {
            // More than one match is turned into a RuntimeException carrying a fixed message, so
            // callers never see Hibernate's own exception type.
            return (HoursResourceFact) crit.uniqueResult();
        } catch (NonUniqueResultException ex) {
            throw new RuntimeException("Found multiple matches when looking for a unique record.");
        }
    }

    /**
     * Returns every fact for the resource. The list is empty when nothing matches.
     */
    @Override
    public Collection<HoursResourceFact> findByResourceId(int resId) {
        Criteria crit = createCriteria();
        crit.add(Restrictions.eq("resId", resId));
        return crit.list();
    }

    /**
     * Runs one DELETE per task resource key. Fact rows are matched on the C_ResId values that the
     * resource dimension holds for that project, task and resource.
     */
    private void deleteHoursResourceFactByTaskResources(Collection<TaskResource.PrimaryKey> taskResources) {
        PreparedStatement ps = null;
        String sql = "DELETE FROM T_HoursResourceFact "
                + "WHERE C_ResId in (SELECT C_ResId from T_ResourceDim WHERE C_ProjectId = ? and C_ComponentId = ? and C_ResourceId = ?)";
        try {
            ps = getSessionConnection().prepareStatement(sql);
            for (TaskResource.PrimaryKey key : taskResources) {
                ps.setString(1, key.getProjectId());
                ps.setString(2, key.getTaskId());
                ps.setString(3, key.getResourceId());
                ps.executeUpdate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * Runs one DELETE per task key, removing the facts whose C_TaskId belongs to that project and
     * component in T_TaskDim.
     */
    private void deleteHoursResourceFact(Collection<Task.PrimaryKey> tasks) {
        PreparedStatement ps = null;
        String sql = "DELETE FROM T_HoursResourceFact "
                + "WHERE C_TaskId in (SELECT C_TaskId from T_TaskDim WHERE C_ProjectId = ? and C_ComponentId = ?)";
        try {
            ps = getSessionConnection().prepareStatement(sql);
            for (Task.PrimaryKey key : tasks) {
                ps.setString(1, key.getProjectId());
                ps.setString(2, key.getTaskId());
                ps.executeUpdate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Rows are matched on project id, task id and resource id, so only the cost facts of the
     * given task resources are removed.
     */
    private void deleteCostResourceFactByTaskResources(Collection<TaskResource.PrimaryKey> taskResources) {
        PreparedStatement ps = null;
        // C_ResId values are looked up through T_ResourceDim, so this must run before the
        // resource dimension rows are removed.
        String sql = "DELETE FROM T_CostResourceFact "
                + "WHERE C_ResId in (SELECT C_ResId from T_ResourceDim WHERE C_ProjectId = ? and C_ComponentId = ? and C_ResourceId = ?)";
        try {
            ps = getSessionConnection().prepareStatement(sql);
            for (TaskResource.PrimaryKey key : taskResources) {
                ps.setString(1, key.getProjectId());
                ps.setString(2, key.getTaskId());
                ps.setString(3, key.getResourceId());
                ps.executeUpdate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * This is the T_CostResourceFact version of deleteHoursResourceFact, with the same subquery
     * and the same binding for each key.
     */
    private void deleteCostResourceFact(Collection<Task.PrimaryKey> tasks) {
        PreparedStatement ps = null;
        String sql = "DELETE FROM T_CostResourceFact "
                + "WHERE C_TaskId in (SELECT C_TaskId from T_TaskDim WHERE C_ProjectId = ? and C_ComponentId = ?)";
        try {
            ps = getSessionConnection().prepareStatement(sql);
            for (Task.PrimaryKey key : tasks) {
                ps.setString(1, key.getProjectId());
                ps.setString(2, key.getTaskId());
                ps.executeUpdate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Writes one fact as a CRLF-terminated line for bulkInsert to read. The field order here
     * differs from InsertSql: resource status comes ninth, after cost center, and bulkInsert
     * reorders it when binding.
     */
    @Override
    public void saveHrf(Writer writer, HoursResourceFact hrf) throws IOException {
        // The empty leading field puts timeId at index 1 once the line is split.
        writer.write(",");
        writer.write(hrf.getTimeId() + ",");
        writer.write(hrf.getResId() + ",");
        writer.write(hrf.getTaskId() + ",");
        // Each nullable id is written as an empty field, and bulkInsert turns that back into NULL.
        // The hour and cost values are always written.
        if (hrf.getTaskTypeId() == null) {
            writer.write(",");
        } else {
            writer.write(hrf.getTaskTypeId() + ",");
        }
        writer.write(hrf.getProjId() + ",");
        if (hrf.getUId() == null) {
            writer.write(",");
        } else {
            writer.write(hrf.getUId() + ",");
        }
        if (hrf.getSkillClassId() == null) {
            writer.write(",");
        } else {
            writer.write(hrf.getSkillClassId() + ",");
        }
        if (hrf.getCostCenterId() == null) {
            writer.write(",");
        } else {
            writer.write(hrf.getCostCenterId() + ",");
        }
        if (hrf.getResourceStatusId() == null) {
            writer.write(",");
        } else {
            writer.write(hrf.getResourceStatusId() + ",");
        }
        writer.write(hrf.getPlannedHours() + ",");
        writer.write(hrf.getSpentHours() + ",");
        writer.write(hrf.getRemainingHours() + ",");
        writer.write(hrf.getLaborRate() + ",");
        writer.write(hrf.getPlannedLaborCost() + ",");
        writer.write(hrf.getSpentLaborCost() + ",");
        // The last value still ends with a comma. split discards the empty string after it, so the
        // trailing comma adds no field.
        writer.write(hrf.getRemainingLaborCost() + ",");
        writer.write("\r\n");
    }

    /**
     * Inserts each fact in turn with one reused prepared statement and one executeUpdate per
     * object. An empty collection inserts nothing and logs a count of 0.
     */
    @Override
    public void saveHrf(Collection<HoursResourceFact> hrfList) {
        PreparedStatement ps = null;
        try {
            ps = getSessionConnection().prepareStatement(InsertSql);
            for (HoursResourceFact hrf : hrfList) {
                // The integers and doubles are typed here, unlike bulkInsert, which binds strings.
                // Null wrapper ids become SQL NULL with an INTEGER type.
                int bindIndex = 1;
                if (hrf.getResourceStatusId() == null) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setInt(bindIndex++, hrf.getResourceStatusId());
                }
                ps.setInt(bindIndex++, hrf.getTimeId());
                ps.setInt(bindIndex++, hrf.getResId());
                ps.setInt(bindIndex++, hrf.getTaskId());
                if (hrf.getTaskTypeId() == null) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setInt(bindIndex++, hrf.getTaskTypeId());
                }
                ps.setInt(bindIndex++, hrf.getProjId());
                if (hrf.getUId() == null) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setInt(bindIndex++, hrf.getUId());
                }
                if (hrf.getSkillClassId() == null) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setInt(bindIndex++, hrf.getSkillClassId());
                }
                if (hrf.getCostCenterId() == null) {
                    ps.setNull(bindIndex++, Types.INTEGER);
                } else {
                    ps.setInt(bindIndex++, hrf.getCostCenterId());
                }
                ps.setDouble(bindIndex++, hrf.getPlannedHours());
                ps.setDouble(bindIndex++, hrf.getSpentHours());
                ps.setDouble(bindIndex++, hrf.getRemainingHours());
                ps.setDouble(bindIndex++, hrf.getLaborRate());
                ps.setDouble(bindIndex++, hrf.getPlannedLaborCost());
                ps.setDouble(bindIndex++, hrf.getSpentLaborCost());
                ps.setDouble(bindIndex++, hrf.getRemainingLaborCost());
                // Every row is sent on its own, so a failure partway leaves the earlier objects
                // inserted on this connection.
                ps.executeUpdate();
            }
            logger.debug("saveHrf " + hrfList.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * This is the single-object form of the collection overload. It prepares a new statement,
     * binds in the same order and inserts one row.
     */
    @Override
    public void saveHrf(HoursResourceFact hrf) {
        PreparedStatement ps = null;
        try {
            ps = getSessionConnection().prepareStatement(InsertSql);
            int bindIndex = 1;
            if (hrf.getResourceStatusId() == null) {
                ps.setNull(bindIndex++, Types.INTEGER);
            } else {
                ps.setInt(bindIndex++, hrf.getResourceStatusId());
            }
            ps.setInt(bindIndex++, hrf.getTimeId());
            ps.setInt(bindIndex++, hrf.getResId());
            ps.setInt(bindIndex++, hrf.getTaskId());
            if (hrf.getTaskTypeId() == null) {
                ps.setNull(bindIndex++, Types.INTEGER);
            } else {
                ps.setInt(bindIndex++, hrf.getTaskTypeId());
            }
            ps.setInt(bindIndex++, hrf.getProjId());
            if (hrf.getUId() == null) {
                ps.setNull(bindIndex++, Types.INTEGER);
            } else {
                ps.setInt(bindIndex++, hrf.getUId());
            }
            if (hrf.getSkillClassId() == null) {
                ps.setNull(bindIndex++, Types.INTEGER);
            } else {
                ps.setInt(bindIndex++, hrf.getSkillClassId());
            }
            if (hrf.getCostCenterId() == null) {
                ps.setNull(bindIndex++, Types.INTEGER);
            } else {
                ps.setInt(bindIndex++, hrf.getCostCenterId());
            }
            ps.setDouble(bindIndex++, hrf.getPlannedHours());
            ps.setDouble(bindIndex++, hrf.getSpentHours());
            ps.setDouble(bindIndex++, hrf.getRemainingHours());
            ps.setDouble(bindIndex++, hrf.getLaborRate());
            ps.setDouble(bindIndex++, hrf.getPlannedLaborCost());
            ps.setDouble(bindIndex++, hrf.getSpentLaborCost());
            ps.setDouble(bindIndex++, hrf.getRemainingLaborCost());
            ps.executeUpdate();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * The three fact tables come first, followed by every dimension table. deleteAll runs them in
     * this order.
     */
    private static String[] DeleteSqls = { "DELETE FROM T_HoursResourceFact",
            "DELETE FROM T_CostResourceFact", "DELETE FROM T_UserCapacityFact",
            "DELETE FROM T_ResourceDim", "DELETE FROM T_ResourceStatusDim",
            "DELETE FROM T_TaskDim", "DELETE FROM T_TaskTypeDim",
            "DELETE FROM T_ProjectDim", "DELETE FROM T_TimeDim",
            "DELETE FROM T_UserDim", "DELETE FROM T_UserSkillDim",
            "DELETE FROM T_SkillClassDim", "DELETE FROM T_BudgetClassDim",
            "DELETE FROM T_CostCenterDim" };

    /**
     * Empties all the reporting tables one statement at a time and logs the elapsed milliseconds.
     */
    @Override
    public void deleteAll() {
        long before = System.currentTimeMillis();
        // If a statement fails, executeSql throws and the remaining tables are not cleared. Tables
        // earlier in the list have already been deleted on this connection.
        for (String sql : DeleteSqls) {
            executeSql(sql);
        }
        long after = System.currentTimeMillis();
        logger.debug("deleteAll took " + (after - before));
    }

    /**
     * Runs one SQL string with no parameters. Unlike the other methods, it wraps any failure
     * without printing a stack trace.
     */
    private void executeSql(String sql) {
        PreparedStatement ps = null;
        try {
            ps = getSessionConnection().prepareStatement(sql);
            ps.execute();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                ps.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Like the other report getters, it builds a command for the filter and casts the result of
     * executeReport to its own report type. The cast holds only if that command's getReport
     * returns this subtype.
     */
    @Override
    public WorkDetailReport getWorkDetailReport(String projectCriteria, FilterQuery fq) {
        WorkDetailReportCommand rc = new WorkDetailReportCommand(fq);
        return (WorkDetailReport) executeReport(rc, projectCriteria);
    }

    @Override
    public PeopleReport getPeopleReport(String projectCriteria, FilterQuery fq) {
        PeopleReportCommand rc = new PeopleReportCommand(fq);
        return (PeopleReport) executeReport(rc, projectCriteria);
    }

    @Override
    public ProjectReport getProjectReport(String projectCriteria, FilterQuery fq) {
        ProjectReportCommand rc = new ProjectReportCommand(fq);
        return (ProjectReport) executeReport(rc, projectCriteria);
    }

    @Override
    public SkillClassReport getSkillClassReport(String projectCriteria, FilterQuery fq) {
        SkillClassReportCommand rc = new SkillClassReportCommand(fq);
        return (SkillClassReport) executeReport(rc, projectCriteria);
    }

    @Override
    public TaskTypeReport getTaskTypeReport(String projectCriteria, FilterQuery fq) {
        TaskTypeReportCommand rc = new TaskTypeReportCommand(fq);
        return (TaskTypeReport) executeReport(rc, projectCriteria);
    }

    @Override
    public CostCenterReport getCostCenterReport(String projectCriteria, FilterQuery fq) {
        CostCenterReportCommand rc = new CostCenterReportCommand(fq);
        return (CostCenterReport) executeReport(rc, projectCriteria);
    }

    @Override
    public BudgetClassReport getBudgetClassReport(String projectCriteria, FilterQuery fq) {
        BudgetClassReportCommand rc = new BudgetClassReportCommand(fq);
        return (BudgetClassReport) executeReport(rc, projectCriteria);
    }

    @Override
    public TaskReport getTaskReport(String projectCriteria, FilterQuery fq) {
        TaskReportCommand rc = new TaskReportCommand(fq);
        return (TaskReport) executeReport(rc, projectCriteria);
    }

    /**
     * Prepares the command, runs it and returns its report. The setters must come before execute,
     * since execute uses the criteria, the connection and the vendor.
     */
    private ResourceReport executeReport(BaseReportCommand rc, String projectCriteria) {
        long before = System.currentTimeMillis();
        try {
            rc.setProjectCriteria(projectCriteria);
            rc.setConnection(getSessionConnection());
            rc.setDbVendor(getDatabaseVendor());
            rc.execute();
            return rc.getReport();
        } finally {
            // The timing is logged in finally, so a report that throws still records how long it
            // ran before failing.
            long after = System.currentTimeMillis();
            logger.debug(rc.getFilterQuery() + " took " + (after - before));
        }
    }
}
