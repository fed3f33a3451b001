package com.borland.gemini.focus.util;

/**
 * An immutable pair of values. Equal when both parts are equal, so a set holds one entry per
 * pair.
 */
public class IPair<F, S> {

	private final F first;
	private final S second;

	public IPair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IPair)) return false;
		IPair<?, ?> p = (IPair<?, ?>) obj;
		return (first == null ? p.first == null : first.equals(p.first))
			&& (second == null ? p.second == null : second.equals(p.second));
	}

	/**
	 * Combines both parts so that pairs equal under equals share a hash code. A null part counts
	 * as 0.
	 */
	public int hashCode() {
		return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
	}

}
