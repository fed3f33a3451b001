/*
 * Holds one custom computation as a flat bean whose list-valued properties are kept as
 * comma-joined strings and converted on every get and set. The type is stored as its enum id
 * string and mapped back to COMPUTATION_TYPE through fromId, which throws on ids it does not know.
 * Left and right operand lists round-trip through ComputationElement raw strings, so each stored
 * entry is rebuilt into a new element on every read. Equality and hashing use only computationId,
 * so two instances with no id are equal only when they are the same object.
 */
package com.borland.bms.ppm.computation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * A custom computation. List values are stored internally as comma-separated strings.
 */
public final class Computation {

	private String computationId;
	private String summaryLabel;
	private String formatting;
	/**
	 * Kept as the id string rather than the enum; getComputationType rebuilds the constant on each
	 * call.
	 */
	private String computationTypeId;
    private String rollupTypeId;
	private String discountRate;
	private String access;
	private String name;
	private String description;
	private String displayList;
	private String leftIdList;
	private String rightIdList;
	private String compIdList;
	private String attrIdList;
    private String formula;
    private String thresholdConditions;

    //@formatter:off
	public static enum COMPUTATION_TYPE {
		ADD("000000000001"),
		AVERAGE("000000000002"),
		SUBTRACT("000000000003"),
		MULTIPLY("000000000004"),
		RATIO("000000000005"),
		PRESENT_VALUE("000000000006"),
		NUMERIC_CONSTANT("000000000007");
	    //@formatter:on

		private final String id;

		private COMPUTATION_TYPE(String id) {
			this.id = id;
		}

		public final String getId() {
			return this.id;
		}

		/**
		 * Scans all seven constants, ADD through NUMERIC_CONSTANT in declaration order, comparing
		 * ids; a null or unmatched id falls through to the exception, whose message spells out
		 * null explicitly.
		 */
		public static final COMPUTATION_TYPE fromId(String id) {

			for (COMPUTATION_TYPE ct : EnumSet.range(ADD, NUMERIC_CONSTANT)) {
				if (ct.getId().equals(id)) {
					return ct;
				}
			}
			throw new IllegalArgumentException("Invalid Computation id: "
					+ (id == null ? "null" : id));
		}
	}

	public Computation() {
	}

	/**
	 * Stores only the name and the type id; every other field stays null until set.
	 */
	public Computation(String name, COMPUTATION_TYPE type) {
		setName(name);
		setComputationType(type);
	}

	public final String getComputationId() {
		return computationId;
	}

	public final void setComputationId(String computationId) {
		this.computationId = computationId;
	}

	/**
	 * Wraps the id with the same prefix ComputationGraph uses for a computation's vertex, so the
	 * result matches that vertex when looked up in the graph.
	 */
	public final ComputationElement computationElement() {
		return ComputationElement.fromComputationId(computationId);
		
	} 

	public final String getSummaryLabel() {
		return summaryLabel;
	}

	public final void setSummaryLabel(String summaryLabel) {
		this.summaryLabel = summaryLabel;
	}

	public final String getFormatting() {
		return formatting;
	}

	public final void setFormatting(String formatting) {
		this.formatting = formatting;
	}

	/**
	 * A null or empty stored id yields null instead of an exception; any other value goes through
	 * fromId and throws if it matches no constant.
	 */
	public final COMPUTATION_TYPE getComputationType() {
		if (computationTypeId == null || computationTypeId.length() == 0) {
			return null;
		}
		return COMPUTATION_TYPE.fromId(computationTypeId);
	}
	
	/**
	 * Passing null clears the type, so getComputationType returns null afterwards.
	 */
	public final void setComputationType(COMPUTATION_TYPE computationType){
		if (computationType==null){
			computationTypeId=null;
		}else{
			this.computationTypeId=computationType.getId();
		}
	}

	
	public String getRollupTypeId() {
        return rollupTypeId;
    }

    
    public void setRollupTypeId(String rollupTypeId) {
        this.rollupTypeId = rollupTypeId;
    }

	public final String getDiscountRate() {
		return discountRate;
	}

	public final void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public final String getAccess() {
		return access;
	}

	public final void setAccess(String access) {
		this.access = access;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Non-empty values come back as a fixed-size list backed by the split array, so add or remove
	 * on it throws; an unset value comes back as a new modifiable list.
	 */
	public final List<String> getDisplayViewList() {
		return convertFromString(displayList);
	}

	public final void setDisplayViewList(List<String> displayList) {
		this.displayList = convertToString(displayList);
	}

	/**
	 * Builds fresh ComputationElement objects from the stored string on every call, so changes to
	 * the returned list are not written back; call setLeftIdList to store them.
	 */
	public final List<ComputationElement> getLeftIdList() {
		return convertToComputationElementsFromString(leftIdList);
	}

	public final void setLeftIdList(List<ComputationElement> leftIdList) {
		this.leftIdList = convertFromComputationElementsToString(leftIdList);
	}

	public final List<ComputationElement> getRightIdList() {
		return convertToComputationElementsFromString(rightIdList);
	}

	/**
	 * Joins each element's raw string with commas and drops null or empty ones; a null list, an
	 * empty list or a list of only empty entries all store null.
	 */
	private final String convertFromComputationElementsToString(List<ComputationElement> elems) {
		if (elems == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (ComputationElement elem : elems) {
			String str = elem.getRawString();
			if (str != null && str.length() > 0) {
				builder.append(str).append(",");
			}
		}
		if (builder.length() > 0) {
			return builder.substring(0, builder.length() - 1);
		}
		return null;
	}

	public final void setRightIdList(List<ComputationElement> rightIdList) {
		this.rightIdList = convertFromComputationElementsToString(rightIdList);
	}

	public final List<String> getCompIdList() {
		return convertFromString(compIdList);
	}

	public final void setCompIdList(List<String> compIdList) {
		this.compIdList = convertToString(compIdList);
	}

	public final List<String> getAttrIdList() {
		return convertFromString(attrIdList);
	}

	public final void setAttrIdList(List<String> attrIdList) {
		this.attrIdList = convertToString(attrIdList);
	}

	
    public String getFormula() {
        return formula;
    }

    
    public void setFormula(String formula) {
        this.formula = formula;
    }

    
    public String getThresholdConditions() {
        return thresholdConditions;
    }

    
    public void setThresholdConditions(String thresholdConditions) {
        this.thresholdConditions = thresholdConditions;
    }

    /**
     * Hashes only computationId; with no id set every instance hashes to 31, which stays
     * consistent with equals.
     */
    @Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((computationId == null) ? 0 : computationId.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Computation other = (Computation) obj;
		// Falls to Object.equals, an identity test that already failed above, so two distinct
		// instances with no id are never equal.
		if (computationId == null) {
			if (other.computationId != null)
				return false;
			return super.equals(obj);
		} else if (!computationId.equals(other.computationId))
			return false;
		return true;
	}

	/**
	 * Example: ["a", "", null, "b"] is stored as "a,b"; a null or empty list is stored as null,
	 * which convertFromString reads back as an empty list.
	 */
	private final String convertToString(List<String> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		for (String str : list) {
			if (str != null && str.length() > 0) {
				builder.append(str).append(",");
			}
		}
		if (builder.length() > 0) {
			return builder.substring(0, builder.length() - 1);
		}
		return null;

	}

	/**
	 * String.split drops trailing empty strings, so "a,b," reads as ["a", "b"]; an entry that held
	 * a comma before storage comes back as two entries.
	 */
	private final List<String> convertFromString(String str) {
		if (str == null || str.length() == 0) {
			return new ArrayList<String>();
		}
		String[] strArr = str.split(",");
		return Arrays.asList(strArr);

	}

	/**
	 * Every split piece becomes an element through the package-private constructor, so its kind is
	 * decided by its prefix alone when queried.
	 */
	private final List<ComputationElement> convertToComputationElementsFromString(String str) {
		List<String> ids = convertFromString(str);
		List<ComputationElement> elements = new ArrayList<ComputationElement>();
		for (String id : ids) {
			ComputationElement elem = new ComputationElement(id);
			elements.add(elem);
		}

		return elements;

	}
	

}
