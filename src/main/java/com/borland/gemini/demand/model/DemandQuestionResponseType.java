/*
 * Identifiers for the response types a demand question can have, with paired predicates that take
 * either a question or a raw response type identifier.
 */
package com.borland.gemini.demand.model;

import com.borland.gemini.demand.data.DemandQuestion;

public class DemandQuestionResponseType {

    /**
     * Each identifier is what a question's getResponseTypeId returns, and the predicates below
     * compare against these strings.
     */
    public static final String NUMERIC = "000000000001";
    public static final String BOOLEAN = "000000000002";
    public static final String TEXT = "000000000003";
    public static final String MULTILINE_TEXT = "000000000004";
    public static final String DATE = "000000000005";
    public static final String DOCUMENT = "000000000006";
    public static final String SINGLE_ANSWER = "000000000007";
    public static final String MULTIPLE_ANSWER = "000000000008";
    public static final String PEOPLE = "000000000009";

    /**
     * Each overload that takes a question reads its response type identifier and delegates to the
     * string overload, so a null question throws NullPointerException.
     */
    public static boolean isNumeric(DemandQuestion question) {
	return isNumeric(question.getResponseTypeId());
    }

    public static boolean isNumeric(String responseTypeId) {
	// The comparison is made on the constant, so a null identifier returns false instead of
	// throwing; every string predicate here follows the same pattern.
	return DemandQuestionResponseType.NUMERIC.equals(responseTypeId);
    }

    public static boolean isBoolean(DemandQuestion question) {
	return isBoolean(question.getResponseTypeId());
    }

    public static boolean isBoolean(final String responseTypeId) {
	return DemandQuestionResponseType.BOOLEAN.equals(responseTypeId);
    }

    public static boolean isText(DemandQuestion question) {
	return isText(question.getResponseTypeId());
    }

    public static boolean isText(final String responseTypeId) {
	// Covers both TEXT and MULTILINE_TEXT; use isTextSingleLine when only the one-line type should
	// match.
	return DemandQuestionResponseType.TEXT.equals(responseTypeId) ||
	       DemandQuestionResponseType.MULTILINE_TEXT.equals(responseTypeId);
    }

    public static boolean isTextSingleLine(DemandQuestion question) {
	return isTextSingleLine(question.getResponseTypeId());
    }

    public static boolean isTextSingleLine(final String responseTypeId) {
	return DemandQuestionResponseType.TEXT.equals(responseTypeId);
    }

    public static boolean isDate(DemandQuestion question) {
	return isDate(question.getResponseTypeId());
    }

    public static boolean isDate(final String responseTypeId) {
	return DemandQuestionResponseType.DATE.equals(responseTypeId);
    }

    public static boolean isDocument(DemandQuestion question) {
	return isDocument(question.getResponseTypeId());
    }

    public static boolean isDocument(final String responseTypeId) {
	return DemandQuestionResponseType.DOCUMENT.equals(responseTypeId);
    }

    public static boolean isMultipleChoice(DemandQuestion question) {
	return isMultipleChoice(question.getResponseTypeId());
    }
    
    /**
     * True for both SINGLE_ANSWER and MULTIPLE_ANSWER; the two predicates that follow split these
     * cases apart.
     */
    public static boolean isMultipleChoice(final String responseTypeId) {
	return DemandQuestionResponseType.SINGLE_ANSWER.equals(responseTypeId) ||
	       DemandQuestionResponseType.MULTIPLE_ANSWER.equals(responseTypeId);
    }
    
    public static boolean isMultipleChoiceSingleAnswer(DemandQuestion question) {
	return isMultipleChoiceSingleAnswer(question.getResponseTypeId());
    }

    public static boolean isMultipleChoiceSingleAnswer(final String responseTypeId) {
	return DemandQuestionResponseType.SINGLE_ANSWER.equals(responseTypeId);
    }

    public static boolean isMultipleChoiceMultiAnswer(DemandQuestion question) {
	return isMultipleChoiceMultiAnswer(question.getResponseTypeId());
    }

    public static boolean isMultipleChoiceMultiAnswer(final String responseTypeId) {
	return DemandQuestionResponseType.MULTIPLE_ANSWER.equals(responseTypeId);
    }

    public static boolean isPeople(DemandQuestion question) {
    	return isPeople(question.getResponseTypeId());
    }

    public static boolean isPeople(final String responseTypeId) {
    	return DemandQuestionResponseType.PEOPLE.equals(responseTypeId);
    }

    public static boolean isTextType(DemandQuestion question) {
	return isTextType(question.getResponseTypeId());
    }

    /**
     * This is broader than isText: it also accepts BOOLEAN, DATE and NUMERIC, five types in all.
     * DOCUMENT, SINGLE_ANSWER, MULTIPLE_ANSWER and PEOPLE return false, and so does any unknown or
     * null identifier.
     */
    public static boolean isTextType(final String responseTypeId) {
	return DemandQuestionResponseType.TEXT.equals(responseTypeId) ||
	       DemandQuestionResponseType.MULTILINE_TEXT.equals(responseTypeId) ||
	       DemandQuestionResponseType.BOOLEAN.equals(responseTypeId) ||
	       DemandQuestionResponseType.DATE.equals(responseTypeId) ||
	       DemandQuestionResponseType.NUMERIC.equals(responseTypeId);
    }

}
