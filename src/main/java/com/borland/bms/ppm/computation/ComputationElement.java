/*
 * Encodes one operand of a custom computation as a single string: a "COMPUTATION_" prefix marks
 * another computation, a "COREDATA_" prefix marks a core data metric, and anything else is taken
 * as a question id. The factory methods add the prefix, the is and get methods test and strip it,
 * and Computation stores and reloads the raw string through the package-private constructor and
 * getRawString.
 */
package com.borland.bms.ppm.computation;

import com.borland.bms.ppm.coredata.CoreData;

/**
 * Defines the elements that take part in a &quot;Custom Computation&quot;.
 * Any element could be used in the calculation of a &quot;Computation&quot;. It
 * could either be a {@link CoreData} metric, a Question or an already existing
 * {@link Computation Custom Computation}.
 * 
 * @see Computation
 * @see CoreData
 */
public final class ComputationElement {

    private final static String COREDATA_ = "COREDATA_";

    private final static String COMPUTATION_ = "COMPUTATION_";

    private final String id;

    ComputationElement(String id) {
        this.id = id;
    }

    /**
     * Example: id "42" gives raw string "COMPUTATION_42", and getComputationId on it returns "42".
     */
    public final static ComputationElement fromComputationId(String id) {
        return new ComputationElement(COMPUTATION_ + id);
    }

    public final static ComputationElement fromCoreData(CoreData.CORE_DATA_TYPE coreDataType) {
        return new ComputationElement(COREDATA_ + coreDataType.getId());
    }

    public final static ComputationElement fromQuestionId(String id) {
        return new ComputationElement(id);
    }

    public boolean isCustomComputation() {
        return id.startsWith(COMPUTATION_);
    }

    public boolean isCoreData() {
        return id.startsWith(COREDATA_);
    }

    /**
     * Decided purely by elimination, so any string carrying neither prefix counts as a question.
     */
    public boolean isQuestion() {
        return !id.startsWith(COREDATA_) && !id.startsWith(COMPUTATION_);
    }

    public String getComputationId() {
        if (isCustomComputation()) {
            return id.substring(COMPUTATION_.length());
        }
        return null;
    }

    /**
     * Strips the prefix and resolves the remainder through CORE_DATA_TYPE.fromCoreDataTypeId;
     * returns null for any other kind.
     */
    public CoreData.CORE_DATA_TYPE getCoreData() {
        if (isCoreData()) {
            return CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(id.substring(COREDATA_.length()));
        }
        return null;
    }

    public String getQuestionId() {
        if (isQuestion()) {
            return id;
        }
        return null;
    }

    String getRawString() {
        return id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Equality and hash rest only on the raw string, which lets elements serve as graph vertices
     * and match those built separately from the same text.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComputationElement other = (ComputationElement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return this.id;
    }

}
