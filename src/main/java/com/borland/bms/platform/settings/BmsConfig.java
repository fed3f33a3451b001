/*
 * Holds one configuration value under a composite key of group and name, kept in the nested
 * Serializable PrimaryKey with value-based equals and hashCode. The key starts empty and cannot be
 * replaced by null, so getName reads through it without a null check. The group is reachable only
 * through getPrimaryKey.
 */
package com.borland.bms.platform.settings;

import java.io.Serializable;

/**
 * One configuration value, identified by its group (for example "Health" or "DataAge") and its
 * name within the group.
 */
public class BmsConfig {

    /**
     * Composite key of group and name.
     */
    public static class PrimaryKey implements Serializable {
        private String group;
        private String name;

        public PrimaryKey() {
        }

        public PrimaryKey(String group, String name) {
            this.group = group;
            this.name = name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PrimaryKey)) {
                return false;
            }
            PrimaryKey pk = (PrimaryKey) obj;
            // Group and name must both match, with null matching only null; the stored value of
            // the config plays no part.
            return (group == null ? pk.group == null : group.equals(pk.group))
                    && (name == null ? pk.name == null : name.equals(pk.name));
        }

        @Override
        public int hashCode() {
            int hashCode = 17;
            // For example, with group and name both null this gives 37 * 17 = 629, then 629 * 37 =
            // 23273.
            hashCode = 37 * hashCode + (group == null ? 0 : group.hashCode());
            return 37 * hashCode + (name == null ? 0 : name.hashCode());
        }
    }

    private PrimaryKey primaryKey = new PrimaryKey();
    private String value;

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        if (primaryKey == null) {
            throw new IllegalArgumentException("Invalid (null) primary key.");
        }
        this.primaryKey = primaryKey;
    }

    /**
     * Delegates to the key, so the name changes only through the key's setName or a new key.
     */
    public String getName() {
        return primaryKey.getName();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
