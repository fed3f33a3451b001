/*
 * Parses underscore-delimited policy entry strings into a nested map tree: state → moniker → group
 * ID → element ID → set of values, held in policyMap. Each entity is tokenized, and processToken
 * advances a small state machine one step per token while processingMap points at the map level
 * being filled. processPolicyEntries feeds entries in list order and stops at the first one that
 * processPolicyEntity reports as failed. The tree keeps growing across calls on the same instance,
 * and echoMap prints it level by level.
 */
package com.melvario.itimpact.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class PolicyPageProcessor {

	/**
	 * processToken steps with currentState++, so START through END must stay consecutive integers
	 * in token order.
	 */
	private static final int BAD = -1;
	private static final int START = 0;
	private static final int STATE = 1;
	private static final int MONIKER = 2;
	private static final int GROUPID = 3;
	private static final int ELEMENTID = 4;
	private static final int VALUE = 5;
	private static final int END = 6;
	private int currentState = START;
	private static final String delimeter = "_";

	private HashMap policyMap = new HashMap();
	/**
	 * Cursor into the tree: reset to policyMap at the start of each entity, moved down one level
	 * per token, and set to null once a value is stored.
	 */
	HashMap processingMap = null;


	public boolean processPolicyEntries(List<String> policyEntries) {
		boolean success = true;
		for (int i = 0; i < policyEntries.size(); i++) {
			String policyEntity = policyEntries.get(i);
			if (!processPolicyEntity(policyEntity)) {
				System.err.println(
				"Bad entry encounterd.  Aborting processing of policy entries.");
				success = false;
				break;
			}
		}
		
		return success;
	}

	/**
	 * Trace: "S1_M_G7_E3_X" yields {S1:{M:{G7:{E3:{X:X}}}}}. StringTokenizer skips empty tokens,
	 * so "A__B" reads as "A_B". An entity with fewer than five tokens still creates the
	 * intermediate maps it reaches, and tokens after the fifth only advance the state and are
	 * otherwise ignored.
	 */
	public boolean processPolicyEntity(String policyEntity) {
		boolean success = true;
		currentState = START;
		processingMap = policyMap; 
		StringTokenizer tokenizer = new StringTokenizer(policyEntity, delimeter);
		while (tokenizer.hasMoreTokens()) {
			if (currentState == BAD) {
				System.err.println("Error processing the policy entity string.");
				success = false;				
				break;
			}
			String token = tokenizer.nextToken();
			processToken(token);
		}
		return success;
	}

	private void processToken(String token) {
			switch (currentState) {
				case START: {
					processState(token);
					currentState++;
				}
				break;
				case STATE: {
					processMoniker(token);
					currentState++;
				}
				break;
				case MONIKER: {
					processGroupID(token);
					currentState++;
				}
				break;
				case GROUPID: {
					processElementID(token);
					currentState++;
				}
				break;
				case ELEMENTID: {
					processValue(token);
					currentState++;
				}
				break;
				case VALUE: {
					currentState++;
				}
				break;			
			}
	}

	/**
	 * Creates the child map on the first sight of a key, then descends into it; the moniker, group
	 * and element steps follow the same pattern.
	 */
	private void processState(String state) {
		HashMap stateMap = processingMap;
		if (stateMap.get(state) == null) {
			stateMap.put(state, new HashMap());
		}
		processingMap = (HashMap) stateMap.get(state);
	}
	
	private void processMoniker(String moniker) {
		HashMap monikerMap = processingMap;
		if (monikerMap.get(moniker) == null) {
			monikerMap.put(moniker, new HashMap());
		}
		processingMap = (HashMap) monikerMap.get(moniker);
	}
	
	private void processGroupID(String groupID) {
		HashMap groupMap = processingMap;
		if (groupMap.get(groupID) == null) {
			groupMap.put(groupID, new HashMap());
		}
		processingMap = (HashMap) groupMap.get(groupID);
	}
	
	private void processElementID(String elementID) {
		HashMap elementMap = processingMap;
		if (elementMap.get(elementID) == null) {
			elementMap.put(elementID, new HashMap());
		}
		processingMap = (HashMap) elementMap.get(elementID);
	}
	
	/**
	 * "ALL" absorbs other values. Once ALL is stored, later values are ignored, and an incoming
	 * ALL clears the values already present. For example, {A,B} plus ALL gives {ALL}, and a later
	 * C leaves {ALL}. Each key maps to itself, so the map works as a set.
	 */
	private void processValue(String value) {
		HashMap valueMap = processingMap;
		boolean allValueExists = valueMap.containsKey("ALL");
		
		if (!allValueExists) {
			if (value.equals("ALL")) {
				valueMap.clear();
			}
			valueMap.put(value, value);
		}
		processingMap = null;
	}
	
	/**
	 * Returns the live tree, not a copy, so changes made by callers show up in later processing.
	 */
	public HashMap getPolicyMap() {
		return policyMap;
	}
	
	/**
	 * The casts rely on every level holding HashMaps keyed by Strings, as the process methods
	 * build them. Print order follows HashMap iteration, so it is not stable.
	 */
	public void echoMap() {
		Set states = policyMap.keySet();		
		Iterator iter = states.iterator();
		while(iter.hasNext()) {
			String state = (String) iter.next();
			System.out.println("State: " + state);
			
			HashMap monikerMap = (HashMap) policyMap.get(state);
			Set monikers = monikerMap.keySet();
			
			Iterator iter2 = monikers.iterator();
			while(iter2.hasNext()) {
				String moniker = (String) iter2.next();
				System.out.println("\tMoniker: " + moniker);				
				
				HashMap groupMap = (HashMap) monikerMap.get(moniker);
				Set groups = groupMap.keySet();
				
				Iterator iter3 = groups.iterator();
				while(iter3.hasNext()) {
					String groupid = (String) iter3.next();
					System.out.println("\t\tGroup ID: " + groupid);				

					HashMap elementMap = (HashMap) groupMap.get(groupid);
					Set elements = elementMap.keySet();
					
					Iterator iter4 = elements.iterator();
					while(iter4.hasNext()) {
						String elementid = (String) iter4.next();
						System.out.println("\t\t\tElement ID: " + elementid);				
						
						HashMap ValueMap = (HashMap) elementMap.get(elementid);
						Set values = ValueMap.keySet();
						
						Iterator iter5 = values.iterator();
						while(iter5.hasNext()) {
							String value = (String) iter5.next();
							System.out.println("\t\t\t\tValue: " + value);
						}
						
					}					
				}
			}			
		}
	}

}
