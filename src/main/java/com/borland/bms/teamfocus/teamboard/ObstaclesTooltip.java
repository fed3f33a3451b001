/*
 * Builds an HTML tooltip that lists obstacles, working from a copy of the list taken at
 * construction. For each obstacle, build adds a "<br>" separator after the first entry, a
 * "n.&nbsp;" prefix when there are several, and the bold name plus description from toTooltip.
 * Text content is escaped through escapeHtml, while the tags come from the inner HtmlMarkup.
 */
package com.borland.bms.teamfocus.teamboard;

import com.borland.bms.platform.util.Markup;
import com.borland.bms.teamfocus.obstacle.Obstacle;

import java.util.ArrayList;
import java.util.List;

public class ObstaclesTooltip {
	
	private final List<Obstacle> obstacles;
	private final int numberOfObstacles;
	private final Markup markup;
	
	public ObstaclesTooltip(List<Obstacle> obstacles) {
		// The list is copied so later changes to the caller's list do not alter the tooltip, and
		// the count is fixed here as well.
		this.obstacles = new ArrayList<Obstacle>(obstacles);
		this.numberOfObstacles = obstacles.size();
		this.markup = new HtmlMarkup();
	}
	
	public String build() {
		StringBuilder sb = new StringBuilder();
		parseObstacles(sb);
		// An empty obstacle list yields the empty string.
		return sb.toString();
	}
	
	/**
	 * For one obstacle the output is "<b>name</b><br>description"; for two, "1.&nbsp;..." and
	 * "2.&nbsp;..." are joined by "<br>".
	 */
	private void parseObstacles(StringBuilder sb) {
		for (int i = 0; i < numberOfObstacles; i++) {
			Obstacle obstacle = obstacles.get(i);
			appendNewline(sb);
			appendNumbering(sb, i + 1);
			sb.append(toTooltip(markup, obstacle));
		}
	}
	
	private void appendNewline(StringBuilder sb) {
		// A non-empty buffer means an earlier obstacle was written, so separators go between
		// entries and none goes before the first.
		if (sb.length() > 0) {
			sb.append(markup.newline());
		}
	}
	
	private void appendNumbering(StringBuilder sb, int number) {
		if (numberOfObstacles > 1) {
			sb.append(number).append(".").append(markup.whitespace());
		}
	}
	
	private class HtmlMarkup implements Markup {
		@Override
		public String bold(String value) {
			return "<b>" + escapeHtml(value) + "</b>";
		}
		
		@Override
		public String newline() {
			return "<br>";
		}
		
		@Override
		public String whitespace() {
			return "&nbsp;";
		}
	}
	
	public String toTooltip(Markup markup, Obstacle obstacle) {
		StringBuilder sb = new StringBuilder();
		sb.append(markup.bold(obstacle.getName()));
		sb.append(markup.newline());
		String description = obstacle.getDescription() == null ? "" : obstacle.getDescription();
		// Only the HTML markup escapes the description; another Markup implementation receives it
		// unchanged, and a null description becomes empty text.
		sb.append(markup instanceof HtmlMarkup ? escapeHtml(description) : description);
		return sb.toString();
	}
	
	/**
	 * Replaces the five characters significant in HTML text and attributes with entities, e.g. a<b
	 * & "c" becomes a&lt;b &amp; &quot;c&quot;; null stays null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
