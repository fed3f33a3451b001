/*
 * Holds one task of a template as persisted text: every field is a String, and getters and setters
 * convert to and from dates, integers, decimals and Task enums. Several getters pass their value
 * through StringUtil.emptyToNull. Identity rests on the nested PrimaryKey of template id and task
 * id, and the outer equals and hashCode delegate to it. Changing the key of an instance already
 * held in a hash-based collection therefore breaks lookups. The constructor is package-private, so
 * instances are created from within this package.
 */
package com.borland.bms.teamfocus.templatetask;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.task.Task;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public final class TemplateTask {

    
    /**
     * Starts as an empty key so the id getters work on a fresh instance; two fresh instances are
     * still unequal, because an all-null key compares by identity.
     */
    private PrimaryKey primaryKey = new PrimaryKey(); 
    
    private String advancedIds;
    private String advancedRule;
    private String name;
    private String description;
    private String durationModel;
    private String lastUpdated;
    private String notes;
    private String ownerId;
    private String parentId;
    private String childList;
    /**
     * Decimal text written by setPercentage and parsed back by getPercentage.
     */
    private String percentage;
    /**
     * Constant name of Task.PERCENTAGE_MODEL; null or empty text reads back as Manual.
     */
    private String percentageModel;
    private String priorityId;
    private String properties;
    /**
     * Text from DateFormatUtil.dateToString; null or empty text reads back as a null date, and the
     * same applies to targetDate.
     */
    private String startDate;
    private String startDateDependency;
    /**
     * Integer text such as "-3", read back through convertToInteger; the target-date adjustment is
     * stored the same way.
     */
    private String startDateDependencyAdjustment;
    private String statusId;
    private String targetDate;
    private String targetDateDependency;
    private String targetDateDependencyAdjustment;
    private String taskNumber;
    private String typeId;
    /**
     * Constant name of Task.WORKLOAD_DIST_TYPE; null or empty text reads back as LEVELLED.
     */
    private String workloadDistributionModel;
    private String manHoursResourceList;
    private String costResourceList;

    
    /**
     * Composite id made of template id and task id, either of which may be null; equality and
     * hashing compare both ids by value, except when every id involved is null.
     */
    public static final class PrimaryKey implements Serializable {
        
        private static final long serialVersionUID = 111111111L;

        protected String templateId = null;
        protected String taskId = null;

        public PrimaryKey() {
        }
        
        public PrimaryKey(String templateId, String taskId) {
            this.templateId = templateId;
            this.taskId = taskId;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        
        
        /**
         * Two keys are equal when both ids match, with null matching null, e.g. ("T1","5") equals
         * a separate ("T1","5") but not ("T1",null).
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            if (getClass().getEnclosingClass() != obj.getClass().getEnclosingClass()) {
                return false;
            }
            PrimaryKey other = (PrimaryKey) obj;
            if (!equals(this.getTemplateId(), other.getTemplateId())) {
                return false;
            }
            if (!equals(this.getTaskId(), other.getTaskId())) {
                return false;
            }
            // When all four ids are null, the comparison falls back to Object identity, so
            // distinct empty keys stay unequal.
            if (other.templateId == null && other.taskId == null && this.templateId == null && this.taskId == null)
                return super.equals(obj);

            return true;
        }

        /**
         * Folds each non-null id into 17 with multiplier 37, e.g. ids "T1" and "5" give 37*(37*17
         * + h("T1")) + h("5"); a null id is skipped, so (null,"X") and ("X",null) hash alike
         * without being equal.
         */
        @Override
        public int hashCode() {
            int result = 17;
            if (this.getTemplateId() != null) {
                result = 37 * result + this.getTemplateId().hashCode();
            }
            if (this.getTaskId() != null) {
                result = 37 * result + this.getTaskId().hashCode();
            }
            // Mirrors the identity fallback in equals, so an all-null key uses the identity hash
            // and equal keys keep equal hashes.
            if (this.templateId == null && this.taskId == null) {
                return super.hashCode();
            }
            return result;
        }

        /**
         * Null-safe comparison: true when both are null or o1.equals(o2) holds, false when exactly
         * one is null.
         */
        protected boolean equals(Object o1, Object o2) {
            if (o1 == null) {
                if (o2 != null) {
                    return false;
                }
            } else {
                if (o2 == null) {
                    return false;
                } else {
                    if (!o1.equals(o2)) {
                        return false;
                    }
                }
            }
            return true;
        }

        
        @Override
        public String toString() {
            return new StringBuilder("TemplateTask ")
            .append("(TemplateId=")
            .append(this.getTemplateId())
            .append("(TaskId=")
            .append(this.getTaskId())
            .append(")").toString();
        }

    }
    
    /**
     * Package-private, so code outside this package cannot call this constructor directly.
     */
    TemplateTask() {
    }

    public String getTemplateId() {
        return this.primaryKey.getTemplateId();
    }

    public String getTaskId() {
        return this.primaryKey.getTaskId();
    }

    public String getAdvancedIds() {
        return advancedIds;
    }

    public String getAdvancedRule() {
        return advancedRule;
    }

    /**
     * Passes through StringUtil.emptyToNull, as do the description, duration model, notes, owner,
     * parent, status, task number and type id getters; the other string getters return the stored
     * text as is.
     */
    public String getName() {
        return StringUtil.emptyToNull(name);
    }

    public String getDescription() {
        return StringUtil.emptyToNull(description);
    }

    public String getDurationModel() {
        return StringUtil.emptyToNull(durationModel);
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getNotes() {
        return StringUtil.emptyToNull(notes);
    }

    public String getOwnerId() {
        return StringUtil.emptyToNull(ownerId);
    }

    /**
     * Null or empty text gives null; otherwise new BigDecimal parses the text and throws
     * NumberFormatException if it is not a valid decimal.
     */
    public BigDecimal getPercentage() {
        return convertToBigDecimal(this.percentage);
    }

    /**
     * Null or empty text means Manual, so setPercentageModel(null) reads back as Manual; any other
     * text must be an exact constant name or valueOf throws IllegalArgumentException.
     */
    public Task.PERCENTAGE_MODEL getPercentageModel() {
        if (this.percentageModel == null || this.percentageModel.length() == 0) {
            return Task.PERCENTAGE_MODEL.Manual;
        }
        return Task.PERCENTAGE_MODEL.valueOf(this.percentageModel);
    }

    public String getPriorityId() {
        return this.priorityId;
    }

    public String getParentId() {
        return StringUtil.emptyToNull(this.parentId);
    }
    
    public String getChildList() {
		return childList;
	}


	public void setChildList(String childList) {
		this.childList = childList;
	}
	
    public String getProperties() {
        return this.properties;
    }

    /**
     * Null or empty text gives null; otherwise the text goes through DateFormatUtil.parseDate,
     * which pairs with the formatting done in setStartDate.
     */
    public Date getStartDate() {
        return convertToDate(this.startDate);
    }

    public String getStartDateDependency() {
        return this.startDateDependency;
    }

    /**
     * Null or empty text gives null; otherwise Integer.parseInt applies, so a stored "-3" returns
     * -3 and non-numeric text throws NumberFormatException.
     */
    public Integer getStartDateDependencyAdjustment() {
        return convertToInteger(this.startDateDependencyAdjustment);
    }

    public String getStatusId() {
        return StringUtil.emptyToNull(this.statusId);
    }

    public Date getTargetDate() {
        return convertToDate(this.targetDate);
    }

    public String getTargetDateDependency() {
        return this.targetDateDependency;
    }

    public Integer getTargetDateDependencyAdjustment() {
        return convertToInteger(this.targetDateDependencyAdjustment);
    }

    public String getTaskNumber() {
        return StringUtil.emptyToNull(this.taskNumber);
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getTypeId() {
        return StringUtil.emptyToNull(typeId);
    }

    
    /**
     * Missing or empty text defaults to LEVELLED; other text must name a constant exactly or
     * valueOf throws IllegalArgumentException.
     */
    public Task.WORKLOAD_DIST_TYPE getWorkloadDistModel() {
        if (this.workloadDistributionModel == null || this.workloadDistributionModel.length() == 0
                || this.workloadDistributionModel.equals("")) {
            return Task.WORKLOAD_DIST_TYPE.LEVELLED;
        }
        return Task.WORKLOAD_DIST_TYPE.valueOf(this.workloadDistributionModel);
    }

    public void setAdvancedIds(String advancedIds) {
        this.advancedIds = advancedIds;
    }

    public void setAdvancedRule(String advancedRule) {
        this.advancedRule = advancedRule;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationModel(String durationModel) {
        this.durationModel = durationModel;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The value goes through doubleValue before NumberFormatUtil formats it, so digits beyond
     * double precision do not reach the stored text.
     */
    public void setPercentage(BigDecimal percentage) {
        this.percentage = convertFromBigDecimal(percentage);
    }

    /**
     * Stores the constant name, or null, which getPercentageModel later reads as Manual.
     */
    public void setPercentageModel(Task.PERCENTAGE_MODEL pm) {
        this.percentageModel = pm == null? null: pm.name();
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    
    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * Keeps the date as the text produced by DateFormatUtil.dateToString; null clears the field.
     */
    public void setStartDate(Date startDate) {
        if (startDate == null){
            this.startDate = null;
        } else {
            this.startDate = DateFormatUtil.dateToString(startDate); 
        }
    }

    public void setStartDateDependency(String startDateDependency) {
        this.startDateDependency = startDateDependency;
    }

    /**
     * Stored as decimal text, e.g. -3 becomes "-3"; null clears the field.
     */
    public void setStartDateDependencyAdjustment(Integer sdda) {
        this.startDateDependencyAdjustment = sdda == null? null: sdda.toString();
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setTargetDate(Date targetDate) {
        if (targetDate == null) {
            this.targetDate = null;
        } else {        
            this.targetDate = DateFormatUtil.dateToString(targetDate);
        }
    }

    public void setTargetDateDependency(String targetDateDependency) {
        this.targetDateDependency = targetDateDependency;
    }

    public void setTargetDateDependencyAdjustment(Integer tdda) {
        this.targetDateDependencyAdjustment = tdda == null? null: tdda.toString();
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Null is rejected with IllegalArgumentException, leaving the field unchanged, yet the getter
     * still reports LEVELLED for a field that was never set.
     */
    public void setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE workloadDistModel) {
        if (workloadDistModel == null) {
            throw new IllegalArgumentException("Workload Distribution Model cannot be null");
        }
        this.workloadDistributionModel = workloadDistModel.name();
    }

    
    public String getManHoursResourceList() {
        return this.manHoursResourceList;
    }

    public void setManHoursResourceList(String manHoursResourceList) {
        this.manHoursResourceList = manHoursResourceList;
    }

    public String getCostResourceList() {
        return this.costResourceList;
    }

    public void setCostResourceList(String costResourceList) {
        this.costResourceList = costResourceList;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Replacing the key changes equals and hashCode; a null key makes getTemplateId and getTaskId
     * throw NullPointerException.
     */
    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Derived only from the key: 31 plus the key's hash, or 31 when the key is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((primaryKey == null) ? 0 : primaryKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TemplateTask other = (TemplateTask) obj;
        if (primaryKey == null) {
            if (other.primaryKey != null)
                return false;
        } else if (!primaryKey.equals(other.primaryKey))
            return false;
        return true;
    }
    
    private final Date convertToDate(String dateStr) {
        if (dateStr == null || dateStr.length() == 0) {
            return null;
        }
        return DateFormatUtil.parseDate(dateStr);
    }
    

    private final Integer convertToInteger(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        return Integer.parseInt(str);
    }

    protected final BigDecimal convertToBigDecimal(String numberStr) {
        if (numberStr == null || numberStr.length() == 0)
            return null;
        return new BigDecimal(numberStr);
    }

    protected final String convertFromBigDecimal(BigDecimal number) {
        if (number == null)
            return null;
        return NumberFormatUtil.decimalNumber(number.doubleValue(), false);
    }    
}
