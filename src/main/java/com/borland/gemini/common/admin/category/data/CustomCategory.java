/*
 * Holds one custom category row as thirteen string fields with getters, setters and value-object
 * helpers. Fields start as empty strings and every getter except getFullId turns a null field into
 * an empty string, so callers only see null from getFullId. Equality and hashing key on FullId
 * whenever it is non-null and fall back to the other fields only when it is null. copyTo and clone
 * both copy through the getters, so null values other than FullId arrive as empty strings.
 */
package com.borland.gemini.common.admin.category.data;

import com.melvario.platform.data.ColumnWidth;
import com.melvario.platform.data.MetaInfo;

public class CustomCategory
{
    /**
     * Built on the first getMetaInfo call and then reused by every instance, since the field is
     * static.
     */
    private static MetaInfo metaInfo= null;
	/**
	 * Every field starts as an empty string rather than null; setters may still store null, which
	 * the getters below hide.
	 */
	protected String	CategoryId	 			= "";
	protected String	FullId 					= "";
	protected String	Description 			= "";
	protected String	ParentId 				= "";
	protected String	ParentName 				= "";
	protected String	Value 					= "";
	protected String	CurrencyV 				= "";
	protected String	Properties 				= "";
	protected String	ApplicableIds 			= "";
	protected String	SubSetSize 				= "";
	protected String	DisplayList 			= "";
	protected String	Access 					= "";
	protected String	Name 					= "";

    /**
     * The throwaway instance's getClass() is always exactly CustomCategory, so subclasses share
     * this same MetaInfo.
     */
    public static MetaInfo getMetaInfo() {
        if (metaInfo == null) {
           metaInfo = new MetaInfo(new CustomCategory().getClass());
        }
        return metaInfo;
    }

	@ColumnWidth(12)
   	public String getCategoryId() {
		// Null becomes an empty string here; the other getters below, except getFullId, follow the
		// same pattern.
		if (this.CategoryId == null) {
			return "";
		} else {
			return this.CategoryId;
		}
    }

	/**
	 * Accepts null; getCategoryId then reports an empty string.
	 */
	public void setCategoryId(String CategoryId) {
		this.CategoryId = CategoryId;
	}

	@ColumnWidth(250)
   	public String getFullId() {
		// Unlike the other getters this returns the field as stored, so it can be null, and equals
		// and hashCode branch on that.
		return this.FullId;
    }

	/**
	 * Storing null here switches equals and hashCode to the all-field comparison.
	 */
	public void setFullId(String FullId) {
		this.FullId = FullId;
	}

	@ColumnWidth(1024)
   	public String getDescription() {
		if (this.Description == null) {
			return "";
		} else {
			return this.Description;
		}
    }

	public void setDescription(String Description) {
		this.Description = Description;
	}

	@ColumnWidth(250)
   	public String getParentId() {
		if (this.ParentId == null) {
			return "";
		} else {
			return this.ParentId;
		}
    }

	public void setParentId(String ParentId) {
		this.ParentId = ParentId;
	}

	@ColumnWidth(1024)
   	public String getParentName() {
		if (this.ParentName == null) {
			return "";
		} else {
			return this.ParentName;
		}
    }

	public void setParentName(String ParentName) {
		this.ParentName = ParentName;
	}

	@ColumnWidth(24)
   	public String getValue() {
		if (this.Value == null) {
			return "";
		} else {
			return this.Value;
		}
    }

	public void setValue(String Value) {
		this.Value = Value;
	}

	@ColumnWidth(12)
   	public String getCurrencyV() {
		if (this.CurrencyV == null) {
			return "";
		} else {
			return this.CurrencyV;
		}
    }

	public void setCurrencyV(String CurrencyV) {
		this.CurrencyV = CurrencyV;
	}

	@ColumnWidth(250)
   	public String getProperties() {
		if (this.Properties == null) {
			return "";
		} else {
			return this.Properties;
		}
    }

	public void setProperties(String Properties) {
		this.Properties = Properties;
	}

	@ColumnWidth(250)
   	public String getApplicableIds() {
		if (this.ApplicableIds == null) {
			return "";
		} else {
			return this.ApplicableIds;
		}
    }

	public void setApplicableIds(String ApplicableIds) {
		this.ApplicableIds = ApplicableIds;
	}

	@ColumnWidth(12)
   	public String getSubSetSize() {
		if (this.SubSetSize == null) {
			return "";
		} else {
			return this.SubSetSize;
		}
    }

	public void setSubSetSize(String SubSetSize) {
		this.SubSetSize = SubSetSize;
	}

	@ColumnWidth(1024)
   	public String getDisplayList() {
		if (this.DisplayList == null) {
			return "";
		} else {
			return this.DisplayList;
		}
    }

	public void setDisplayList(String DisplayList) {
		this.DisplayList = DisplayList;
	}

	@ColumnWidth(32)
   	public String getAccess() {
		if (this.Access == null) {
			return "";
		} else {
			return this.Access;
		}
    }

	public void setAccess(String Access) {
		this.Access = Access;
	}

	@ColumnWidth(1024)
   	public String getName() {
		if (this.Name == null) {
			return "";
		} else {
			return this.Name;
		}
    }

	public void setName(String Name) {
		this.Name = Name;
	}


    /**
     * Checks run null, type, then identity; after that FullId alone decides when this object's
     * FullId is non-null, e.g. two categories with the same FullId but different names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CustomCategory)) {
            return false;
        } else if (this == obj) {
            return true;
        }

        CustomCategory m = (CustomCategory) obj;
        boolean hasId = false;
        if (getFullId() != null) {
            hasId = true;
            // A null FullId on the other object also fails here, since String.equals(null) is
            // false.
            if (!getFullId().equals(m.getFullId()))
                return false;
        }
        if (hasId) return true;

        // Reached only when this FullId is null: the remaining twelve fields are compared pairwise
        // with the null-safe helper, and FullId itself is not compared.
        if (!equals(getCategoryId(), m.getCategoryId())) {
            return false ;
        }
        if (!equals(getDescription(), m.getDescription())) {
            return false ;
        }
        if (!equals(getParentId(), m.getParentId())) {
            return false ;
        }
        if (!equals(getParentName(), m.getParentName())) {
            return false ;
        }
        if (!equals(getValue(), m.getValue())) {
            return false ;
        }
        if (!equals(getCurrencyV(), m.getCurrencyV())) {
            return false ;
        }
        if (!equals(getProperties(), m.getProperties())) {
            return false ;
        }
        if (!equals(getApplicableIds(), m.getApplicableIds())) {
            return false ;
        }
        if (!equals(getSubSetSize(), m.getSubSetSize())) {
            return false ;
        }
        if (!equals(getDisplayList(), m.getDisplayList())) {
            return false ;
        }
        if (!equals(getAccess(), m.getAccess())) {
            return false ;
        }
        if (!equals(getName(), m.getName())) {
            return false ;
        }

        return true;
    }


    /**
     * Mirrors equals: with a non-null FullId the hash depends on it alone, e.g. FullId "a" gives
     * 37 * 17 + 97 = 726.
     */
    @Override
    public int hashCode() {
        int result = 17;

       	boolean hasId = false;

        if (getFullId() != null) {
        	hasId = true;
            result =  37 * result + getFullId().hashCode();
        }
        // Returning here keeps hashCode consistent with equals, which ignores the other fields
        // whenever FullId is non-null.
        if (hasId) return result;

        // Fallback when FullId is null folds each non-null field into the running value with
        // multiplier 37; the FullId step below is then skipped.
        if (getCategoryId() != null) {
            result =  37 * result + getCategoryId().hashCode();
        }
        if (getFullId() != null) {
            result =  37 * result + getFullId().hashCode();
        }
        if (getDescription() != null) {
            result =  37 * result + getDescription().hashCode();
        }
        if (getParentId() != null) {
            result =  37 * result + getParentId().hashCode();
        }
        if (getParentName() != null) {
            result =  37 * result + getParentName().hashCode();
        }
        if (getValue() != null) {
            result =  37 * result + getValue().hashCode();
        }
        if (getCurrencyV() != null) {
            result =  37 * result + getCurrencyV().hashCode();
        }
        if (getProperties() != null) {
            result =  37 * result + getProperties().hashCode();
        }
        if (getApplicableIds() != null) {
            result =  37 * result + getApplicableIds().hashCode();
        }
        if (getSubSetSize() != null) {
            result =  37 * result + getSubSetSize().hashCode();
        }
        if (getDisplayList() != null) {
            result =  37 * result + getDisplayList().hashCode();
        }
        if (getAccess() != null) {
            result =  37 * result + getAccess().hashCode();
        }
        if (getName() != null) {
            result =  37 * result + getName().hashCode();
        }

        return result;
    }

     /**
      * Overwrites every field of the target through its setters; values come from the getters, so
      * nulls other than FullId are written as empty strings.
      */
     public void copyTo(CustomCategory m) {

        m.setCategoryId(getCategoryId());
        m.setFullId(getFullId());
        m.setDescription(getDescription());
        m.setParentId(getParentId());
        m.setParentName(getParentName());
        m.setValue(getValue());
        m.setCurrencyV(getCurrencyV());
        m.setProperties(getProperties());
        m.setApplicableIds(getApplicableIds());
        m.setSubSetSize(getSubSetSize());
        m.setDisplayList(getDisplayList());
        m.setAccess(getAccess());
        m.setName(getName());
   }

    /**
     * Null-safe comparison used by equals: two nulls match, one null does not, otherwise the
     * objects' own equals decides. It overloads rather than overrides equals(Object).
     */
    protected boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null) {
                return false;
            }
        } else {
            if (o2 == null) {
                return false;
            }
            if (!o1.equals(o2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a new instance field by field instead of calling super.clone(), so no Cloneable check
     * applies; the copy holds the same getter values as this object.
     */
    @Override
    public Object clone() {
        CustomCategory m = new CustomCategory();
        m.setCategoryId(getCategoryId());
        m.setFullId(getFullId());
        m.setDescription(getDescription());
        m.setParentId(getParentId());
        m.setParentName(getParentName());
        m.setValue(getValue());
        m.setCurrencyV(getCurrencyV());
        m.setProperties(getProperties());
        m.setApplicableIds(getApplicableIds());
        m.setSubSetSize(getSubSetSize());
        m.setDisplayList(getDisplayList());
        m.setAccess(getAccess());
        m.setName(getName());
        return m;
    }

    /**
     * Each field is written after an opening "(Name=" marker and only one ")" closes the string,
     * e.g. a new instance starts "CustomCategory (CategoryId=(FullId=(Description=".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder( "CustomCategory " );

         sb.append( "(CategoryId=").append( getCategoryId() );
         sb.append( "(FullId=").append( getFullId() );
         sb.append( "(Description=").append( getDescription() );
         sb.append( "(ParentId=").append( getParentId() );
         sb.append( "(ParentName=").append( getParentName() );
         sb.append( "(Value=").append( getValue() );
         sb.append( "(CurrencyV=").append( getCurrencyV() );
         sb.append( "(Properties=").append( getProperties() );
         sb.append( "(ApplicableIds=").append( getApplicableIds() );
         sb.append( "(SubSetSize=").append( getSubSetSize() );
         sb.append( "(DisplayList=").append( getDisplayList() );
         sb.append( "(Access=").append( getAccess() );
         sb.append( "(Name=").append( getName() );

        sb.append(")");

        return sb.toString();
    }
}
