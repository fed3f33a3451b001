/*
 * Holds a document record: an id plus size, encoding type, version, file name, file path and
 * description, all stored as strings. Every getter except the id getter turns a stored null into
 * an empty string. Equality, hashing, copying, cloning and printing all go through these getters.
 * A non-null id is the document's whole identity for equals and hashCode; the six other fields
 * count only when the id is null. Copy and clone therefore turn null fields into empty strings but
 * carry a null id across unchanged.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class Document {

    /**
     * Every field starts as an empty string, so a new Document has a non-null id and compares by
     * id alone until the id is set to null.
     */
    protected String DocumentId = "";
    protected String FileSize = "";
    protected String EncType = "";
    protected String VersionId = "";
    protected String FileName = "";
    protected String FilePath = "";
    protected String Description = "";

    /**
     * Created by the first getMetaInfo call and returned unchanged afterwards.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new Document().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public Document() {
        // Nothing to do
    }

    /**
     * The id getter has no null guard, unlike the others, so a null id stays visible to equals and
     * hashCode, which branch on it.
     */
    @ColumnWidth(12)
    public String getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(String DocumentId) {
        this.DocumentId = DocumentId;
    }

    @ColumnWidth(12)
    public String getFileSize() {
        if (FileSize == null) return "";
        return FileSize;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    @ColumnWidth(128)
    public String getEncType() {
        if (EncType == null) return "";
        return EncType;
    }

    public void setEncType(String EncType) {
        this.EncType = EncType;
    }

    @ColumnWidth(12)
    public String getVersionId() {
        if (VersionId == null) return "";
        return VersionId;
    }

    public void setVersionId(String VersionId) {
        this.VersionId = VersionId;
    }

    @ColumnWidth(1024)
    public String getFileName() {
        if (FileName == null) return "";
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    @ColumnWidth(1024)
    public String getFilePath() {
        if (FilePath == null) return "";
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    @ColumnWidth(1024)
    public String getDescription() {
        if (Description == null) return "";
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /** Check for equivalency
    @param obj the object to compare to
    */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Document)) return false;
        if (this == obj) return true;

        Document m = (Document) obj;
            boolean hasId = false;
            // Two documents with id "5" are equal even if their file names differ. If this id is
            // null, all six other fields must match, each checked through the null-safe helper
            // below.
            if (this.getDocumentId() != null) {
                hasId = true;
                if (!this.getDocumentId().equals(m.getDocumentId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getFileSize(), m.getFileSize()))
                return false;
            if (!equals(this.getEncType(), m.getEncType()))
                return false;
            if (!equals(this.getVersionId(), m.getVersionId()))
                return false;
            if (!equals(this.getFileName(), m.getFileName()))
                return false;
            if (!equals(this.getFilePath(), m.getFilePath()))
                return false;
            if (!equals(this.getDescription(), m.getDescription()))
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
            result = 17;
            // With id "5" the result is 37 * 17 + 53 = 682. The field-by-field branch below runs
            // only for a null id.
            if (this.getDocumentId() != null) {
                hasId = true;
                result = 37 * result + this.getDocumentId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getDocumentId() != null)
                result = 37 * result + this.getDocumentId().hashCode();
            // In the null-id branch none of these getters return null, so every field always
            // contributes. Their order fixes the result, so reordering these steps changes every
            // hash.
            if (this.getFileSize() != null)
                result = 37 * result + this.getFileSize().hashCode();
            if (this.getEncType() != null)
                result = 37 * result + this.getEncType().hashCode();
            if (this.getVersionId() != null)
                result = 37 * result + this.getVersionId().hashCode();
            if (this.getFileName() != null)
                result = 37 * result + this.getFileName().hashCode();
            if (this.getFilePath() != null)
                result = 37 * result + this.getFilePath().hashCode();
            if (this.getDescription() != null)
                result = 37 * result + this.getDescription().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
    */
    public void copyTo(Document m) {
        // Overwrites every field of the target. A null file name here, for example, arrives on m
        // as an empty string because the getter maps it.
        m.setDocumentId(this.getDocumentId());
        m.setFileSize(this.getFileSize());
        m.setEncType(this.getEncType());
        m.setVersionId(this.getVersionId());
        m.setFileName(this.getFileName());
        m.setFilePath(this.getFilePath());
        m.setDescription(this.getDescription());
    }
    /**
    equals in an NULL safe way
    */
    protected boolean equals(Object o1, Object o2) {
        // Two nulls are equal and a null never equals a non-null. Otherwise the first argument's
        // equals decides.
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
        // Applies the same null-to-empty mapping as copyTo, so the clone can differ from the
        // original in fields that were null.
        Document m = new Document();
        m.setDocumentId(this.getDocumentId());
        m.setFileSize(this.getFileSize());
        m.setEncType(this.getEncType());
        m.setVersionId(this.getVersionId());
        m.setFileName(this.getFileName());
        m.setFilePath(this.getFilePath());
        m.setDescription(this.getDescription());
        return m;
    }
    /**
    Convert this object to a printable string
    */
    @Override
	public String toString() {
        // Fields are printed in declaration order, through the getters.
        return "Document " +
            "(DocumentId=" + getDocumentId() + 
            "(FileSize=" + getFileSize() + 
            "(EncType=" + getEncType() + 
            "(VersionId=" + getVersionId() + 
            "(FileName=" + getFileName() + 
            "(FilePath=" + getFilePath() + 
            "(Description=" + getDescription() + 
            ")";
    }


}
