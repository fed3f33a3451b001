/*
 * Reads and replaces the stored story status enumeration values. A read returns all values sorted
 * by ascending sequence. A save treats the given list as the whole new set: entries without an id
 * are created, stored entries whose id appears take that entry's value and sequence, and stored
 * entries whose id is missing are deleted.
 */
package com.borland.gemini.focus.bao.impl;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.bao.StoryStatusEnumBAO;
import com.borland.gemini.focus.model.EnumValue;
import com.borland.gemini.focus.model.StoryStatusEnumValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoryStatusEnumBAOImpl implements StoryStatusEnumBAO {

	private static Comparator<EnumValue> enumSeqComparator = new Comparator<EnumValue>() {
		public int compare(EnumValue r1, EnumValue r2) {
			int s1 = r1.getSequence();
			int s2 = r2.getSequence();
			// Compares directly instead of subtracting, so extreme sequence values cannot
			// overflow; sequences 2 and 5 give -1.
			return (s1 < s2) ? -1: (s1 > s2) ? 1: 0;
		}
	};

	
	@Override
	public List<EnumValue> getStatusEnumeration() {
		GenericDAO<StoryStatusEnumValue> statusEnumValDao = GeminiDAOFactory.getStoryStatusEnumValueDAO();
		List<StoryStatusEnumValue> list = statusEnumValDao.findAll();
		List<EnumValue> enumList = new ArrayList<EnumValue>();
		enumList.addAll(list);
        Collections.sort( enumList, enumSeqComparator );
		return enumList;
	}

	@Override
	public void saveStatusEnumeration(List<EnumValue> newList) {

		GenericDAO<StoryStatusEnumValue> statusEnumValDao = GeminiDAOFactory.getStoryStatusEnumValueDAO();
		
		Set<StoryStatusEnumValue> orgSet = new HashSet<StoryStatusEnumValue>();
		// This snapshot is taken before any create, so entries created below are never deleted by
		// the later loop.
		orgSet.addAll( statusEnumValDao.findAll() );

		Map<String, EnumValue> map = new HashMap<String, EnumValue>();
		for( EnumValue sev : newList ) {
			// either update existing entry or create a new entry
			if (sev.getId() != null)
				map.put( sev.getId(), sev );
			else
				statusEnumValDao.create( (StoryStatusEnumValue)sev );
		}

		// A list id with no stored match is neither created nor updated.
		for( StoryStatusEnumValue sev : orgSet ) {
			
			StoryStatusEnumValue nsev = (StoryStatusEnumValue) map.get( sev.getId() );
			
			if (nsev == null) {
				// has been removed from the list of entries
				// so remove it from the persistent store as well
				statusEnumValDao.delete( sev );
			}
			else {
				// update the values of the orginal set
				sev.setValue( nsev.getValue() );
				sev.setSequence( nsev.getSequence() );
			}
		}
	}

}
