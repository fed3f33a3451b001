package com.melvario.platform.chart;

import java.util.Vector;

/**
 *  IChart.java
 *  
 *
 *  @notes: Interface to be implemented by chart classes
 *
 */
public interface IChart {
  /**
   * Renders the chart from the given info; must run before the other two methods.
   */
  public void initialize(ChartInfo chartInfo);
  
  public Vector getImageMapAreaList();
  
  public String getChartFileName();
}
