/*
 * Pairs a planned distribution type with an optional value and converts between that pair and a
 * single string. toString writes the type id, then "_" and the value when the value is not blank.
 * getPlannedModel(String) reads the first three characters as the type and everything after the
 * fourth as the value, so the round trip holds only for three-character type ids. An unknown or
 * too-short type yields null.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;

import java.math.BigDecimal;

public final class PlannedModel {

    private TaskResource.PLANNED_MODEL_TYPE modelType;
    private String planModelValue;

    public PlannedModel(TaskResource.PLANNED_MODEL_TYPE modelType, String modelValue) {
        this.modelType = modelType;
        this.planModelValue = modelValue;
    }

    public final TaskResource.PLANNED_MODEL_TYPE getModelType() {
        return this.modelType;
    }

    public final void setModelType(TaskResource.PLANNED_MODEL_TYPE modelType) {
        this.modelType = modelType;
    }

    public final String getModelValue() {
        return this.planModelValue;
    }

    public final void setModelValue(String modelValue) {
        this.planModelValue = modelValue;
    }

    @Override
    public String toString() {
        String modelTypeStr = null;
        // modelType must be non-null, or this throws NullPointerException.
        modelTypeStr = modelType.getPlannedModelTypeId();

        // append modelValue if available
        if (!StringUtil.isBlank(planModelValue)) {
            modelTypeStr = modelTypeStr + "_" + planModelValue;
        }
        return modelTypeStr;
    }

    public static PlannedModel getPlannedModel(String plannedModel) {
        // Strings that are blank or shorter than three characters give null.
        if (StringUtil.isNotBlank(plannedModel) && plannedModel.length() >= 3) {
            String planModelType = plannedModel.substring(0, 3);
            TaskResource.PLANNED_MODEL_TYPE modelType = null;

            try {
                modelType = TaskResource.PLANNED_MODEL_TYPE.fromWorkloadDistributionModelString(planModelType);
            } catch (Exception e) {
                return null;
            }

            String modelValue = null;

            // Index 3 is taken as the separator and skipped. A string made of a type id, "_" and
            // "40" yields the value "40", while a string of exactly four characters yields a null
            // value.
            if (plannedModel.length() > 4) {
                modelValue = plannedModel.substring(4).trim();
            }

            PlannedModel model = new PlannedModel(modelType, modelValue);
            return model;
        }
        return null;
    }

    public static PlannedModel getPlannedModel(String plannedModelType, BigDecimal plannedValue) {
        // Only the first three characters of the type string are used. The value is stored as
        // BigDecimal.toString, so 40.00 becomes "40.00". A null plannedValue throws
        // NullPointerException once the type is valid.
        if (StringUtil.isNotBlank(plannedModelType) && plannedModelType.length() >= 3) {
            String planModelType = plannedModelType.substring(0, 3);
            TaskResource.PLANNED_MODEL_TYPE modelType = null;

            try {
                modelType = TaskResource.PLANNED_MODEL_TYPE.fromWorkloadDistributionModelString(planModelType);
            } catch (Exception e) {
                return null;
            }

            PlannedModel model = new PlannedModel(modelType, plannedValue.toString());
            return model;
        }

        return null;
    }

}
