/*
 * Reads and replaces the installation's list of confidence values through the confidence DAO.
 * Reading delegates to SCRUMServiceHelper with the caller's location and then sorts the result by
 * sequence. Saving merges the submitted list with everything already stored.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.bao.ConfidenceEnumBAO;
import com.borland.gemini.focus.model.ConfidenceEnumValue;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.service.impl.SCRUMServiceHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfidenceEnumBAOImpl implements ConfidenceEnumBAO {

    SCRUMServiceHelper scrumServiceHelper = new SCRUMServiceHelper();

    /**
     * Fetch the confidence enumerated values for this installation of
     * SCRUM, sorted by sequence.
     */
    public List<EnumValue> getConfidenceEnumeration(String location) {
        GenericDAO<ConfidenceEnumValue> confdEnumValDao = GeminiDAOFactory.getConfidenceEnumValueDAO();
        List<EnumValue> enumList = scrumServiceHelper.getConfidenceEnumeration(confdEnumValDao, location);
        // Collections.sort is stable, so values with equal sequence keep the order the helper
        // returned them in.
        Collections.sort(enumList, enumSeqComparator);
        return enumList;
    }

    /**
     * Creates values without an ID, updates value and sequence of existing ones
     * and deletes stored values missing from the list.
     */
    public void saveConfidenceEnumeration(List<EnumValue> list) {
        GenericDAO<ConfidenceEnumValue> confdEnumValDao = GeminiDAOFactory.getConfidenceEnumValueDAO();
        Set<ConfidenceEnumValue> orgSet = new HashSet();
        orgSet.addAll(confdEnumValDao.findAll());
        // Stored values are matched to submitted ones by ID. Example: stored 1, 2 and 3, submitted
        // 1 and 3 plus one new value without an ID, gives one create, a delete of 2, and value and
        // sequence copied onto 1 and 3. No save or flush call follows those setters.
        Map<String, EnumValue> map = new HashMap();
        for (EnumValue sev : list) {
            if (sev.getId() != null) {
                map.put(sev.getId(), sev);
            } else {
                // Values without an ID must be ConfidenceEnumValue instances, or this cast throws.
                confdEnumValDao.create((ConfidenceEnumValue) sev);
            }
        }
        for (EnumValue sev : orgSet) {
            ConfidenceEnumValue nsev = (ConfidenceEnumValue) map.get(sev.getId());
            if (nsev == null) {
                confdEnumValDao.delete((ConfidenceEnumValue) sev);
            } else {
                sev.setValue(nsev.getValue());
                sev.setSequence(nsev.getSequence());
            }
        }
    }

    private static Comparator<EnumValue> enumSeqComparator = new Comparator<EnumValue>() {

        @Override
        public int compare(EnumValue r1, EnumValue r2) {
            int s1 = r1.getSequence();
            int s2 = r2.getSequence();
            // Compares rather than subtracts, so very large or negative sequences cannot overflow.
            return (s1 < s2 ? -1 : (s1 > s2 ? 1 : 0));
        }
    };
}
