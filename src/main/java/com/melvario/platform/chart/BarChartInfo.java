package com.melvario.platform.chart;

import java.awt.Color;
import java.awt.Paint;
import java.util.Vector;

/**
 * Holds one series as parallel lists of values and x-axis labels, plus one bar colour.
 */
public class BarChartInfo extends ChartInfo {
	// Document the number of possible directions that we can plot
	public static final int VERTICAL_PLOT = 0;	// plot the bars vertically
	public static final int HORIZONTAL_PLOT = 1;    // plot the bars horizontally

	// by default, plot the bars vertically (default direction)
	public int m_plotDirection = VERTICAL_PLOT;
	public Paint m_color = Color.BLUE;
	public Vector m_data = new Vector();
	public Vector m_xAxisLabels = new Vector();
	/**
	 * Scale bounds default to -100..100 until setScale is called.
	 */
	public int m_scaleLow = -100;	// low value of plot scale
	public int m_scaleHigh = 100;	// high value of plot scale

	public BarChartInfo() {

	}

	public BarChartInfo(String title, int width, int height) {
		super(title, width, height);
	}

	public BarChartInfo(String title, Vector data, Vector legendLabels,
						String xAxisTitle, String yAxisTitle,
						Vector xAxisLabels, String color, int width, int height) {
		// squirrel away the information
		super(title, legendLabels, width, height);
		m_xAxisTitle = xAxisTitle;
		m_yAxisTitle = yAxisTitle;
		m_color = ChartColorMapper.getColorByName(color);
		setAllData(data);
		setXAxisLabels(xAxisLabels);
	}

	public void addData(String dataValue, String label) {
		// A non-numeric value throws before anything is added, so the values and labels stay the
		// same length.
		m_data.add(Double.valueOf(dataValue));
		m_xAxisLabels.add(label);
	}

	public void setScale(int low, int high) {
		m_scaleLow = low;
		m_scaleHigh = high;
	}

	public int getScaleLow() {
		return m_scaleLow;
	}

	public int getScaleHigh() {
		return m_scaleHigh;
	}

	public void setAllData(Vector data) {
		// A shallow copy: later changes to the caller's Vector are not seen.
		m_data = (Vector) data.clone();
	}

	/**
	 * Every element must be a Double. The values are wrapped as a single row: values 3 and 5 give
	 * {{3, 5}}.
	 */
	public double[][] getAllData() {
		double[] data = new double[m_data.size()];
		for (int i = 0; i < m_data.size(); i++) {
			data[i] = ((Double) m_data.get(i)).doubleValue();
		}
		double[][]allData = {data};
		return allData;
	}

	public Paint[] getBarColor() {
        return new Paint[]{m_color};
	}

	public void setBarColor(Color color) {
		m_color = color;
	}

	public void setBarColor(String color) {
		m_color = ChartColorMapper.getColorByName(color);
	}

	public void setXAxisTitle(String xAxisTitle) {
		m_xAxisTitle = xAxisTitle;
	}

	public String getXAxisTitle() {
		return m_xAxisTitle;
	}

	public void setYAxisTitle(String yAxisTitle) {
		m_yAxisTitle = yAxisTitle;
	}

	public String getYAxisTitle() {
		return m_yAxisTitle;
	}

	public void setXAxisLabels(Vector xAxisLabels) {
		m_xAxisLabels = (Vector) xAxisLabels.clone();
	}

	public String[] getXAxisLabels() {
		String[] xAxisLabels = new String[m_xAxisLabels.size()];
		for (int i = 0; i < m_xAxisLabels.size(); i++) {
			xAxisLabels[i] = (String) m_xAxisLabels.get(i);
		}
		return xAxisLabels;
	}
	  
	/**
	 * This allows the developer to change the plot direction from its default
	 * value of VERTICAL_PLOT.  The VERTICAL_PLOT and HORIZONTAL_PLOT constants
	 * "mark" which direction the bars should be plotted (in the bar chart).
	 */
	public void setPlotDirection(int plotDirection) {
		// Any value other than VERTICAL_PLOT is treated as horizontal by isPlotVertical.
		m_plotDirection = plotDirection;
	}

	public int getPlotDirection() {
		return m_plotDirection;
	}

	public boolean isPlotVertical() {
		return (m_plotDirection == VERTICAL_PLOT);
	}

}
