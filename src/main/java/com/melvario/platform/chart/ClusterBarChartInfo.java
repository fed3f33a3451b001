/*
 * Holds the inputs for a clustered bar chart: a list of BarChartInfo entries with matching x-axis
 * labels, a plot direction, a scale range and axis titles. getAllData and getAllBarColors flatten
 * the entries into the data rows and colors that ClusterBarChart hands to jCharts, paired by
 * index.
 */
package com.melvario.platform.chart;

import java.awt.Paint;
import java.util.Vector;

/**
 * ClusterBarChartInfo.java
 * 
 *
 */
public class ClusterBarChartInfo extends ChartInfo {
  /**
   * Grows only through add, in step with m_xAxisLabels. setXAxisLabels can later break that
   * one-to-one pairing.
   */
  private Vector m_barChartInfoList = new Vector();
  public static final int VERTICAL_PLOT = 0;
  public static final int HORIZONTAL_PLOT = 1;
  private int m_plotDirection = VERTICAL_PLOT;
  private Vector m_xAxisLabels = new Vector();
  
  /**
   * Stored as given, with defaults of -100 and 100. Nothing checks that low is below high.
   */
  private int m_scaleLow = -100;
  private int m_scaleHigh = 100;
  
  public ClusterBarChartInfo() {
  }
  
  public ClusterBarChartInfo(String name, int width, int height) {
    super(name, width, height);
  }

  /**
   * Appends the entry and its label together, keeping both lists the same length.
   */
  public void add(BarChartInfo barChartInfo, String label) {
    m_barChartInfoList.add(barChartInfo);
    m_xAxisLabels.add(label);
  }
  
  public void setPlotDirection(int dir)     { m_plotDirection = dir; }
  public int getPlotDirection()             { return m_plotDirection; }
  public boolean isPlotVertical()
  {
    // Any value other than VERTICAL_PLOT counts as non-vertical, not just HORIZONTAL_PLOT.
    return (m_plotDirection == VERTICAL_PLOT);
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
  
  public double[][] getAllData() {
    // The row count is the number of entries, and the column count is taken from the first entry's
    // m_data size. With no entries the result is an empty array.
    int k = m_barChartInfoList.size(), l = 0;
    if (k > 0) {
      BarChartInfo bci = (BarChartInfo) m_barChartInfoList.get(0);
      l = bci.m_data.size();
    }
    
    double[][] values = new double[k][l];
    for (int i = 0; i < m_barChartInfoList.size(); i++) {
      BarChartInfo barChartInfo = (BarChartInfo) m_barChartInfoList.get(i);
      double[][] d = barChartInfo.getAllData();
      // Each placeholder row is replaced by the first row of that entry's own data, so each row's
      // length follows its entry. For example, entries with 3 and 4 values give rows of length 3
      // and 4.
      values[i] = d[0];
    }
    return values;
  }
  
  public Paint[] getAllBarColors() {
    Paint[] colors = new Paint[m_barChartInfoList.size()];
    for (int i = 0; i < m_barChartInfoList.size(); i++) {
      BarChartInfo barChartInfo = (BarChartInfo) m_barChartInfoList.get(i);
      // Index i matches row i of getAllData.
      colors[i] = barChartInfo.m_color;
    }
    return colors;
  }
  
  public void setXAxisTitle(String xAxisTitle) {
    // m_xAxisTitle is inherited from ChartInfo.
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
  
  @SuppressWarnings("unchecked")
  public void setXAxisLabels(Vector labels) {
    // A shallow copy, so later changes to the caller's Vector do not change these labels.
    m_xAxisLabels = (Vector) labels.clone();
  }
  
  public String[] getXAxisLabels() {
    String[] labels = new String[m_xAxisLabels.size()];
    for (int i=0; i<m_xAxisLabels.size(); i++) {
      // Every element must be a String, or this cast throws ClassCastException.
      labels[i] = (String) m_xAxisLabels.get(i);
    }
    return labels;
  }
}
