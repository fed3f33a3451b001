/*
 * Maps forms onto their table and keeps six value lists of each form in step with it. Reading a
 * row fills the form's columns through the base class, then loads the question, group, department,
 * type, status and role lists from their own DAOs, all taken from the shared DAO factory and keyed
 * by the form id. Inserting and updating write the form row first and then hand each list to its
 * DAO under that same id, so the id must be set before either call.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_LegaForm: the forms. Its questions, and the groups, departments, types, statuses and roles it
 * applies to, lie in the link tables T_LegaFormQuestion, T_LegaFormGroupValue, ...DepartmentValue,
 * ...TypeValue, ...StatusValue and T_LegaFormRole, a row per value.
 */
public abstract class BaseLegaFormDatabaseDao extends BaseTableDatabaseDao<LegaForm, LegaFormSet>
	implements LegaFormDao
{
	protected BaseLegaFormDatabaseDao()
	{
		super(LegaForm.class, LegaFormSet.class, "LegaForm", new String[] {"LegaFormId"},
			"Name", "Description", "Instructions", "LayoutQuestionList", "QuestionDependencyList",
			"RequiredList", "RelationList", "CCIdList", "CCValueList", "NumQuestions", "ResponseOptions", "RedLabel",
			"RedValue", "YellowLabel", "YellowValue", "GreenLabel", "GreyLabel", "IncludeProjectId", "ProjectEdit",
			"Publish", "GroupProperties");
	}

	/**
	 * The base read must come first, because the form id used to fetch all six lists comes from
	 * the row just read into the form.
	 */
	protected void readResult(LegaForm form, ResultSet rs) throws SQLException
	{
		super.readResult(form, rs);
		String id = form.getLegaFormId();
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		form.setQuestionList(factory.getLegaFormQuestionDao().readList(id));
		form.setGroupList(factory.getLegaFormGroupValueDao().readList(id));
		form.setDepartmentList(factory.getLegaFormDepartmentValueDao().readList(id));
		form.setTypeList(factory.getLegaFormTypeValueDao().readList(id));
		form.setStatusList(factory.getLegaFormStatusValueDao().readList(id));
		form.setRoleList(factory.getLegaFormRoleDao().readList(id));
	}

	public int insert(LegaForm form)
	{
		int count = super.insert(form);
		writeLists(form);
		return count;
	}

	/**
	 * Updates the row and, when there is one, its lists.
	 */
	public int update(LegaForm form)
	{
		int count = super.update(form);
		// A count of zero means no form row had this id, so no link rows are written for a form
		// that is not there.
		if (count > 0)
		{
			writeLists(form);
		}
		return count;
	}

	private void writeLists(LegaForm form)
	{
		String[] id = {form.getLegaFormId()};
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		factory.getLegaFormQuestionDao().writeList(id, form.getQuestionList());
		factory.getLegaFormGroupValueDao().writeList(id, form.getGroupList());
		factory.getLegaFormDepartmentValueDao().writeList(id, form.getDepartmentList());
		factory.getLegaFormTypeValueDao().writeList(id, form.getTypeList());
		factory.getLegaFormStatusValueDao().writeList(id, form.getStatusList());
		factory.getLegaFormRoleDao().writeList(id, form.getRoleList());
	}
}
