/*
 * Holds one task-resource record as a set of string columns, keyed by a nested three-part key
 * (project, component and resource ids) that the record creates empty and then edits in place
 * through its key accessors. Most column getters turn a null field into an empty string, so
 * copies, comparisons and text output see "" instead of null; the user, status and parent-resource
 * columns are returned as stored. Equality and hashing go by the key alone whenever the record has
 * one, and fall back to the column values otherwise. copyTo and clone transfer the non-key columns
 * only, leaving the key of the target as it was.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class TaskResource
{
    /**
     * Built on the first getMetaInfo call and then reused by every later call.
     */
    private static MetaInfo metaInfo = null;
    /*---- TaskResource Columns ----------------------------------------------*/
    protected PrimaryKey primaryKey = null;
    /**
     * Every key accessor below reads through this reference, so a record given a null key cannot
     * use them.
     */
    public void setPrimaryKey(PrimaryKey primaryKey){ this.primaryKey = primaryKey; }
    public PrimaryKey getPrimaryKey() { return this.primaryKey; }
    /**
     * Serializable three-part key; each part starts as an empty string, not null, so a key made
     * with the no-argument constructor compares equal to any other such key.
     */
    public static class PrimaryKey implements Serializable {
        protected String ProjectId = "";
        protected String ComponentId = "";
        protected String ResourceId = "";

        public PrimaryKey()
        {
        }
        /**
         * Stores the three parts as given, nulls included; the comparison helper and hashCode
         * below both tolerate null parts.
         */
        public PrimaryKey(String ProjectId, String ComponentId, String ResourceId)
        {
            this.ProjectId = ProjectId;
            this.ComponentId = ComponentId;
            this.ResourceId = ResourceId;
        }

        public String getProjectId() { return ProjectId; }
        public void setProjectId(String ProjectId) { this.ProjectId = ProjectId; }

        public String getComponentId() { return ComponentId; }
        public void setComponentId(String ComponentId) { this.ComponentId = ComponentId; }

        public String getResourceId() { return ResourceId; }
        public void setResourceId(String ResourceId) { this.ResourceId = ResourceId; }

        /**
         * Two keys are equal when each of the three parts matches under the null-tolerant helper,
         * checked in project, component, resource order and stopping at the first mismatch.
         */
        public boolean equals(Object obj)
        {
            if (obj==null) return false;
            if(this==obj) return true;
            // The cast is made without a type check, so the argument is expected to be another
            // key.
            PrimaryKey other = (PrimaryKey)obj;
            if (!equals(getProjectId(),other.getProjectId())) return false;
            if (!equals(getComponentId(),other.getComponentId())) return false;
            if (!equals(getResourceId(),other.getResourceId())) return false;
            return true;
        }

        /**
         * Folds the non-null parts into a 17/37 polynomial; a null part is skipped rather than
         * counted as zero. For a default key every part is "", whose hash is 0, so the result is
         * 17*37*37*37 = 861101.
         */
        public int hashCode()
        {
            int result = 17;
            if (getProjectId() != null) result = 37*result + getProjectId().hashCode();
            if (getComponentId() != null) result = 37*result + getComponentId().hashCode();
            if (getResourceId() != null) result = 37*result + getResourceId().hashCode();
            return result;
        }
        /**
         * Treats two nulls as equal and a null against a non-null as unequal; otherwise defers to
         * the first value's own equals.
         */
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {if (o2 != null) return false;} else { if (o2 == null) return false; if (!(o1.equals(o2))) return false;}
            return true; }
        public String toString() {
            // Opens a parenthesis before each part and closes only one at the end, giving for
            // example "TaskResource (ProjectId=p(ComponentId=c(ResourceId=r)".
            return new StringBuilder("TaskResource ").append("(ProjectId=").append(getProjectId()).append("(ComponentId=").append(getComponentId()).append("(ResourceId=").append(getResourceId()).append(")").toString(); }
    }
    /**
     * Passes the class of a freshly built record to the platform metadata type, so the first call
     * also runs the constructor below once.
     */
    public static MetaInfo getMetaInfo() { if (metaInfo==null) metaInfo = new MetaInfo(new TaskResource().getClass()); return metaInfo; }
    /*---- TaskResource Constructors -----------------------------------------*/
    public TaskResource() { this.primaryKey = new PrimaryKey(); }

    /*---- TaskResource Accessors --------------------------------------------*/

    public String getProjectId() { return getPrimaryKey().ProjectId; }
    /**
     * Reads and writes go to the key object itself, so a key obtained earlier from getPrimaryKey
     * changes with these setters.
     */
    public void setProjectId(String ProjectId) { getPrimaryKey().setProjectId(ProjectId); }

    public String getComponentId() { return getPrimaryKey().ComponentId; }
    public void setComponentId(String ComponentId) { getPrimaryKey().setComponentId(ComponentId); }

    public String getResourceId() { return getPrimaryKey().ResourceId; }
    public void setResourceId(String ResourceId) { getPrimaryKey().setResourceId(ResourceId); }

    /**
     * Each column getter carries a platform width annotation; this and the other id, value and
     * currency columns use 12, the class columns 64, the name 255 and the comments 1024.
     */
    @ColumnWidth(12)
    public String getTypeId() {
        // Returns "" for a null field, so callers and the copy, equality and hash code below never
        // see null for this column.
        if (TypeId==null) return ""; else return TypeId; }
    public void setTypeId(String TypeId) { this.TypeId = TypeId; }
    protected String TypeId = "";

    @ColumnWidth(12)
    public String getUserId() {
        // Unlike most columns, this one starts as null and is returned as stored, so callers must
        // handle null here.
        return UserId; }
    public void setUserId(String UserId) { this.UserId = UserId; }
    protected String UserId = null;

    @ColumnWidth(12)
    public String getStatusId() {
        // Also left null by default and not normalized, the same as the user column.
        return StatusId; }
    public void setStatusId(String StatusId) { this.StatusId = StatusId; }
    protected String StatusId = null;

    @ColumnWidth(255)
    public String getName() {
        if (Name==null) return ""; else return Name; }
    public void setName(String Name) { this.Name = Name; }
    protected String Name = "";

    @ColumnWidth(1024)
    public String getComments() {
        if (Comments==null) return ""; else return Comments; }
    public void setComments(String Comments) { this.Comments = Comments; }
    protected String Comments = "";

    @ColumnWidth(12)
    public String getPlannedValue() {
        if (PlannedValue==null) return ""; else return PlannedValue; }
    public void setPlannedValue(String PlannedValue) { this.PlannedValue = PlannedValue; }
    protected String PlannedValue = "";

    @ColumnWidth(12)
    public String getPlannedValueAuto() {
        if (PlannedValueAuto==null) return ""; else return PlannedValueAuto; }
    public void setPlannedValueAuto(String PlannedValueAuto) { this.PlannedValueAuto = PlannedValueAuto; }
    protected String PlannedValueAuto = "";

    @ColumnWidth(12)
    public String getPlannedModel() {
        if (PlannedModel==null) return ""; else return PlannedModel; }
    public void setPlannedModel(String PlannedModel) { this.PlannedModel = PlannedModel; }
    protected String PlannedModel = "";

    @ColumnWidth(12)
    public String getSpentValue() {
        if (SpentValue==null) return ""; else return SpentValue; }
    public void setSpentValue(String SpentValue) { this.SpentValue = SpentValue; }
    protected String SpentValue = "";

    @ColumnWidth(12)
    public String getSpentValueAuto() {
        if (SpentValueAuto==null) return ""; else return SpentValueAuto; }
    public void setSpentValueAuto(String SpentValueAuto) { this.SpentValueAuto = SpentValueAuto; }
    protected String SpentValueAuto = "";

    @ColumnWidth(12)
    public String getSpentModel() {
        if (SpentModel==null) return ""; else return SpentModel; }
    public void setSpentModel(String SpentModel) { this.SpentModel = SpentModel; }
    protected String SpentModel = "";

    @ColumnWidth(12)
    public String getRemainingValue() {
        if (RemainingValue==null) return ""; else return RemainingValue; }
    public void setRemainingValue(String RemainingValue) { this.RemainingValue = RemainingValue; }
    protected String RemainingValue = "";

    @ColumnWidth(12)
    public String getRemainingValueAuto() {
        if (RemainingValueAuto==null) return ""; else return RemainingValueAuto; }
    public void setRemainingValueAuto(String RemainingValueAuto) { this.RemainingValueAuto = RemainingValueAuto; }
    protected String RemainingValueAuto = "";

    @ColumnWidth(12)
    public String getRemainingModel() {
        if (RemainingModel==null) return ""; else return RemainingModel; }
    public void setRemainingModel(String RemainingModel) { this.RemainingModel = RemainingModel; }
    protected String RemainingModel = "";

    @ColumnWidth(12)
    public String getPercentage() {
        if (Percentage==null) return ""; else return Percentage; }
    public void setPercentage(String Percentage) { this.Percentage = Percentage; }
    protected String Percentage = "";

    @ColumnWidth(64)
    public String getSkillClassId() {
        if (SkillClassId==null) return ""; else return SkillClassId; }
    public void setSkillClassId(String SkillClassId) { this.SkillClassId = SkillClassId; }
    protected String SkillClassId = "";

    @ColumnWidth(64)
    public String getBudgetClassId() {
        if (BudgetClassId==null) return ""; else return BudgetClassId; }
    public void setBudgetClassId(String BudgetClassId) { this.BudgetClassId = BudgetClassId; }
    protected String BudgetClassId = "";

    @ColumnWidth(64)
    public String getCostCenterId() {
        if (CostCenterId==null) return ""; else return CostCenterId; }
    public void setCostCenterId(String CostCenterId) { this.CostCenterId = CostCenterId; }
    protected String CostCenterId = "";

    @ColumnWidth(12)
    public String getCurrencyPC() {
        if (CurrencyPC==null) return ""; else return CurrencyPC; }
    public void setCurrencyPC(String CurrencyPC) { this.CurrencyPC = CurrencyPC; }
    protected String CurrencyPC = "";

    @ColumnWidth(12)
    public String getCurrencySC() {
        if (CurrencySC==null) return ""; else return CurrencySC; }
    public void setCurrencySC(String CurrencySC) { this.CurrencySC = CurrencySC; }
    protected String CurrencySC = "";

    @ColumnWidth(12)
    public String getCurrencyRC() {
        if (CurrencyRC==null) return ""; else return CurrencyRC; }
    public void setCurrencyRC(String CurrencyRC) { this.CurrencyRC = CurrencyRC; }
    protected String CurrencyRC = "";

    @ColumnWidth(12)
    public String getParentResourceId() {
        // Returned raw and null by default; the equality helper and hashCode both allow for that.
        return ParentResourceId; }
    public void setParentResourceId(String ParentResourceId) { this.ParentResourceId = ParentResourceId; }
    protected String ParentResourceId = null;

    /*---- TaskResource Special Methods --------------------------------------*/
    public void copyTo(TaskResource t)
    {
        t.setTypeId(getTypeId());
        t.setUserId(getUserId());
        t.setStatusId(getStatusId());
        t.setName(getName());
        t.setComments(getComments());
        t.setPlannedValue(getPlannedValue());
        t.setPlannedValueAuto(getPlannedValueAuto());
        t.setPlannedModel(getPlannedModel());
        t.setSpentValue(getSpentValue());
        t.setSpentValueAuto(getSpentValueAuto());
        t.setSpentModel(getSpentModel());
        t.setRemainingValue(getRemainingValue());
        t.setRemainingValueAuto(getRemainingValueAuto());
        t.setRemainingModel(getRemainingModel());
        t.setPercentage(getPercentage());
        t.setSkillClassId(getSkillClassId());
        t.setBudgetClassId(getBudgetClassId());
        t.setCostCenterId(getCostCenterId());
        t.setCurrencyPC(getCurrencyPC());
        t.setCurrencySC(getCurrencySC());
        t.setCurrencyRC(getCurrencyRC());
        t.setParentResourceId(getParentResourceId());

    }
    /**
     * Same null-tolerant rule as the key's helper: null matches only null, otherwise the first
     * value's equals decides.
     */
    protected boolean equals(Object o1, Object o2) {
        if (o1 == null) {if (o2 != null) return false;} else { if (o2 == null) return false; if (!(o1.equals(o2))) return false;}
        return true; }
    /**
     * Rejects null and other types first; when this record has a key, the key comparison alone
     * settles the result and no column is looked at.
     */
    public boolean equals(Object obj) {
        if (obj==null) return false;
        if (!(obj instanceof TaskResource)) return false;
        if(this==obj) return true;
        boolean hasId = false;
        TaskResource m = (TaskResource)obj;
        // The key's equals returns false for a null argument, so a keyed record never equals one
        // whose key is null.
        if (this.getPrimaryKey() != null) { hasId = true; if (!this.getPrimaryKey().equals(m.getPrimaryKey())) return false; }
        if (hasId) return true;
        // Reached only when this record's key is null; every column must then match in turn, with
        // normalized getters making a null and "" compare as equal for those columns.
        if (!equals(getTypeId(),m.getTypeId())) return false;
        if (!equals(getUserId(),m.getUserId())) return false;
        if (!equals(getStatusId(),m.getStatusId())) return false;
        if (!equals(getName(),m.getName())) return false;
        if (!equals(getComments(),m.getComments())) return false;
        if (!equals(getPlannedValue(),m.getPlannedValue())) return false;
        if (!equals(getPlannedValueAuto(),m.getPlannedValueAuto())) return false;
        if (!equals(getPlannedModel(),m.getPlannedModel())) return false;
        if (!equals(getSpentValue(),m.getSpentValue())) return false;
        if (!equals(getSpentValueAuto(),m.getSpentValueAuto())) return false;
        if (!equals(getSpentModel(),m.getSpentModel())) return false;
        if (!equals(getRemainingValue(),m.getRemainingValue())) return false;
        if (!equals(getRemainingValueAuto(),m.getRemainingValueAuto())) return false;
        if (!equals(getRemainingModel(),m.getRemainingModel())) return false;
        if (!equals(getPercentage(),m.getPercentage())) return false;
        if (!equals(getSkillClassId(),m.getSkillClassId())) return false;
        if (!equals(getBudgetClassId(),m.getBudgetClassId())) return false;
        if (!equals(getCostCenterId(),m.getCostCenterId())) return false;
        if (!equals(getCurrencyPC(),m.getCurrencyPC())) return false;
        if (!equals(getCurrencySC(),m.getCurrencySC())) return false;
        if (!equals(getCurrencyRC(),m.getCurrencyRC())) return false;
        if (!equals(getParentResourceId(),m.getParentResourceId())) return false;
        return true;
    }
    /**
     * Mirrors equals: with a key present only the key is hashed, so records with equal keys hash
     * alike however their columns differ.
     */
    public int hashCode() {
        boolean hasId = false;
        int result = 17;
        // With a key the result is 37*17 + key hash; for a default key that is 629 + 861101 =
        // 861730.
        if (this.getPrimaryKey() != null) { hasId = true; result = 37*result + this.getPrimaryKey().hashCode(); }
        if (hasId) return result;
        // Reached only when the key is null, where every column, normalized or not, feeds the same
        // 17/37 fold, skipping nulls.
        if (getProjectId() != null) result = 37*result + getProjectId().hashCode();
        if (getComponentId() != null) result = 37*result + getComponentId().hashCode();
        if (getResourceId() != null) result = 37*result + getResourceId().hashCode();
        if (getTypeId() != null) result = 37*result + getTypeId().hashCode();
        if (getUserId() != null) result = 37*result + getUserId().hashCode();
        if (getStatusId() != null) result = 37*result + getStatusId().hashCode();
        if (getName() != null) result = 37*result + getName().hashCode();
        if (getComments() != null) result = 37*result + getComments().hashCode();
        if (getPlannedValue() != null) result = 37*result + getPlannedValue().hashCode();
        if (getPlannedValueAuto() != null) result = 37*result + getPlannedValueAuto().hashCode();
        if (getPlannedModel() != null) result = 37*result + getPlannedModel().hashCode();
        if (getSpentValue() != null) result = 37*result + getSpentValue().hashCode();
        if (getSpentValueAuto() != null) result = 37*result + getSpentValueAuto().hashCode();
        if (getSpentModel() != null) result = 37*result + getSpentModel().hashCode();
        if (getRemainingValue() != null) result = 37*result + getRemainingValue().hashCode();
        if (getRemainingValueAuto() != null) result = 37*result + getRemainingValueAuto().hashCode();
        if (getRemainingModel() != null) result = 37*result + getRemainingModel().hashCode();
        if (getPercentage() != null) result = 37*result + getPercentage().hashCode();
        if (getSkillClassId() != null) result = 37*result + getSkillClassId().hashCode();
        if (getBudgetClassId() != null) result = 37*result + getBudgetClassId().hashCode();
        if (getCostCenterId() != null) result = 37*result + getCostCenterId().hashCode();
        if (getCurrencyPC() != null) result = 37*result + getCurrencyPC().hashCode();
        if (getCurrencySC() != null) result = 37*result + getCurrencySC().hashCode();
        if (getCurrencyRC() != null) result = 37*result + getCurrencyRC().hashCode();
        if (getParentResourceId() != null) result = 37*result + getParentResourceId().hashCode();
        return result;
    }
    /**
     * Builds a new record and copies the same non-key columns that copyTo does. The copy gets its
     * own empty key from the constructor, not this record's key, so it equals this record only
     * when all three key parts here are empty strings too.
     */
    public Object clone()
    {
        TaskResource t = new TaskResource();
        t.setTypeId(getTypeId());
        t.setUserId(getUserId());
        t.setStatusId(getStatusId());
        t.setName(getName());
        t.setComments(getComments());
        t.setPlannedValue(getPlannedValue());
        t.setPlannedValueAuto(getPlannedValueAuto());
        t.setPlannedModel(getPlannedModel());
        t.setSpentValue(getSpentValue());
        t.setSpentValueAuto(getSpentValueAuto());
        t.setSpentModel(getSpentModel());
        t.setRemainingValue(getRemainingValue());
        t.setRemainingValueAuto(getRemainingValueAuto());
        t.setRemainingModel(getRemainingModel());
        t.setPercentage(getPercentage());
        t.setSkillClassId(getSkillClassId());
        t.setBudgetClassId(getBudgetClassId());
        t.setCostCenterId(getCostCenterId());
        t.setCurrencyPC(getCurrencyPC());
        t.setCurrencySC(getCurrencySC());
        t.setCurrencyRC(getCurrencyRC());
        t.setParentResourceId(getParentResourceId());

        return t;
    }

    /**
     * Writes the key through its own toString, then each column in declaration order, each opened
     * with a parenthesis and only the last one closed, for example "TaskResource
     * (primaryKey=TaskResource (ProjectId=...(TypeId=...)".
     */
    public String toString() {
        return new StringBuilder("TaskResource ").append("(primaryKey=").append(getPrimaryKey()).append("(TypeId=").append(getTypeId()).append("(UserId=").append(getUserId()).append("(StatusId=").append(getStatusId()).append("(Name=").append(getName()).append("(Comments=").append(getComments()).append("(PlannedValue=").append(getPlannedValue()).append("(PlannedValueAuto=").append(getPlannedValueAuto()).append("(PlannedModel=").append(getPlannedModel()).append("(SpentValue=").append(getSpentValue()).append("(SpentValueAuto=").append(getSpentValueAuto()).append("(SpentModel=").append(getSpentModel()).append("(RemainingValue=").append(getRemainingValue()).append("(RemainingValueAuto=").append(getRemainingValueAuto()).append("(RemainingModel=").append(getRemainingModel()).append("(Percentage=").append(getPercentage()).append("(SkillClassId=").append(getSkillClassId()).append("(BudgetClassId=").append(getBudgetClassId()).append("(CostCenterId=").append(getCostCenterId()).append("(CurrencyPC=").append(getCurrencyPC()).append("(CurrencySC=").append(getCurrencySC()).append("(CurrencyRC=").append(getCurrencyRC()).append("(ParentResourceId=").append(getParentResourceId()).append(")").toString(); }
}
