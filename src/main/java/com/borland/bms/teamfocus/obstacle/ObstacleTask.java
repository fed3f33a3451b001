/*
 * Links an obstacle to a task within a project. Its identity is a nested composite key of
 * obstacle, project and task ids. The no-argument constructor creates an empty key, and the outer
 * id getters and setters read and write that key. Equality, hashing and cloning are all based on
 * the key.
 */
package com.borland.bms.teamfocus.obstacle;

import java.io.Serializable;

public class ObstacleTask{
    /**
     * The key can be replaced, including with null, through setPrimaryKey. After it is set to
     * null, the delegating id accessors throw NullPointerException.
     */
    protected PrimaryKey primaryKey = null;

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public PrimaryKey getPrimaryKey() {
        return this.primaryKey;
    }

    public static class PrimaryKey implements Serializable {
        protected String obstacleId = null;
        protected String projectId = null;
        protected String taskId = null;

        public PrimaryKey() {}

        /**
         * The third argument is stored as the task id.
         */
        public PrimaryKey(String ObstacleId, String ProjectId, String ComponentId) {
            this.obstacleId = ObstacleId;

            this.projectId = ProjectId;

            this.taskId = ComponentId;
        }

        public String getObstacleId() {
            return this.obstacleId;
        }

        public void setObstacleId(String ObstacleId) {
            this.obstacleId = ObstacleId;
        }

        public String getProjectId() {
            return this.projectId;
        }

        public void setProjectId(String ProjectId) {
            this.projectId = ProjectId;
        }

        public String getTaskId() {
            return this.taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * The argument must be a PrimaryKey, since any other type fails the cast with
         * ClassCastException.
         */
        public boolean equals(Object obj)
        {
            if (obj == null) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            PrimaryKey other = (PrimaryKey)obj;
            // The ids are compared null-safely in the order obstacle, project, task, so two keys
            // with the same null fields are equal.
            if (!this.equals(this.getObstacleId(), other.getObstacleId())) {
                return false;
            }
            if (!this.equals(this.getProjectId(), other.getProjectId())) {
                return false;
            }
            if (!this.equals(this.getTaskId(), other.getTaskId())) {
                return false;
            }
            return true;
        }

        /**
         * Null ids are skipped. For example, an obstacle id of "A" alone gives 37*17 + 65 = 694.
         */
        public int hashCode() {
            int result = 17;

            if (this.getObstacleId() != null) {
                result = 37*result + this.getObstacleId().hashCode();
            }

            if (this.getProjectId() != null) {
                result = 37*result + this.getProjectId().hashCode();
            }

            if (this.getTaskId() != null) {
                result = 37*result + this.getTaskId().hashCode();
            }
            return result;
        }

        /**
         * Two nulls are equal, exactly one null is unequal, and otherwise o1.equals(o2) decides.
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
         * The task id is printed under the label "ComponentId".
         */
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("ObstacleTask ");
            sb.append("(ObstacleId=").append(this.getObstacleId());
            sb.append("(ProjectId=").append(this.getProjectId());
            sb.append("(ComponentId=").append(this.getTaskId());
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Creating the empty key here lets the id setters be called at once on a new instance.
     */
    public ObstacleTask() {
        this.primaryKey = new ObstacleTask.PrimaryKey();
    }

    /**
     * The getters read the key's fields directly, while the setters go through the key's setters.
     */
    public String getObstacleId() {
        return this.getPrimaryKey().obstacleId;
    }

    public void setObstacleId(String ObstacleId) {
        this.getPrimaryKey().setObstacleId(ObstacleId);
    }

    public String getProjectId() {
        return this.getPrimaryKey().projectId;
    }

    public void setProjectId(String ProjectId) {
        this.getPrimaryKey().setProjectId(ProjectId);
    }

    public String getTaskId() {
        return this.getPrimaryKey().taskId;
    }

    public void setTaskId(String taskId) {
        this.getPrimaryKey().setTaskId(taskId);
    }

    /**
     * When this object's key is set, the result is key equality. The key's equals returns false if
     * the other object's key is null.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ObstacleTask)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        ObstacleTask m = (ObstacleTask)obj;

        boolean hasId = false;

        if (this.getPrimaryKey()!= null) {
            hasId = true;
            if (!this.getPrimaryKey().equals(m.getPrimaryKey())) {
                return false;
            }
        }

        if (hasId) {
            return true;
        }

        return true;
    }

    /**
     * With a key present the hash is 37*17 plus the key's hash. For example, a key with obstacle
     * id "A" alone gives 629 + 694 = 1323.
     */
    public int hashCode() {
        boolean hasId = false;
        int result = 17;

        if (this.getPrimaryKey() != null) {
            hasId = true;
            result = 37*result + this.getPrimaryKey().hashCode();
        }

        if (hasId) {
            return result;
        }

        if (this.getObstacleId() != null) {
            result = 37*result + this.getObstacleId().hashCode();
        }

        if (this.getProjectId() != null) {
            result = 37*result + this.getProjectId().hashCode();
        }

        if (this.getTaskId() != null) {
            result = 37*result + this.getTaskId().hashCode();
        }
        return result;
    }

    public void copyTo(ObstacleTask m) {}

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
     * The copy gets a fresh key carrying this object's ids.
     */
    public Object clone() {
        // When the source key is null, the copy keeps the empty key made by its own constructor.
        ObstacleTask m = new ObstacleTask();
        if (this.getPrimaryKey() != null) {
            m.setPrimaryKey(new ObstacleTask.PrimaryKey(this.getPrimaryKey().getObstacleId(),
                    this.getPrimaryKey().getProjectId(), this.getPrimaryKey().getTaskId()));
        }
        return m;
    }

    /**
     * The key is printed by its own toString, or as "null" when absent.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ObstacleTask ");
        sb.append("(primaryKey=").append(this.getPrimaryKey());
        sb.append(")");
        return sb.toString();
	}
}
