package com.melvario.platform.database;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.event.ProjectChangedEvent;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.SaveTaskCommand;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.ComponentState;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.PlannedCellValueSet;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.ProjectComponentSet;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.itimpact.data.TaskResourceSet;
import com.melvario.itimpact.data.TemplateProjectComponent;
import com.melvario.platform.database.helper.LegaDBHelper;
import com.melvario.platform.database.helper.LegaTaskHelper;
import com.melvario.platform.database.helper.LegaTrackerHelper;
import com.melvario.platform.database.helper.ProjectHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.commonhelpers.CommonTaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppCube {

    private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());

    private AdminCube adminCube = null;

    public void loadChildrenComponentSet(ProjectComponent pc, ProjectComponentSet leafTaskSet) {
        LegaTaskHelper.loadChildrenComponentSet(pc, leafTaskSet);
    }

    public void loadChildrenComponentList(ProjectComponent pc, ArrayList leafTaskList, ProjectComponentSet pcs) {
        LegaTaskHelper.loadChildrenComponentList(pc, leafTaskList, pcs);
    }

    public ProjectComponent getProjectComponent(String userId, String projectId, String componentId, Cache dCache) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);
        // The new-task marker is cleared only when the reader owns the task.
        if (pc != null && userId.equals(pc.getOwnerId()))
            LegaTrackerHelper.clearNewTaskId(userId, projectId, componentId);

        if (pc != null)
            CommonFunctions.setLatestTaskData(pcs, userId, pc, dCache);

        // An owner id that is not a known user is blanked on the returned object, and that object
        // is the one held in the set.
        if (pc != null && !adminCube.getUserSet().getLocalHashMap().containsKey(pc.getOwnerId()))
            pc.setOwnerId("");

        return pc;
    }

    public ProjectComponent getProjectComponentFromHashMap(String userId, String projectId, String componentId) {
        // A null project or component id gives null without touching the set.
        if (projectId != null && componentId != null) {
            ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
            ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);
            return pc;
        } else {
            return null;
        }
    }

    public TaskMetric getTaskMetric(String projectId, String componentId) {
        return ServiceFactory.getInstance().getTaskService().getTaskMetric(projectId, componentId);
    }

    private String insertTaskSetBelow
            (ProjectComponent pc, String userId, String sourceId, String projectId, ProjectComponentSet pcs,
                    ProjectComponentSet tempPCS, String mode)
            throws Exception {
        String newComponentId = "";
        if (pcs == null || tempPCS == null)
            return newComponentId;

        Project proj = getProject(projectId);
        if (proj == null)
            return newComponentId;

        Cache dCache = new TempoCache();

        // Source tasks are taken in ascending task-number order, so the copies keep the source's
        // relative order and the i-th copy gets number thisNumber + i.
        Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
        int sortedKeysSize = sortedKeys.size();

        int thisNumber = 0;
        if (pc != null) {
            try {
                thisNumber = Integer.parseInt(pc.getTaskNumber());
            } catch (NumberFormatException e) {
                logger.debug("Cannot parse the integer from [" + pc.getTaskNumber() + "]");
            }
        }

        Vector childrenVector = new Vector();
        if (pc != null)
            childrenVector = CommonFunctions.getProjectComponentChildrenVector(pcs, pc);
        // The new set goes after pc and all of its children. For example, if pc is task 5 with 3
        // children, the first inserted task becomes 9. With no pc, numbering starts at 1.
        thisNumber = thisNumber + 1 + childrenVector.size();

        // Shift the existing tasks down to make room for the inserted set
        Iterator iter = pcs.getAllIter();
        while (iter.hasNext()) {
            ProjectComponent pcOther = (ProjectComponent) iter.next();
            int currentNumber = 0;
            try {
                currentNumber = Integer.parseInt(pcOther.getTaskNumber());
            } catch (Exception e) {
            }

            // Every task at or after the insertion point moves down by the size of the set. For
            // example, inserting 4 tasks at 9 turns task 9 into 13. Numbers that cannot be parsed
            // count as 0, so those tasks are not moved.
            if (currentNumber >= thisNumber)
                pcOther.setTaskNumber("" + (currentNumber + sortedKeysSize));
        }

        ProjectComponent pcParent = null;
        if (pc != null)
            pcParent = (ProjectComponent) pcs.get(pc.getParentId());

        ProjectComponent tempPC;
        ProjectComponent pcNew;
        HashMap dependencyMap = new HashMap();
        List<ProjectComponent> topLevelTasks = new ArrayList<>();
        List<ProjectComponent> saveTheseTasks = new ArrayList<>();

        List<FileAttachment> fileAttachmentList = new ArrayList<>();
        for (int i = 0; i < sortedKeysSize; i++) {
            tempPC = (ProjectComponent) tempPCS.get(sortedKeys.elementAt(i));
            pcNew = null;
            if (tempPC instanceof TemplateProjectComponent) {
                pcNew = new ProjectComponent();
                ProjectHelper.copyTemplateProjectComponent((TemplateProjectComponent) tempPC, pcNew);

            } else
                pcNew = tempPC.copyStringAttrs();

            // Only in COPY mode, and only for the copy of pc itself: it gets a "_COPY" name
            // suffix, loses its parent and has its spent hours cleared.
            if (pc != null && tempPC.getComponentId().equals(pc.getComponentId()) && "COPY".equals(mode)) {
                pcNew.setComponentName(pc.getComponentName() + "_COPY");
                pcNew.setParentId("");
                pcNew.setSpentManHours("");
            }
            int thisIndex = thisNumber + i;

            // Every copy gets a fresh id. The method returns the id of the last copy, or "" when
            // nothing is inserted.
            pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
            newComponentId = pcNew.getComponentId();

            pcNew.setProjectId(projectId);
            pcNew.setTaskNumber("" + thisIndex);
            // Copies with no parent of their own are hung under pc's parent. They are remembered
            // here so the parent link can be set again and saved after dependencies are remapped.
            if (pcNew.getParentId().length() == 0 && pcParent != null)
                topLevelTasks.add(pcNew);

            // This maps old component ids to new ones. It is used to remap dependencies and, in
            // COPY mode, to find each copy's copied parent.
            dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());

            // This start-date dependency value is swapped for another marker, and the start date
            // becomes the project's request date, or "" when the project has none.
            if (pcNew.getStartDateDependency().equals("000000000000RRRRRRRRRRRR_START"))
            {
                pcNew.setStartDateDependency("000000000000XXXXXXXXXXXX_START");
                pcNew.setStartDate(proj.getRequestDate() == null ? "" : DateFormatUtil.dateToString(proj.getRequestDate()));
            }

            if (pcNew.getParentId().length() == 0 && pcParent != null)
                CommonFunctions.makeNewParentNoSave(pcs, pcNew, pcParent);
            pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
            saveTheseTasks.add(pcNew);

            LegaTaskHelper.setTaskResourceSetFromLists(pcNew);

            if (sourceId != null) {
                // Attachments are only copied when a source is given. They are gathered for every
                // copied task and attached during the save loop below.
                List<FileAttachment> templateFAList = ServiceFactory.getInstance().getFileAttachmentService().getTemplateFileAttachmentsNameOrder(sourceId, tempPC.getComponentId());
                for (FileAttachment fileAttachment : templateFAList) {

                    FileAttachment faCopy = PPMObjectFactory.createFileAttachment();
                    faCopy.setProjectId(pcNew.getProjectId());
                    faCopy.setComponentId(pcNew.getComponentId());
                    faCopy.setVersionId(fileAttachment.getVersionId());
                    faCopy.setFileName(fileAttachment.getFileName());
                    faCopy.setFileId(null);
                    faCopy.setFileSize(fileAttachment.getFileSize());
                    faCopy.setFilePath(fileAttachment.getFilePath());
                    fileAttachmentList.add(faCopy);
                }
            }

        }

        // In COPY mode dependencies are not remapped to the new ids.
        if (!"COPY".equals(mode))
            CommonFunctions.fixDependencyMap(pcs, dependencyMap, sourceId, projectId);

        boolean updatedParent = false;
        // Each reparented top-level copy is inserted if it has no row yet and updated otherwise.
        for (ProjectComponent pcNewParent : topLevelTasks) {
            CommonFunctions.makeNewParentNoSave(pcs, pcNewParent, pcParent);
            updatedParent = true;
            if (DatabaseDaoFactory.getInstance().getProjectComponentDao().findById(pcNewParent.getProjectId(), pcNewParent.getComponentId()) == null)
                DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(pcNewParent);
            else
                DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pcNewParent);
        }

        for (ProjectComponent pcNew2 : saveTheseTasks) {
            CommonFunctions.setLatestTaskData(pcs, userId, pcNew2, dCache);

            // If a copy's original parent was copied too, the copy is moved under the parent's
            // copy, and that parent is saved straight away.
            if ("COPY".equals(mode)) {
                 String orginalParentId = pcNew2.getParentId();
                 if (orginalParentId!=null && !"".equals(orginalParentId)) {
                     String newParentId = (String) dependencyMap.get(orginalParentId);
                     if (newParentId!=null && !"".equals(newParentId)) {
                         ProjectComponent pcNewParent = (ProjectComponent) pcs.get(newParentId);
                         CommonFunctions.makeNewParentNoSave(pcs, pcNew2, pcNewParent);
                         updateParent(userId, pcs, dCache, pcNewParent);
                     }
                 }
             }

            // Each copy is saved through SaveTaskCommand together with its man-hour and cost
            // resource lists.
            Task task = TaskConverterHelper.convertToTask( pcNew2 );
            SaveTaskCommand command = new SaveTaskCommand(task, pcNew2.getManHoursResourceList(), pcNew2.getCostResourceList());
            command.execute();

            for (FileAttachment fileAttachment : fileAttachmentList) {
                fileAttachment.setComponentId(task.getPrimaryKey().getTaskId());

                File fileCopy = new File(LegatoConfig.getInstance().getRepositoryPath() + fileAttachment.getFilePath());
                ServiceFactory.getInstance().getFileAttachmentService().addFileAttachment(fileAttachment, fileCopy, true, false);
            }

        }

        // pc's parent is refreshed and saved once, after all children are saved, so its rolled-up
        // data includes them.
        if (updatedParent)
            updateParent(userId, pcs, dCache, pcParent);
        return newComponentId;
    }

    /**
     * This refreshes the parent's derived data and then writes it, choosing insert or update by
     * whether the row already exists.
     */
    private void updateParent(String userId, ProjectComponentSet pcs, Cache dCache, ProjectComponent pcParent) {
        CommonFunctions.setLatestTaskData(pcs, userId, pcParent, dCache);
        if (DatabaseDaoFactory.getInstance().getProjectComponentDao().findById(pcParent.getProjectId(), pcParent.getComponentId()) == null)
            DatabaseDaoFactory.getInstance().getProjectComponentDao().insert(pcParent);
        else
            DatabaseDaoFactory.getInstance().getProjectComponentDao().update(pcParent);
    }

    public void taskOrderChange
            (String userId, String projectId, String componentId, String mode, String sourceId)
            throws Exception {
        taskOrderChange(userId, projectId, componentId, mode, sourceId, "");
    }

    public void taskOrderChange
            (String userId, String projectId, String componentId, String mode, String sourceId, String saveMode)
            throws Exception {
        Project proj = getProject(projectId);
        if (proj == null)
            return;


        // Only the three batch modes may run without a valid component.
        boolean batchMode = true;
        if (!mode.equals("BATCHCOPY_TASKS") && !mode.equals("SUBTASK_BATCH_INDENT") && !mode.equals("SUBTASK_BATCH_OUTDENT"))
            batchMode = false;

        Cache dCache = new TempoCache();
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        if (pcs == null) {
            return;
        }


        int thisNumber = 0;

        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);
        // Outside batch mode the component must exist and have a non-zero task number, or nothing
        // happens.
        if (pc == null && !batchMode)
            return;

        if (!batchMode) {
            try {
                thisNumber = Integer.parseInt(pc.getTaskNumber());
            } catch (NumberFormatException e) {
            }
        }

        if (thisNumber == 0 && !batchMode)
            return;

        pcs.sortObjects("_NUM_TaskNumber", true);
        if (mode.equals("BATCHCOPY_TASKS")) {
            // sourceId must hold at least the 12-character source id.
            if (sourceId.length() == 0 || sourceId.length() < 12)
                return;

            // sourceId holds the 12 character source id, prefixed with "TYPE_" for a template,
            // optionally followed by a separator and the list of component ids to copy
            boolean srcIsTemplate = false;
            // A "TYPE_" prefix marks a template source and is stripped before the id is read.
            if (sourceId.startsWith("TYPE_")) {
                srcIsTemplate = true;
                sourceId = sourceId.substring(5);
            }
            String srcId = sourceId.substring(0, 12);
            boolean allTasks = false;
            // A bare 12-character id means every task of the source is copied.
            if (sourceId.length() == 12)
                allTasks = true;

            ProjectComponentSet tempPCS = null;
            if (allTasks) {
                if (srcIsTemplate)
                    tempPCS = adminCube.getTaskTemplatePCS(srcId);
                else
                    tempPCS = getProjectComponentSet(srcId, userId, dCache);
            } else {
                tempPCS = new ProjectComponentSet();
                // A partial list needs at least one component id after the source id and its
                // one-character separator: 12 + 1 + 12 = 25 characters. Shorter input copies
                // nothing.
                if (sourceId.length() < 25)
                    return;

                String compIds = sourceId.substring(13);
                List<String> compIdList = CommonConvertHelper.vectorFromList(compIds);
                int compIdListSize = compIdList.size();
                // Ids that cannot be found, or whose lookup throws, are skipped quietly.
                for (int i = 0; i < compIdListSize; i++) {
                    String thisCompId = compIdList.get(i);
                    ProjectComponent pcTemp = null;
                    try {
                        if (srcIsTemplate)
                            pcTemp = adminCube.getTaskTemplateTaskFromHashMap(srcId, thisCompId);
                        else
                            pcTemp = getProjectComponentFromHashMap(userId, srcId, thisCompId);
                    } catch (Exception e) {
                    }
                    if (pcTemp != null)
                        tempPCS.addProjectComponent(pcTemp.getComponentId(), pcTemp);
                }
            }

            Vector sortedKeys = tempPCS.sortObjects("_NUM_TaskNumber", true);
            int sortedKeysSize = sortedKeys.size();
            // Batch copies are appended after the existing tasks. With 40 tasks present, the
            // copies become 41, 42 and so on.
            thisNumber = pcs.getLocalHashMap().size() + 1;

            HashMap dependencyMap = new HashMap();
            for (int i = 0; i < sortedKeysSize; i++) {
                ProjectComponent tempPC = (ProjectComponent) tempPCS.get(sortedKeys.elementAt(i));
                ProjectComponent pcNew = null;
                if (tempPC instanceof TemplateProjectComponent) {
                    pcNew = new ProjectComponent();
                    ProjectHelper.copyTemplateProjectComponent((TemplateProjectComponent) tempPC, pcNew);
                } else
                    pcNew = tempPC.copyStringAttrs();

                int thisIndex = thisNumber + i;

                pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
                pcNew.setProjectId(projectId);
                pcNew.setTaskNumber("" + thisIndex);

                dependencyMap.put(tempPC.getComponentId(), pcNew.getComponentId());

                // Unlike insertTaskSetBelow, here this dependency is cleared instead of replaced,
                // and the start date still comes from the project's request date.
                if (pcNew.getStartDateDependency().equals("000000000000RRRRRRRRRRRR_START"))
                {
                    pcNew.setStartDateDependency("");
                    pcNew.setStartDate(proj.getRequestDate() == null ? "" : DateFormatUtil.dateToString(proj.getRequestDate()));
                }

                pcs.addProjectComponent(pcNew.getComponentId(), pcNew);
                LegaTaskHelper.setTaskResourceSetFromLists(pcNew);
                // Each copy is saved immediately. Its resources are then re-pointed at the new
                // project and component and inserted or updated one by one.
                LegaDBHelper.persistProjectComponentODBC(pcNew);

                TaskResourceSet trs = (TaskResourceSet) pcNew.getTaskResourceSet();
                Iterator<TaskResource> tIter = trs.getAllIter();
                while (tIter.hasNext()) {
                    TaskResource ttr = tIter.next();
                    ttr.setProjectId(projectId);
                    ttr.setComponentId(pcNew.getComponentId());
                    if (DatabaseDaoFactory.getInstance().getTaskResourceDao().findById(ttr) == null)
                        DatabaseDaoFactory.getInstance().getTaskResourceDao().insert(ttr);
                    else
                        DatabaseDaoFactory.getInstance().getTaskResourceDao().update(ttr);
                }
            }

            // Dependencies are remapped against the bare source id, without the "TYPE_" prefix.
            CommonFunctions.fixDependencyMap(pcs, dependencyMap, srcId, projectId);
        }

        // These steps run for every mode, including non-batch modes that changed nothing above.
        proj.setTimeStamp(CommonFormatHelper.getDateTime());
        SubscribedProject sp = ServiceFactory.getInstance().getProjectService().getSubscribedProject(userId, projectId);
        if (sp == null)
            subscribeToProject(userId, projectId);

        // With "DEFERXMLSAVE" the project is not marked as viewed for the user.
        if (!"DEFERXMLSAVE".equals(saveMode))
            GeminiServiceFactory.getInstance().getUserService().markProjectViewed(userId, projectId);

        // A change event covering all core data types is always published for the project.
        ProjectChangedEvent pce = new ProjectChangedEvent(projectId);
        pce.addProjectChangedData(MetricFactory.getAllCoreDataTypes());
        ServiceFactory.getInstance().getFrameworkService().publish(pce);
    }

    public String addSubtaskBelow(String projectId, String componentId, String parentComponentId) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);
        return addSubtaskBelow(pc, parentComponentId, false);
    }

    public String addSubtaskBelow(ProjectComponent pcNew, String componentId, boolean incrementByOne) {
        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(pcNew.getProjectId());
        if (pcs == null) {
            return null;
        }


        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);

        // "newcomponent" is a placeholder id that is swapped for a real one before the task is
        // attached.
        if (pcNew.getComponentId().equals("newcomponent")) {
            pcNew.setComponentId(DatabaseDaoFactory.getInstance().getProjectComponentDao().getNextId());
        }

        CommonFunctions.makeNewParentNoSave(pcs, pcNew, pc);
        // The parent is expanded for the current user so the new subtask is visible.
        ComponentState state = adminCube.getComponentState(TempoContext.getUserId(), pc.getProjectId(), pc.getComponentId());
        state.setExpanded("Yes");
        adminCube.setComponentState(TempoContext.getUserId(), state, "");

        CommonTaskHelper.addSubProjectComponentBelowAndReorderIfNecessary(pcNew, pcs, pc, incrementByOne);
        // Only the parent is persisted here.
        LegaDBHelper.persistProjectComponentODBC(pc);
        return pcNew.getComponentId();
    }

    public String frontloadTask(String userId, String projectId, String componentId,
                                 String mode, boolean persistFlag,
                                 String tasksToIgnore, PlannedCellValueSet pcvs) {
        Project proj = getProject(projectId);
        // "N/A" is returned when the project or its component set cannot be found.
        if (proj == null)
            return "N/A";

        ProjectComponentSet pcs = getProjectComponentSetFromHashMap(projectId);
        if (pcs == null) {
            return "N/A";
        }
        ProjectComponent pc = (ProjectComponent) pcs.getLocalHashMap().get(componentId);

        return frontloadTask(pc, mode, persistFlag, tasksToIgnore, pcvs);
    }

    public static boolean taskResourceIsRejected(TaskResource tr) {
        // The status id is matched as a substring, not by equality.
        return (tr.getStatusId().indexOf("000000000004") != -1);
    }
    private String frontloadTask
            (ProjectComponent pc, String frontLoadType,
             Boolean persist, String tasksToIgnore) {
        return frontloadTask(pc, frontLoadType, persist, tasksToIgnore, new PlannedCellValueSet());
    }

}
