/*
 * Holds, for the form named by legaFormId, a name, an age, an f_Age and a questionList, all
 * strings that start as "".
 */
package com.melvario.itimpact.data;

public class UserFormExpiry extends DataObject
{
	/**
	 * age and f_Age are separate fields with separate setters; setting one leaves the other as it
	 * was.
	 */
	private String age = "";
	private String f_Age = "";
	private String legaFormId = "";
	private String name = "";
	/**
	 * questionList is kept as one string and is not split or parsed here.
	 */
	private String questionList = "";

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getF_Age()
	{
		return f_Age;
	}

	public void setF_Age(String f_Age)
	{
		this.f_Age = f_Age;
	}

	public String getLegaFormId()
	{
		return legaFormId;
	}

	public void setLegaFormId(String legaFormId)
	{
		this.legaFormId = legaFormId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getQuestionList()
	{
		return questionList;
	}

	public void setQuestionList(String questionList)
	{
		this.questionList = questionList;
	}
}
