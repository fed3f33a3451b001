/*
 * Holds one project record as a flat bean of text fields plus six sets of ids, with getters that
 * turn a stored null into an empty string. Each id set has two views: the set itself, and a
 * comma-joined string. Setting the string clears the set and refills it from the split text, and
 * reading it joins the set back. A lazily built, class-wide MetaInfo is made from the class, and
 * every scalar getter carries a ColumnWidth value. Equality and hash code follow the Id text,
 * while copyTo and clone carry over the scalar fields only.
 */
package com.borland.gemini.focus.model;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Declared without an access modifier, so only types in the same package can name it. It has no
 * declared superclass, so clone below replaces Object's protected clone with a public one that
 * never calls super.clone.
 */
class Project {
    /**
     * Shared by all instances and filled on the first getMetaInfo call; null means it has not been
     * built yet.
     */
    private static MetaInfo metaInfo = null;

    /**
     * Every scalar field is held as raw text and starts as an empty string, including the dates,
     * costs, hours and counts, and nothing here parses or checks its format. A setter may still
     * store null, which the matching getter hides by returning an empty string.
     */
    protected String Id = "";
    protected String Department = "";
    protected String Group = "";
    protected String Type = "";
    protected String Status = "";
    protected String LastDiscussion = "";
    protected String RequestorId = "";
    protected String RequestDate = "";
    protected String PlannedCompletionDate = "";
    protected String StartDate = "";
    protected String PlannedCost = "";
    protected String SpentCost = "";
    protected String CurrencyPC = "";
    protected String CurrencySC = "";
    protected String PlannedManHours = "";
    protected String SpentManHours = "";
    protected String TimesheetModel = "";
    protected String TotalSubscribers = "";
    protected String CompositePoints = "";
    protected String TimeStamp = "";
    protected String BaseLineStartDate = "";
    protected String BaseLinePlannedCompletionDate = "";
    protected String BaseLinePlannedCost = "";
    protected String CurrencyBLPC = "";
    protected String BaseLinePlannedManHours = "";
    protected String ForcedHealth = "";
    protected String PCOverride = "";
    protected String SCOverride = "";
    protected String PMOverride = "";
    protected String SMOverride = "";
    protected String CDOverride = "";
    protected String SDOverride = "";
    protected String ExternalId = "";
    protected String TDCalendar = "";
    protected String TSCalendar = "";
    protected String Currency = "";
    protected String ResourceRollupStatusList = "";
    protected String ProcessId = "";
    /**
     * The six id groups start as empty HashSets. A repeated id is kept once, and ids come back in
     * hash order, not the order they were added. The set setters below may replace any of them
     * with a caller-supplied set, including null.
     */
    protected Set<String> Sponsors = new HashSet<String>();
    protected Set<String> Owners = new HashSet<String>();
    protected Set<String> Managers = new HashSet<String>();
    protected Set<String> Members = new HashSet<String>();
    protected Set<String> SubmittedTos = new HashSet<String>();
    protected Set<String> NotificationRecipients = new HashSet<String>();
    protected String Name = "";
    protected String SyncData = "";

    /**
     * Builds the MetaInfo from the Project class on the first call and returns that same cached
     * object on every later call. A throwaway instance is created only to obtain its class, so the
     * constructor runs once here.
     */
    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo((new Project()).getClass());
        }
        return metaInfo;
    }

    /**
     * Does nothing itself; the field initializers above have already given every scalar an empty
     * string and every id group an empty set.
     */
    public Project() {
        ;
    }

    /**
     * Returns an empty string instead of null, and equals and hashCode lean on this. Because this
     * getter cannot yield null, a project whose Id was set to null compares and hashes the same as
     * one whose Id is empty.
     */
    @ColumnWidth(12)
    public String getId() {
        return Id == null ? "" : Id;
    }

    /**
     * Stores the value as given, null included, with no trimming or format check; the same holds
     * for every scalar setter in this class.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    @ColumnWidth(12)
    public String getDepartment() {
        return Department == null ? "" : Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    @ColumnWidth(12)
    public String getGroup() {
        return Group == null ? "" : Group;
    }

    public void setGroup(String Group) {
        this.Group = Group;
    }

    @ColumnWidth(12)
    public String getType() {
        return Type == null ? "" : Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    @ColumnWidth(12)
    public String getStatus() {
        return Status == null ? "" : Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * Width 255 here is wider than the 12 used by most scalar getters. The two cost getters use
     * 32, TimeStamp and ExternalId 24, ResourceRollupStatusList 64, ProcessId 250, and Name and
     * SyncData 1024.
     */
    @ColumnWidth(255)
    public String getLastDiscussion() {
        return LastDiscussion == null ? "" : LastDiscussion;
    }

    public void setLastDiscussion(String LastDiscussion) {
        this.LastDiscussion = LastDiscussion;
    }

    @ColumnWidth(12)
    public String getRequestorId() {
        return RequestorId == null ? "" : RequestorId;
    }

    public void setRequestorId(String RequestorId) {
        this.RequestorId = RequestorId;
    }

    /**
     * Dates are text like everything else, so this class makes no parsing or ordering check among
     * RequestDate, StartDate and PlannedCompletionDate.
     */
    @ColumnWidth(12)
    public String getRequestDate() {
        return RequestDate == null ? "" : RequestDate;
    }

    public void setRequestDate(String RequestDate) {
        this.RequestDate = RequestDate;
    }

    @ColumnWidth(12)
    public String getPlannedCompletionDate() {
        return PlannedCompletionDate == null ? "" : PlannedCompletionDate;
    }

    public void setPlannedCompletionDate(String PlannedCompletionDate) {
        this.PlannedCompletionDate = PlannedCompletionDate;
    }

    @ColumnWidth(12)
    public String getStartDate() {
        return StartDate == null ? "" : StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * Costs are kept exactly as set and never parsed here, so "10" and "10.00" stay two different
     * strings.
     */
    @ColumnWidth(32)
    public String getPlannedCost() {
        return PlannedCost == null ? "" : PlannedCost;
    }

    public void setPlannedCost(String PlannedCost) {
        this.PlannedCost = PlannedCost;
    }

    @ColumnWidth(32)
    public String getSpentCost() {
        return SpentCost == null ? "" : SpentCost;
    }

    public void setSpentCost(String SpentCost) {
        this.SpentCost = SpentCost;
    }

    @ColumnWidth(12)
    public String getCurrencyPC() {
        return CurrencyPC == null ? "" : CurrencyPC;
    }

    public void setCurrencyPC(String CurrencyPC) {
        this.CurrencyPC = CurrencyPC;
    }

    @ColumnWidth(12)
    public String getCurrencySC() {
        return CurrencySC == null ? "" : CurrencySC;
    }

    public void setCurrencySC(String CurrencySC) {
        this.CurrencySC = CurrencySC;
    }

    /**
     * Man-hours are plain text too; no sum or comparison with SpentManHours is made in this class.
     */
    @ColumnWidth(12)
    public String getPlannedManHours() {
        return PlannedManHours == null ? "" : PlannedManHours;
    }

    public void setPlannedManHours(String PlannedManHours) {
        this.PlannedManHours = PlannedManHours;
    }

    @ColumnWidth(12)
    public String getSpentManHours() {
        return SpentManHours == null ? "" : SpentManHours;
    }

    public void setSpentManHours(String SpentManHours) {
        this.SpentManHours = SpentManHours;
    }

    @ColumnWidth(12)
    public String getTimesheetModel() {
        return TimesheetModel == null ? "" : TimesheetModel;
    }

    public void setTimesheetModel(String TimesheetModel) {
        this.TimesheetModel = TimesheetModel;
    }

    @ColumnWidth(12)
    public String getTotalSubscribers() {
        return TotalSubscribers == null ? "" : TotalSubscribers;
    }

    public void setTotalSubscribers(String TotalSubscribers) {
        this.TotalSubscribers = TotalSubscribers;
    }

    @ColumnWidth(12)
    public String getCompositePoints() {
        return CompositePoints == null ? "" : CompositePoints;
    }

    public void setCompositePoints(String CompositePoints) {
        this.CompositePoints = CompositePoints;
    }

    /**
     * TimeStamp is one more text field; nothing here updates it when other fields change.
     */
    @ColumnWidth(24)
    public String getTimeStamp() {
        return TimeStamp == null ? "" : TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    @ColumnWidth(12)
    public String getBaseLineStartDate() {
        return BaseLineStartDate == null ? "" : BaseLineStartDate;
    }

    public void setBaseLineStartDate(String BaseLineStartDate) {
        this.BaseLineStartDate = BaseLineStartDate;
    }

    @ColumnWidth(12)
    public String getBaseLinePlannedCompletionDate() {
        return BaseLinePlannedCompletionDate == null ? "" : BaseLinePlannedCompletionDate;
    }

    public void setBaseLinePlannedCompletionDate(String BaseLinePlannedCompletionDate) {
        this.BaseLinePlannedCompletionDate = BaseLinePlannedCompletionDate;
    }

    @ColumnWidth(12)
    public String getBaseLinePlannedCost() {
        return BaseLinePlannedCost == null ? "" : BaseLinePlannedCost;
    }

    public void setBaseLinePlannedCost(String BaseLinePlannedCost) {
        this.BaseLinePlannedCost = BaseLinePlannedCost;
    }

    @ColumnWidth(12)
    public String getCurrencyBLPC() {
        return CurrencyBLPC == null ? "" : CurrencyBLPC;
    }

    public void setCurrencyBLPC(String CurrencyBLPC) {
        this.CurrencyBLPC = CurrencyBLPC;
    }

    @ColumnWidth(12)
    public String getBaseLinePlannedManHours() {
        return BaseLinePlannedManHours == null ? "" : BaseLinePlannedManHours;
    }

    public void setBaseLinePlannedManHours(String BaseLinePlannedManHours) {
        this.BaseLinePlannedManHours = BaseLinePlannedManHours;
    }

    @ColumnWidth(12)
    public String getForcedHealth() {
        return ForcedHealth == null ? "" : ForcedHealth;
    }

    public void setForcedHealth(String ForcedHealth) {
        this.ForcedHealth = ForcedHealth;
    }

    /**
     * The six Override fields are plain text; no getter in this class consults them when returning
     * another field.
     */
    @ColumnWidth(12)
    public String getPCOverride() {
        return PCOverride == null ? "" : PCOverride;
    }

    public void setPCOverride(String PCOverride) {
        this.PCOverride = PCOverride;
    }

    @ColumnWidth(12)
    public String getSCOverride() {
        return SCOverride == null ? "" : SCOverride;
    }

    public void setSCOverride(String SCOverride) {
        this.SCOverride = SCOverride;
    }

    @ColumnWidth(12)
    public String getPMOverride() {
        return PMOverride == null ? "" : PMOverride;
    }

    public void setPMOverride(String PMOverride) {
        this.PMOverride = PMOverride;
    }

    @ColumnWidth(12)
    public String getSMOverride() {
        return SMOverride == null ? "" : SMOverride;
    }

    public void setSMOverride(String SMOverride) {
        this.SMOverride = SMOverride;
    }

    @ColumnWidth(12)
    public String getCDOverride() {
        return CDOverride == null ? "" : CDOverride;
    }

    public void setCDOverride(String CDOverride) {
        this.CDOverride = CDOverride;
    }

    @ColumnWidth(12)
    public String getSDOverride() {
        return SDOverride == null ? "" : SDOverride;
    }

    public void setSDOverride(String SDOverride) {
        this.SDOverride = SDOverride;
    }

    /**
     * ExternalId is only text; equals and hashCode look at Id, not at this field, so two projects
     * with the same ExternalId but different Ids are unequal.
     */
    @ColumnWidth(24)
    public String getExternalId() {
        return ExternalId == null ? "" : ExternalId;
    }

    public void setExternalId(String ExternalId) {
        this.ExternalId = ExternalId;
    }

    @ColumnWidth(12)
    public String getTDCalendar() {
        return TDCalendar == null ? "" : TDCalendar;
    }

    public void setTDCalendar(String TDCalendar) {
        this.TDCalendar = TDCalendar;
    }

    @ColumnWidth(12)
    public String getTSCalendar() {
        return TSCalendar == null ? "" : TSCalendar;
    }

    public void setTSCalendar(String TSCalendar) {
        this.TSCalendar = TSCalendar;
    }

    @ColumnWidth(12)
    public String getCurrency() {
        return Currency == null ? "" : Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    @ColumnWidth(64)
    public String getResourceRollupStatusList() {
        return ResourceRollupStatusList == null ? "" : ResourceRollupStatusList;
    }

    public void setResourceRollupStatusList(String ResourceRollupStatusList) {
        this.ResourceRollupStatusList = ResourceRollupStatusList;
    }

    /**
     * ProcessId's width of 250 sets it apart from the other Id-style getters, which use 12 or 24.
     */
    @ColumnWidth(250)
    public String getProcessId() {
        return ProcessId == null ? "" : ProcessId;
    }

    public void setProcessId(String ProcessId) {
        this.ProcessId = ProcessId;
    }

    /**
     * Adds one id to the current Sponsors set, and an id already present leaves the set unchanged.
     * It requires Sponsors to be non-null, which holds unless setSponsors was given null.
     */
    public void addSponsors(String id) {
        Sponsors.add(id);
    }

    /**
     * Replaces the sponsor set's contents from comma-separated text. Because the set is cleared
     * first, a null or empty value leaves it empty rather than unchanged. For example, "a,b,a"
     * splits into three parts and leaves {a, b}. The split does not trim, so "a, b" stores "a" and
     * " b".
     */
    public void setSponsorId(String value) {
        // The set cleared is the live one that getSponsors hands out, so any caller holding that
        // reference sees the ids vanish and the new ones appear.
        getSponsors().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        // String.split drops trailing empty parts but keeps leading and middle ones: "a," yields
        // only "a", while ",a" also adds an empty id.
        String[] ids = value.split(",");
        for (String id : ids) {
            addSponsors(id);
        }
    }

    /**
     * Joins the sponsor ids with commas and no spaces, in HashSet iteration order, so {a, b} may
     * come back as "a,b" or "b,a". An empty set gives an empty string.
     */
    public String getSponsorId() {
        StringBuilder sb = new StringBuilder();
        for (String sponsor : getSponsors()) {
            // A separator is added only once the builder holds text. An empty id adds nothing and,
            // if it comes first, also suppresses the next comma, so {"", "a"} joins to "a".
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(sponsor);
        }
        return sb.toString();
    }

    /**
     * Returns the live set, not a copy, so callers that add or remove ids change this project
     * directly.
     */
    public Set<String> getSponsors() {
        return Sponsors;
    }

    /**
     * Keeps the caller's set as is, so later changes made through that reference show up here.
     * Passing null makes getSponsors return null, and addSponsors, setSponsorId and getSponsorId
     * then throw NullPointerException.
     */
    public void setSponsors(Set<String> Sponsors) {
        this.Sponsors = Sponsors;
    }

    /**
     * Same rule as addSponsors, applied to Owners; a duplicate id is absorbed by the set.
     */
    public void addOwners(String id) {
        Owners.add(id);
    }

    /**
     * Works like setSponsorId on the Owners set: "x,y" leaves exactly {x, y}, and a later call
     * with null empties it instead of keeping x and y.
     */
    public void setOwnerId(String value) {
        getOwners().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        String[] ids = value.split(",");
        for (String id : ids) {
            addOwners(id);
        }
    }

    /**
     * Comma-joins the owner ids in the set's iteration order, with the same separator rule as
     * getSponsorId; an empty set yields an empty string.
     */
    public String getOwnerId() {
        StringBuilder sb = new StringBuilder();
        for (String owner : getOwners()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(owner);
        }
        return sb.toString();
    }

    public Set<String> getOwners() {
        return Owners;
    }

    /**
     * Stores the given set by reference, null included, as setSponsors does.
     */
    public void setOwners(Set<String> Owners) {
        this.Owners = Owners;
    }

    public void addManagers(String id) {
        Managers.add(id);
    }

    /**
     * Clears Managers and refills it from the comma-split text. "m1,,m2" adds an empty id between
     * m1 and m2, because split removes only trailing empty parts.
     */
    public void setManagerId(String value) {
        getManagers().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        String[] ids = value.split(",");
        for (String id : ids) {
            addManagers(id);
        }
    }

    /**
     * Joins the manager ids with commas. Reading this and passing it to setManagerId rebuilds the
     * same set only when no id is empty or holds a comma.
     */
    public String getManagerId() {
        StringBuilder sb = new StringBuilder();
        for (String manager : getManagers()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(manager);
        }
        return sb.toString();
    }

    /**
     * Hands out the live Managers set, which setManagerId clears in place.
     */
    public Set<String> getManagers() {
        return Managers;
    }

    public void setManagers(Set<String> Managers) {
        this.Managers = Managers;
    }

    public void addMembers(String id) {
        Members.add(id);
    }

    /**
     * Clears Members and refills it. Text such as "p,p,p" leaves a single member p, since the set
     * keeps one copy of each id.
     */
    public void setMemberId(String value) {
        getMembers().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        String[] ids = value.split(",");
        for (String id : ids) {
            addMembers(id);
        }
    }

    /**
     * Joins the member ids with commas; one member gives just that id with no separator.
     */
    public String getMemberId() {
        StringBuilder sb = new StringBuilder();
        for (String member : getMembers()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(member);
        }
        return sb.toString();
    }

    public Set<String> getMembers() {
        return Members;
    }

    public void setMembers(Set<String> Members) {
        this.Members = Members;
    }

    public void addSubmittedTos(String id) {
        SubmittedTos.add(id);
    }

    /**
     * Clears SubmittedTos and refills it. A value of just "," splits into no parts at all, since
     * both empty parts are trailing, so the set ends empty, the same as for null or an empty
     * string.
     */
    public void setSubmittedToId(String value) {
        getSubmittedTos().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        String[] ids = value.split(",");
        for (String id : ids) {
            addSubmittedTos(id);
        }
    }

    /**
     * Joins the submitted-to ids with commas in the set's iteration order.
     */
    public String getSubmittedToId() {
        StringBuilder sb = new StringBuilder();
        for (String submittedTo : getSubmittedTos()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(submittedTo);
        }
        return sb.toString();
    }

    public Set<String> getSubmittedTos() {
        return SubmittedTos;
    }

    /**
     * Stores the given set by reference; later calls to setSubmittedToId clear that same
     * caller-owned set.
     */
    public void setSubmittedTos(Set<String> SubmittedTos) {
        this.SubmittedTos = SubmittedTos;
    }

    public void addNotificationRecipients(String id) {
        NotificationRecipients.add(id);
    }

    /**
     * Clears NotificationRecipients and refills it. The split pattern is a regular expression, but
     * a comma has no special meaning in one and is matched as itself.
     */
    public void setNotificationRecipientId(String value) {
        getNotificationRecipients().clear();
        if (value == null) {
            return;
        }
        if (value.length() == 0) {
            return;
        }
        String[] ids = value.split(",");
        for (String id : ids) {
            addNotificationRecipients(id);
        }
    }

    /**
     * Joins the recipient ids with commas; an empty set gives an empty string.
     */
    public String getNotificationRecipientId() {
        StringBuilder sb = new StringBuilder();
        for (String recipient : getNotificationRecipients()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(recipient);
        }
        return sb.toString();
    }

    public Set<String> getNotificationRecipients() {
        return NotificationRecipients;
    }

    public void setNotificationRecipients(Set<String> NotificationRecipients) {
        this.NotificationRecipients = NotificationRecipients;
    }

    /**
     * Name and SyncData carry the largest width of any getter here, 1024. They are declared after
     * the id sets, so they come last in copyTo, clone and toString.
     */
    @ColumnWidth(1024)
    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @ColumnWidth(1024)
    public String getSyncData() {
        return SyncData == null ? "" : SyncData;
    }

    public void setSyncData(String SyncData) {
        this.SyncData = SyncData;
    }

    /**
     * Equality is decided by Id. getId never returns null, so the Id test always runs, and the
     * method returns as soon as it is decided. Example: two projects with Id "P1" but different
     * names are equal, and two fresh projects, both with Id "", are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The instanceof test also admits subclasses. It comes before the identity check, which
        // only shortcuts the comparison.
        if (!(obj instanceof Project)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Project other = (Project) obj;
        // hasId records whether an Id was available to compare; with the getter returning an empty
        // string for null, it is set on every call that reaches this point.
        boolean hasId = false;
        if (getId() != null) {
            hasId = true;
            if (!getId().equals(other.getId())) {
                return false;
            }
        }
        if (hasId) {
            return true;
        }
        // The per-field comparisons go through the two-argument equals helper. For the six sets
        // they rely on Set equality, which ignores order.
        if (!equals(getDepartment(), other.getDepartment())) {
            return false;
        }
        if (!equals(getGroup(), other.getGroup())) {
            return false;
        }
        if (!equals(getType(), other.getType())) {
            return false;
        }
        if (!equals(getStatus(), other.getStatus())) {
            return false;
        }
        if (!equals(getLastDiscussion(), other.getLastDiscussion())) {
            return false;
        }
        if (!equals(getRequestorId(), other.getRequestorId())) {
            return false;
        }
        if (!equals(getRequestDate(), other.getRequestDate())) {
            return false;
        }
        if (!equals(getPlannedCompletionDate(), other.getPlannedCompletionDate())) {
            return false;
        }
        if (!equals(getStartDate(), other.getStartDate())) {
            return false;
        }
        if (!equals(getPlannedCost(), other.getPlannedCost())) {
            return false;
        }
        if (!equals(getSpentCost(), other.getSpentCost())) {
            return false;
        }
        if (!equals(getCurrencyPC(), other.getCurrencyPC())) {
            return false;
        }
        if (!equals(getCurrencySC(), other.getCurrencySC())) {
            return false;
        }
        if (!equals(getPlannedManHours(), other.getPlannedManHours())) {
            return false;
        }
        if (!equals(getSpentManHours(), other.getSpentManHours())) {
            return false;
        }
        if (!equals(getTimesheetModel(), other.getTimesheetModel())) {
            return false;
        }
        if (!equals(getTotalSubscribers(), other.getTotalSubscribers())) {
            return false;
        }
        if (!equals(getCompositePoints(), other.getCompositePoints())) {
            return false;
        }
        if (!equals(getTimeStamp(), other.getTimeStamp())) {
            return false;
        }
        if (!equals(getBaseLineStartDate(), other.getBaseLineStartDate())) {
            return false;
        }
        if (!equals(getBaseLinePlannedCompletionDate(), other.getBaseLinePlannedCompletionDate())) {
            return false;
        }
        if (!equals(getBaseLinePlannedCost(), other.getBaseLinePlannedCost())) {
            return false;
        }
        if (!equals(getCurrencyBLPC(), other.getCurrencyBLPC())) {
            return false;
        }
        if (!equals(getBaseLinePlannedManHours(), other.getBaseLinePlannedManHours())) {
            return false;
        }
        if (!equals(getForcedHealth(), other.getForcedHealth())) {
            return false;
        }
        if (!equals(getPCOverride(), other.getPCOverride())) {
            return false;
        }
        if (!equals(getSCOverride(), other.getSCOverride())) {
            return false;
        }
        if (!equals(getPMOverride(), other.getPMOverride())) {
            return false;
        }
        if (!equals(getSMOverride(), other.getSMOverride())) {
            return false;
        }
        if (!equals(getCDOverride(), other.getCDOverride())) {
            return false;
        }
        if (!equals(getSDOverride(), other.getSDOverride())) {
            return false;
        }
        if (!equals(getExternalId(), other.getExternalId())) {
            return false;
        }
        if (!equals(getTDCalendar(), other.getTDCalendar())) {
            return false;
        }
        if (!equals(getTSCalendar(), other.getTSCalendar())) {
            return false;
        }
        if (!equals(getCurrency(), other.getCurrency())) {
            return false;
        }
        if (!equals(getResourceRollupStatusList(), other.getResourceRollupStatusList())) {
            return false;
        }
        if (!equals(getProcessId(), other.getProcessId())) {
            return false;
        }
        if (!equals(getSponsors(), other.getSponsors())) {
            return false;
        }
        if (!equals(getOwners(), other.getOwners())) {
            return false;
        }
        if (!equals(getManagers(), other.getManagers())) {
            return false;
        }
        if (!equals(getMembers(), other.getMembers())) {
            return false;
        }
        if (!equals(getSubmittedTos(), other.getSubmittedTos())) {
            return false;
        }
        if (!equals(getNotificationRecipients(), other.getNotificationRecipients())) {
            return false;
        }
        if (!equals(getName(), other.getName())) {
            return false;
        }
        if (!equals(getSyncData(), other.getSyncData())) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals by hashing the Id, so projects that are equal have equal hash codes. With the
     * seeds 17 and 37 the result is 37 * 17 + Id.hashCode(), that is 629 plus the Id's hash.
     * Example: an empty Id hashes to 629, because an empty string's hash is 0.
     */
    @Override
    public int hashCode() {
        boolean hasId = false;
        int result = 17;
        if (getId() != null) {
            hasId = true;
            // The multiply-and-add wraps around silently under int arithmetic, and the value stays
            // deterministic for a given Id.
            result = 37 * result + getId().hashCode();
        }
        if (hasId) {
            return result;
        }
        // The field-by-field accumulation below uses the same 37-multiplier step for each field in
        // declaration order, and adds the sets' own order-independent hash codes.
        if (getId() != null) {
            result = 37 * result + getId().hashCode();
        }
        if (getDepartment() != null) {
            result = 37 * result + getDepartment().hashCode();
        }
        if (getGroup() != null) {
            result = 37 * result + getGroup().hashCode();
        }
        if (getType() != null) {
            result = 37 * result + getType().hashCode();
        }
        if (getStatus() != null) {
            result = 37 * result + getStatus().hashCode();
        }
        if (getLastDiscussion() != null) {
            result = 37 * result + getLastDiscussion().hashCode();
        }
        if (getRequestorId() != null) {
            result = 37 * result + getRequestorId().hashCode();
        }
        if (getRequestDate() != null) {
            result = 37 * result + getRequestDate().hashCode();
        }
        if (getPlannedCompletionDate() != null) {
            result = 37 * result + getPlannedCompletionDate().hashCode();
        }
        if (getStartDate() != null) {
            result = 37 * result + getStartDate().hashCode();
        }
        if (getPlannedCost() != null) {
            result = 37 * result + getPlannedCost().hashCode();
        }
        if (getSpentCost() != null) {
            result = 37 * result + getSpentCost().hashCode();
        }
        if (getCurrencyPC() != null) {
            result = 37 * result + getCurrencyPC().hashCode();
        }
        if (getCurrencySC() != null) {
            result = 37 * result + getCurrencySC().hashCode();
        }
        if (getPlannedManHours() != null) {
            result = 37 * result + getPlannedManHours().hashCode();
        }
        if (getSpentManHours() != null) {
            result = 37 * result + getSpentManHours().hashCode();
        }
        if (getTimesheetModel() != null) {
            result = 37 * result + getTimesheetModel().hashCode();
        }
        if (getTotalSubscribers() != null) {
            result = 37 * result + getTotalSubscribers().hashCode();
        }
        if (getCompositePoints() != null) {
            result = 37 * result + getCompositePoints().hashCode();
        }
        if (getTimeStamp() != null) {
            result = 37 * result + getTimeStamp().hashCode();
        }
        if (getBaseLineStartDate() != null) {
            result = 37 * result + getBaseLineStartDate().hashCode();
        }
        if (getBaseLinePlannedCompletionDate() != null) {
            result = 37 * result + getBaseLinePlannedCompletionDate().hashCode();
        }
        if (getBaseLinePlannedCost() != null) {
            result = 37 * result + getBaseLinePlannedCost().hashCode();
        }
        if (getCurrencyBLPC() != null) {
            result = 37 * result + getCurrencyBLPC().hashCode();
        }
        if (getBaseLinePlannedManHours() != null) {
            result = 37 * result + getBaseLinePlannedManHours().hashCode();
        }
        if (getForcedHealth() != null) {
            result = 37 * result + getForcedHealth().hashCode();
        }
        if (getPCOverride() != null) {
            result = 37 * result + getPCOverride().hashCode();
        }
        if (getSCOverride() != null) {
            result = 37 * result + getSCOverride().hashCode();
        }
        if (getPMOverride() != null) {
            result = 37 * result + getPMOverride().hashCode();
        }
        if (getSMOverride() != null) {
            result = 37 * result + getSMOverride().hashCode();
        }
        if (getCDOverride() != null) {
            result = 37 * result + getCDOverride().hashCode();
        }
        if (getSDOverride() != null) {
            result = 37 * result + getSDOverride().hashCode();
        }
        if (getExternalId() != null) {
            result = 37 * result + getExternalId().hashCode();
        }
        if (getTDCalendar() != null) {
            result = 37 * result + getTDCalendar().hashCode();
        }
        if (getTSCalendar() != null) {
            result = 37 * result + getTSCalendar().hashCode();
        }
        if (getCurrency() != null) {
            result = 37 * result + getCurrency().hashCode();
        }
        if (getResourceRollupStatusList() != null) {
            result = 37 * result + getResourceRollupStatusList().hashCode();
        }
        if (getProcessId() != null) {
            result = 37 * result + getProcessId().hashCode();
        }
        if (getSponsors() != null) {
            result = 37 * result + getSponsors().hashCode();
        }
        if (getOwners() != null) {
            result = 37 * result + getOwners().hashCode();
        }
        if (getManagers() != null) {
            result = 37 * result + getManagers().hashCode();
        }
        if (getMembers() != null) {
            result = 37 * result + getMembers().hashCode();
        }
        if (getSubmittedTos() != null) {
            result = 37 * result + getSubmittedTos().hashCode();
        }
        if (getNotificationRecipients() != null) {
            result = 37 * result + getNotificationRecipients().hashCode();
        }
        if (getName() != null) {
            result = 37 * result + getName().hashCode();
        }
        if (getSyncData() != null) {
            result = 37 * result + getSyncData().hashCode();
        }
        return result;
    }

    /**
     * Writes each scalar field of this project into target through its setters, in declaration
     * order. Values pass through the getters, so a null here arrives in target as an empty string.
     * The six id sets of target are not touched, so it keeps whatever ids it already had.
     */
    public void copyTo(Project target) {
        // target must be non-null; a null target throws NullPointerException at this first setter,
        // before any field is written.
        target.setId(getId());
        target.setDepartment(getDepartment());
        target.setGroup(getGroup());
        target.setType(getType());
        target.setStatus(getStatus());
        target.setLastDiscussion(getLastDiscussion());
        target.setRequestorId(getRequestorId());
        target.setRequestDate(getRequestDate());
        target.setPlannedCompletionDate(getPlannedCompletionDate());
        target.setStartDate(getStartDate());
        target.setPlannedCost(getPlannedCost());
        target.setSpentCost(getSpentCost());
        target.setCurrencyPC(getCurrencyPC());
        target.setCurrencySC(getCurrencySC());
        target.setPlannedManHours(getPlannedManHours());
        target.setSpentManHours(getSpentManHours());
        target.setTimesheetModel(getTimesheetModel());
        target.setTotalSubscribers(getTotalSubscribers());
        target.setCompositePoints(getCompositePoints());
        target.setTimeStamp(getTimeStamp());
        target.setBaseLineStartDate(getBaseLineStartDate());
        target.setBaseLinePlannedCompletionDate(getBaseLinePlannedCompletionDate());
        target.setBaseLinePlannedCost(getBaseLinePlannedCost());
        target.setCurrencyBLPC(getCurrencyBLPC());
        target.setBaseLinePlannedManHours(getBaseLinePlannedManHours());
        target.setForcedHealth(getForcedHealth());
        target.setPCOverride(getPCOverride());
        target.setSCOverride(getSCOverride());
        target.setPMOverride(getPMOverride());
        target.setSMOverride(getSMOverride());
        target.setCDOverride(getCDOverride());
        target.setSDOverride(getSDOverride());
        target.setExternalId(getExternalId());
        target.setTDCalendar(getTDCalendar());
        target.setTSCalendar(getTSCalendar());
        target.setCurrency(getCurrency());
        target.setResourceRollupStatusList(getResourceRollupStatusList());
        target.setProcessId(getProcessId());
        target.setName(getName());
        target.setSyncData(getSyncData());
    }

    /**
     * Null-safe comparison used by equals. It overloads Object.equals with two parameters rather
     * than overriding it. Two nulls match, exactly one null never matches, and otherwise the first
     * object's equals decides. Example: (null, null) is true, ("a", null) is false, and two sets
     * holding the same ids in any order are true.
     */
    protected boolean equals(Object obj1, Object obj2) {
        if (obj1 == null) {
            if (obj2 != null) {
                return false;
            }
            return true;
        } else {
            if (obj2 == null) {
                return false;
            }
            return obj1.equals(obj2);
        }
    }

    /**
     * Builds a new Project with the same scalar values, like copyTo onto a fresh instance. The
     * copy's id sets are the empty HashSets from its field initializers, so it has no sponsors,
     * owners, managers, members, submitted-tos or notification recipients. The copy equals the
     * original, since their Ids match.
     */
    @Override
    public Object clone() {
        // Calls the constructor instead of super.clone, so a subclass instance is cloned into a
        // plain Project. Strings are immutable, so sharing them between the two objects lets
        // neither change the other's values.
        Project copy = new Project();
        copy.setId(getId());
        copy.setDepartment(getDepartment());
        copy.setGroup(getGroup());
        copy.setType(getType());
        copy.setStatus(getStatus());
        copy.setLastDiscussion(getLastDiscussion());
        copy.setRequestorId(getRequestorId());
        copy.setRequestDate(getRequestDate());
        copy.setPlannedCompletionDate(getPlannedCompletionDate());
        copy.setStartDate(getStartDate());
        copy.setPlannedCost(getPlannedCost());
        copy.setSpentCost(getSpentCost());
        copy.setCurrencyPC(getCurrencyPC());
        copy.setCurrencySC(getCurrencySC());
        copy.setPlannedManHours(getPlannedManHours());
        copy.setSpentManHours(getSpentManHours());
        copy.setTimesheetModel(getTimesheetModel());
        copy.setTotalSubscribers(getTotalSubscribers());
        copy.setCompositePoints(getCompositePoints());
        copy.setTimeStamp(getTimeStamp());
        copy.setBaseLineStartDate(getBaseLineStartDate());
        copy.setBaseLinePlannedCompletionDate(getBaseLinePlannedCompletionDate());
        copy.setBaseLinePlannedCost(getBaseLinePlannedCost());
        copy.setCurrencyBLPC(getCurrencyBLPC());
        copy.setBaseLinePlannedManHours(getBaseLinePlannedManHours());
        copy.setForcedHealth(getForcedHealth());
        copy.setPCOverride(getPCOverride());
        copy.setSCOverride(getSCOverride());
        copy.setPMOverride(getPMOverride());
        copy.setSMOverride(getSMOverride());
        copy.setCDOverride(getCDOverride());
        copy.setSDOverride(getSDOverride());
        copy.setExternalId(getExternalId());
        copy.setTDCalendar(getTDCalendar());
        copy.setTSCalendar(getTSCalendar());
        copy.setCurrency(getCurrency());
        copy.setResourceRollupStatusList(getResourceRollupStatusList());
        copy.setProcessId(getProcessId());
        copy.setName(getName());
        copy.setSyncData(getSyncData());
        return copy;
    }

    /**
     * Concatenates a label and value for each scalar field in declaration order. Each label is
     * introduced by an opening parenthesis, and the whole string ends with a single closing
     * parenthesis. A fresh project starts "Project (Id=(Department=(Group=". The id sets are not
     * printed, and nulls show as empty text because the getters are used.
     */
    @Override
    public String toString() {
        return "Project " + "(Id=" + getId() + "(Department=" + getDepartment() + "(Group=" + getGroup()
                + "(Type=" + getType() + "(Status=" + getStatus() + "(LastDiscussion=" + getLastDiscussion()
                + "(RequestorId=" + getRequestorId() + "(RequestDate=" + getRequestDate()
                + "(PlannedCompletionDate=" + getPlannedCompletionDate() + "(StartDate=" + getStartDate()
                + "(PlannedCost=" + getPlannedCost() + "(SpentCost=" + getSpentCost() + "(CurrencyPC="
                + getCurrencyPC() + "(CurrencySC=" + getCurrencySC() + "(PlannedManHours=" + getPlannedManHours()
                + "(SpentManHours=" + getSpentManHours() + "(TimesheetModel=" + getTimesheetModel()
                + "(TotalSubscribers=" + getTotalSubscribers() + "(CompositePoints=" + getCompositePoints()
                + "(TimeStamp=" + getTimeStamp() + "(BaseLineStartDate=" + getBaseLineStartDate()
                + "(BaseLinePlannedCompletionDate=" + getBaseLinePlannedCompletionDate()
                + "(BaseLinePlannedCost=" + getBaseLinePlannedCost() + "(CurrencyBLPC=" + getCurrencyBLPC()
                + "(BaseLinePlannedManHours=" + getBaseLinePlannedManHours() + "(ForcedHealth=" + getForcedHealth()
                + "(PCOverride=" + getPCOverride() + "(SCOverride=" + getSCOverride() + "(PMOverride=" + getPMOverride()
                + "(SMOverride=" + getSMOverride() + "(CDOverride=" + getCDOverride() + "(SDOverride=" + getSDOverride()
                + "(ExternalId=" + getExternalId() + "(TDCalendar=" + getTDCalendar() + "(TSCalendar=" + getTSCalendar()
                + "(Currency=" + getCurrency() + "(ResourceRollupStatusList=" + getResourceRollupStatusList()
                + "(ProcessId=" + getProcessId() + "(Name=" + getName() + "(SyncData=" + getSyncData() + ")";
    }
}
