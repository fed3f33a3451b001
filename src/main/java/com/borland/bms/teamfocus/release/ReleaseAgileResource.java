/*
 * Holds one planned resource entry of a release: its own id, a user id, a planned model and value,
 * and the id of the owning release. The planned value is stored as a Double but read and written
 * as a BigDecimal, and equality and hashing both rest on the entry's own id.
 */
package com.borland.bms.teamfocus.release;

import java.math.BigDecimal;

public class ReleaseAgileResource {

    private String releaseAgileResourceId;

    private String userId;

    private String plannedModel;

    private Double plannedValue;

    private String releaseId;

    public String getReleaseAgileResourceId() {
        return releaseAgileResourceId;
    }

    public void setReleaseAgileResourceId(String releaseAgileResourceId) {
        this.releaseAgileResourceId = releaseAgileResourceId;
    }

    public BigDecimal getPlannedValue() {
        if (null != plannedValue) {
            // Converting through toString keeps the Double's short decimal form, so a stored 1.1
            // comes back as BigDecimal 1.1 rather than its long binary expansion.
            return new BigDecimal(plannedValue.toString());
        }
        return null;
    }

    public void setPlannedValue(BigDecimal plannedValue) {
        if (null != plannedValue) {
            // Digits beyond double precision are lost here, so a value may not read back exactly
            // as it was set.
            this.plannedValue = plannedValue.doubleValue();
        } else {
            this.plannedValue = null;
        }
    }

    public String getPlannedModel() {
        return plannedModel;
    }

    public void setPlannedModel(String plannedModel) {
        this.plannedModel = plannedModel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof ReleaseAgileResource)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ReleaseAgileResource m = (ReleaseAgileResource) obj;
        //check for object id
        if (this.releaseAgileResourceId != null && this.releaseAgileResourceId.equals(m.releaseAgileResourceId)) {
            return true;
        }
        // Without a matching non-null id this falls back to Object identity, so entries lacking an
        // id equal only themselves.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // An entry with no id hashes to 17; one with an id hashes to 629 (37 * 17) plus the id's
        // hash, so entries with equal ids hash alike.
        int result = 17;
        if (this.releaseAgileResourceId != null) {
            result = (37 * result) + getReleaseAgileResourceId().hashCode();
        }
        return result;
    }

}
