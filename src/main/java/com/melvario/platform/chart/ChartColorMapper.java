package com.melvario.platform.chart;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns the colour names of the chart settings into colours: the names of the java.awt.Color
 * constants in any case ("red", "lightGray", "DARK_GRAY") or an RGB value in hex ("#3366CC").
 */
public class ChartColorMapper {

	public static Color getColorByName(String name) {
		for (Field f : Color.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class
					&& f.getName().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) {
				try {
					return (Color) f.get(null);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		try {
			// A name matching no constant is read as a number, so "#3366CC" and "0x3366CC" both
			// give the same colour.
			return Color.decode(name);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Unknown colour: " + name, e);
		}
	}

	/**
	 * The colour of a 0xRRGGBB value.
	 */
	public static Color getColorByRGB(int rgb) {
		// The top byte of rgb is ignored, so the colour is always opaque.
		return new Color(rgb);
	}
}
