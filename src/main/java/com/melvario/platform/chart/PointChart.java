/*
 * Renders a single-series point chart to a PNG file from a BarChartInfo. It uses a green series
 * paint, the fixed legend name Stuff, and diamond markers filled black. initialize writes the
 * image and records the file name. No image map is rendered, so getImageMapAreaList returns a new
 * empty Vector whatever initialize did.
 */
package com.melvario.platform.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.DataSeries;
import org.jCharts.encoders.PNGEncoder;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.BarChartProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.DataAxisProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.PointChartProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.types.ChartType;

/**
 *  PointChart.java
 *  
 *
 */
public class PointChart implements IChart {

  public PointChart() {
    // PointChart constructor
  }

  private   BarChartProperties barChartProperties;
  protected LegendProperties m_legendProperties;
  protected AxisProperties m_axisProperties;
  protected ChartProperties m_chartProperties;
  private   AxisChart m_axisChart = null;
  private   String m_chartFileName = null;

  /**
   *  initialize() method.
   */
  public void initialize(ChartInfo chartInfo) {
    // Any ChartInfo that is not a BarChartInfo fails this cast outside the try block, so the
    // ClassCastException reaches the caller.
    BarChartInfo barChartInfo = (BarChartInfo) chartInfo;
    m_legendProperties = new LegendProperties();
    m_chartProperties = new ChartProperties();
    m_axisProperties = new AxisProperties( ! barChartInfo.isPlotVertical());
    m_legendProperties.setPlacement(LegendAreaProperties.BOTTOM);

    try {
      // Set before writing, so the name is kept even if a later step fails.
      m_chartFileName = barChartInfo.getChartFileName();
      File f = new File(barChartInfo.getAbsoluteFilePath());
      f.createNewFile();
      // Opening the stream truncates any existing file at this path.
      FileOutputStream fos = new FileOutputStream(f);
      String[] xAxisLabels = barChartInfo.getXAxisLabels();
      String xAxisTitle = barChartInfo.getXAxisTitle();
      String yAxisTitle = barChartInfo.getYAxisTitle();
      String title = barChartInfo.getTitle();
      // The x-axis labels, axis titles and chart title are taken from the info unchanged.
      DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, title);
      double[][] data = barChartInfo.getAllData();
      // A single legend name and paint are paired by index with the data rows, so the info is
      // expected to hold one data row.
      String[] series = { "Stuff" };
      Paint[]  paint = { Color.GREEN };
      Shape[] shape = { PointChartProperties.SHAPE_DIAMOND };
      boolean[] shapeFill = { true };
      Paint[] shapeFillPaint = { Color.black };
      // Each point is drawn as a diamond, filled because shapeFill is true, with a black fill
      // paint.
      PointChartProperties properties = new PointChartProperties(shape, shapeFill, shapeFillPaint );
      AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, series, paint, ChartType.POINT, properties);
      dataSeries.addIAxisPlotDataSet(axisChartDataSet);

      
      ChartProperties chartProperties = new ChartProperties();
      // This local axisProperties and chartProperties are the ones the chart below renders with.
      // So the 11-point dark-gray axis title fonts and the 12-point black title font set on them
      // apply to the image.
      AxisProperties axisProperties = new AxisProperties();
      ChartFont chartFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
      axisProperties.getYAxisProperties().setAxisTitleChartFont(chartFont);
      chartFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
      axisProperties.getXAxisProperties().setAxisTitleChartFont(chartFont);
      chartFont = new ChartFont(new Font("", Font.BOLD, 12), Color.black);
      chartProperties.setTitleFont( chartFont );
      DataAxisProperties dataAxisProperties = (DataAxisProperties)axisProperties.getYAxisProperties();
      
      // The chart size comes from the info's width and height.
      AxisChart axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, null, barChartInfo.getWidth(), barChartInfo.getHeight());
      
      // The chart is encoded without renderWithImageMap, so it has no image map for
      // getImageMapAreaList to read.
      PNGEncoder.encode( axisChart, fos);
      fos.close();
    }
    catch (Exception e) {
      // Errors are printed and swallowed, so the caller gets no signal that the file is missing or
      // partial.
      e.printStackTrace();
    }
  }


  /* (non-Javadoc)
   * @see com.melvario.platform.chart.IChart#getImageMapAreaList()
   */
  public Vector getImageMapAreaList() {
    // Always empty, since no image map is built for this chart.
    return new Vector();
  }

  /* (non-Javadoc)
   * @see com.melvario.platform.chart.IChart#getChartFileName()
   */
  public String getChartFileName() {
    // Null until initialize reaches the line that stores it.
    return m_chartFileName;
  }
}
