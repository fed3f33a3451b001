package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

/**
 * Pairs a response id with a piece of text. Both fields start as empty strings, and the text
 * getter also turns a stored null into an empty string. A non-null response id alone decides
 * equality and the hash. The text is compared only when the response id is null.
 */
public class TextResponse  {

    /**
     * Starts as an empty string, so a new TextResponse has a non-null id and compares by id until
     * the id is set to null.
     */
    protected String ResponseId = "";
    protected String Text = "";

    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new TextResponse().getClass());
        }
        return metaInfo;
    }

    /** Default constructor.
    */
    public TextResponse() {
        // Nothing to do
    }

    @ColumnWidth(12)
    public String getResponseId() {
        // No null guard here, unlike getText, so equals and hashCode can see a null id and switch
        // to comparing text.
        return ResponseId;
    }

    public void setResponseId(String ResponseId) {
        this.ResponseId = ResponseId;
    }

    @ColumnWidth(1024)
    public String getText() {
        if (Text == null) return "";
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    /** Check for equivalency
    @param obj the object to compare to
     */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof TextResponse)) return false;
        if (this == obj) return true;

        TextResponse m = (TextResponse) obj;
            boolean hasId = false;
            // Responses with id "4" are equal even if their text differs. With this id null, the
            // texts must match, and getText never yields null at this point.
            if (this.getResponseId() != null) {
                hasId = true;
                if (!this.getResponseId().equals(m.getResponseId())) 
                    return false;
            }

            if (hasId) return true;
            if (!equals(this.getText(), m.getText()))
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
            // With id "4" the hash is 37 * 17 + 52 = 681. For a null id the text always
            // contributes, because getText returns an empty string instead of null.
            result = 17;
            if (this.getResponseId() != null) {
                hasId = true;
                result = 37 * result + this.getResponseId().hashCode();
            }
            if (hasId) return result;
            
            if (this.getResponseId() != null)
                result = 37 * result + this.getResponseId().hashCode();
            if (this.getText() != null)
                result = 37 * result + this.getText().hashCode();
        return result;
    }
    /**
    Copy this object to the target object
    @param m the target destination
     */
    public void copyTo(TextResponse m) {
        // A null text on this object reaches the target as an empty string, while a null id is
        // copied as null.
        m.setResponseId(this.getResponseId());
        m.setText(this.getText());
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
        // Same null-to-empty mapping for the text as copyTo, so a clone can hold "" where the
        // original held null.
        TextResponse m = new TextResponse();
        m.setResponseId(this.getResponseId());
        m.setText(this.getText());
        return m;
    }
    /**
    Convert this object to a printable string
     */
    @Override
	public String toString() {
        return "TextResponse " +
            "(ResponseId=" + getResponseId() + 
            "(Text=" + getText() + 
            ")";
    }

}
