package com.borland.gemini.focus.bao;

import com.borland.gemini.focus.model.EnumValue;

import java.util.List;

/**
 * Read and replace the installation-wide list of confidence values. The list is treated as one
 * ordered set rather than edited item by item.
 */
public interface ConfidenceEnumBAO {
    
    /**
     * Return the confidence enumerated type values in sequenced order. 
     * 
     * @param location the location preference of the client. 
     * @return a list of confidence enumerated values for this SCRUM installation
     */
    public List<EnumValue> getConfidenceEnumeration(String location);

    /**
     * Persists the confidence enumerated type values list in this SCRUM installation.
     * 
     *  @param list a list of confidence enumerated values for this SCRUM installation
     */
    public void saveConfidenceEnumeration(List<EnumValue> list);

}
