/*
 * Parses a fixed-layout string: a 12-character question id, one separator character, a
 * 12-character dependent question id, another separator, then the dependent values up to the end.
 */
package com.melvario.itimpact.actiondata;

public class QuestionDependencyInfo
{
    /**
     * Input shorter than 26 characters makes substring throw StringIndexOutOfBoundsException; the
     * characters at positions 12 and 25 are skipped without being checked.
     */
    public QuestionDependencyInfo(final String qDepInfo)
    {
        this.questionId = qDepInfo.substring(0, 12);
        this.dependentQuestionId = qDepInfo.substring(13, 25);
        this.dependentQuestionValues = qDepInfo.substring(26, qDepInfo.length());
    }

    public String getDependentQuestionId()
    {
        return this.dependentQuestionId;
    }

    public String getDependentQuestionValues()
    {
        return this.dependentQuestionValues;
    }

    public String getQuestionId()
    {
        return this.questionId;
    }

    private String questionId = "";

    private String dependentQuestionId = "";

    private String dependentQuestionValues = "";
} // end of class
