/*
 * Models the link between a form and a question, identified only by a composite key of FormId and
 * QuestionId held in the nested PrimaryKey. The constructor creates an empty key, and the outer
 * FormId and QuestionId accessors read and write through that key, so the key must stay non-null
 * for them to work. With a key present, equality and hashing of the outer object come from the key
 * alone, so two instances with the same pair of ids compare equal and hash alike. getMetaInfo
 * builds a MetaInfo from this class on its first call and keeps it in a static field for later
 * calls.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormQuestion {
    private static MetaInfo metaInfo = null;
    /**
     * Serializable key value; either part may be null, and null is treated as a value of its own
     * by equals and hashCode.
     */
    public static class PrimaryKey implements Serializable {
        protected String FormId = null;
        protected String QuestionId = null;

        public PrimaryKey() {}

        public PrimaryKey(String FormId, String QuestionId){
            this.FormId = FormId;
            this.QuestionId = QuestionId;
        }

        public String getFormId(){ 
            return FormId; 
        }
        public void setFormId(String FormId){
            this.FormId = FormId;
        }
        public String getQuestionId(){ 
            return QuestionId; 
        }
        public void setQuestionId(String QuestionId){
            this.QuestionId = QuestionId;
        }


        /**
         * Callers must pass a PrimaryKey or null, since the cast below has no type check. Both
         * parts go through the null-aware helper, so two keys with null FormId still match when
         * their QuestionId values match.
         */
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }
            if(this == obj) {
                return true;
            }
            PrimaryKey other = (PrimaryKey)obj;
            if(!equals(getFormId(), other.getFormId())) {
                return false;
            }
            if(!equals(getQuestionId(), other.getQuestionId())) {
                return false;
            }
            return true;
         }

        /**
         * Null parts are skipped rather than hashed. Example: FormId "a" and QuestionId null gives
         * 37*17 + 97 = 726; both null leaves 17.
         */
        public int hashCode(){
            int result=17;
            if(getFormId() != null) {
                result = 37*result + getFormId().hashCode();
            }
            if(getQuestionId() != null) {
                result = 37*result + getQuestionId().hashCode();
            }
            return result;
        }

        /**
         * Null-aware comparison: two nulls are equal, a single null is not, and otherwise the
         * result is o1.equals(o2).
         */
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

        public String toString(){
            return new StringBuilder
                ("DemandFormQuestion ").append
                 ("(FormId=").append(getFormId()).append
                 ("(QuestionId=").append(getQuestionId()).append
                (")").toString();

        }
    }
    protected PrimaryKey primaryKey = null;
    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }


    public static MetaInfo getMetaInfo() {
        if( metaInfo == null ) {
            metaInfo = new MetaInfo( new DemandFormQuestion().getClass() );
        }
        return metaInfo;
    }

    public DemandFormQuestion() {
        primaryKey = new PrimaryKey();
    }


    /**
     * Reads the key's field directly, so it throws NullPointerException once setPrimaryKey(null)
     * has been called.
     */
    public String getFormId(){ 
        return getPrimaryKey().FormId; 
    }
    public void setFormId(String FormId){
        getPrimaryKey().setFormId(FormId);
    }
    public String getQuestionId(){ 
        return getPrimaryKey().QuestionId; 
    }
    public void setQuestionId(String QuestionId){
        getPrimaryKey().setQuestionId(QuestionId);
    }

    /**
     * With a non-null key, the result is exactly whether the two keys are equal; the instanceof
     * check makes any other type unequal.
     */
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof DemandFormQuestion) ){ 
            return false;
        }
        if( this == obj ) { 
            return true; 
        }
        DemandFormQuestion m = (DemandFormQuestion)obj;
        boolean hasId = false;
        if( getPrimaryKey() != null ) {
            hasId = true;
            if(!getPrimaryKey().equals(m.getPrimaryKey())) {
                return false;
            }
        }
        if( hasId ) {
            return true;
        }
        return true;
    }

    /**
     * With a key present the result is 37*17 plus the key's hash; a fresh instance with both ids
     * null hashes to 629 + 17 = 646.
     */
    public int hashCode(){
        boolean hasId = false;
       int result=17;

        if( getPrimaryKey() != null ){
            hasId = true;
            result = 37*result+ getPrimaryKey().hashCode();
        }
        if( hasId ) {
            return result;
        }
        if( getFormId() != null ) {
            result = 37*result + getFormId().hashCode();
        }
        if( getQuestionId() != null ) {
            result = 37*result + getQuestionId().hashCode();
        }
        return result;
    }

    public void copyTo(DemandFormQuestion m ){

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
     * Returns a new instance whose key holds two null ids; no id is taken from this instance.
     */
    public Object clone() {
        return new DemandFormQuestion();
    }

    public String toString(){
        return new StringBuilder
            ("DemandFormQuestion ").append
            ("(primaryKey=").append(getPrimaryKey()).append
            (")").toString();
    }
}
