/*
 * Holds one form definition: text settings, three yes/no flags kept as "Y"/"N" strings, the sets
 * of initiatives, departments, types, statuses and roles it applies to, and two ordered member
 * lists, one of questions and one of custom categories. Each ordered list is kept as a set of
 * sequence-numbered wrappers plus a lazily built list sorted by sequence. The add methods insert
 * into that sorted list and renumber it. The remove and bulk-set methods discard the sorted list
 * so the next read rebuilds it. Equality and hashing use only the form id when it is non-null, and
 * otherwise every getter value.
 */
package com.borland.bms.ppm.form;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.role.Role;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.ppm.question.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Form {

    /**
     * Starts as an empty string rather than null, so equals and hashCode take their id-only path
     * for a new form until setFormId(null) is called.
     */
    protected String formId = "";
    protected String name = "";
    /**
     * Each of these sets starts empty, and its setter swaps in the caller's set reference, so
     * later changes the caller makes through that reference show up in this form.
     */
    protected Set<ProjectInitiative> groupValues = new HashSet<ProjectInitiative>();
    protected Set<DepartmentValue> departmentValues = new HashSet<DepartmentValue>();
    protected Set<ProjectType> typeValues = new HashSet<ProjectType>();
    protected Set<ProjectStatus> statusValues = new HashSet<ProjectStatus>();
    protected Set<Role> roleValues = new HashSet<Role>();
    protected String requiredList = "";
    /**
     * Backing store for the ordered questions; the order exists only as each wrapper's sequence
     * number, not as set order.
     */
    protected Set<SequencedQuestion> questionValues = new HashSet<SequencedQuestion>();
    /**
     * Cached copy of questionValues sorted by sequence; null means it must be rebuilt, which
     * getOrderedQuestions does on the next read.
     */
    private List<SequencedQuestion> questionList = null;
    protected String relationList = "";
    protected String numQuestions = "";
    protected String redLabel = "";
    protected String redValue = "";
    protected String yellowLabel = "";
    protected String yellowValue = "";
    protected String greenLabel = "";
    protected String greyLabel = "";
    protected String responseOptions = "";
    /**
     * Backing store for the ordered custom categories, with the same sequence-number scheme as
     * questionValues.
     */
    protected Set<SequencedCustomCategory> cCIdValues = new HashSet<SequencedCustomCategory>();
    /**
     * Sorted cache of cCIdValues; null means it must be rebuilt by getOrderedCustomCategoryValues.
     */
    private List<SequencedCustomCategory> cCIdList = null;
    protected String description = "";
    protected String cCValueList = "";
    protected String layoutQuestionList = "";
    protected String questionDependencyList = "";
    protected String instructions = "";
    /**
     * These three flags hold "Y" or "N" once their boolean setters run; the initial empty string
     * reads as false through their getters.
     */
    protected String includeProjectId = "";
    protected String projectEdit = "";
    protected String publish = "";
    protected String groupProperties = "";

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Maps null to an empty string, as most text getters below do; getRequiredList, getDescription
     * and getGroupProperties behave differently.
     */
    public String getName() {
        if(name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addProjectInitiative(ProjectInitiative initiative) {
        groupValues.add(initiative);
    }

    public void removeProjectInitiative(ProjectInitiative initiative) {
        groupValues.remove(initiative);
    }

    /**
     * Only this getter wraps its set in a read-only view; the department, type, status and role
     * getters return the live set, so callers can modify it directly.
     */
    public Set<ProjectInitiative> getProjectInitiatives() {
        return Collections.unmodifiableSet(groupValues);
    }

    public void setProjectInitiatives(Set<ProjectInitiative> groupList) {
        this.groupValues = groupList;
    }

    public void addDepartmentValue(DepartmentValue departmentValue) {
        departmentValues.add(departmentValue);
    }

    public void removeDepartmentValue(DepartmentValue departmentValue) {
        departmentValues.remove(departmentValue);
    }

    public Set<DepartmentValue> getDepartmentValues() {
        return departmentValues;
    }

    public void setDepartmentValues(Set<DepartmentValue> departmentList) {
        this.departmentValues = departmentList;
    }

    public void addProjectType(ProjectType projectType) {
        typeValues.add(projectType);
    }

    public void removeProjectType(ProjectType projectType) {
        typeValues.remove(projectType);
    }
    
    /**
     * Linear scan that compares each type's getTypeId() with typeId using equals; an empty type
     * set gives false.
     */
    public boolean applicableToProjectType(String typeId) {
        for(ProjectType pt : typeValues) {
            if(pt.getTypeId().equals(typeId)) {
                return true;
            }
        }
        return false;
    }

    public Set<ProjectType> getProjectTypes() {
        return typeValues;
    }

    public void setProjectTypes(Set<ProjectType> typeList) {
        this.typeValues = typeList;
    }

    public void addProjectStatus(ProjectStatus projectStatus) {
        statusValues.add(projectStatus);
    }

    public void removeProjectStatus(ProjectStatus projectStatus) {
        statusValues.remove(projectStatus);
    }

    public Set<ProjectStatus> getProjectStatuses() {
        return statusValues;
    }

    public void setProjectStatuss(Set<ProjectStatus> statusList) {
        this.statusValues = statusList;
    }

    public void addRole(Role role) {
        roleValues.add(role);
    }

    public void removeRole(Role role) {
        roleValues.remove(role);
    }

    public Set<Role> getRoles() {
        return roleValues;
    }
    
    public void setRoles(Set<Role> roleList) {
        this.roleValues = roleList;
    }

    /**
     * Unlike the other text getters, this passes the stored value through StringUtil.emptyToNull
     * instead of mapping null to an empty string.
     */
    public String getRequiredList() {
        return StringUtil.emptyToNull(requiredList);
    }

    public void setRequiredList(String requiredList) {
        this.requiredList = requiredList;
    }

    /**
     * Only the exact string "Y" counts as true, so both the initial "" and "N" read as false.
     */
    public boolean includeProjectId() {
    	return "Y".equals(includeProjectId);
    }
    public void setIncludeProjectId(boolean include) {
    	// Stores "N" explicitly for false rather than leaving the field empty.
    	this.includeProjectId = include ? "Y" : "N";
    }
    public boolean isProjectEdit() {
    	return "Y".equals(projectEdit);
    }
    public void setProjectEdit(boolean projectEditFlag) {
    	this.projectEdit = projectEditFlag ? "Y" : "N";
    }
    public boolean isPublish() {
    	return "Y".equals(publish);
    }
    public void setPublish(boolean publishFlag) {
    	this.publish = publishFlag ? "Y" : "N";
    }

    
    // questions
    public void addQuestion(int seq, Question question) {
        // Works on the cached sorted list itself, so the cache and questionValues stay in step and
        // the cache need not be discarded.
        List<SequencedQuestion> sortedListQuestion = getOrderedQuestions();
        // The -1 is a placeholder that renumberQuestions overwrites with the wrapper's final
        // position.
        SequencedQuestion seqQuest = new SequencedQuestion(-1, question);
        // insert at the clamped position
        int qsize = sortedListQuestion.size();
        // With 3 questions, seq 5 gives index 3 (append), seq -2 gives index 0, and seq 1 puts the
        // new question second, ahead of the one previously at index 1.
        int index = ((seq > qsize) ? qsize : ((seq < 0 ) ? 0 : seq));
        sortedListQuestion.add(index, seqQuest);
        // renumber
        renumberQuestions(sortedListQuestion);
        // The wrapper is added to the set only after renumbering, so it enters with its final
        // sequence rather than -1.
        questionValues.add(seqQuest);
    }
    
    /**
     * Sets each entry's sequence to its list index, giving 0..n-1. After inserting at index 1 into
     * sequences 0,1,2, the new item gets 1 and the items that followed it become 2 and 3. Entries
     * already at their index are left unchanged.
     */
    private void renumberQuestions(List<SequencedQuestion> sqList) {
        for(int i=0; i<sqList.size(); i++) {
            SequencedQuestion sq = sqList.get(i);
            if(sq.getSequence() != i) {
                sqList.get(i).setSequence(i);
            }
        }
    }

    /**
     * Removes the first wrapper, in the set's iteration order, whose question equals the argument;
     * if nothing matches, the set is unchanged.
     */
    public void removeQuestion(Question question) {
        SequencedQuestion seqQuest = null;
        for(SequencedQuestion sq : questionValues) {
            if(sq.getQuestion().equals(question)) {
                seqQuest = sq;
                break;
            }
        }
        if(seqQuest != null) {
            questionValues.remove(seqQuest);
        }
        // The cache is dropped even when nothing was removed, so the next read re-sorts. Remaining
        // sequence numbers are not compacted, which leaves a gap until the next addQuestion
        // renumbers.
        questionList = null;
    }

    /**
     * Returns a new read-only snapshot in sequence order, so later changes to the form do not
     * appear in a list already returned.
     */
    public List<Question> getQuestions() {
        List<Question> qlist = new ArrayList<Question>();
        for(SequencedQuestion sq : getOrderedQuestions()) {
            qlist.add(sq.getQuestion());
        }
        return Collections.unmodifiableList(qlist);
    }

    /**
     * Builds the sorted cache on first use. Wrappers with equal sequence numbers keep the set's
     * iteration order because Collections.sort is stable. The cache itself is returned, and
     * addQuestion mutates it in place.
     */
    private List<SequencedQuestion> getOrderedQuestions() {
        if(questionList == null) {
            questionList = new ArrayList<SequencedQuestion>();
            questionList.addAll(questionValues);
            Collections.sort(questionList, seqQuestionComparator);
        }
        return questionList;
    }

    /**
     * Replaces all questions and numbers them 1..n in list order, whereas addQuestion renumbers
     * from 0. The parameter shadows the cache field, hence this.questionList when dropping the
     * cache.
     */
    public void setQuestions(List<Question> questionList) {
        questionValues.clear();
        this.questionList = null;
        for(int i=0; i<questionList.size(); i++) {
            questionValues.add(new SequencedQuestion(i+1, questionList.get(i)));
        }
    }

    public String getRelationList() {
        if(relationList == null) {
            return "";
        }
        return relationList;
    }

    public void setRelationList(String relationList) {
        this.relationList = relationList;
    }

    /**
     * @return the numQuestions
     */
    public String getNumQuestions() {
        if(numQuestions == null) {
            return "";
        }
        return numQuestions;
    }

    /**
     * @param numQuestions the numQuestions to set
     */
    public void setNumQuestions(String numQuestions) {
        this.numQuestions = numQuestions;
    }

    /**
     * @return the redLabel
     */
    public String getRedLabel() {
        if(redLabel == null) {
            return "";
        }
        return redLabel;
    }

    /**
     * @param redLabel the redLabel to set
     */
    public void setRedLabel(String redLabel) {
        this.redLabel = redLabel;
    }

    /**
     * @return the redValue
     */
    public String getRedValue() {
        if(redValue == null) {
            return "";
        }
        return redValue;
    }

    /**
     * @param redValue the redValue to set
     */
    public void setRedValue(String redValue) {
        this.redValue = redValue;
    }

    /**
     * @return the yellowLabel
     */
    public String getYellowLabel() {
        if(yellowLabel == null) {
            return "";
        }
        return yellowLabel;
    }

    /**
     * @param yellowLabel the yellowLabel to set
     */
    public void setYellowLabel(String yellowLabel) {
        this.yellowLabel = yellowLabel;
    }

    /**
     * @return the yellowValue
     */
    public String getYellowValue() {
        if(yellowValue == null) {
            return "";
        }
        return yellowValue;
    }

    /**
     * @param yellowValue the yellowValue to set
     */
    public void setYellowValue(String yellowValue) {
        this.yellowValue = yellowValue;
    }

    /**
     * @return the greenLabel
     */
    public String getGreenLabel() {
        if(greenLabel == null) {
            return "";
        }
        return greenLabel;
    }

    /**
     * @param greenLabel the greenLabel to set
     */
    public void setGreenLabel(String greenLabel) {
        this.greenLabel = greenLabel;
    }

    /**
     * @return the greyLabel
     */
    public String getGreyLabel() {
        if(greyLabel == null) {
            return "";
        }
        return greyLabel;
    }

    /**
     * @param greyLabel the greyLabel to set
     */
    public void setGreyLabel(String greyLabel) {
        this.greyLabel = greyLabel;
    }

    /**
     * @return the responseOptions
     */
    public String getResponseOptions() {
        if(responseOptions == null) {
            return "";
        }
        return responseOptions;
    }

    /**
     * @param responseOptions the responseOptions to set
     */
    public void setResponseOptions(String responseOptions) {
        this.responseOptions = responseOptions;
    }
    
    /**
     * Same scheme as addQuestion: clamp seq into 0..size, insert into the cached sorted list,
     * renumber to list indexes, then add the wrapper with its final sequence. For example, with 2
     * categories, seq 9 appends at index 2.
     */
    public void addCustomCategory(int seq, CustomCategory customCategory) {
        List<SequencedCustomCategory> sortedCCList = getOrderedCustomCategoryValues();
        SequencedCustomCategory seqCC = new SequencedCustomCategory(-1, customCategory);
        int csize = sortedCCList.size();
        int index = ((seq > csize) ? csize : ((seq < 0 ) ? 0 : seq));
        sortedCCList.add(index, seqCC);
        renumberCC(sortedCCList);
        cCIdValues.add(seqCC);
    }

    private void renumberCC(List<SequencedCustomCategory> sqList) {
        for(int i=0; i<sqList.size(); i++) {
            SequencedCustomCategory sq = sqList.get(i);
            if(sq.getSequence() != i) {
                sqList.get(i).setSequence(i);
            }
        }
    }

    /**
     * Same pattern as removeQuestion: remove the first match by category equality, then drop the
     * cache whether or not anything matched, leaving any sequence gap in place.
     */
    public void removeCustomCategory(CustomCategory customCategory) {
        SequencedCustomCategory seqCustCat = null;
        for(SequencedCustomCategory sq : cCIdValues) {
            if(sq.getCustomCategory().equals(customCategory)) {
                seqCustCat = sq;
                break;
            }
        }
        if(seqCustCat != null) {
            cCIdValues.remove(seqCustCat);
        }
        cCIdList = null;
    }

    /**
     * Read-only snapshot of the categories in sequence order, rebuilt from the cache on every
     * call.
     */
    public List<CustomCategory> getCustomCategoryValues() {
        List<CustomCategory> ccList = new ArrayList<CustomCategory>();
        List<SequencedCustomCategory> sCCList = getOrderedCustomCategoryValues();
        for(SequencedCustomCategory scc : sCCList) {
            ccList.add(scc.getCustomCategory());
        }
        return Collections.unmodifiableList(ccList);
    }

    private List<SequencedCustomCategory> getOrderedCustomCategoryValues() {
        if(cCIdList == null) {
            cCIdList = new ArrayList<SequencedCustomCategory>();
            cCIdList.addAll(cCIdValues);
            Collections.sort(cCIdList, seqCCComparator);
        }
        return cCIdList;
    }

    /**
     * Protected, unlike setQuestions. Numbers the categories 1..n in list order and discards the
     * cache so the next read sorts the new set.
     */
    protected void setCustomCategoryValues(List<CustomCategory> ccList) {
        cCIdValues.clear();
        cCIdList = null;
        for(int i=0; i<ccList.size(); i++) {
            cCIdValues.add(new SequencedCustomCategory(i+1, ccList.get(i)));
        }
    }

    /**
     * @return the description
     */
    public String getDescription() {
        // Passes through StringUtil.emptyToNull like getRequiredList, so copyTo and clone pass on
        // whatever that call returns.
        return StringUtil.emptyToNull(description);
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the cCValueList
     */
    public String getCCValueList() {
        if(cCValueList == null) {
            return "";
        }
        return cCValueList;
    }

    /**
     * @param cCValueList the cCValueList to set
     */
    public void setCCValueList(String cCValueList) {
        this.cCValueList = cCValueList;
    }

    /**
     * @return the layoutQuestionList
     */
    public String getLayoutQuestionList() {
        if(layoutQuestionList == null) {
            return "";
        }
        return layoutQuestionList;
    }

    /**
     * @param layoutQuestionList the layoutQuestionList to set
     */
    public void setLayoutQuestionList(String layoutQuestionList) {
        this.layoutQuestionList = layoutQuestionList;
    }

    /**
     * @return the questionDependencyList
     */
    public String getQuestionDependencyList() {
        if(questionDependencyList == null) {
            return "";
        }
        return questionDependencyList;
    }

    /**
     * @param questionDependencyList the questionDependencyList to set
     */
    public void setQuestionDependencyList(String questionDependencyList) {
        this.questionDependencyList = questionDependencyList;
    }
    
    /**
     * @return the instructions
     */
    public String getInstructions() {
        if(this.instructions == null) {
            return "";
        }
        return this.instructions;
    }

    /**
     * @param instructionsList the instructions to set
     */
    public void setInstructions(String instructionsList) {
        this.instructions = instructionsList;
    }

    /**
     * @return the groupProperties
     */
    public String getGroupProperties() {
        // Returns the field as it is, without the null-to-empty mapping the neighbouring getters
        // apply.
        return groupProperties;
    }

    /**
     * @param groupProperties the groupProperties to set
     */
    public void setGroupProperties(String groupProperties) {
        this.groupProperties = groupProperties;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(!(obj instanceof Form))  {
            return false;
                       
        }
        if(this == obj) {
            return true;
        }
        Form other = (Form) obj;
        // if this form has an Id, only the Ids are compared
        boolean hasId = false;
        if (getFormId() != null) {
            hasId = true;
            if (!getFormId().equals(other.getFormId())) {
                return false;
                
            }
        }
        if (hasId) {
            return true;
        }
        // compare everything
        if (!equals(getName(), other.getName())) {
            return false;
        }
        // The sets compare by content, so insertion order does not matter here.
        if (!equals(getProjectInitiatives(), other.getProjectInitiatives())) {
            return false;
        }
        if (!equals(getDepartmentValues(), other.getDepartmentValues())) {
            return false;
        }
        if (!equals(getProjectTypes(), other.getProjectTypes())) {
            return false;
        }
        if (!equals(getProjectStatuses(), other.getProjectStatuses())) {
            return false;
        }
        if (!equals(getRoles(), other.getRoles())) {
            return false;
        }
        if (!equals(getRequiredList(), other.getRequiredList())) {
            return false;
        }
        // Questions, and custom categories below, compare as lists in sequence order, so the same
        // members in a different order make the forms unequal.
        if (!equals(getQuestions(), other.getQuestions())) {
            return false;
        }
        if (!equals(getRelationList(), other.getRelationList())) {
            return false;
        }
        if (!equals(getNumQuestions(), other.getNumQuestions())) {
            return false;
        }
        if (!equals(getRedLabel(), other.getRedLabel())) {
            return false;
        }
        if (!equals(getRedValue(), other.getRedValue())) {
            return false;
        }
        if (!equals(getYellowLabel(), other.getYellowLabel())) {
            return false;
        }
        if (!equals(getYellowValue(), other.getYellowValue())) {
            return false;
        }
        if (!equals(getGreenLabel(), other.getGreenLabel())) {
            return false;
        }
        if (!equals(getGreyLabel(), other.getGreyLabel())) {
            return false;
        }
        if (!equals(getResponseOptions(), other.getResponseOptions())) {
            return false;
        }        
        if (!equals(getCustomCategoryValues(), other.getCustomCategoryValues())) {
            return false;
        }        
        if (!equals(getDescription(), other.getDescription())) {
            return false;
        }        
        if (!equals(getCCValueList(), other.getCCValueList())) {
            return false;
        }        
        if (!equals(getLayoutQuestionList(), other.getLayoutQuestionList())) {
            return false;
        }        
        if (!equals(getQuestionDependencyList(), other.getQuestionDependencyList())) {
            return false;
        }      
        if (!equals(getInstructions(), other.getInstructions())) {
            return false;
        }      
        if (!equals(getGroupProperties(), other.getGroupProperties())) {
            return false;
        }      
        return true;
    }

    @Override
    public int hashCode() {
        boolean hasId = false;
        int result = 17;
        if (getFormId() != null) {
            hasId = true;
            result = 37 * result + getFormId().hashCode();

        }
        if (hasId) {
            return result;

        }

        if (getFormId() != null) {
            result = 37 * result + getFormId().hashCode();

        }
        if (getName() != null) {
            result = 37 * result + getName().hashCode();

        }
        if (getProjectInitiatives() != null) {
            result = 37 * result + getProjectInitiatives().hashCode();

        }
        if (getDepartmentValues() != null) {
            result = 37 * result + getDepartmentValues().hashCode();

        }
        if (getProjectTypes() != null) {
            result = 37 * result + getProjectTypes().hashCode();

        }
        if (getProjectStatuses() != null) {
            result = 37 * result + getProjectStatuses().hashCode();

        }
        if (getRoles() != null) {
            result = 37 * result + getRoles().hashCode();

        }
        if (getRequiredList() != null) {
            result = 37 * result + getRequiredList().hashCode();

        }
        if (getQuestions() != null) {
            result = 37 * result + getQuestions().hashCode();

        }
        if (getRelationList() != null) {
            result = 37 * result + getRelationList().hashCode();

        }
        if (getNumQuestions() != null) {
            result = 37 * result + getNumQuestions().hashCode();

        }
        if (getRedLabel() != null) {
            result = 37 * result + getRedLabel().hashCode();

        }
        if (getRedValue() != null) {
            result = 37 * result + getRedValue().hashCode();

        }
        if (getYellowLabel() != null) {
            result = 37 * result + getYellowLabel().hashCode();

        }
        if (getYellowValue() != null) {
            result = 37 * result + getYellowValue().hashCode();

        }
        if (getGreenLabel() != null) {
            result = 37 * result + getGreenLabel().hashCode();

        }
        if (getGreyLabel() != null) {
            result = 37 * result + getGreyLabel().hashCode();

        }
        if (getResponseOptions() != null) {
            result = 37 * result + getResponseOptions().hashCode();

        }
        if (getCustomCategoryValues() != null) {
            result = 37 * result + getCustomCategoryValues().hashCode();

        }
        if (getDescription() != null) {
            result = 37 * result + getDescription().hashCode();

        }
        if (getCCValueList() != null) {
            result = 37 * result + getCCValueList().hashCode();

        }
        if (getLayoutQuestionList() != null) {
            result = 37 * result + getLayoutQuestionList().hashCode();

        }
        if (getQuestionDependencyList() != null) {
            result = 37 * result + getQuestionDependencyList().hashCode();

        }
        if (getInstructions() != null) {
            result = 37 * result + getInstructions().hashCode();

        }
        if (getGroupProperties() != null) {
            result = 37 * result + getGroupProperties().hashCode();

        }
        return result;
    }

    /**
     * Copies the simple properties to the given form; the group, department, type,
     * status, role, question and custom category collections are not copied.
     * @param form - the object to copy properties to
     */
    public void copyTo(Form form) {
        // The values are read through the getters, so null text fields arrive as "" and
        // requiredList and description as the emptyToNull result. The three Y/N flags on the
        // target are left untouched.
        form.setFormId(getFormId());
        form.setName(getName());
        form.setRequiredList(getRequiredList());
        form.setRelationList(getRelationList());
        form.setNumQuestions(getNumQuestions());
        form.setRedLabel(getRedLabel());
        form.setRedValue(getRedValue());
        form.setYellowLabel(getYellowLabel());
        form.setYellowValue(getYellowValue());
        form.setGreenLabel(getGreenLabel());
        form.setGreyLabel(getGreyLabel());
        form.setResponseOptions(getResponseOptions());
        form.setDescription(getDescription());
        form.setCCValueList(getCCValueList());
        form.setLayoutQuestionList(getLayoutQuestionList());
        form.setQuestionDependencyList(getQuestionDependencyList());
        form.setInstructions(getInstructions());
        form.setGroupProperties(getGroupProperties());
    }
    
    /**
     * Null-tolerant comparison: two nulls are equal, a single null is not, and otherwise the call
     * delegates to o1.equals(o2).
     */
    protected boolean equals(Object o1, Object o2) {
        if(o1 == null) {
            if(o2 != null) {
                return false;
            }
            else {
                return true;
            }
        }
        if(o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }
    
    @Override
    public Object clone() {
        Form form = new Form();
        form.setFormId(getFormId());
        form.setName(getName());
        form.setRequiredList(getRequiredList());
        form.setRelationList(getRelationList());
        form.setNumQuestions(getNumQuestions());
        form.setRedLabel(getRedLabel());
        form.setRedValue(getRedValue());
        form.setYellowLabel(getYellowLabel());
        form.setYellowValue(getYellowValue());
        form.setGreenLabel(getGreenLabel());
        form.setGreyLabel(getGreyLabel());
        form.setResponseOptions(getResponseOptions());
        form.setDescription(getDescription());
        form.setCCValueList(getCCValueList());
        form.setLayoutQuestionList(getLayoutQuestionList());
        form.setQuestionDependencyList(getQuestionDependencyList());
        form.setInstructions(getInstructions());
        form.setGroupProperties(getGroupProperties());        
        // The flags are copied as raw strings, so an unset flag stays "" instead of becoming "N"
        // through the boolean setters.
        form.includeProjectId = includeProjectId;
        form.projectEdit = projectEdit;
        form.publish = publish;
        return form;
        
    }

    @Override
    public String toString() {
        return new StringBuilder("Form ")
            .append("(formId=").append(getFormId())
            .append("(name=").append(getName())
            .append("(requiredList=").append(getRequiredList())
            .append("(relationList=").append(getRelationList())
            .append("(numQuestions=").append(getNumQuestions())
            .append("(redLabel=").append(getRedLabel())
            .append("(redValue=").append(getRedValue())
            .append("(yellowLabel=").append(getYellowLabel())
            .append("(yellowValue=").append(getYellowValue())
            .append("(greenLabel=").append(getGreenLabel())
            .append("(greyLabel=").append(getGreyLabel())
            .append("(responseOptions=").append(getResponseOptions())
            .append("(description=").append(getDescription())
            .append("(cCValueList=").append(getCCValueList())
            .append("(layoutQuestionList=").append(getLayoutQuestionList())
            .append("(questionDependencyList=").append(getQuestionDependencyList())
            .append("(instructions=").append(getInstructions())
            .append(")")
            .append("(groupProperties=").append(getGroupProperties())
            .append(")")
        .toString();
    }
    
    /**
     * Orders ascending by sequence using comparisons rather than subtraction, so extreme int
     * sequence values cannot overflow the result.
     */
    public static final Comparator<SequencedQuestion> seqQuestionComparator = new Comparator<SequencedQuestion>() {
        @Override
        public int compare(SequencedQuestion t1, SequencedQuestion t2) {
            int s1 = t1.getSequence();
            int s2 = t2.getSequence();
            return ((s1 == s2) ? 0 :
                    ((s1 < s2) ? -1 : 1));
        }
    };
    
    /**
     * Same ascending-by-sequence ordering, applied to custom category wrappers.
     */
    public static final Comparator<SequencedCustomCategory> seqCCComparator = new Comparator<SequencedCustomCategory>() {
        @Override
        public int compare(SequencedCustomCategory t1, SequencedCustomCategory t2) {
            int s1 = t1.getSequence();
            int s2 = t2.getSequence();
            return ((s1 == s2) ? 0 :
                    ((s1 < s2) ? -1 : 1));
        }
    };
    
}
