package com.borland.gemini.focus.persistence;

import com.melvario.util.StringHelper;

import java.io.Serializable;

import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * The counter lives only in memory and starts at 0 on every class load, so ids repeat across
 * restarts.
 */
public class SimpleIDGenerator implements IdentifierGenerator {

	private static Long base = new Long(0);

	/**
	 * Generate the identifier as a zero-padded 12 digit counter value.
	 * Keeps the synchronization inside the generator for thread safety.
	 */
	public Serializable generate(SessionImplementor session, Object entityOrCollection) {
		// Locking on the class object keeps increment and read atomic across all instances.
		synchronized (SimpleIDGenerator.class) {
			base++;
			String s = base.toString();
			return			StringHelper.repeatedString("0", 12 - s.length()) + s;
		} 
	}

}
