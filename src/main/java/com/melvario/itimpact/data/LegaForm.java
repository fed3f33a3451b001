/*
 * Carries one form as a bean: twenty-eight text settings, each a nullable String that its getter
 * hands back as "" when unset, plus a list of question objects. The string fields are plain values
 * with no parsing here, so list-like and numeric settings stay text and any splitting or number
 * conversion is up to callers. The question list is returned and stored as the same object, unlike
 * the strings, so it is state shared between the form and whoever holds that list.
 */
package com.melvario.itimpact.data;

import java.util.List;
import java.util.Vector;

/**
 * A form (a row of T_LegaForm): its questions, to which projects it applies and its expiry levels.
 */
public class LegaForm extends DataObject
{
	/**
	 * Each string field below is null until set, and its getter maps null to "". For example,
	 * after setName(null), getName() returns "", so an empty name cannot be told from a missing
	 * one.
	 */
	private String legaFormId;
	private String name;
	private String description;
	private String instructions;
	/**
	 * The list-named fields from here through cCValueList are single strings, not collections;
	 * nothing in this class splits them or checks their entries.
	 */
	private String questionList;
	private String layoutQuestionList;
	private String questionDependencyList;
	private String requiredList;
	private String relationList;
	private String groupList;
	private String departmentList;
	private String typeList;
	private String statusList;
	private String roleList;
	/**
	 * cCIdList and cCValueList are separate strings; this class pairs nothing, so keeping their
	 * entries in step is left to the code that sets them.
	 */
	private String cCIdList;
	private String cCValueList;
	/**
	 * numQuestions is text, so a count must be parsed by the reader; an unset count reads as "",
	 * which Integer.parseInt rejects with NumberFormatException.
	 */
	private String numQuestions;
	private String responseOptions;
	/**
	 * Red and yellow each have a label and a value, while green and grey have only a label.
	 */
	private String redLabel;
	private String redValue;
	private String yellowLabel;
	private String yellowValue;
	private String greenLabel;
	private String greyLabel;
	private String includeProjectId;
	private String projectEdit;
	private String publish;
	private String groupProperties;
	/**
	 * Starts as an empty Vector, so a new form returns an empty list rather than null; the
	 * question objects live here, apart from the string settings.
	 */
	private List<LegaQuestion> questionVector = new Vector<LegaQuestion>();

	public String getLegaFormId() { return legaFormId == null ? "" : legaFormId; }
	public void setLegaFormId(String legaFormId) { this.legaFormId = legaFormId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getInstructions() { return instructions == null ? "" : instructions; }
	public void setInstructions(String instructions) { this.instructions = instructions; }
	public String getQuestionList() { return questionList == null ? "" : questionList; }
	public void setQuestionList(String questionList) { this.questionList = questionList; }
	public String getLayoutQuestionList() { return layoutQuestionList == null ? "" : layoutQuestionList; }
	public void setLayoutQuestionList(String layoutQuestionList) { this.layoutQuestionList = layoutQuestionList; }
	public String getQuestionDependencyList() { return questionDependencyList == null ? "" : questionDependencyList; }
	public void setQuestionDependencyList(String questionDependencyList) { this.questionDependencyList = questionDependencyList; }
	public String getRequiredList() { return requiredList == null ? "" : requiredList; }
	public void setRequiredList(String requiredList) { this.requiredList = requiredList; }
	public String getRelationList() { return relationList == null ? "" : relationList; }
	public void setRelationList(String relationList) { this.relationList = relationList; }
	public String getGroupList() { return groupList == null ? "" : groupList; }
	public void setGroupList(String groupList) { this.groupList = groupList; }
	public String getDepartmentList() { return departmentList == null ? "" : departmentList; }
	public void setDepartmentList(String departmentList) { this.departmentList = departmentList; }
	public String getTypeList() { return typeList == null ? "" : typeList; }
	public void setTypeList(String typeList) { this.typeList = typeList; }
	public String getStatusList() { return statusList == null ? "" : statusList; }
	public void setStatusList(String statusList) { this.statusList = statusList; }
	public String getRoleList() { return roleList == null ? "" : roleList; }
	public void setRoleList(String roleList) { this.roleList = roleList; }
	public String getCCIdList() { return cCIdList == null ? "" : cCIdList; }
	public void setCCIdList(String cCIdList) { this.cCIdList = cCIdList; }
	public String getCCValueList() { return cCValueList == null ? "" : cCValueList; }
	public void setCCValueList(String cCValueList) { this.cCValueList = cCValueList; }
	public String getNumQuestions() { return numQuestions == null ? "" : numQuestions; }
	public void setNumQuestions(String numQuestions) { this.numQuestions = numQuestions; }
	public String getResponseOptions() { return responseOptions == null ? "" : responseOptions; }
	public void setResponseOptions(String responseOptions) { this.responseOptions = responseOptions; }
	public String getRedLabel() { return redLabel == null ? "" : redLabel; }
	public void setRedLabel(String redLabel) { this.redLabel = redLabel; }
	public String getRedValue() { return redValue == null ? "" : redValue; }
	public void setRedValue(String redValue) { this.redValue = redValue; }
	public String getYellowLabel() { return yellowLabel == null ? "" : yellowLabel; }
	public void setYellowLabel(String yellowLabel) { this.yellowLabel = yellowLabel; }
	public String getYellowValue() { return yellowValue == null ? "" : yellowValue; }
	public void setYellowValue(String yellowValue) { this.yellowValue = yellowValue; }
	public String getGreenLabel() { return greenLabel == null ? "" : greenLabel; }
	public void setGreenLabel(String greenLabel) { this.greenLabel = greenLabel; }
	public String getGreyLabel() { return greyLabel == null ? "" : greyLabel; }
	public void setGreyLabel(String greyLabel) { this.greyLabel = greyLabel; }
	public String getIncludeProjectId() { return includeProjectId == null ? "" : includeProjectId; }
	public void setIncludeProjectId(String includeProjectId) { this.includeProjectId = includeProjectId; }
	public String getProjectEdit() { return projectEdit == null ? "" : projectEdit; }
	public void setProjectEdit(String projectEdit) { this.projectEdit = projectEdit; }
	public String getPublish() { return publish == null ? "" : publish; }
	public void setPublish(String publish) { this.publish = publish; }
	public String getGroupProperties() { return groupProperties == null ? "" : groupProperties; }
	public void setGroupProperties(String groupProperties) { this.groupProperties = groupProperties; }
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes the form; after
	 * setQuestionVector(null) this returns null, since no "" style guard applies here.
	 */
	public List<LegaQuestion> getQuestionVector() { return questionVector; }
	/**
	 * Keeps the caller's list object as given, so later changes made through the caller's
	 * reference show up in the form.
	 */
	public void setQuestionVector(List<LegaQuestion> questionVector) { this.questionVector = questionVector; }
}
