package com.melvario.platform.chart;

import java.util.ArrayList;

import org.jfree.data.xy.AbstractXYZDataset;
import org.jfree.data.xy.XYZDataset;

/**
 * MelvarioXYZDataSet.java
 *
 *
 */
public class MelvarioXYZDataSet extends AbstractXYZDataset
                                implements XYZDataset {

  /**
   * Always one series; every series index is ignored by the getters.
   */
  private int    m_seriesCount = 1;
  private String m_seriesTitle = "";
  private ArrayList m_xValues = new ArrayList();
  private ArrayList m_yValues = new ArrayList();
  private ArrayList m_zValues = new ArrayList();

  public MelvarioXYZDataSet() {
  }

  public MelvarioXYZDataSet(String seriesTitle) {
    m_seriesTitle = seriesTitle;
  }

  public int getSeriesCount() {
    return m_seriesCount;
  }

  /**
   * The series title is the key of the one series (the chart looks its series up by key).
   */
  public Comparable getSeriesKey(int series) {
    return m_seriesTitle;
  }


  public String getSeriesName(int series) {
    return m_seriesTitle;
  }

  /* (non-Javadoc)
   * @see org.jfree.data.xy.XYDataset#getItemCount(int)
   */
  public int getItemCount(int series) {
    return m_xValues.size();
  }

  /* (non-Javadoc)
   * @see org.jfree.data.xy.XYDataset#getX(int, int)
   */
  public Number getX(int series, int item) {
    return null;
  }

  public double getXValue(int series, int item) {
    // Throws IndexOutOfBoundsException for item outside 0 to getItemCount minus 1.
    return ((Double) m_xValues.get(item)).doubleValue();
  }

  /* (non-Javadoc)
   * @see org.jfree.data.xy.XYDataset#getY(int, int)
   */
  public Number getY(int series, int item) {
    return null;
  }

  public double getYValue(int series, int item) {
    return ((Double) m_yValues.get(item)).doubleValue();
  }

  /* (non-Javadoc)
   * @see org.jfree.data.xy.XYZDataset#getZ(int, int)
   */
  public Number getZ(int series, int item) {
    return null;
  }

  public double getZValue(int series, int item) {
    return ((Double) m_zValues.get(item)).doubleValue();
  }

  /**
   * Stores the given X, Y, and Z values.
   *
   * @param xVal
   * @param yVal
   * @param zVal
   */
  public void setXYZValues(double xVal, double yVal, double zVal) {
    m_xValues.add(new Double(xVal));
    m_yValues.add(new Double(yVal));
    m_zValues.add(new Double(zVal));
  }

  /**
   * Null arguments are stored as given and would throw on unboxing in the value getters.
   */
  public void setXYZValues(Double xVal, Double yVal, Double zVal) {
    m_xValues.add(xVal);
    m_yValues.add(yVal);
    m_zValues.add(zVal);
  }
}
