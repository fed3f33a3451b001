/*
 * Declares data access for HoursResourceFact rows. It covers loading (a bulk file load, saving one
 * row or a collection, and writing a row to a Writer), lookups by resource and time, and deletion
 * by task resources, tasks, skill class, cost center or all rows at once. It also declares eight
 * report queries, and each has the same shape: a project criteria string and a FilterQuery go in,
 * and a typed report object comes out.
 */
package com.borland.bms.teamfocus.report.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.report.BudgetClassReport;
import com.borland.bms.teamfocus.report.CostCenterReport;
import com.borland.bms.teamfocus.report.FilterQuery;
import com.borland.bms.teamfocus.report.PeopleReport;
import com.borland.bms.teamfocus.report.ProjectReport;
import com.borland.bms.teamfocus.report.SkillClassReport;
import com.borland.bms.teamfocus.report.TaskReport;
import com.borland.bms.teamfocus.report.TaskTypeReport;
import com.borland.bms.teamfocus.report.WorkDetailReport;
import com.borland.bms.teamfocus.report.model.HoursResourceFact;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

public interface HoursResourceFactDao extends GenericDAO<HoursResourceFact> {

    void bulkInsert(String fileName);

    HoursResourceFact findById(int resId, int timeId);

    Collection<HoursResourceFact> findByResourceId(int resId);

    void saveHrf(Writer writer, HoursResourceFact hrf) throws IOException;

    void saveHrf(Collection<HoursResourceFact> hrfList);

    void saveHrf(HoursResourceFact hrf);

    /**
     * Deletion takes collections of TaskResource and Task primary keys rather than the entities
     * themselves.
     */
    void deleteTaskResources(Collection<TaskResource.PrimaryKey> taskResources);

    void deleteTasks(Collection<Task.PrimaryKey> pkList);

    /**
     * This is the only delete method with no key argument; the others each narrow by an id or a
     * key collection.
     */
    void deleteAll();

    WorkDetailReport getWorkDetailReport(String projectCriteria, FilterQuery fq);

    PeopleReport getPeopleReport(String projectCriteria, FilterQuery fq);

    ProjectReport getProjectReport(String projectCriteria, FilterQuery fq);

    SkillClassReport getSkillClassReport(String projectCriteria, FilterQuery fq);

    TaskTypeReport getTaskTypeReport(String projectCriteria, FilterQuery fq);

    CostCenterReport getCostCenterReport(String projectCriteria, FilterQuery fq);

    BudgetClassReport getBudgetClassReport(String projectCriteria, FilterQuery fq);

    TaskReport getTaskReport(String projectCriteria, FilterQuery fq);
    
    void deleteSkillClass(int skillClassId);
    
    void deleteCostCenter(int costCenterId);
    

}
