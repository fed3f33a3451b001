package com.borland.bms.platform.role;

import com.borland.bms.common.util.StringUtil;

/**
 * Class representing a role.
 * 
 */
public class Role {
    /**
     * Fields start as empty strings, and the getters turn an empty value into null, so "" and null
     * read back the same.
     */
    protected String roleId        = "";
    protected String typeId        = "";
    protected String typeName      = "";
    protected String roleName      = "";
    protected String description   = "";

    /**
     * Returns the roleId
     * 
     * @return roleId
     */
    public String getRoleId() {
        // Like the other getters an unset roleId comes back as null and not "".
        return StringUtil.emptyToNull(roleId);
    }

    /**
     * Sets the roleId
     */
    public void setRoleId(String argRoleId) {
        roleId = argRoleId;
    }

    /**
     * Returns the typeId
     * 
     * @return typeId
     */
    public String getTypeId() {
        return StringUtil.emptyToNull(typeId);
    }

    /**
     * Sets the typeId
     */
    public void setTypeId(String argTypeId) {
        typeId = argTypeId;
    }

    /**
     * Returns the typeName
     * 
     * @return typeName
     */
    public String getTypeName() {
        return StringUtil.emptyToNull(typeName);
    }

    /**
     * Sets the typeName
     */
    public void setTypeName(String argTypeName) {
        typeName = argTypeName;
    }

    /**
     * Returns the roleName
     * 
     * @return roleName
     */
    public String getRoleName() {
        return StringUtil.emptyToNull(roleName);
    }

    /**
     * Sets the roleName
     */
    public void setRoleName(String argRoleName) {
        roleName = argRoleName;
    }

    /**
     * Returns the description
     * 
     * @return description
     */
    public String getDescription() {
        return StringUtil.emptyToNull(description);
    }

    /**
     * Sets the description
     */
    public void setDescription(String argDescription) {
        description = argDescription;
    }

    /**
     * The equals method implements an equality comparison on the current Role instance compared to the object argument. If this
     * instance has a roleId, only the roleId is compared. Otherwise the following properties are compared: typeId, typeName,
     * roleName, description
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Role == false)
            return false;
        if (this == obj)
            return true;
        Role other = (Role) obj;
        boolean primaryKeyHasBeenRequested = false;
        // An empty roleId reads back as null, so it skips this branch and the other fields are
        // compared.
        if (getRoleId() != null) {
            primaryKeyHasBeenRequested = true;
            if ((getRoleId().equals(other.getRoleId())) == false)
                return false;
        }

        // Once this role has a roleId the other properties are ignored, even if they differ.
        if (primaryKeyHasBeenRequested)
            return true;

        // Only reached when this role's roleId is null; the argument's roleId is never checked, so
        // equality can be asymmetric.
        if (equals(this.getTypeId(), other.getTypeId()) == false)
            return false;
        if (equals(this.getTypeName(), other.getTypeName()) == false)
            return false;
        if (equals(this.getRoleName(), other.getRoleName()) == false)
            return false;
        if (equals(this.getDescription(), other.getDescription()) == false)
            return false;
        return true;
    }

    /**
     * The hashCode method returns a hash code for the current Role instance. If a roleId is set, the hash code is calculated
     * from the roleId only; otherwise it is calculated over: typeId, typeName, roleName, description
     */
    @Override
    public int hashCode() {
        boolean primaryKeyHasBeenRequested = false;
        int result = 17;
        // Mirrors equals: with a roleId only the id feeds the hash, so roles equal by id always
        // hash alike.
        if (getRoleId() != null) {
            primaryKeyHasBeenRequested = true;
            result = 37 * result + this.getRoleId().hashCode();
        }

        if (primaryKeyHasBeenRequested)
            return result;

        // This check can never pass here, because a non-null roleId already returned above.
        if (getRoleId() != null)
            result = 37 * result + this.getRoleId().hashCode();
        if (getTypeId() != null)
            result = 37 * result + this.getTypeId().hashCode();
        if (getTypeName() != null)
            result = 37 * result + this.getTypeName().hashCode();
        if (getRoleName() != null)
            result = 37 * result + this.getRoleName().hashCode();
        if (getDescription() != null)
            result = 37 * result + this.getDescription().hashCode();
        return result;
    }

	/**
	 * The copyTo method copies the current Role instance into another Role instance
	 */
	public void copyTo (Role target)
	{
	 // Copies through the getters, so empty type, name and description values reach the target as
	 // null.
	 target.setRoleId (getRoleId());
	 target.setTypeId (getTypeId());
	 target.setTypeName (getTypeName());
	 target.setRoleName (getRoleName());
	 target.setDescription (getDescription());
	}

    /**
     * Compares two objects for equality.
     */
    protected boolean equals(Object o1, Object o2) {
        // Null-safe comparison: two nulls are equal, and a null never equals a non-null value.
        if (o1 == null) {
            if (o2 != null)
                return false;
        } else {
            if (o2 == null)
                return false;

            if (!o1.equals(o2))
                return false;
        }

        return true;
    }

    /**
     * Delivers shallow copy of the object.
     */
    @Override
    public Object clone() {
        // Goes through the getters like copyTo, so empty strings in the source become null in the
        // copy.
        Role copy = new Role();
        copy.setRoleId(this.getRoleId());
        copy.setTypeId(this.getTypeId());
        copy.setTypeName(this.getTypeName());
        copy.setRoleName(this.getRoleName());
        copy.setDescription(this.getDescription());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Role ");
        sb.append("(roleId=");
        sb.append(getRoleId());
        sb.append("(typeId=");
        sb.append(getTypeId());
        sb.append("(typeName=");
        sb.append(getTypeName());
        sb.append("(roleName=");
        sb.append(getRoleName());
        sb.append("(description=");
        sb.append(getDescription());
        sb.append(")");
        return sb.toString();
    }

}
