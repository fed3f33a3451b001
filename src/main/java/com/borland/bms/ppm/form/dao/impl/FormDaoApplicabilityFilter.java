/*
 * Decides which forms, and which of a form's questions, apply in a given context. Each public form
 * filter takes forms that are already loaded and keeps those that pass an ordered chain of checks:
 * published flag, required action, status, and type, group and department when coreDataInUse
 * enables them, then custom-category values, roles and the user's relationship to the project. The
 * project's custom-category values are built into a map once per call and shared by every form's
 * check. Question filtering parses the form's dependency string and reads the latest response to
 * the controlling question, or its stored summary.
 */
package com.borland.bms.ppm.form.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.role.Role;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.form.Form;
import com.borland.bms.ppm.form.dao.FormDao;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCategoryRelation;
import com.borland.bms.ppm.question.Question;
import com.borland.bms.ppm.question.QuestionResponse;
import com.borland.bms.ppm.question.QuestionResponseSummary;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.UserView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormDaoApplicabilityFilter {
    /**
     * IDs are 12 characters long. Value tokens keep only their last 12 characters, and dependency
     * entries are cut at multiples of this length.
     */
    private static final int QUESTION_ID_SIZE = 12;

    /**
     * A lighter filter that needs no project: there is no action, group, department,
     * custom-category or relationship check. The result is a HashSet, so the input order is lost
     * and forms that are equal collapse into one.
     */
    public static Collection<Form> getApplicableForms(
            Collection<Form> allForms, String typeId,
            String statusId, List<String> roleIds,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        Set<Form> applicableForms = new HashSet<Form>();
        for (Form form : allForms) {
            if (form.isProjectEdit()) {
                continue;
            } else if (!form.isPublish()) {
                continue;
            } else if (coreDataInUse.get(CoreData.CORE_DATA_TYPE.TYPE) && !isValidTypeValue(form.getProjectTypes(), typeId)) {
                continue;
            } else if (!isValidStatusValue(form.getProjectStatuses(), statusId)) {
                continue;
            } else if (form.getRoles().size() > 0) {
                boolean matched = false;

                for (Role role : form.getRoles()) {
                    if (roleIds.contains(role.getRoleId()) == true) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    continue;
                }
            }
            applicableForms.add(form);
        }
        return applicableForms;
    }

    /**
     * The full filter for forms that are not project-edit forms. The project must be non-null,
     * because its ID is read to build the custom-category map.
     */
    public static Collection<Form> getApplicableForms(Collection<Form> allForms,
            Project project, String userId, String actionId, String typeId,
            String departmentId, String groupId, String statusId,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        Set<Form> applicableForms = new HashSet<Form>();

        // Retrieve project custom categories
        Map<String, Set<String>> projCCMap = getProjectCustomCategories(project);

        for (Form form : allForms) {
            if (form.isProjectEdit()) {
                continue;
            }

            if (!formIsApplicable(form, project, userId, actionId, typeId,
                    departmentId, groupId, statusId, projCCMap, coreDataInUse)) {
                continue;
            }
            applicableForms.add(form);
        }
        return applicableForms;
    }

    /**
     * Does not skip project-edit forms the way the other full filter does. The role check runs
     * first, then formIsApplicable. FormDaoImpl passes in only forms with projectEdit and publish
     * set to Y.
     */
    public static Collection<Form> getApplicableProjectEditForms(
            Collection<Form> allForms, Project project, String userId, String actionId,
            String typeId, String departmentId, String groupId, String statusId, List<String> roleIds,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        Set<Form> applicableForms = new HashSet<Form>();

        // Retrieve project custom categories
        Map<String, Set<String>> projCCMap = getProjectCustomCategories(project);

        for (Form form : allForms) {
        	
        	if ( form.getRoles().size() > 0 ) {
        		
	        	boolean found = false;
        		for (Role r : form.getRoles()) {
        			if ( roleIds.contains( r.getRoleId() ) ) {
        				found = true;
        				break;
        			}
        		}
        		
        		if ( !found ) {
        			continue;
        		}
        	}
            if (formIsApplicable(form, project, userId, actionId, typeId,
                    departmentId, groupId, statusId, projCCMap, coreDataInUse)) {
                applicableForms.add(form);
            }
        }
        return applicableForms;
    }

    /**
     * Returns false at the first check that fails, in this order: unpublished, required action,
     * status, enabled type, group and department, custom categories, relationship flags. A form
     * that fails none of them applies.
     */
    static boolean formIsApplicable(Form form, Project project, String userId,
            String actionId, String typeId, String departmentId,
            String groupId, String statusId,
            Map<String, Set<String>> projCCMap,
            Map<CoreData.CORE_DATA_TYPE, Boolean> coreDataInUse) {
        if (!form.isPublish()) {
            return false;
        } else if (!"".equals(form.getRequiredList()) && form.getRequiredList() != null && !FormDao.DONTCARE.equals(actionId)
                && ("".equals(actionId) || form.getRequiredList().indexOf(actionId) == -1)) {
            // Reached when the form has a non-empty required list and actionId is not DONTCARE and
            // is either empty or not a substring of that list. Example: with list "A,B", actionId
            // "B" passes and "" fails.
            return false;
        } else if (!isValidStatusValue(form.getProjectStatuses(), statusId)) {
            return false;
        } else if (coreDataInUse.get(CoreData.CORE_DATA_TYPE.TYPE) && !isValidTypeValue(form.getProjectTypes(), typeId)) {
            return false;
        } else if (coreDataInUse.get(CoreData.CORE_DATA_TYPE.GROUP) && !isValidProjectInitiative(form.getProjectInitiatives(), groupId)) {
            return false;
        } else if (coreDataInUse.get(CoreData.CORE_DATA_TYPE.DEPARTMENT) && !isValidDepartmentValue(form.getDepartmentValues(), departmentId)) {
            return false;
        } else if (!isValidCustomCategory(form, projCCMap)) {
            return false;
        } else if (StringUtil.isNotBlank(form.getRelationList())) {

            // validate investment relationships.
            if (form.getRelationList().indexOf("IS_INVESTMENT_MANAGER") > -1 && project.isManager(userId) == false) {
                return false;
            } else if (form.getRelationList().indexOf("IS_BUSINESS_SPONSOR") > -1 && project.getRequestorId() != null && project.getRequestorId().equals(userId) == false) {
                // A project with no requestor passes the business-sponsor flag. Because each
                // branch fails only when its flag is present and unmet, the chain goes on to later
                // flags whenever an earlier one holds, so every listed flag must hold.
                return false;
            } else if (form.getRelationList().indexOf("IS_INVESTMENT_SPONSOR") > -1 && project.isSponsor(userId) == false) {
                return false;
            } else if (form.getRelationList().indexOf("IS_INVESTMENT_OWNER") > -1 && project.isOwner(userId) == false) {
                return false;
            } else if (form.getRelationList().indexOf("IS_SAME_ORGANIZATION") > -1 && StringUtil.isNotBlank(project.getDepartment())) {
                // Looks up the user's department only when the project has a non-blank department;
                // a project without one passes this flag.
                UserManager userManager = SystemManager.getAdministrator().getUserManager();
                UserView uv = userManager.getUserView(userId, true);
                if (project.getDepartment().equals(uv.getDepartmentId()) == false) {
                    return false;
                }
            }
            // This flag sits outside the else-if chain, so it is still checked after the
            // same-organization branch has been entered and passed.
            if (form.getRelationList().indexOf("IS_SUBMITTED_TO") > -1 && project.isSubmittedTo(userId) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty status set accepts any status, and DONTCARE also passes. Otherwise a null or empty
     * statusId fails, and one listed status must equal it exactly.
     */
    private final static boolean isValidStatusValue(Set<ProjectStatus> svalues,
            String statusId) {
        if (svalues.size() == 0) {
            return true;
        } else if (FormDao.DONTCARE.equals(statusId)) {
            return true;
        } else if (statusId == null || "".equals(statusId)) {
            return false;
        }
        for (ProjectStatus sv : svalues) {
            if (sv.getStatusId().equals(statusId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the status check, but with no blank test; a null or empty typeId simply matches
     * no listed type.
     */
    private final static boolean isValidTypeValue(Set<ProjectType> projectTypes,
            String typeId) {
        if (projectTypes.size() == 0) {
            return true;
        } else if (FormDao.DONTCARE.equals(typeId)) {
            return true;
        }
        for (ProjectType pt : projectTypes) {
            if (pt.getTypeId().equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isValidTypeValue, applied to initiative IDs.
     */
    private final static boolean isValidProjectInitiative(
            Set<ProjectInitiative> gvalues,
            String groupId) {
        if (gvalues.size() == 0) {
            return true;
        } else if (FormDao.DONTCARE.equals(groupId)) {
            return true;
        }
        for (ProjectInitiative sv : gvalues) {
            if (sv.getInitiativeId().equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isValidTypeValue, applied to department IDs.
     */
    private final static boolean isValidDepartmentValue(
            Set<DepartmentValue> dvalues,
            String departmentId) {
        if (dvalues.size() == 0) {
            return true;
        } else if (FormDao.DONTCARE.equals(departmentId)) {
            return true;
        }
        for (DepartmentValue sv : dvalues) {
            if (sv.getDepartmentId().equals(departmentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each category in the form map must be a key in the project map. If the form gives no values
     * for a category, being present is enough; otherwise the two value sets must share at least
     * one ID. Example: form cc1={X} passes against project cc1={X,Y} and fails against cc1={}. If
     * getFormCCMap returns an empty map, the form passes.
     */
    private final static boolean isValidCustomCategory(Form form,
            Map<String, Set<String>> projCCMap) {
        if (form.getCustomCategoryValues().size() > 0) {
            Map<String, Set<String>> formCCMap = getFormCCMap(form);
            for (String ccId : formCCMap.keySet()) {
                Set<String> formValues = formCCMap.get(ccId);
                Set<String> projValues = projCCMap.get(ccId);
                if (projValues == null) {
                    return false;
                } else if (formValues.isEmpty()) {
                    continue;
                }
                // Copies before retainAll because the project's sets, including one shared empty
                // set, are reused for every form in the call.
                Set<String> match = new HashSet<String>();
                match.addAll(projValues);
                match.retainAll(formValues);
                if (match.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    // returns a map of form cc/value. For an unvalued cc value, an empty set is added.
    private final static Map<String, Set<String>> getFormCCMap(Form form) {
        Map<String, Set<String>> formCCMap = new HashMap<String, Set<String>>();
        List<CustomCategory> ccList = form.getCustomCategoryValues();
        // One empty set instance is stored for every category without values;
        // isValidCustomCategory only tests it for emptiness.
        Set<String> emptySet = new HashSet<String>();

        List<Set<String>> valueList = convertCCValueList(form.getCCValueList());
        // Values are matched to categories by position, so there must be exactly one parsed slot
        // per category. If the counts differ, the map stays empty and the form's categories put no
        // limit on it.
        if (valueList.size() == form.getCustomCategoryValues().size()) {
            for (int i = 0; i < ccList.size(); i++) {
                CustomCategory cc = ccList.get(i);
                Set<String> values = valueList.get(i);
                if (values == null || values.isEmpty()) {
                    formCCMap.put(cc.getFullId(), emptySet);
                } else {
                    formCCMap.put(cc.getFullId(), values);
                }
            }
        }
        return formCCMap;
    }

    // converts form's ccValueList into a list of value sets.
    final static List<Set<String>> convertCCValueList(String ccValueList) {
        List<Set<String>> parsedCCValueList = new ArrayList<Set<String>>();
        if (ccValueList != null) {
            // The limit of -1 keeps trailing empty segments, so every comma slot gives a set,
            // possibly empty, and positions stay aligned with the form's categories. Example: a
            // string with two commas gives three sets.
            String[] values = ccValueList.split(",", -1);
            for (int i = 0; i < values.length; i++) {
                String s = values[i];
                // Inside one slot, the values are separated by '|'.
                String[] vals = StringUtil.csvStringToArray(s, '|');
                Set<String> vset = new HashSet<String>();
                for (int j = 0; j < vals.length; j++) {
                    String s1 = vals[j];

                    if (!StringUtil.isBlank(s1)) {
                        // The _NOTSET_ marker is stored as it is, without trimming.
                        if ("_NOTSET_".equals(s1)) {
                            vset.add(s1);
                        } else {
                            try {
                                // Keeps only the last QUESTION_ID_SIZE characters. A token shorter
                                // than that throws; the stack trace and the whole list are
                                // printed, and the token is skipped.
                                String s2 = s1.substring(s1.length() - QUESTION_ID_SIZE, s1.length());
                                vset.add(s2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("ccValueList = " + ccValueList);
                            }
                        }
                    }
                }
                parsedCCValueList.add(vset);
            }
        }
        return parsedCCValueList;
    }

    /**
     * Maps the full ID of every known custom category to the value IDs this project has selected,
     * using one DAO lookup per category. A category with no relation row maps to a shared empty
     * set, so every known category is a key.
     */
    private final static Map<String, Set<String>> getProjectCustomCategories(Project project) {
        List<CustomCategory> ccList = ServiceFactory.getInstance().getCustomCategoryService().getAllCustomCategories();
        Set<String> emptySet = new HashSet<String>();
        Map<String, Set<String>> projCCMap = new HashMap<String, Set<String>>();
        GenericDAO<ProjectCategoryRelation> pcrDao = PPMDAOFactory.getProjectCategoryRelationDao();

        for (CustomCategory cc : ccList) {
            ProjectCategoryRelation pcr = pcrDao.findById(new ProjectCategoryRelation.PrimaryKey(project.getId(), cc.getFullId()));
            if (pcr == null) {
                projCCMap.put(cc.getFullId(), emptySet);
            } else {
                Set<String> valueSet = getValueSet(pcr.getValueId());
                projCCMap.put(cc.getFullId(), valueSet);
            }

        }

        return projCCMap;
    }

    /**
     * Applies the same trimming to last-12 characters as convertCCValueList, but splits on commas
     * only, has no _NOTSET_ case and catches nothing. A non-empty token shorter than
     * QUESTION_ID_SIZE therefore throws out of this method.
     */
    private final static Set<String> getValueSet(String valueList) {
        Set<String> vset = new HashSet<String>();
        if (valueList != null) {
            String[] vals = valueList.split(",", -1);
            for (int j = 0; j < vals.length; j++) {
                String s1 = vals[j];
                if (!"".equals(s1)) {
                    String s2 = s1.substring(s1.length() - QUESTION_ID_SIZE, s1.length());
                    vset.add(s2);
                }
            }
        }
        return vset;
    }

    /**
     * This method takes list of questions,
     * dependency list, list of responses on all the
     * questions of this form and returns what questions
     * are applicable for this form.
     *
     * @param project the project whose response summaries are consulted
     * @param form the form whose questions are filtered
     * @param lrs the responses given to the form's questions
     * @return the applicable questions
     */
    public final static Collection<Question> getApplicableQuestions(Project project, Form form, Collection<QuestionResponse> lrs) {
        Map<String, DependentValues> qDependOnMap = getDependentQuestionMap(form);
        List<Question> applicableQuestions = new ArrayList<Question>();
        List<Question> formQuestions = form.getQuestions();
        List<QuestionResponse> sortedQuestionResponses = new ArrayList<QuestionResponse>();
        sortedQuestionResponses.addAll(lrs);
        // Sorts newest first, so getSelectedResponseValues can take the first match as the latest
        // answer. The caller's collection is copied and left unchanged.
        Collections.sort(sortedQuestionResponses, responseTimeStampComparator);

        for (Question question : formQuestions) {
            if (!qDependOnMap.keySet().contains(question.getQuestionId()))
                applicableQuestions.add(question); //if question does not have any dependency, make it applicable for the form.
            else {
                // The map is keyed by the first ID of a dependency entry, which is matched against
                // each form question. The value names the question whose answer is read and the
                // raw string of values that enable the question.
                DependentValues qRespValues = qDependOnMap.get(question.getQuestionId());
                String qDepId = qRespValues.getQuestionId();
                String qDepValues = qRespValues.getDependentValues();
                Collection<String> responses = getSelectedResponseValues(project, qDepId, sortedQuestionResponses);
                for (String response : responses) {
                    // A blank response matches a blank value string; otherwise a non-blank
                    // response must be a substring of the value string. Example: values "A,B" with
                    // response "B" makes the question applicable. If no response is found, the
                    // question is left out.
                    if ((StringUtil.isBlank(response) && StringUtil.isBlank(qDepValues)) || (StringUtil.isNotBlank(response) && qDepValues.indexOf(response) != -1)) {
                        applicableQuestions.add(question);
                        break;

                    }
                }
            }
        }
        return applicableQuestions;
    }

    /**
     * True when the entry is longer than 25 characters (two IDs plus one separator), so the slice
     * at 2*QUESTION_ID_SIZE+2 stays in bounds; the value part can still be empty at exactly 26
     * characters.
     */
    private static boolean questionHasDependecies(String strQuestDepList) {
        return strQuestDepList.length() > 2 * QUESTION_ID_SIZE + 1;
    }

    /**
     * Entries are separated by '|' and cut at fixed offsets rather than split on commas:
     * characters 0-11 are the first ID, 13-24 the second, and 26 onward the value list. Shorter
     * entries are ignored, and a later entry with the same first ID replaces an earlier one.
     */
    private static Map<String, DependentValues> getDependentQuestionMap(Form form) {
        String depQIds = form.getQuestionDependencyList();

        String[] questionGroups = StringUtil.csvStringToArray(depQIds, '|');
        Map<String, DependentValues> qDependOnMap = new HashMap<String, DependentValues>();
        for (int i = 0; i < questionGroups.length; i++) {
            String questDepList = questionGroups[i];
            //Dependency list will be of format <DependentonQuestionId>,<DependentQuestionId>,<DependentQuestionValueList>
            if (questionHasDependecies(questDepList)) {
                String questionId = questDepList.substring(0, QUESTION_ID_SIZE);
                String dependentQuestionId = questDepList.substring(QUESTION_ID_SIZE + 1, 2 * QUESTION_ID_SIZE + 1);
                String dependentQuestionValues = questDepList.substring(2 * QUESTION_ID_SIZE + 2, questDepList.length());
                qDependOnMap.put(questionId, new DependentValues(dependentQuestionId, dependentQuestionValues));
            }
        }
        return qDependOnMap;
    }

    /**
     * Returns at most one value, and returns an empty list for an unknown question ID. For the
     * response summary type tested here, it takes the first, and so newest, matching submitted
     * response; for any other type, it takes the first stored summary for this project and
     * question, so the project must be non-null.
     */
    private static List<String> getSelectedResponseValues(Project project, String questionId, List<QuestionResponse> sortedQuestionResponses) {
        List<String> selectedResponses = new ArrayList<String>();
        Question question = PPMDAOFactory.getQuestionDao().findById(questionId);
        if (question != null) {
            if ("000000000004".equals(question.getResponseSummaryTypeId())) {
                for (int i = 0; i < sortedQuestionResponses.size(); i++) {
                    if (sortedQuestionResponses.get(i).getQuestionId().equals(questionId)) {
                        selectedResponses.add(sortedQuestionResponses.get(i).getResponse());
                        break;
                    }
                }
            } else {
                List<QuestionResponseSummary> resps = PPMDAOFactory.getQuestionResponseSummaryDao().findBy(
                        new String[]{"primaryKey.projectId", "primaryKey.questionId"},
                        new String[]{project.getId(), questionId});

                for (Iterator iterator = resps.iterator(); iterator.hasNext();) {
                    QuestionResponseSummary resp = (QuestionResponseSummary) iterator.next();
                    selectedResponses.add(resp.getSummary());
                    break;
                }
            }
        }
        return selectedResponses;
    }

    /**
     * Sorts in descending order: comparing dt2 to dt1 puts later timestamps first.
     */
    private final static Comparator<QuestionResponse> responseTimeStampComparator = new Comparator<QuestionResponse>() {
        public int compare(QuestionResponse response1, QuestionResponse response2) {
            String t1 = response1.getTimeStamp();
            String t2 = response2.getTimeStamp();
            Date dt1 = DateFormatUtil.parseDateTime(t1);
            Date dt2 = DateFormatUtil.parseDateTime(t2);
            return dt2.compareTo(dt1);
        }

    };

    /**
     * Holds one dependency entry: the ID of the question whose answer is read, and the raw string
     * of values that enable the dependent question.
     */
    private static class DependentValues {
        String questionId;
        String dependnetValues;

        public DependentValues(String questionId, String responseValues) {
            this.questionId = questionId;
            this.dependnetValues = responseValues;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getDependentValues() {
            return dependnetValues;
        }

        public void setDependentValues(String responseValues) {
            this.dependnetValues = responseValues;
        }
    }
}
