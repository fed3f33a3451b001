package com.melvario.platform.chart;

import com.melvario.util.CurrencyUtil;

import java.awt.Color;
import java.awt.Paint;
import java.util.Vector;

/**
 *  PieChartInfo.java
 * 
 *  Implements a Pie Chart Info object.
 * 
 */
public class PieChartInfo extends ChartInfo {
	/**
	 * m_data, m_legendLabels and m_colors are filled in step, one entry per slice.
	 */
	Vector m_data = new Vector();
	Vector m_labels = new Vector();
	Vector m_colors = new Vector();
	
	public double[] m_ddata = null;
	Paint[] m_pcolors = null;
	
	public PieChartInfo() {
	}
	
	public PieChartInfo(String name, int width, int height) {
		super(name, width, height);
	}
	
	@SuppressWarnings("unchecked")
	public PieChartInfo(String name, Vector labels, Vector data, Vector colors, int width, int height) {
		super(name, labels, width, height);
		m_data = (Vector) data.clone();
		m_colors = (Vector) colors.clone();
	}

	
	/**
	 * Retrieves all data from the data Vector.
	 * 
	 * @return Array of doubles containing the data.
	 */
	public double[] getAllData() {
		double[] data = new double[m_data.size()];
		for (int i = 0; i < m_data.size(); i++) {
			// Every element must be a Double or a ClassCastException is thrown.
			data[i] = ((Double) m_data.get(i)).doubleValue();
		}
		return data;
	}
	
	/**
	 * Adds data to the internal data Vector.
	 * 
	 * @param dataValue The data value.
	 * @param label The label.
	 * @param color The color.
	 */
	public void addData(String dataValue, String label, String color) {
		// Throws NumberFormatException for non-numeric text and NullPointerException for null.
		m_data.add(Double.valueOf(dataValue));
		m_legendLabels.add(label);
		m_colors.add(ChartColorMapper.getColorByName(color));
	}
	
	/**
	 * Adds data to the internal data Vector.
	 * 
	 * @param dataValue The data value.
	 * @param label The label.
	 * @param rgb The rgb.
	 */
	public void addData(String dataValue, String label, int rgb) {
		m_data.add(Double.valueOf(dataValue));
		m_legendLabels.add(label);
		m_colors.add(ChartColorMapper.getColorByRGB(rgb));
	}
	
	/**
	 * Adds data to internal data vectors.
	 * 
	 * @param dataValue The data value in String form.
	 * @param label The label value in String form.
	 * @param color The color as a Color value.
	 */
	public void addData(String dataValue, String label, Color color) {
		// Values containing an underscore carry a currency code, which is stripped before parsing.
		if (dataValue.contains("_")) {
			m_data.add(Double.valueOf(CurrencyUtil.stripCurrencyCode(dataValue)));
		}
		else {
			m_data.add(Double.valueOf(dataValue));
		}
		m_legendLabels.add(label);
		m_colors.add(color);
	}
	
	/**
	 * Get all of the colors out of the color vector and return an array of them.
	 * 
	 * @return An array of Paint.
	 */
	public Paint[] getAllColors() {
		Paint[] colors = new Paint[m_colors.size()];
		for (int i = 0; i < m_colors.size(); i++) {
			colors[i] = (Paint) m_colors.get(i);
		}
		return colors;
	}
}
