package com.borland.bms.platform.resourcecategory;

import com.borland.bms.common.util.StringUtil;

/**
 * Wrapper class for a Skill class. Maps to the CUSTOMCAT table.
 */
public class SkillClass {

    /**
     * Flag to identify these values in the shared CUSTOMCAT table.
     */
    private static final String PARENT_ID = "SkillClass";

    /**
     * skillClassId holds the zero-padded number. fullId is "SkillClass|" plus that number, and it
     * alone drives equals and hashCode.
     */
    private String skillClassId;
    private String name;
    private String description;
    private String rate;
    private String fullId;
    private String parentId;

    /**
     * Currency value of the skill class.
     * TODO: needs to use Enum types, probably also use with the constructor
     */
    private String currencyV;

    /**
     * Rate converted into a double; stays unchanged when the rate is not numeric.
     */
    private Double valueBC;

    public String getSkillClassId() {
        return skillClassId;
    }

    public void setSkillClassId(String skillClassId) {
        this.skillClassId = skillClassId;
    }

    /**
     * An empty name comes back as null, so anything comparing names has to cope with null.
     */
    public String getName() {
        return StringUtil.emptyToNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFullId() {
        return fullId;
    }

    public void setFullId(String fullId) {
        this.fullId = fullId;
    }

    public String getRate() {
        return rate;
    }

    /**
     * valueBC keeps its earlier value when rate is null or not numeric, because the parse error is
     * swallowed. For example, "12.5" sets 12.5, while "abc" leaves the previous value in place.
     */
    public void setRate(String rate) {
        this.rate = rate;
        try {
            this.valueBC = Double.parseDouble(rate);
        } catch (Exception ex) {
            // do nothing really
        }
    }

    public String getCurrencyV() {
        return currencyV;
    }

    public void setCurrencyV(String value) {
        this.currencyV =  value;
    }

    /**
     * Two instances with the same non-null fullId are equal. Without a fullId, only the same
     * instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SkillClass)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        SkillClass other = (SkillClass) obj;
        if (getFullId() != null && getFullId().equals(other.getFullId())) {
            return true; // fullId identifies the record
        }

        return super.equals(obj);
    }

    /**
     * Hashes by fullId when it is set, to match equals. Saving a new record assigns fullId, which
     * changes the hash, so do not hold unsaved instances in hash-based collections across a save.
     */
    @Override
    public int hashCode() {
        // according to the javadoc, if you override equals(), you must override hashCode as well.
        if (getFullId() != null) {
            return getFullId().hashCode();
        }

        return super.hashCode();
    }
}
