/*
 * Serves template tasks through the DAO fetched from PlatformDAOFactory on every call. It reads
 * all tasks of one template sorted by numeric task number, deletes them in bulk or one at a time,
 * and saves a single task. StringUtil checks the arguments before the delete and save calls reach
 * the DAO; the read path does no such check.
 */
package com.borland.bms.teamfocus.templatetask.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.teamfocus.templatetask.TemplateTask;
import com.borland.bms.teamfocus.templatetask.TemplateTaskService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service impl
 * 
 */
public class TemplateTaskServiceImpl implements TemplateTaskService {
    private static Logger logger = LoggerFactory.getLogger(TemplateTaskServiceImpl.class.getName());

    /**
     * Orders template tasks by their numeric task number.
     */
    public class TemplateTaskComparable implements Comparator<TemplateTask> {
        public int compare(TemplateTask o1, TemplateTask o2) {
            // A task number that isn't a plain integer makes parseInt throw NumberFormatException,
            // which aborts the whole sort. Numeric order puts "9" before "10", unlike string
            // order.
            int n1 = Integer.parseInt(o1.getTaskNumber());
            int n2 = Integer.parseInt(o2.getTaskNumber());
            if (n1 == n2)
                return 0;
            else if (n1 < n2)
                return -1;
            else
                return 1;
        }
    }

    public List<TemplateTask> getTemplateTasks(String templateId) {
        List<TemplateTask> result = PlatformDAOFactory.getTemplateTaskDao().findBy(
                new String[] { "primaryKey.templateId" },
                new String[] { templateId });
        // Sorts the list returned by the DAO in place, so the caller gets that same list object,
        // ordered by task number.
        Collections.sort(result, new TemplateTaskServiceImpl.TemplateTaskComparable());
        return result;
    }

    public void deleteTemplateTasks(String templateId) {
        StringUtil.checkEmptyString(templateId, "Empty templateId");
        PlatformDAOFactory.getTemplateTaskDao().deleteBy("primaryKey.templateId", templateId);
    }

    public void deleteTemplateTask(TemplateTask templateTask) {
        StringUtil.checkNull(templateTask, "Null TemplateTask object");
        PlatformDAOFactory.getTemplateTaskDao().delete(templateTask);
    }

    public TemplateTask saveTemplateTask(TemplateTask templateTask) {
        StringUtil.checkNull(templateTask, "Null TemplateTask object");
        return PlatformDAOFactory.getTemplateTaskDao().makePersistent(templateTask);
    }

}
