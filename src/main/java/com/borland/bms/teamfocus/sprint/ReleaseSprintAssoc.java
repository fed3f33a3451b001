/*
 * Links one release id to one sprint id as a serializable value whose identity is the key from
 * getKey. Both equals and hashCode go through that key, so two associations with the same id pair
 * compare equal and hash alike.
 */
package com.borland.bms.teamfocus.sprint;

import java.io.Serializable;

public class ReleaseSprintAssoc implements Serializable {

    static final long serialVersionUID = 2L;

    String releaseId;

    String sprintId;

    public ReleaseSprintAssoc() {

    }

    public ReleaseSprintAssoc(String releaseId, String sprintId) {
        this.releaseId = releaseId;
        this.sprintId = sprintId;
    }

    /**
     * Plain string concatenation with no separator, so release "r1" and sprint "s2" give "r1s2",
     * and a null id contributes the text "null".
     */
    public String getKey() {
        return releaseId + sprintId;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getSprintId() {
        return sprintId;
    }

    public void setSprintId(String sprintId) {
        this.sprintId = sprintId;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else if (obj instanceof ReleaseSprintAssoc) {
            if (this == obj) {
                return true;
            }
            ReleaseSprintAssoc bpa = (ReleaseSprintAssoc) obj;
            return this.getKey().equals(bpa.getKey());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

}
