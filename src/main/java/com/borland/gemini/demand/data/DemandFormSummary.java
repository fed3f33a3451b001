/*
 * Holds a numeric Value recorded for one form within one demand, identified by the composite
 * PrimaryKey of DemandId and FormId. The constructor creates an empty key that the outer DemandId
 * and FormId accessors read and write through, while Value lives on the outer object outside the
 * key. With a key present, equals and hashCode look only at the key, so two summaries for the same
 * demand and form are equal even if their Values differ. clone yields an independent copy with its
 * own key, whereas copyTo moves only Value into an existing instance.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class DemandFormSummary {
    private static MetaInfo metaInfo = null;
    /**
     * Serializable pair of DemandId and FormId; null parts are allowed and compared as values.
     */
    public static class PrimaryKey implements Serializable {
        protected String DemandId = null;
        protected String FormId = null;

        public PrimaryKey() {}

        public PrimaryKey(String DemandId, String FormId){
            this.DemandId = DemandId;
            this.FormId = FormId;
        }

        public String getDemandId(){ 
            return DemandId; 
        }
        public void setDemandId(String DemandId){
            this.DemandId = DemandId;
        }
        public String getFormId(){ 
            return FormId; 
        }
        public void setFormId(String FormId){
            this.FormId = FormId;
        }


        /**
         * obj has to be a PrimaryKey or null, since the cast is unchecked. DemandId is compared
         * before FormId using the null-aware helper.
         */
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }
            if(this == obj) {
                return true;
            }
            PrimaryKey other = (PrimaryKey)obj;
            if(!equals(getDemandId(), other.getDemandId())) {
                return false;
            }
            if(!equals(getFormId(), other.getFormId())) {
                return false;
            }
            return true;
         }

        /**
         * Null parts are skipped; DemandId "a" with FormId "b" gives 37*(37*17 + 97) + 98 = 26960.
         */
        public int hashCode(){
            int result=17;
            if(getDemandId() != null) {
                result = 37*result + getDemandId().hashCode();
            }
            if(getFormId() != null) {
                result = 37*result + getFormId().hashCode();
            }
            return result;
        }

        /**
         * Two nulls match, one null does not, and otherwise o1.equals decides.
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
                ("DemandFormSummary ").append
                 ("(DemandId=").append(getDemandId()).append
                 ("(FormId=").append(getFormId()).append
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

    /**
     * Nullable payload outside the key; it does not take part in the hash while a key is present.
     */
    protected Double Value = null;
    public static MetaInfo getMetaInfo() {
        if( metaInfo == null ) {
            metaInfo = new MetaInfo( new DemandFormSummary().getClass() );
        }
        return metaInfo;
    }

    public DemandFormSummary() {
        primaryKey = new PrimaryKey();
    }


    /**
     * Reads the key's field directly, so the key must be non-null.
     */
    public String getDemandId(){ 
        return getPrimaryKey().DemandId; 
    }
    public void setDemandId(String DemandId){
        getPrimaryKey().setDemandId(DemandId);
    }
    public String getFormId(){ 
        return getPrimaryKey().FormId; 
    }
    public void setFormId(String FormId){
        getPrimaryKey().setFormId(FormId);
    }
    public Double getValue(){
         return Value;
    }
    public void setValue(Double Value){
        this.Value = Value;
    }


    /**
     * While this instance has a key, the key comparison alone decides, and Value is ignored; Value
     * is compared, null-aware, only when this instance's key is null.
     */
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof DemandFormSummary) ){ 
            return false;
        }
        if( this == obj ) { 
            return true; 
        }
        DemandFormSummary m = (DemandFormSummary)obj;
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
        if( !equals(getValue(), m.getValue()) ){
            return false;
        }

        return true;
    }

    /**
     * Matches equals by leaving Value out whenever a key is present: the result is 37*17 + key
     * hash, for example 646 for a key with both ids null.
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

        if( getDemandId() != null ) {
            result = 37*result + getDemandId().hashCode();
        }

        if( getFormId() != null ) {
            result = 37*result + getFormId().hashCode();
        }
        if( getValue() != null ) {
            result = 37*result + getValue().hashCode();
        }
        return result;
    }

    /**
     * Transfers only Value; m keeps its own key, so this suits filling in data for a target that
     * already has its ids.
     */
    public void copyTo(DemandFormSummary m ){
		m.setValue(getValue());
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
    public Object clone() {
        DemandFormSummary m = new DemandFormSummary();
		// The clone carries Value and a copy of the key over.
		m.setValue(getValue());
		// Building a new PrimaryKey instead of sharing this one means later setDemandId or
		// setFormId calls on the clone leave the original's key untouched. If this key is null,
		// the clone keeps the empty key from its constructor.
		if( getPrimaryKey() != null ) {
			m.setPrimaryKey(new PrimaryKey(getPrimaryKey().getDemandId(), getPrimaryKey().getFormId()));
		}

        return m;
    }

    /**
     * Value follows the key in the output and prints as "null" when unset.
     */
    public String toString(){
        return new StringBuilder
            ("DemandFormSummary ").append
            ("(primaryKey=").append(getPrimaryKey()).append
            ("(Value=").append(getValue()).append
            (")").toString();
    }
}
