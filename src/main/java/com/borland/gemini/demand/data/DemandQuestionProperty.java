/*
 * Holds one key/value property attached to a demand question, with an id that, when set, alone
 * decides equality and hashing. getMetaInfo builds a shared MetaInfo from the class once and
 * caches it. The Key and Value getters turn null into "", and equals, hashCode, copyTo, clone and
 * toString all read through those getters, so a null Key and an empty Key behave the same. copyTo
 * and clone carry the id, Key and Value but not the linked DemandQuestion.
 */
package com.borland.gemini.demand.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class DemandQuestionProperty
{
    /**
     * Built on the first getMetaInfo call, then shared by every instance of the class.
     */
    private static MetaInfo metaInfo = null;

    public static MetaInfo getMetaInfo()
    {
          if (metaInfo == null) {
             metaInfo = new com.melvario.platform.data.MetaInfo((new DemandQuestionProperty()).getClass());
          }
          return metaInfo;
    }

    //--- C L A S S  M E M B E R S ---------------------------------------//
    protected String PropertyId = "";
    /**
     * Reference to the owning question; equals, hashCode, copyTo and clone all leave it out.
     */
    protected DemandQuestion aDemandQuestion = null;
    protected String Key = "";
    protected String Value = "";

    /**
     * default constructor
     */
    public DemandQuestionProperty()
    {}

    @ColumnWidth(12)
    public String getPropertyId()
    {
        return PropertyId;
    }

    public void setPropertyId(String PropertyId)
    {
        this.PropertyId = PropertyId;
    }

    public DemandQuestion getDemandQuestion()
    {
        return aDemandQuestion;
    }

    public void setDemandQuestion(DemandQuestion demandQuestion)
    {
        this.aDemandQuestion = demandQuestion;
    }

    @ColumnWidth(30)
    public String getKey()
    {
        return (Key == null) ? "" : Key;
    }

    public void setKey(String Key)
    {
        this.Key = Key;
    }

    @ColumnWidth(1024)
    public String getValue()
    {
        return (Value == null) ? "" : Value;
    }

    public void setValue(String Value)
    {
        this.Value = Value;
    }

    //--- semantic equals ----------------------------------------------------//
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DemandQuestionProperty)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DemandQuestionProperty other = (DemandQuestionProperty)obj;
        boolean isIdEquals = false;
        // When this object's id is non-null the comparison stops here: matching ids give true even
        // if Key or Value differ, and differing ids give false. PropertyId starts non-null, so Key
        // and Value are compared only after setPropertyId(null).
        if (getPropertyId() != null) {
            isIdEquals = true;
            if (!getPropertyId().equals(other.getPropertyId())) {
                return false;
            }
        }
        if (isIdEquals) {
            return true;
        }

        if (!equals(getKey(),other.getKey())) {
            return false;
        }
        if (!equals(getValue(),other.getValue())) {
            return false;
        }

        return true;
    }

    //--- hash code ---//
    public int hashCode()
    {
        boolean isIdEquals = false;
        // With an id present the result is 37*17 + id hash. For example, id "A" (hash 65) gives
        // 629 + 65 = 694, which matches the id-only rule in equals.
        int result = 17;
        if (getPropertyId() != null) {
            isIdEquals = true;
            result = 37*result + getPropertyId().hashCode();
        }
        if (isIdEquals) {
            return result;
        }
        if (getPropertyId() != null) {
            result = 37*result + getPropertyId().hashCode();
        }
        if (getKey() != null) {
            result = 37*result + getKey().hashCode();
        }
        if (getValue() != null) {
            result = 37*result + getValue().hashCode();
        }
        return result;
    }

    public void copyTo(DemandQuestionProperty target)
    {
        target.setPropertyId(getPropertyId());
        target.setKey(getKey());
        target.setValue(getValue());
    }

    /**
     * Null-safe comparison: two nulls are equal, a single null is not, and otherwise obj1.equals
     * decides.
     */
    protected boolean equals(Object obj1 , Object obj2) {
        if (obj1 == null) {
            if (obj2 != null) {
                return false;
            } else {
                return true;
            }
        }
        if (obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    //--- clone ---//
    public Object clone()
    {
        // Builds a fresh instance with no DemandQuestion link instead of calling Object.clone.
        DemandQuestionProperty copy = new DemandQuestionProperty();
        copy.setPropertyId(getPropertyId());
        copy.setKey(getKey());
        copy.setValue(getValue());
        return copy;
    }

    //--- toString ---//
    public String toString()
    {
        // Produces text such as "DemandQuestionProperty (PropertyId=7(Key=k(Value=v)", with one
        // closing parenthesis appended at the end.
        StringBuilder result = new StringBuilder("DemandQuestionProperty ");
        result.append("(PropertyId=").append(getPropertyId());
        result.append("(Key=").append(getKey());
        result.append("(Value=").append(getValue());
        result.append(")");
        return result.toString();
    }

}
