/*
 * Describes one question of a demand form: its id, response type, tag, required and format flags,
 * question text, instructions and a list of DemandQuestionProperty children. getMetaInfo builds a
 * MetaInfo from the class on its first call and caches it, and the getters carry ColumnWidth
 * annotations. Children are meant to be added through addProperties, which links each one back to
 * this question. Equality and hashing use QuestionId alone when it is non-null and fall back to
 * comparing every field otherwise. copyTo and clone copy the scalar fields but leave the property
 * list behind.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.ArrayList;
import java.util.List;

public class DemandQuestion {
    private static MetaInfo metaInfo = null;
    /**
     * Starts as "" rather than null, so a new instance already takes the id-only branch of equals
     * and hashCode.
     */
    protected String QuestionId = "";
    /**
     * Unlike the text fields, ResponseTypeId starts null and its getter returns it unchanged.
     */
    protected String ResponseTypeId = null;
    protected String Tag = "";
    protected String Required = "";
    protected String Format = "";
    /**
     * Starts as an empty ArrayList, so addProperties works on a new instance without any set-up.
     */
    protected List<DemandQuestionProperty> Properties = new ArrayList<DemandQuestionProperty>();
    protected String Question = "";
    protected String Instructions = "";
    /**
     * Returns the meta information.
     *
     */
    public static MetaInfo getMetaInfo() {
        if( metaInfo == null ) {
            metaInfo = new MetaInfo( new DemandQuestion().getClass() );
        }
        return metaInfo;
    }

    @ColumnWidth(12)
    public String getQuestionId(){ 
        return QuestionId; 
    }

    public void setQuestionId(String QuestionId){
        this.QuestionId = QuestionId;
    }


    @ColumnWidth(12)
    public String getResponseTypeId(){ 
        return ResponseTypeId; 
    }

    public void setResponseTypeId(String ResponseTypeId){
        this.ResponseTypeId = ResponseTypeId;
    }


    @ColumnWidth(250)
    public String getTag(){
         // Null is reported as "", so callers never see a null Tag; the same holds for Required,
         // Format, Question and Instructions.
         if(Tag == null) {
            return "";
        }
        return Tag;
    }

    public void setTag(String Tag){
        this.Tag = Tag;
    }


    @ColumnWidth(1)
    public String getRequired(){
         if(Required == null) {
            return "";
        }
        return Required;
    }

    public void setRequired(String Required){
        this.Required = Required;
    }


    @ColumnWidth(1)
    public String getFormat(){
         if(Format == null) {
            return "";
        }
        return Format;
    }

    public void setFormat(String Format){
        this.Format = Format;
    }


    /**
     * Adds a property and links it back to this question.
     */
    public void addProperties(DemandQuestionProperty c) {

        // The back-link is set before the child joins the list. Adding directly to the list
        // returned by getProperties skips this link.
        c.setDemandQuestion(this);
        Properties.add(c);
    }


    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this question.
     */
    public List<DemandQuestionProperty> getProperties(){
        return Properties;
    }

    /**
     * Replaces the whole list; passing null makes a later addProperties call throw
     * NullPointerException.
     */
    public void setProperties(List<DemandQuestionProperty> Properties){
        this.Properties = Properties;
    }


    @ColumnWidth(1024)
    public String getQuestion(){
         if(Question == null) {
            return "";
        }
        return Question;
    }

    public void setQuestion(String Question){
        this.Question = Question;
    }


    @ColumnWidth(1028)
    public String getInstructions(){
         if(Instructions == null) {
            return "";
        }
        return Instructions;
    }

    public void setInstructions(String Instructions){
        this.Instructions = Instructions;
    }


    /**
     * With a non-null QuestionId on this instance, only the ids are compared, so "Q1" matches
     * another "Q1" whatever its text, and matching a null id returns false. Only when this id is
     * null are the remaining fields, including the property lists, compared one by one.
     */
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof DemandQuestion) ){ 
            return false;
        }
        if( this == obj ) { 
            return true; 
        }
        DemandQuestion m = (DemandQuestion)obj;
        boolean hasId = false;
        if( getQuestionId() != null ) {
            hasId = true;
            if(!getQuestionId().equals(m.getQuestionId())) {
                return false;
            }
        }
        if( hasId ) {
            return true;
        }
        if( !equals(getResponseTypeId(), m.getResponseTypeId()) ){
            return false;
        }
        if( !equals(getTag(), m.getTag()) ){
            return false;
        }
        if( !equals(getRequired(), m.getRequired()) ){
            return false;
        }
        if( !equals(getFormat(), m.getFormat()) ){
            return false;
        }
        if( !equals(getProperties(), m.getProperties()) ){
            return false;
        }
        if( !equals(getQuestion(), m.getQuestion()) ){
            return false;
        }
        if( !equals(getInstructions(), m.getInstructions()) ){
            return false;
        }

        return true;
    }

    /**
     * With a non-null QuestionId the result is 37*17 + id hash; the default "" id gives 629 + 0 =
     * 629.
     */
    public int hashCode(){
        boolean hasId = false;
       int result=17;


        if( getQuestionId() != null ) {
            hasId = true;
            result = 37*result + getQuestionId().hashCode();
        }
        if( hasId ) {
            return result;
        }

        if( getQuestionId() != null ) {
            result = 37*result + getQuestionId().hashCode();
        }

        if( getResponseTypeId() != null ) {
            result = 37*result + getResponseTypeId().hashCode();
        }
        if( getTag() != null ) {
            result = 37*result + getTag().hashCode();
        }
        if( getRequired() != null ) {
            result = 37*result + getRequired().hashCode();
        }
        if( getFormat() != null ) {
            result = 37*result + getFormat().hashCode();
        }
        if( getProperties() != null ) {
            result = 37*result + getProperties().hashCode();
        }
        if( getQuestion() != null ) {
            result = 37*result + getQuestion().hashCode();
        }
        if( getInstructions() != null ) {
            result = 37*result + getInstructions().hashCode();
        }
        return result;
    }

    /**
     * Copies every scalar field but not Properties. Because the getters turn null into "", a null
     * Tag here arrives in m as "".
     */
    public void copyTo(DemandQuestion m ){
        m.setQuestionId(getQuestionId());

        m.setResponseTypeId(getResponseTypeId());
        m.setTag(getTag());
        m.setRequired(getRequired());
        m.setFormat(getFormat());
        m.setQuestion(getQuestion());
        m.setInstructions(getInstructions());
    }

    protected boolean equals(Object o1, Object o2) {
        if(o1 == null) {
            if(o2 != null) {
                return false;
            }
            return true;
        }
        if(o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }
    /**
     * The copy starts with its own empty property list, so children are not shared with, or
     * carried over from, this question.
     */
    public Object clone() {
        DemandQuestion m = new DemandQuestion();
        m.setQuestionId(getQuestionId());

        m.setResponseTypeId(getResponseTypeId());
        m.setTag(getTag());
        m.setRequired(getRequired());
        m.setFormat(getFormat());
        m.setQuestion(getQuestion());
        m.setInstructions(getInstructions());

        return m;
    }

    /**
     * Properties are left out of the text, and ResponseTypeId prints as "null" when unset.
     */
    public String toString(){
        return new StringBuilder
            ("DemandQuestion ").append
            ("(QuestionId=").append(getQuestionId()).append
            ("(ResponseTypeId=").append(getResponseTypeId()).append
            ("(Tag=").append(getTag()).append
            ("(Required=").append(getRequired()).append
            ("(Format=").append(getFormat()).append
            ("(Question=").append(getQuestion()).append
            ("(Instructions=").append(getInstructions()).append
            (")").toString();
    }


}
