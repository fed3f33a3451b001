/*
 * Holds one discussion entry (project, component, log id, time, user, comment text, tag) as string
 * properties, plus a MetaInfo for the class that is built once on demand. LogId decides identity:
 * when it is non-null, equals and hashCode look at nothing else. Only a null LogId makes them
 * compare every field. getProjectId and getLogId return what was stored, while the other getters
 * turn null into "", so those two are the only ones that can yield null.
 */
package com.borland.gemini.project.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class LegaDiscussion {

    /**
     * Shared by all instances; stays null until the first getMetaInfo call.
     */
    private static MetaInfo metaInfo = null;

    protected String ProjectId = null;

    protected String ComponentId = "";

    /**
     * Starts as "" rather than null, so a fresh instance already counts as having an id in equals
     * and hashCode.
     */
    protected String LogId = "";

    protected String LogTime = "";

    protected String UserId = "";

    protected String Comment = "";

    protected String Tag = "";

    /**
     * Builds the MetaInfo from the class on the first call and returns that same instance
     * afterwards.
     */
    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new MetaInfo(new LegaDiscussion().getClass());
        }
        return metaInfo;
    }

    @ColumnWidth(12)
    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    @ColumnWidth(12)
    public String getComponentId() {
        // Returns "" in place of null; getLogTime, getUserId, getComment and getTag follow the
        // same pattern.
        if (ComponentId == null) {
            return "";
        }
        return ComponentId;
    }

    public void setComponentId(String ComponentId) {
        this.ComponentId = ComponentId;
    }

    @ColumnWidth(12)
    public String getLogId() {
        return LogId;
    }

    public void setLogId(String LogId) {
        this.LogId = LogId;
    }

    @ColumnWidth(24)
    public String getLogTime() {
        if (LogTime == null) {
            return "";
        }
        return LogTime;
    }

    public void setLogTime(String LogTime) {
        this.LogTime = LogTime;
    }

    @ColumnWidth(12)
    public String getUserId() {
        if (UserId == null) {
            return "";
        }
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    @ColumnWidth(2048)
    public String getComment() {
        if (Comment == null) {
            return "";
        }
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    @ColumnWidth(2048)
    public String getTag() {
        if (Tag == null) {
            return "";
        }
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof LegaDiscussion))
            return false;

        if (this == obj)
            return true;

        LegaDiscussion m = (LegaDiscussion) obj;

        // check objectid first
        boolean hasId = false;
        // A non-null LogId decides alone: two entries with LogId "L1" are equal even if every
        // other field differs, and a mismatch returns false at once.
        if (getLogId() != null) {
            hasId = true;
            if (!getLogId().equals(m.getLogId()))
                return false;
        }
        if (hasId) {
            return true;
        }

        // Reached only when this LogId is null; the other entry must also have a null LogId before
        // the remaining fields are compared pairwise.
        if (m.getLogId() != null)
            return false;
        if (!equals(getProjectId(), m.getProjectId()))
            return false;

        if (!equals(getComponentId(), m.getComponentId()))
            return false;

        if (!equals(getLogTime(), m.getLogTime()))
            return false;

        if (!equals(getUserId(), m.getUserId()))
            return false;

        if (!equals(getComment(), m.getComment()))
            return false;

        if (!equals(getTag(), m.getTag()))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // check objectid first
        boolean hasId = false;
        int result = 17;
        // Matches equals: a non-null LogId alone gives the hash, e.g. the default "" gives 37 * 17
        // + 0 = 629, so entries equal by LogId hash alike.
        if (getLogId() != null) {
            hasId = true;
            result = (37 * result) + getLogId().hashCode();
        }
        if (hasId) {
            return result;
        }

        // Reached only with a null LogId; each non-null field then folds in as result = 37 *
        // result + its hash, in the order below.
        if (getProjectId() != null) {
            result = (37 * result) + getProjectId().hashCode();
        }

        if (getComponentId() != null) {
            result = (37 * result) + getComponentId().hashCode();
        }

        if (getLogId() != null) {
            result = (37 * result) + getLogId().hashCode();
        }

        if (getLogTime() != null) {
            result = (37 * result) + getLogTime().hashCode();
        }

        if (getUserId() != null) {
            result = (37 * result) + getUserId().hashCode();
        }

        if (getComment() != null) {
            result = (37 * result) + getComment().hashCode();
        }

        if (getTag() != null) {
            result = (37 * result) + getTag().hashCode();
        }

        return result;
    }

    /**
     * Values pass through the getters, so a Comment stored as null arrives in m as "".
     */
    public void copyTo(LegaDiscussion m) {
        m.setProjectId(getProjectId());
        m.setComponentId(getComponentId());
        m.setLogId(getLogId());
        m.setLogTime(getLogTime());
        m.setUserId(getUserId());
        m.setComment(getComment());
        m.setTag(getTag());
    }

    /**
     * Null-aware comparison: two nulls are equal, exactly one null is unequal, and otherwise
     * o1.equals decides.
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

    @Override
    public Object clone() {
        LegaDiscussion m = new LegaDiscussion();
        m.setProjectId(getProjectId());
        m.setComponentId(getComponentId());
        m.setLogId(getLogId());
        m.setLogTime(getLogTime());
        m.setUserId(getUserId());
        m.setComment(getComment());
        m.setTag(getTag());
        return m;
    }

    @Override
    public String toString() {
        // Each field opens its own parenthesis and only one closes at the end, e.g.
        // "LegaDiscussion (ProjectId=P1(ComponentId=C1...(Tag=)".
        return new StringBuilder("LegaDiscussion ")
                .append("(ProjectId=").append(getProjectId())
                .append("(ComponentId=").append(getComponentId())
                .append("(LogId=").append(getLogId())
                .append("(LogTime=").append(getLogTime())
                .append("(UserId=").append(getUserId())
                .append("(Comment=").append(getComment())
                .append("(Tag=").append(getTag())
                .append(")").toString();
    }
}
