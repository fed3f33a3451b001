/*
 * Static helpers that read and rewrite the rows of one entity type through a GenericDAO. Each
 * overload that takes a Class looks up that type's DAO by reflection on GeminiDAOFactory and then
 * hands off to the matching DAO overload. setAssociations compares the stored rows for a key
 * column with a new list, matched by AssocKey. It creates rows that are missing, deletes rows that
 * are absent and can update rows that match. Every method that writes ends with dao.flush().
 */
package com.borland.gemini.focus.util;

import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.dao.GenericDAO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Associations {
	private static final Logger logger = LoggerFactory.getLogger(Associations.class.getName());

	public static <T> List<T> findAssociations(Class<T> tcls, 
			String pkname, String pkvalue) {
		return findAssociations(getDAOByClass(tcls), pkname, pkvalue);
	}
	
	public static <T> List<T> findAssociations(GenericDAO<T> dao, 
			String pkname, String pkvalue) {
		List<T> l = dao.findBy(pkname, pkvalue);
		// The guard skips calling toString on every row unless debug logging is on.
		if (logger.isDebugEnabled()) {
			for (T t : l) {
				logger.debug(t.toString());
			}
		}
		return l;
	}
	
	public static <T> T findAssociation(Class<T> tcls, 
			String pkname, String pkvalue) {
		return findAssociation(getDAOByClass(tcls), pkname, pkvalue);
	}
	
	public static <T> T findAssociation(GenericDAO<T> dao, 
			String pkname, String pkvalue) {
		List<T> list = dao.findBy(pkname, pkvalue);
		// Only the first row is returned and any others are ignored; no match gives null.
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static <T> T findAssociation(Class<T> tcls, 
			String[] pknames, String[] pkvalues) {
		return findAssociation(getDAOByClass(tcls), pknames, pkvalues);
	}
	
	public static <T> T findAssociation(GenericDAO<T> dao, 
			String[] pknames, String[] pkvalues) {
		List<T> list = dao.findBy(pknames, pkvalues);
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static <T> List<String> findAssociatedKeys(Class<T> tcls, AssocKey<T> akey,
			String pkname, String pkvalue) {
		return findAssociatedKeys(getDAOByClass(tcls), akey, pkname, pkvalue);
	}
	
	public static <T> List<String> findAssociatedKeys(GenericDAO<T> dao, AssocKey<T> akey,
			String pkname, String pkvalue) {
		// Keys come back in the order findBy returns the rows, and duplicate keys are kept.
		List<T> list = dao.findBy(pkname, pkvalue);
		List<String> keyList = new ArrayList<String>();
		for (T t : list) {
			keyList.add(akey.getValue(t));
		}
		return keyList;
	}

	public static <T> void setAssociations(Class<T> tcls,
			String pkname, String pkvalue, AssocKey<T> akey, List<T> list) {
		// A null updater means rows that match by key are left as they are, and only inserts and
		// deletes happen.
		setAssociations(getDAOByClass(tcls), pkname, pkvalue, akey, null, list);
	}
	
	public static <T> void setAssociations(GenericDAO<T> dao,
			String pkname, String pkvalue, AssocKey<T> akey, List<T> list) {
		setAssociations(dao, pkname, pkvalue, akey, null, list);
	}

	public static <T> void setAssociations(Class<T> tcls,
			String pkname, String pkvalue, AssocKey<T> akey, AssocUpdater<T> updator, 
			List<T> list) {
		setAssociations(getDAOByClass(tcls), pkname, pkvalue, akey, updator, list);
	}
	
	public static <T> void setAssociations(GenericDAO<T> dao,
			String pkname, String pkvalue, AssocKey<T> akey, AssocUpdater<T> updator, 
			List<T> list) {
		// Example: stored keys {A,B} and new keys {B,C}. C is created, A is deleted, and B is
		// updated only when an updater is given and isSame returns false.
		List<T> orgList = dao.findBy(pkname, pkvalue);
		// Both maps keep the last object for a repeated key, so duplicates in either list collapse
		// to one entry.
		Map<String, T> orgMap = getMapFromList(orgList, akey);
		Map<String, T> newMap = getMapFromList(list, akey);
		
		// These sets rely on T's equals and hashCode.
		Set<T> toDelete = new HashSet<T>();
		Set<T> toAdd = new HashSet<T>();
		
		// Find matching keys for update and list for insert
		for (String key : newMap.keySet()) {
			T ti1 = orgMap.get(key);
			T ti2 = newMap.get(key);
			if (ti1 == null) {
				toAdd.add(ti2);
			} else {
				if (updator != null && !updator.isSame(ti1, ti2)) {
					// The update goes to the stored object ti1, and no DAO call is made for it
					// here.
					updator.update(ti1, ti2);
				}
			}
		}
		
		for (String k : orgMap.keySet()) {
			T ti = newMap.get(k);
			if (ti == null) {
				ti = orgMap.get(k);
				toDelete.add(ti);
			}
		}
		
		// All creates run before any delete, and a single flush follows both.
		for (T ti : toAdd) {
			dao.create(ti);
		}
		for (T ti : toDelete) {
			dao.delete(ti);
		}
		dao.flush();
	}
	
	public static <T> void addAssociation(Class<T> tcls, T v) {
		addAssociation(getDAOByClass(tcls), v);
	}
	
	public static <T> void addAssociation(GenericDAO<T> dao, T v) {
		dao.create(v);
		dao.flush();
	}
	
	public static <T> void addAssociations(Class<T> tcls, List<T> list) {
		addAssociations(getDAOByClass(tcls), list);
	}
	
	public static <T> void addAssociations(GenericDAO<T> dao, List<T> list) {
		for (T t : list) {
			dao.create(t);
		}
		dao.flush();
	}
	
	public static <T> void removeAssociation(Class<T> tcls, T v) {
		removeAssociation(getDAOByClass(tcls), v);
	}
	
	public static <T> void removeAssociation(GenericDAO<T> dao, T v) {
		dao.delete(v);
		dao.flush();
	}
	
	public static <T> void removeAssociations(Class<T> tcls, List<T> list) {
		removeAssociations(getDAOByClass(tcls), list);
	}
	
	public static <T> void removeAssociations(GenericDAO<T> dao, List<T> list) {
		for (T t : list) {
			dao.delete(t);
		}
		dao.flush();
	}
	
	public static <T> void clearAssociation(Class<T> tcls, String pkname, String pkvalue) {
		clearAssociation(getDAOByClass(tcls), pkname, pkvalue);
	}
	
	public static <T> void clearAssociation(GenericDAO<T> dao, String pkname, String pkvalue) {
		// Deletes every row whose pkname column equals pkvalue.
		List<T> list = dao.findBy(pkname, pkvalue);
		for (T ti : list) {
			dao.delete(ti);
		}
		dao.flush();
	}

	private static <T> Map<String, T> getMapFromList(List<T> list, AssocKey<T> akey) {
		Map<String, T> map = new HashMap<String, T>();
		for (T t : list) {
			String key = akey.getValue(t);
			map.put(key, t);
		}
		return map;
	}
	
	private static <T> GenericDAO<T> getDAOByClass(Class<T> t) {
		try {
			// Example: a class named Foo resolves to the public method
			// GeminiDAOFactory.getFooDAO(). The target passed to invoke is ignored for a static
			// method. Any failure is printed and rethrown as a RuntimeException.
			String methodName = "get" + t.getSimpleName() + "DAO";
	        Method method = GeminiDAOFactory.class.getMethod(methodName);
	        return (GenericDAO<T>) method.invoke(GeminiDAOFactory.class);
	  	}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
