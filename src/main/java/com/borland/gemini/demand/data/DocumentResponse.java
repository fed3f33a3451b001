/*
 * Links a response id to a document id. Both fields start as null, and their getters return them
 * unchanged. Unlike the classes with empty-string defaults, nulls therefore survive copying and
 * cloning. A non-null response id alone decides equality and the hash; the document id is compared
 * only when the response id is null.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DocumentResponse  {

    /**
     * Because this starts as null, a new DocumentResponse takes the document-id path in equals
     * until a response id is set.
     */
    protected String ResponseId = null;
    protected String DocumentId = null;

    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new DocumentResponse().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public DocumentResponse() {
        // Nothing to do
    }


    @ColumnWidth(12)
    public String getResponseId() {
        // Returned as is, null included. equals and hashCode test this value for null to choose
        // their branch.
        return ResponseId;
    }

    public void setResponseId(String ResponseId) {
        this.ResponseId = ResponseId;
    }

    @ColumnWidth(12)
    public String getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(String DocumentId) {
        this.DocumentId = DocumentId;
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof DocumentResponse)) return false;
        if (this == obj) return true;

        DocumentResponse m = (DocumentResponse) obj;
            boolean hasId = false;
            // Responses with id "9" and document ids "1" and "2" are equal. With this response id
            // null, equality follows the document ids, and a null matches only a null.
            if (this.getResponseId() != null) {
                hasId = true;
                if (!this.getResponseId().equals(m.getResponseId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getDocumentId(), m.getDocumentId()))
                return false;
        return true;
    }
    /**
    Get the hash code
    */
    @Override
	public int hashCode() {
        int result;
        boolean hasId = false;
            // With response id "9" the hash is 37 * 17 + 57 = 686. With it null, only a non-null
            // document id is folded in, so two responses with both ids null each hash to 17.
            result = 17;
            if (this.getResponseId() != null) {
                hasId = true;
                result = 37 * result + this.getResponseId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getResponseId() != null)
                result = 37 * result + this.getResponseId().hashCode();
            if (this.getDocumentId() != null)
                result = 37 * result + this.getDocumentId().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(DocumentResponse m) {
        // Nulls pass straight through, since neither getter maps them.
        m.setResponseId(this.getResponseId());
        m.setDocumentId(this.getDocumentId());
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
        // Two nulls count as equal and a null never equals a non-null. Otherwise the first
        // argument's equals decides.
        if (o1 == null) {
            if (o2 != null) 
                return false;
            return true;
        } 
        if (o2 == null) 
            return false;
        return o1.equals(o2);
    }
    /**
    Clone this object and return the clone
    */
    @Override
	public Object clone() {
        // Fresh instance with the same two references. A null id stays null here, unlike in the
        // classes whose getters map null to empty.
        DocumentResponse m = new DocumentResponse();
        m.setResponseId(this.getResponseId());
        m.setDocumentId(this.getDocumentId());
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        return "DocumentResponse " +
            "(ResponseId=" + getResponseId() + 
            "(DocumentId=" + getDocumentId() + 
            ")";
    }

}
