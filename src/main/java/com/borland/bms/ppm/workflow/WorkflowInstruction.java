/*
 * Holds the instruction text for one pair of role and status, keyed by a nested composite key that
 * the constructor creates empty. The role and status accessors on the outer class read and write
 * through that key object, so replacing it with setPrimaryKey changes what they return, and a null
 * key makes them throw NullPointerException. The key compares both ids with null-aware equality
 * and hashes them consistently, so it can be used as a lookup key.
 */
package com.borland.bms.ppm.workflow;

import java.io.Serializable;

public class WorkflowInstruction {

	private PrimaryKey primaryKey = null;
	private String instructions = null;

	public WorkflowInstruction() {
		primaryKey = new PrimaryKey();
	}
	
	/**
	 * 
	 * @return primary key part 1
	 */
	public String getRoleId() {
		return primaryKey.getRoleId();
	}
	
	/**
	 * 
	 * @param roleId  primary key part 1
	 */
	public void setRoleId(String roleId) {
		primaryKey.setRoleId(roleId);
	}
	
	/**
	 * 
	 * @return primary key part 2
	 */
	public String getStatusId() {
		return primaryKey.getStatusId();
	}
	
	/**
	 * 
	 * @param statusId primary key part 2
	 */
	public void setStatusId(String statusId) {
		primaryKey.setStatusId(statusId);
	}
	
	/**
	 * 
	 * @return  Primary Key
	 */
	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * 
	 * @param primaryKey Primary Key
	 */
	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * 
	 * @return instructions
	 */
	public String getInstructions() {
		return instructions;
	}

	/**
	 * 
	 * @param instructions instructions
	 */
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	
	// Compound ID
	public static class PrimaryKey implements Serializable {

		String roleId, statusId;
		
		public PrimaryKey() {}
		
		public PrimaryKey(String roleId, String statusId) {
			this.roleId = roleId;
			this.statusId = statusId;
		}
		
		public String getRoleId() {
			return roleId;
		}
		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}
		public String getStatusId() {
			return statusId;
		}
		public void setStatusId(String statusId) {
			this.statusId = statusId;
		}

		public boolean equals(Object o) {
			if(o != null && o instanceof PrimaryKey){
				PrimaryKey orole = (PrimaryKey) o;
				return equals(orole.getRoleId(), getRoleId()) && equals(orole.getStatusId(), getStatusId());
			}
			return false;
		}

		private boolean equals(String s1, String s2) 
	    { 
	        // Two nulls count as equal, and a null compared with a non-null string counts as
	        // unequal.
	        return s1 == null ? s2 == null : s2 == null ? false : s1.equals(s2);
	    }
		
		public int hashCode() {
			// A null id adds nothing to the hash, so role "a" with no status hashes the same as
			// status "a" with no role (37*17 plus the hash of "a"), while equals still tells them
			// apart.
			int result = 17;
	        if (getRoleId() != null) {
	            result = 37 * result + getRoleId().hashCode();
	        }
	        if (getStatusId() != null) {
	            result = 37 * result + getStatusId().hashCode();
	        }
	        return result;
		}
	}
}
