package com.borland.bms.teamfocus.release;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is an object representation of the Release Attributes.
 */
public class ReleaseAttr {

    static final long serialVersionUID = 1L;

    private String             releaseId;

    private Integer            targetCapacity;

    private Integer            actualCapacity;

    private Integer            remainingCapacity;

    private String             capacityUnit;

    private Integer            sprintLength;

    private String             sprintPrefix;

    private Set<ReleaseAgileResource> releaseAgileResources      = new HashSet<ReleaseAgileResource>();

    private String parentId;

    private String defaultFilterId;

    private boolean            isAutoCreated = false;

    public ReleaseAttr() {

    }

    /**
     * This method sets the release id for the release attributes and its resources
     * 
     * @param id The Project Id
     */
    public void setReleaseId(String id) {
        // Every resource already in the set gets the new id, so the release and its resources stay
        // in step.
        this.releaseId = id;
        //setting the releaseId to all release agile resource
        for (ReleaseAgileResource pm : releaseAgileResources) {
            pm.setReleaseId(id);
        }
    }

    /**
     * This method returns the value of the targetCapacity attribute.
     *
     * @return the target capacity
     */
    public Integer getTargetCapacity() {
        return this.targetCapacity;
    }

    /**
     * This method sets the value for the targetCapacity attribute.
     *
     * @param targetCapacity the target capacity
     */
    public void setTargetCapacity(Integer targetCapacity) {
        this.targetCapacity = targetCapacity;
    }

    /**
     * This method returns the value of the sprintLength attribute.
     *
     * @return the sprint length
     */
    public Integer getSprintLength() {
        return this.sprintLength;
    }

    /**
     * This method sets the value for the sprintLength attribute.
     *
     * @param sprintLength the sprint length
     */
    public void setSprintLength(Integer sprintLength) {
        this.sprintLength = sprintLength;
    }

    /**
     * This method returns the value of the sprintPrefix attribute.
     *
     * @return the prefix of the Sprint
     */
    public String getSprintPrefix() {
        return this.sprintPrefix;
    }

    /**
     * This method sets the value for the sprintPrefix attribute.
     *
     * @param sprintPrefix the prefix of the Sprint
     */

    public void setSprintPrefix(String sprintPrefix) {
        this.sprintPrefix = sprintPrefix;
    }

    /**
     * This method returns the value of the id attribute which is used to uniquely identify a release.
     *
     * @return the id of the release
     */
    public String getReleaseId() {
        return this.releaseId;
    }

    /**
     * This method returns the value of the actualCapacity attribute.
     *
     * @return the actual capacity
     */

    public Integer getActualCapacity() {
        return this.actualCapacity;
    }

    /**
     * This method sets the value of the actualCapacity attribute.
     *
     * @param actualCapacity the actual capacity
     */

    public void setActualCapacity(Integer actualCapacity) {
        this.actualCapacity = actualCapacity;
    }

    /**
     * This method returns the value of the remainingCapacity attribute.
     *
     * @return the remaining capacity
     */
    public Integer getRemainingCapacity() {
        return this.remainingCapacity;
    }

    /**
     * This method sets the value of the remainingCapacity attribute.
     *
     * @param remainingCapacity the remaining capacity
     */

    public void setRemainingCapacity(Integer remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
    }

    /**
     * This method returns the value of the capacityUnit attribute which represents the capacity unit for the 
     * values of targetCapacity, actualCapacity and remainingCapacity.
     *
     * @return the value of the capacity unit
     */
    public String getCapacityUnit() {
        return this.capacityUnit;
    }

    /**
     * This method sets the value of the capacityUnit attribute which represents the capacity unit for the 
     * values of targetCapacity, actualCapacity and remainingCapacity.
     *
     * @param capacityUnit  the value of the capacity unit
     */

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDefaultFilterId() {
        return defaultFilterId;
    }

    public void setDefaultFilterId(String defaultFilter) {
        this.defaultFilterId = defaultFilter;
    }

    public Set<ReleaseAgileResource> getReleaseAgileResources() {
        // This is a read-only view. Changes go through add, remove and clear, so each added
        // resource gets this release id.
        return Collections.unmodifiableSet(this.releaseAgileResources);
    }

    public void setReleaseAgileResources(Set<ReleaseAgileResource> releaseAgileResources) {
        // This replaces the set as given. Its resources keep whatever releaseId they already hold,
        // and the set returned by the getter becomes a view of this one.
        this.releaseAgileResources = releaseAgileResources;
    }

    /**
     * This method adds the Release Agile Resource to the set
     * 
     * @param pm The ReleaseAgileResource to be added
     */
    public void addReleaseAgileResource(ReleaseAgileResource pm) {
        if (pm == null) {
            throw new IllegalArgumentException("Null value Passed for Creating Release Agile Resource");
        }
        //setting the releaseId in the release agile resource
        pm.setReleaseId(this.releaseId);
        this.releaseAgileResources.add(pm);
    }

    /**
     * A null list is rejected. A null element throws IllegalArgumentException, and the elements
     * before it stay added.
     */
    public void addReleaseAgileResource(List<ReleaseAgileResource> resources) {
        if (resources == null) {
            throw new IllegalArgumentException("Null value Passed for Creating Release Agile Resources");
        }
        for (ReleaseAgileResource rar : resources) {
            this.addReleaseAgileResource(rar);
        }
    }

    public void clearReleaseAgileResources() {
        this.releaseAgileResources.clear();
    }

    /**
     * This method removes the ReleaseAgileResource from the set
     * 
     * @param pm The ReleaseAgileResource to be deleted
     */
    public boolean removeReleaseAgileResource(ReleaseAgileResource pm) {
        // Returns true only if the set held the resource.
        return this.releaseAgileResources.remove(pm);
    }

    public boolean getIsAutoCreated() {
        return isAutoCreated;
    }

    /**
     * Protected, so only this package and subclasses can mark an instance as auto-created.
     */
    protected void setIsAutoCreated(boolean isAutoCreated) {
        this.isAutoCreated = isAutoCreated;
    }

    /**
     * Uses the id to determine equality.
     *
     * @param obj the object to compare to
     * @return true if the obj is equal to this. Otherwise false.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof ReleaseAttr)) {
            return false;
        }

        if (this == obj) {
            return true;
        }
        ReleaseAttr rel = (ReleaseAttr) obj;

        // Equality rests only on the release id. With a null or empty id, an instance equals
        // nothing but itself.
        String id = getReleaseId();
        if (id != null && !"".equals(id)) {
            return id.equals(rel.getReleaseId());
        }
        return false;
    }

    public String toString() {
        // There are no separators between the fields, so the output runs together after the id.
        return "ReleaseAttr (id=" + this.getReleaseId() +
               "targetCapacity=" + this.targetCapacity +
               "actualCapacity=" + this.actualCapacity +
               "remainingCapacity=" + this.remainingCapacity +
               "capacityUnit=" + this.capacityUnit + ")";
    }

    /**
     * Returns a copy of this ReleaseAttr without its release id and resources.
     *
     * @return a copy of this ReleaseAttr
     */
    public Object clone() {
        // The copy gets no release id and an empty resource set, so it is not tied to this release
        // or to its resources.
        ReleaseAttr rel = new ReleaseAttr();
        rel.setActualCapacity(this.actualCapacity);
        rel.setCapacityUnit(this.capacityUnit);
        rel.setDefaultFilterId(this.defaultFilterId);
        rel.setIsAutoCreated(this.isAutoCreated);
        rel.setParentId(this.parentId);
        rel.setRemainingCapacity(this.remainingCapacity);
        rel.setSprintLength(this.sprintLength);
        rel.setSprintPrefix(this.sprintPrefix);
        rel.setTargetCapacity(this.targetCapacity);
        return rel;
    }

}
