/*
 * Holds one project component as a mutable record: a two-part key (project id and component id) in
 * the nested PrimaryKey, plus 42 String attributes, each with a getter and setter. Every attribute
 * getter except owner and priority turns a stored null into an empty string, and equals, hashCode,
 * copyTo, clone and toString all read values through these getters. Identity depends on the key
 * whenever one is present; the attributes are compared only when this object's key is null. copyTo
 * and clone move the attributes but never the key. getMetaInfo builds one shared MetaInfo from
 * this class on demand, and the getters carry @ColumnWidth values that nothing in this class
 * reads.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.io.Serializable;

public class ProjectComponent {

  /**
   * Shared by all instances and left null until getMetaInfo first needs it; nothing in this class
   * resets it to null afterwards.
   */
  private static MetaInfo metaInfo = null;
  
  /**
   * The constructor replaces this null with an empty PrimaryKey, so it stays non-null unless
   * setPrimaryKey(null) is called; the id accessors below dereference it without a check, while
   * equals falls back to comparing attributes when it is null.
   */
  protected PrimaryKey primaryKey = null;

  /**
   * @param primaryKey The primaryKey to set.
   */
  public void setPrimaryKey(PrimaryKey primaryKey) {
    // Stores the reference as given, so later changes made through the caller's PrimaryKey show up
    // in this component's ids and in its equals and hashCode results.
    this.primaryKey = primaryKey;
  }

  /**
   * @return Returns the primaryKey.
   */
  public PrimaryKey getPrimaryKey() {
    return primaryKey;
  }

  /**
   * Each attribute from here on starts as an empty string except OwnerId and PriorityId, which
   * start as null; the getters turn a stored null into an empty string for all but those two.
   */
  protected String TaskNumber = "";
  
  protected String TemplateId = "";
  
  protected String ComponentName = "";
  
  protected String Description = "";
  
  protected String Notes = "";
  
  protected String StartDate = "";
  
  protected String StartDateDependency = "";
  
  protected String StartDateDependencyAdjustment = "";
  
  protected String TargetDate = "";
  
  protected String TargetDateDependency = "";
  
  protected String TargetDateDependencyAdjustment = "";
  
  protected String AdvancedRule = "";
  
  protected String AdvancedIds = "";
  
  protected String StatusId = "";
  
  /**
   * Together with PriorityId, the only attribute whose getter returns null unchanged, so code
   * reading it must expect null, and equals relies on the null-tolerant helper for it.
   */
  protected String OwnerId = null;
  
  protected String PriorityId = null;
  
  protected String TypeId = "";
  
  protected String PlannedManHours = "";
  
  protected String SpentManHoursModel = "";
  
  protected String SpentManHours = "";
  
  protected String SkillClassId = "";
  
  protected String ManHourCostCenterId = "";
  
  protected String Percentage = "";
  
  protected String PercentageModel = "";
  
  protected String PlannedCost = "";
  
  protected String SpentCost = "";
  
  protected String BudgetClassId = "";
  
  protected String BudgetCostCenterId = "";
  
  protected String ExpiredDate = "";
  
  protected String LastUpdated = "";
  
  protected String Flag = "";
  
  protected String DynamicResources = "";
  
  protected String ManHoursResourceList = "";
  
  protected String CostResourceList = "";
  
  protected String DurationModel = "";
  
  protected String WorkloadDistModel = "";
  
  protected String ExternalId = "";
  
  protected String SyncData = "";
  
  protected String SummaryMode = "";
  
  protected String ParentId = "";
  
  protected String ChildList = "";
  
  protected String Properties = "";

  /**
   * Composite identity of a component: a project id that is null by default and a component id
   * that is empty by default. Both are mutable through the setters, so a key must not change while
   * it sits in a hash-based collection, because its hash would move.
   */
  public static class PrimaryKey implements Serializable {
    
    protected String ProjectId = null;
    
    protected String ComponentId = "";

    public PrimaryKey() { }

    /**
     * Stores both ids as given; either may be null, because equals and hashCode check each id for
     * null separately.
     */
    public PrimaryKey(String ProjectId, String ComponentId) {
      this.ProjectId = ProjectId;
      this.ComponentId = ComponentId;
    }

    public String getProjectId() {
      return ProjectId;
    }
    public void setProjectId(String ProjectId) {
      this.ProjectId = ProjectId;
    }

    public String getComponentId() {
      return ComponentId;
    }
    public void setComponentId(String ComponentId) {
      this.ComponentId = ComponentId;
    }

    /**
     * The two-argument calls below resolve to the protected helper, not back to this method, and
     * compare each id null-safely: two null project ids count as a match, but a null and an empty
     * string do not.
     */
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (this == obj) {
        return true;
      }
      PrimaryKey other = (PrimaryKey) obj;
      if (!equals(getProjectId(), other.getProjectId())) {
        return false;
      }
      if (!equals(getComponentId(), other.getComponentId())) {
        return false;
      }
      return true;
    }

    /**
     * Starts at 17 and, for each non-null id, multiplies by 37 and adds that id's hash; a null id
     * is skipped entirely. The default key (null project id, empty component id) gives 37 * 17 + 0
     * = 629; with both ids set the result is 23273 + 37 * hash(project) + hash(component).
     */
    public int hashCode() {
      int result = 17;
      if (getProjectId() != null) {
        result = 37 * result + getProjectId().hashCode();
      }
      if (getComponentId() != null) {
        result = 37 * result + getComponentId().hashCode();
      }
      return result;
    }

    /**
     * Null-tolerant comparison: returns true when both are null, false when only one is null, and
     * otherwise lets the first argument's own equals decide.
     */
    protected boolean equals(Object o1, Object o2) {
      if (o1 == null) {
        if (o2 != null) {
          return false;
        }
        return true;
      }
      if (o2 == null) {
        return false;
      }
      return o1.equals(o2);
    }

    /**
     * Writes an opening parenthesis before each label and one closing parenthesis at the end, so
     * key ("P1", "C2") prints as ProjectComponent (ProjectId=P1(ComponentId=C2); a null project id
     * prints as the text null.
     */
    public String toString() {
      return new StringBuilder("ProjectComponent ")
      .append("(ProjectId=").append(getProjectId())
.append("(ComponentId=").append(getComponentId())
            .append(")").toString();
    }
  }

  /**
   * Builds the MetaInfo from this class on any call that finds the field null, constructing a
   * throwaway instance only to obtain its Class. Later calls return the same object.
   */
  public static MetaInfo getMetaInfo() {
    if (metaInfo == null) {
      metaInfo = new MetaInfo(new ProjectComponent().getClass());
    }
    return metaInfo;
  }

  /**
   * Gives each new component its own empty key, so the id accessors work immediately; that key
   * starts with a null project id and an empty component id.
   */
  public ProjectComponent() {
    primaryKey = new PrimaryKey();
  }

  /**
   * Reads the key's field directly instead of calling its getter; with the default key this
   * returns null, unlike most attribute getters.
   */
  public String getProjectId() {
    return getPrimaryKey().ProjectId;
  }

  /**
   * Writes into the current key object instead of replacing it, so a key obtained earlier through
   * getPrimaryKey sees the change, and this component's hash changes with it.
   */
  public void setProjectId(String ProjectId) {
    getPrimaryKey().setProjectId(ProjectId);
  }

  public String getComponentId() {
    return getPrimaryKey().ComponentId;
  }

  public void setComponentId(String ComponentId) {
    getPrimaryKey().setComponentId(ComponentId);
  }

  @ColumnWidth(4)
  public String getTaskNumber() {
    if( TaskNumber == null) return "";
    return TaskNumber;
  }

  /**
   * Stores the argument exactly as passed, including null; the null-to-empty mapping happens only
   * when the value is read.
   */
  public void setTaskNumber(String TaskNumber) {
    this.TaskNumber = TaskNumber;
  }

  @ColumnWidth(12)
  public String getTemplateId() {
    if( TemplateId == null) return "";
    return TemplateId;
  }

  public void setTemplateId(String TemplateId) {
    this.TemplateId = TemplateId;
  }

  @ColumnWidth(1028)
  public String getComponentName() {
    if( ComponentName == null) return "";
    return ComponentName;
  }

  public void setComponentName(String ComponentName) {
    this.ComponentName = ComponentName;
  }

  @ColumnWidth(1028)
  public String getDescription() {
    if( Description == null) return "";
    return Description;
  }

  public void setDescription(String Description) {
    this.Description = Description;
  }

  @ColumnWidth(1028)
  public String getNotes() {
    if( Notes == null) return "";
    return Notes;
  }

  public void setNotes(String Notes) {
    this.Notes = Notes;
  }

  /**
   * Kept as text: this class neither parses nor validates the value, and equals, hashCode, copyTo
   * and clone treat it as a plain string.
   */
  @ColumnWidth(10)
  public String getStartDate() {
    if( StartDate == null) return "";
    return StartDate;
  }

  public void setStartDate(String StartDate) {
    this.StartDate = StartDate;
  }

  @ColumnWidth(48)
  public String getStartDateDependency() {
    if( StartDateDependency == null) return "";
    return StartDateDependency;
  }

  public void setStartDateDependency(String StartDateDependency) {
    this.StartDateDependency = StartDateDependency;
  }

  @ColumnWidth(4)
  public String getStartDateDependencyAdjustment() {
    if( StartDateDependencyAdjustment == null) return "";
    return StartDateDependencyAdjustment;
  }

  public void setStartDateDependencyAdjustment(String StartDateDependencyAdjustment) {
    this.StartDateDependencyAdjustment = StartDateDependencyAdjustment;
  }

  @ColumnWidth(10)
  public String getTargetDate() {
    if( TargetDate == null) return "";
    return TargetDate;
  }

  public void setTargetDate(String TargetDate) {
    this.TargetDate = TargetDate;
  }

  @ColumnWidth(48)
  public String getTargetDateDependency() {
    if( TargetDateDependency == null) return "";
    return TargetDateDependency;
  }

  public void setTargetDateDependency(String TargetDateDependency) {
    this.TargetDateDependency = TargetDateDependency;
  }

  @ColumnWidth(4)
  public String getTargetDateDependencyAdjustment() {
    if( TargetDateDependencyAdjustment == null) return "";
    return TargetDateDependencyAdjustment;
  }

  public void setTargetDateDependencyAdjustment(String TargetDateDependencyAdjustment) {
    this.TargetDateDependencyAdjustment = TargetDateDependencyAdjustment;
  }

  @ColumnWidth(12)
  public String getAdvancedRule() {
    if( AdvancedRule == null) return "";
    return AdvancedRule;
  }

  public void setAdvancedRule(String AdvancedRule) {
    this.AdvancedRule = AdvancedRule;
  }

  @ColumnWidth(1024)
  public String getAdvancedIds() {
    if( AdvancedIds == null) return "";
    return AdvancedIds;
  }

  public void setAdvancedIds(String AdvancedIds) {
    this.AdvancedIds = AdvancedIds;
  }

  @ColumnWidth(12)
  public String getStatusId() {
    if( StatusId == null) return "";
    return StatusId;
  }

  public void setStatusId(String StatusId) {
    this.StatusId = StatusId;
  }

  /**
   * Returns the field unchanged, so an owner that was never set reads as null, unlike the
   * neighbouring getters that return an empty string.
   */
  @ColumnWidth(12)
  public String getOwnerId() {
    return this.OwnerId;
  }

  public void setOwnerId(String OwnerId) {
    this.OwnerId = OwnerId;
  }

  /**
   * Same rule as the owner getter: an unset priority reads as null, and toString prints it as the
   * word null.
   */
  @ColumnWidth(12)
  public String getPriorityId() {
    return this.PriorityId;
  }

  public void setPriorityId(String PriorityId) {
    this.PriorityId = PriorityId;
  }

  @ColumnWidth(64)
  public String getTypeId() {
    if( TypeId == null) return "";
    return TypeId;
  }

  public void setTypeId(String TypeId) {
    this.TypeId = TypeId;
  }

  /**
   * Number-like values such as this one are stored and compared as text, so "8" and "8.0" are
   * different values as far as equals and hashCode are concerned.
   */
  @ColumnWidth(8)
  public String getPlannedManHours() {
    if( PlannedManHours == null) return "";
    return PlannedManHours;
  }

  public void setPlannedManHours(String PlannedManHours) {
    this.PlannedManHours = PlannedManHours;
  }

  @ColumnWidth(12)
  public String getSpentManHoursModel() {
    if( SpentManHoursModel == null) return "";
    return SpentManHoursModel;
  }

  public void setSpentManHoursModel(String SpentManHoursModel) {
    this.SpentManHoursModel = SpentManHoursModel;
  }

  @ColumnWidth(8)
  public String getSpentManHours() {
    if( SpentManHours == null) return "";
    return SpentManHours;
  }

  public void setSpentManHours(String SpentManHours) {
    this.SpentManHours = SpentManHours;
  }

  @ColumnWidth(12)
  public String getSkillClassId() {
    if( SkillClassId == null) return "";
    return SkillClassId;
  }

  public void setSkillClassId(String SkillClassId) {
    this.SkillClassId = SkillClassId;
  }

  @ColumnWidth(12)
  public String getManHourCostCenterId() {
    if( ManHourCostCenterId == null) return "";
    return ManHourCostCenterId;
  }

  public void setManHourCostCenterId(String ManHourCostCenterId) {
    this.ManHourCostCenterId = ManHourCostCenterId;
  }

  @ColumnWidth(12)
  public String getPercentage() {
    if( Percentage == null) return "";
    return Percentage;
  }

  public void setPercentage(String Percentage) {
    this.Percentage = Percentage;
  }

  @ColumnWidth(12)
  public String getPercentageModel() {
    if( PercentageModel == null) return "";
    return PercentageModel;
  }

  public void setPercentageModel(String PercentageModel) {
    this.PercentageModel = PercentageModel;
  }

  @ColumnWidth(12)
  public String getPlannedCost() {
    if( PlannedCost == null) return "";
    return PlannedCost;
  }

  public void setPlannedCost(String PlannedCost) {
    this.PlannedCost = PlannedCost;
  }

  @ColumnWidth(12)
  public String getSpentCost() {
    if( SpentCost == null) return "";
    return SpentCost;
  }

  public void setSpentCost(String SpentCost) {
    this.SpentCost = SpentCost;
  }

  @ColumnWidth(12)
  public String getBudgetClassId() {
    if( BudgetClassId == null) return "";
    return BudgetClassId;
  }

  public void setBudgetClassId(String BudgetClassId) {
    this.BudgetClassId = BudgetClassId;
  }

  @ColumnWidth(12)
  public String getBudgetCostCenterId() {
    if( BudgetCostCenterId == null) return "";
    return BudgetCostCenterId;
  }

  public void setBudgetCostCenterId(String BudgetCostCenterId) {
    this.BudgetCostCenterId = BudgetCostCenterId;
  }

  @ColumnWidth(10)
  public String getExpiredDate() {
    if( ExpiredDate == null) return "";
    return ExpiredDate;
  }

  public void setExpiredDate(String ExpiredDate) {
    this.ExpiredDate = ExpiredDate;
  }

  @ColumnWidth(20)
  public String getLastUpdated() {
    if( LastUpdated == null) return "";
    return LastUpdated;
  }

  public void setLastUpdated(String LastUpdated) {
    this.LastUpdated = LastUpdated;
  }

  @ColumnWidth(20)
  public String getFlag() {
    if( Flag == null) return "";
    return Flag;
  }

  public void setFlag(String Flag) {
    this.Flag = Flag;
  }

  @ColumnWidth(12)
  public String getDynamicResources() {
    if( DynamicResources == null) return "";
    return DynamicResources;
  }

  public void setDynamicResources(String DynamicResources) {
    this.DynamicResources = DynamicResources;
  }

  @ColumnWidth(1024)
  public String getManHoursResourceList() {
    if( ManHoursResourceList == null) return "";
    return ManHoursResourceList;
  }

  public void setManHoursResourceList(String ManHoursResourceList) {
    this.ManHoursResourceList = ManHoursResourceList;
  }

  @ColumnWidth(1024)
  public String getCostResourceList() {
    if( CostResourceList == null) return "";
    return CostResourceList;
  }

  public void setCostResourceList(String CostResourceList) {
    this.CostResourceList = CostResourceList;
  }

  @ColumnWidth(40)
  public String getDurationModel() {
    if( DurationModel == null) return "";
    return DurationModel;
  }

  public void setDurationModel(String DurationModel) {
    this.DurationModel = DurationModel;
  }

  @ColumnWidth(40)
  public String getWorkloadDistModel() {
    if( WorkloadDistModel == null) return "";
    return WorkloadDistModel;
  }

  public void setWorkloadDistModel(String WorkloadDistModel) {
    this.WorkloadDistModel = WorkloadDistModel;
  }

  @ColumnWidth(24)
  public String getExternalId() {
    if( ExternalId == null) return "";
    return ExternalId;
  }

  public void setExternalId(String ExternalId) {
    this.ExternalId = ExternalId;
  }

  @ColumnWidth(1024)
  public String getSyncData() {
    if( SyncData == null) return "";
    return SyncData;
  }

  public void setSyncData(String SyncData) {
    this.SyncData = SyncData;
  }

  @ColumnWidth(24)
  public String getSummaryMode() {
    if( SummaryMode == null) return "";
    return SummaryMode;
  }

  public void setSummaryMode(String SummaryMode) {
    this.SummaryMode = SummaryMode;
  }

  @ColumnWidth(24)
  public String getParentId() {
    if( ParentId == null) return "";
    return ParentId;
  }

  public void setParentId(String ParentId) {
    this.ParentId = ParentId;
  }

  @ColumnWidth(1024)
  public String getChildList() {
    if( ChildList == null) return "";
    return ChildList;
  }

  public void setChildList(String ChildList) {
    this.ChildList = ChildList;
  }

  @ColumnWidth(12)
  public String getProperties() {
    if( Properties == null) return "";
    return Properties;
  }

  public void setProperties(String Properties) {
    this.Properties = Properties;
  }

  /**
   * Decides by key whenever this object has one: a non-null key makes the result depend only on
   * PrimaryKey.equals. The attribute comparisons further down run only when this object's key is
   * null.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // Rejects other types before the cast below, so that cast cannot fail; instances of subclasses
    // pass this check.
    if (!(obj instanceof ProjectComponent)) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    ProjectComponent m = (ProjectComponent) obj;
    boolean hasId = false;
    // Components with equal keys are equal even if every attribute differs; for example, keys
    // ("P1", "C1") on both sides with different component names still give true. If the other
    // side's key is null, PrimaryKey.equals(null) returns false.
    if (getPrimaryKey() != null) {
      hasId = true;
      if (!getPrimaryKey().equals(m.getPrimaryKey())) {
        return false;
      }
    }
    if (hasId) {
      return true;
    }
    // Reached only when this side's key is null. Each attribute is compared through its getter, so
    // for most attributes a stored null and an empty string match. The key ids themselves are not
    // compared on this path.
    if (!equals(getTaskNumber(), m.getTaskNumber())) {
      return false;
    }
    if (!equals(getTemplateId(), m.getTemplateId())) {
      return false;
    }
    if (!equals(getComponentName(), m.getComponentName())) {
      return false;
    }
    if (!equals(getDescription(), m.getDescription())) {
      return false;
    }
    if (!equals(getNotes(), m.getNotes())) {
      return false;
    }
    if (!equals(getStartDate(), m.getStartDate())) {
      return false;
    }
    if (!equals(getStartDateDependency(), m.getStartDateDependency())) {
      return false;
    }
    if (!equals(getStartDateDependencyAdjustment(), m.getStartDateDependencyAdjustment())) {
      return false;
    }
    if (!equals(getTargetDate(), m.getTargetDate())) {
      return false;
    }
    if (!equals(getTargetDateDependency(), m.getTargetDateDependency())) {
      return false;
    }
    if (!equals(getTargetDateDependencyAdjustment(), m.getTargetDateDependencyAdjustment())) {
      return false;
    }
    if (!equals(getAdvancedRule(), m.getAdvancedRule())) {
      return false;
    }
    if (!equals(getAdvancedIds(), m.getAdvancedIds())) {
      return false;
    }
    if (!equals(getStatusId(), m.getStatusId())) {
      return false;
    }
    // Owner and priority getters can return null, and this is where the helper's both-null and
    // one-null handling actually matters.
    if (!equals(getOwnerId(), m.getOwnerId())) {
      return false;
    }
    if (!equals(getPriorityId(), m.getPriorityId())) {
      return false;
    }
    if (!equals(getTypeId(), m.getTypeId())) {
      return false;
    }
    if (!equals(getPlannedManHours(), m.getPlannedManHours())) {
      return false;
    }
    if (!equals(getSpentManHoursModel(), m.getSpentManHoursModel())) {
      return false;
    }
    if (!equals(getSpentManHours(), m.getSpentManHours())) {
      return false;
    }
    if (!equals(getSkillClassId(), m.getSkillClassId())) {
      return false;
    }
    if (!equals(getManHourCostCenterId(), m.getManHourCostCenterId())) {
      return false;
    }
    if (!equals(getPercentage(), m.getPercentage())) {
      return false;
    }
    if (!equals(getPercentageModel(), m.getPercentageModel())) {
      return false;
    }
    if (!equals(getPlannedCost(), m.getPlannedCost())) {
      return false;
    }
    if (!equals(getSpentCost(), m.getSpentCost())) {
      return false;
    }
    if (!equals(getBudgetClassId(), m.getBudgetClassId())) {
      return false;
    }
    if (!equals(getBudgetCostCenterId(), m.getBudgetCostCenterId())) {
      return false;
    }
    if (!equals(getExpiredDate(), m.getExpiredDate())) {
      return false;
    }
    if (!equals(getLastUpdated(), m.getLastUpdated())) {
      return false;
    }
    if (!equals(getFlag(), m.getFlag())) {
      return false;
    }
    if (!equals(getDynamicResources(), m.getDynamicResources())) {
      return false;
    }
    if (!equals(getManHoursResourceList(), m.getManHoursResourceList())) {
      return false;
    }
    if (!equals(getCostResourceList(), m.getCostResourceList())) {
      return false;
    }
    if (!equals(getDurationModel(), m.getDurationModel())) {
      return false;
    }
    if (!equals(getWorkloadDistModel(), m.getWorkloadDistModel())) {
      return false;
    }
    if (!equals(getExternalId(), m.getExternalId())) {
      return false;
    }
    if (!equals(getSyncData(), m.getSyncData())) {
      return false;
    }
    if (!equals(getSummaryMode(), m.getSummaryMode())) {
      return false;
    }
    if (!equals(getParentId(), m.getParentId())) {
      return false;
    }
    if (!equals(getChildList(), m.getChildList())) {
      return false;
    }
    if (!equals(getProperties(), m.getProperties())) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: with a non-null key the hash is 37 * 17 plus the key's hash, so components
   * with equal keys get equal hashes whatever their attributes. A fresh component has the default
   * key hash of 629, so it hashes to 629 + 629 = 1258.
   */
  public int hashCode() {
    boolean hasId = false;
    int result = 17;
    if (getPrimaryKey() != null) {
      hasId = true;
      result = 37 * result + getPrimaryKey().hashCode();
    }
    // Returns here whenever a key is present; the steps below run only when the key is null.
    if (hasId) return result;
    if (getProjectId() != null) {
      result = 37 * result + getProjectId().hashCode();
    }
    if (getComponentId() != null) {
      result = 37 * result + getComponentId().hashCode();
    }
    if (getTaskNumber() != null) {
      result = 37 * result + getTaskNumber().hashCode();
    }
    if (getTemplateId() != null) {
      result = 37 * result + getTemplateId().hashCode();
    }
    if (getComponentName() != null) {
      result = 37 * result + getComponentName().hashCode();
    }
    if (getDescription() != null) {
      result = 37 * result + getDescription().hashCode();
    }
    if (getNotes() != null) {
      result = 37 * result + getNotes().hashCode();
    }
    if (getStartDate() != null) {
      result = 37 * result + getStartDate().hashCode();
    }
    if (getStartDateDependency() != null) {
      result = 37 * result + getStartDateDependency().hashCode();
    }
    if (getStartDateDependencyAdjustment() != null) {
      result = 37 * result + getStartDateDependencyAdjustment().hashCode();
    }
    if (getTargetDate() != null) {
      result = 37 * result + getTargetDate().hashCode();
    }
    if (getTargetDateDependency() != null) {
      result = 37 * result + getTargetDateDependency().hashCode();
    }
    if (getTargetDateDependencyAdjustment() != null) {
      result = 37 * result + getTargetDateDependencyAdjustment().hashCode();
    }
    if (getAdvancedRule() != null) {
      result = 37 * result + getAdvancedRule().hashCode();
    }
    if (getAdvancedIds() != null) {
      result = 37 * result + getAdvancedIds().hashCode();
    }
    if (getStatusId() != null) {
      result = 37 * result + getStatusId().hashCode();
    }
    if (getOwnerId() != null) {
      result = 37 * result + getOwnerId().hashCode();
    }
    if (getPriorityId() != null) {
      result = 37 * result + getPriorityId().hashCode();
    }
    if (getTypeId() != null) {
      result = 37 * result + getTypeId().hashCode();
    }
    if (getPlannedManHours() != null) {
      result = 37 * result + getPlannedManHours().hashCode();
    }
    if (getSpentManHoursModel() != null) {
      result = 37 * result + getSpentManHoursModel().hashCode();
    }
    if (getSpentManHours() != null) {
      result = 37 * result + getSpentManHours().hashCode();
    }
    if (getSkillClassId() != null) {
      result = 37 * result + getSkillClassId().hashCode();
    }
    if (getManHourCostCenterId() != null) {
      result = 37 * result + getManHourCostCenterId().hashCode();
    }
    if (getPercentage() != null) {
      result = 37 * result + getPercentage().hashCode();
    }
    if (getPercentageModel() != null) {
      result = 37 * result + getPercentageModel().hashCode();
    }
    if (getPlannedCost() != null) {
      result = 37 * result + getPlannedCost().hashCode();
    }
    if (getSpentCost() != null) {
      result = 37 * result + getSpentCost().hashCode();
    }
    if (getBudgetClassId() != null) {
      result = 37 * result + getBudgetClassId().hashCode();
    }
    if (getBudgetCostCenterId() != null) {
      result = 37 * result + getBudgetCostCenterId().hashCode();
    }
    if (getExpiredDate() != null) {
      result = 37 * result + getExpiredDate().hashCode();
    }
    if (getLastUpdated() != null) {
      result = 37 * result + getLastUpdated().hashCode();
    }
    if (getFlag() != null) {
      result = 37 * result + getFlag().hashCode();
    }
    if (getDynamicResources() != null) {
      result = 37 * result + getDynamicResources().hashCode();
    }
    if (getManHoursResourceList() != null) {
      result = 37 * result + getManHoursResourceList().hashCode();
    }
    if (getCostResourceList() != null) {
      result = 37 * result + getCostResourceList().hashCode();
    }
    if (getDurationModel() != null) {
      result = 37 * result + getDurationModel().hashCode();
    }
    if (getWorkloadDistModel() != null) {
      result = 37 * result + getWorkloadDistModel().hashCode();
    }
    if (getExternalId() != null) {
      result = 37 * result + getExternalId().hashCode();
    }
    if (getSyncData() != null) {
      result = 37 * result + getSyncData().hashCode();
    }
    if (getSummaryMode() != null) {
      result = 37 * result + getSummaryMode().hashCode();
    }
    if (getParentId() != null) {
      result = 37 * result + getParentId().hashCode();
    }
    if (getChildList() != null) {
      result = 37 * result + getChildList().hashCode();
    }
    if (getProperties() != null) {
      result = 37 * result + getProperties().hashCode();
    }
    return result;
  }

  /**
   * Copies every attribute into m through the getters, so stored nulls other than owner and
   * priority arrive in m as empty strings. m's key is left untouched, so copying does not make m
   * equal to this when their keys differ.
   */
  public void copyTo(ProjectComponent m) {
      m.setTaskNumber(getTaskNumber());
      m.setTemplateId(getTemplateId());
      m.setComponentName(getComponentName());
      m.setDescription(getDescription());
      m.setNotes(getNotes());
      m.setStartDate(getStartDate());
      m.setStartDateDependency(getStartDateDependency());
      m.setStartDateDependencyAdjustment(getStartDateDependencyAdjustment());
      m.setTargetDate(getTargetDate());
      m.setTargetDateDependency(getTargetDateDependency());
      m.setTargetDateDependencyAdjustment(getTargetDateDependencyAdjustment());
      m.setAdvancedRule(getAdvancedRule());
      m.setAdvancedIds(getAdvancedIds());
      m.setStatusId(getStatusId());
      // Owner and priority are the only attributes that can be copied as null, because their
      // getters do not map null.
      m.setOwnerId(getOwnerId());
      m.setPriorityId(getPriorityId());
      m.setTypeId(getTypeId());
      m.setPlannedManHours(getPlannedManHours());
      m.setSpentManHoursModel(getSpentManHoursModel());
      m.setSpentManHours(getSpentManHours());
      m.setSkillClassId(getSkillClassId());
      m.setManHourCostCenterId(getManHourCostCenterId());
      m.setPercentage(getPercentage());
      m.setPercentageModel(getPercentageModel());
      m.setPlannedCost(getPlannedCost());
      m.setSpentCost(getSpentCost());
      m.setBudgetClassId(getBudgetClassId());
      m.setBudgetCostCenterId(getBudgetCostCenterId());
      m.setExpiredDate(getExpiredDate());
      m.setLastUpdated(getLastUpdated());
      m.setFlag(getFlag());
      m.setDynamicResources(getDynamicResources());
      m.setManHoursResourceList(getManHoursResourceList());
      m.setCostResourceList(getCostResourceList());
      m.setDurationModel(getDurationModel());
      m.setWorkloadDistModel(getWorkloadDistModel());
      m.setExternalId(getExternalId());
      m.setSyncData(getSyncData());
      m.setSummaryMode(getSummaryMode());
      m.setParentId(getParentId());
      m.setChildList(getChildList());
      m.setProperties(getProperties());
  }

  /**
   * Same null-tolerant rule as the helper in PrimaryKey; the two-argument calls in equals resolve
   * to this overload.
   */
  protected boolean equals(Object o1, Object o2) {
    if (o1 == null) {
      if (o2 != null) {
        return false;
      }
      return true;
    }
    if (o2 == null) {
      return false;
    }
    return o1.equals(o2);
  }

  /**
   * Builds the copy through the constructor rather than Object.clone, so the copy gets a fresh
   * default key instead of this key. For example, a component with key ("P1", "C1") yields a clone
   * with key (null, "") that is not equal to it. Attributes are copied as in copyTo, with
   * getter-mapped nulls becoming empty strings.
   */
  public Object clone() {
    ProjectComponent m = new ProjectComponent();
    m.setTaskNumber(getTaskNumber());
    m.setTemplateId(getTemplateId());
    m.setComponentName(getComponentName());
    m.setDescription(getDescription());
    m.setNotes(getNotes());
    m.setStartDate(getStartDate());
    m.setStartDateDependency(getStartDateDependency());
    m.setStartDateDependencyAdjustment(getStartDateDependencyAdjustment());
    m.setTargetDate(getTargetDate());
    m.setTargetDateDependency(getTargetDateDependency());
    m.setTargetDateDependencyAdjustment(getTargetDateDependencyAdjustment());
    m.setAdvancedRule(getAdvancedRule());
    m.setAdvancedIds(getAdvancedIds());
    m.setStatusId(getStatusId());
    m.setOwnerId(getOwnerId());
    m.setPriorityId(getPriorityId());
    m.setTypeId(getTypeId());
    m.setPlannedManHours(getPlannedManHours());
    m.setSpentManHoursModel(getSpentManHoursModel());
    m.setSpentManHours(getSpentManHours());
    m.setSkillClassId(getSkillClassId());
    m.setManHourCostCenterId(getManHourCostCenterId());
    m.setPercentage(getPercentage());
    m.setPercentageModel(getPercentageModel());
    m.setPlannedCost(getPlannedCost());
    m.setSpentCost(getSpentCost());
    m.setBudgetClassId(getBudgetClassId());
    m.setBudgetCostCenterId(getBudgetCostCenterId());
    m.setExpiredDate(getExpiredDate());
    m.setLastUpdated(getLastUpdated());
    m.setFlag(getFlag());
    m.setDynamicResources(getDynamicResources());
    m.setManHoursResourceList(getManHoursResourceList());
    m.setCostResourceList(getCostResourceList());
    m.setDurationModel(getDurationModel());
    m.setWorkloadDistModel(getWorkloadDistModel());
    m.setExternalId(getExternalId());
    m.setSyncData(getSyncData());
    m.setSummaryMode(getSummaryMode());
    m.setParentId(getParentId());
    m.setChildList(getChildList());
    m.setProperties(getProperties());
    return m;
  }

  /**
   * Starts with the key's own toString and then appends each attribute through its getter, behind
   * an opening parenthesis and its label, with a single closing parenthesis at the end. Most nulls
   * print as empty text because of the getters; a null owner or priority prints as the word null.
   */
  public String toString() {
    return new StringBuilder("ProjectComponent ")
      .append("(primaryKey=").append(getPrimaryKey())
.append("(TaskNumber=").append(getTaskNumber())
.append("(TemplateId=").append(getTemplateId())
.append("(ComponentName=").append(getComponentName())
.append("(Description=").append(getDescription())
.append("(Notes=").append(getNotes())
.append("(StartDate=").append(getStartDate())
.append("(StartDateDependency=").append(getStartDateDependency())
.append("(StartDateDependencyAdjustment=").append(getStartDateDependencyAdjustment())
.append("(TargetDate=").append(getTargetDate())
.append("(TargetDateDependency=").append(getTargetDateDependency())
.append("(TargetDateDependencyAdjustment=").append(getTargetDateDependencyAdjustment())
.append("(AdvancedRule=").append(getAdvancedRule())
.append("(AdvancedIds=").append(getAdvancedIds())
.append("(StatusId=").append(getStatusId())
.append("(OwnerId=").append(getOwnerId())
.append("(PriorityId=").append(getPriorityId())
.append("(TypeId=").append(getTypeId())
.append("(PlannedManHours=").append(getPlannedManHours())
.append("(SpentManHoursModel=").append(getSpentManHoursModel())
.append("(SpentManHours=").append(getSpentManHours())
.append("(SkillClassId=").append(getSkillClassId())
.append("(ManHourCostCenterId=").append(getManHourCostCenterId())
.append("(Percentage=").append(getPercentage())
.append("(PercentageModel=").append(getPercentageModel())
.append("(PlannedCost=").append(getPlannedCost())
.append("(SpentCost=").append(getSpentCost())
.append("(BudgetClassId=").append(getBudgetClassId())
.append("(BudgetCostCenterId=").append(getBudgetCostCenterId())
.append("(ExpiredDate=").append(getExpiredDate())
.append("(LastUpdated=").append(getLastUpdated())
.append("(Flag=").append(getFlag())
.append("(DynamicResources=").append(getDynamicResources())
.append("(ManHoursResourceList=").append(getManHoursResourceList())
.append("(CostResourceList=").append(getCostResourceList())
.append("(DurationModel=").append(getDurationModel())
.append("(WorkloadDistModel=").append(getWorkloadDistModel())
.append("(ExternalId=").append(getExternalId())
.append("(SyncData=").append(getSyncData())
.append("(SummaryMode=").append(getSummaryMode())
.append("(ParentId=").append(getParentId())
.append("(ChildList=").append(getChildList())
.append("(Properties=").append(getProperties())
            .append(")").toString();
  }
}
