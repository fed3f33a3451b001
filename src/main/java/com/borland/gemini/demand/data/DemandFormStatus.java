/*
 * Records the association of a form with a status, identified only by the composite PrimaryKey of
 * FormId and StatusId. An empty key is created by the constructor, and the outer FormId and
 * StatusId accessors delegate to it, so the key has to remain non-null. With a key present, the
 * outer equals and hashCode depend on the key alone, and since the key is mutable, changing its
 * ids after an instance has been put in a hash-based collection changes its hash. getMetaInfo
 * caches a MetaInfo derived from this class in a static field on its first call.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormStatus {
    private static MetaInfo metaInfo = null;
    public static class PrimaryKey implements Serializable {
        protected String FormId = null;
        protected String StatusId = null;

        public PrimaryKey() {}

        public PrimaryKey(String FormId, String StatusId){
            this.FormId = FormId;
            this.StatusId = StatusId;
        }

        public String getFormId(){ 
            return FormId; 
        }
        public void setFormId(String FormId){
            this.FormId = FormId;
        }
        public String getStatusId(){ 
            return StatusId; 
        }
        public void setStatusId(String StatusId){
            this.StatusId = StatusId;
        }


        /**
         * The cast needs obj to be a PrimaryKey or null. FormId and then StatusId are checked with
         * the null-aware helper, and the first mismatch returns false.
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
            if(!equals(getStatusId(), other.getStatusId())) {
                return false;
            }
            return true;
         }

        /**
         * Starts at 17 and adds each non-null part after multiplying by 37; a key with FormId null
         * and StatusId "a" hashes to 37*17 + 97 = 726, the same as FormId "a" with StatusId null.
         */
        public int hashCode(){
            int result=17;
            if(getFormId() != null) {
                result = 37*result + getFormId().hashCode();
            }
            if(getStatusId() != null) {
                result = 37*result + getStatusId().hashCode();
            }
            return result;
        }

        /**
         * Treats two nulls as equal and a single null as different before deferring to o1.equals.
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
                ("DemandFormStatus ").append
                 ("(FormId=").append(getFormId()).append
                 ("(StatusId=").append(getStatusId()).append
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
            metaInfo = new MetaInfo( new DemandFormStatus().getClass() );
        }
        return metaInfo;
    }

    public DemandFormStatus() {
        primaryKey = new PrimaryKey();
    }


    /**
     * Goes straight to the key's field, so a null key throws NullPointerException here and in the
     * other delegating accessors.
     */
    public String getFormId(){ 
        return getPrimaryKey().FormId; 
    }
    public void setFormId(String FormId){
        getPrimaryKey().setFormId(FormId);
    }
    public String getStatusId(){ 
        return getPrimaryKey().StatusId; 
    }
    public void setStatusId(String StatusId){
        getPrimaryKey().setStatusId(StatusId);
    }

    /**
     * Unequal for null or for any other type; otherwise, with a key present, equal exactly when
     * the keys are equal.
     */
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof DemandFormStatus) ){ 
            return false;
        }
        if( this == obj ) { 
            return true; 
        }
        DemandFormStatus m = (DemandFormStatus)obj;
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
     * Hashes the key wrapped once more: 37*17 + key hash, giving 646 for a key whose two ids are
     * both null.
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
        if( getStatusId() != null ) {
            result = 37*result + getStatusId().hashCode();
        }
        return result;
    }

    /**
     * Has no effect on m, because the key is the only state and is not copied.
     */
    public void copyTo(DemandFormStatus m ){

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
     * Yields an instance with an empty key rather than one carrying this instance's ids.
     */
    public Object clone() {
        return new DemandFormStatus();
    }

    public String toString(){
        return new StringBuilder
            ("DemandFormStatus ").append
            ("(primaryKey=").append(getPrimaryKey()).append
            (")").toString();
    }
}
