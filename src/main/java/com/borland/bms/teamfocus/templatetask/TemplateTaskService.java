/*
 * Contract for listing, saving and deleting template tasks, either a single task or all tasks of
 * one template id.
 */
package com.borland.bms.teamfocus.templatetask;

import java.util.List;

public interface TemplateTaskService {
    
    List<TemplateTask> getTemplateTasks(String templateId);
  
    TemplateTask saveTemplateTask(TemplateTask template);
    
    void deleteTemplateTasks(String templateId);
    

    void deleteTemplateTask(TemplateTask template);
}
