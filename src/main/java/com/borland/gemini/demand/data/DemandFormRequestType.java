/*
 * Represents the pairing of a form with a request type, keyed solely by the composite PrimaryKey
 * of FormId and RequestTypeId. The constructor installs an empty key, and the outer FormId and
 * RequestTypeId getters and setters pass straight through to it, so replacing the key with null
 * breaks them. While a key is present, equals and hashCode on the outer type delegate to it, which
 * lets instances with the same pair of ids stand in for each other as map keys or set members.
 * getMetaInfo creates the class's MetaInfo on first use and hands the stored one back afterwards.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormRequestType {
    private static MetaInfo metaInfo = null;
    public static class PrimaryKey implements Serializable {
        protected String FormId = null;
        protected String RequestTypeId = null;

        public PrimaryKey() {}

        public PrimaryKey(String FormId, String RequestTypeId){
            this.FormId = FormId;
            this.RequestTypeId = RequestTypeId;
        }

        public String getFormId(){ 
            return FormId; 
        }
        public void setFormId(String FormId){
            this.FormId = FormId;
        }
        public String getRequestTypeId(){ 
            return RequestTypeId; 
        }
        public void setRequestTypeId(String RequestTypeId){
            this.RequestTypeId = RequestTypeId;
        }


        /**
         * obj must be a PrimaryKey or null because the cast is unchecked. FormId is compared
         * first, then RequestTypeId, each with the null-aware helper below.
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
            if(!equals(getRequestTypeId(), other.getRequestTypeId())) {
                return false;
            }
            return true;
         }

        /**
         * Each non-null part is folded in as 37*result + hash, so order matters: FormId "a" and
         * RequestTypeId "b" give 37*726 + 98 = 26960, while swapping the two values gives 37*727 +
         * 97 = 26996.
         */
        public int hashCode(){
            int result=17;
            if(getFormId() != null) {
                result = 37*result + getFormId().hashCode();
            }
            if(getRequestTypeId() != null) {
                result = 37*result + getRequestTypeId().hashCode();
            }
            return result;
        }

        /**
         * Two nulls count as equal and a single null as unequal; otherwise o1.equals decides.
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
                ("DemandFormRequestType ").append
                 ("(FormId=").append(getFormId()).append
                 ("(RequestTypeId=").append(getRequestTypeId()).append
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
            metaInfo = new MetaInfo( new DemandFormRequestType().getClass() );
        }
        return metaInfo;
    }

    public DemandFormRequestType() {
        primaryKey = new PrimaryKey();
    }


    /**
     * Requires a non-null key; the key's field is read directly rather than through its getter.
     */
    public String getFormId(){ 
        return getPrimaryKey().FormId; 
    }
    public void setFormId(String FormId){
        getPrimaryKey().setFormId(FormId);
    }
    public String getRequestTypeId(){ 
        return getPrimaryKey().RequestTypeId; 
    }
    public void setRequestTypeId(String RequestTypeId){
        getPrimaryKey().setRequestTypeId(RequestTypeId);
    }

    /**
     * Once the type check passes and this instance still has its key, the outcome is the key
     * comparison alone.
     */
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof DemandFormRequestType) ){ 
            return false;
        }
        if( this == obj ) { 
            return true; 
        }
        DemandFormRequestType m = (DemandFormRequestType)obj;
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
     * Key-based result of 37*17 plus the key's hash, which keeps instances that equals treats as
     * equal at the same hash.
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
        if( getRequestTypeId() != null ) {
            result = 37*result + getRequestTypeId().hashCode();
        }
        return result;
    }

    /**
     * Leaves m unchanged; the key is the only state and this method does not touch it.
     */
    public void copyTo(DemandFormRequestType m ){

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
     * The result starts with a fresh key whose two ids are null; nothing is carried over from this
     * instance.
     */
    public Object clone() {
        return new DemandFormRequestType();
    }

    public String toString(){
        return new StringBuilder
            ("DemandFormRequestType ").append
            ("(primaryKey=").append(getPrimaryKey()).append
            (")").toString();
    }
}
