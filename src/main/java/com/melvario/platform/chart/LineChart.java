/*
 * Renders a single-series line chart to a PNG file from a BarChartInfo, and keeps the chart and
 * its file name for the getters. initialize must run before getImageMapAreaList, which reads the
 * image map built during rendering. getChartFileName returns whatever name the last initialize
 * stored. The series is drawn in blue with circle markers, using the info's x-axis labels, axis
 * titles, title and legend labels.
 */
package com.melvario.platform.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.chartData.DataSeries;
import org.jCharts.encoders.PNGEncoder;
import org.jCharts.imageMap.ImageMap;
import org.jCharts.imageMap.ImageMapArea;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.DataAxisProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.LineChartProperties;
import org.jCharts.properties.PointChartProperties;
import org.jCharts.properties.util.ChartFont;

/**
 *  LineChart.java
 *  
 *
 */
public class LineChart implements IChart {

  public LineChart() {
  }
  
  protected            LegendProperties m_legendProperties;
  protected            AxisProperties m_axisProperties;
  protected            ChartProperties m_chartProperties;
  /**
   * Null until initialize builds a chart.
   */
  private              AxisChart axisChart = null;
  private              String m_chartFileName = null;
  
  /**
   *  Renders the line chart into a PNG file.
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
      // Stored first, so the name is set even when writing the file fails below.
      m_chartFileName = barChartInfo.getChartFileName();
      File f = new File(barChartInfo.getAbsoluteFilePath());
      System.out.println("createNewFile " + f);
      // The stream below truncates any existing file at this path.
      f.createNewFile();
      FileOutputStream fos = new FileOutputStream(f);
      String[] xAxisLabels = barChartInfo.getXAxisLabels();
      String xAxisTitle = barChartInfo.getXAxisTitle();
      String yAxisTitle = barChartInfo.getYAxisTitle();
      String title = barChartInfo.getTitle();
      // The x-axis labels, axis titles and chart title come straight from the info and are shown
      // as given.
      DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, title);
      double[][] data = barChartInfo.getAllData();
      // There is one paint, one stroke and one shape. jCharts pairs these with data rows and
      // legend labels by index, so the info is expected to supply a single data row and a single
      // legend label.
      Paint[]  paint = { Color.BLUE };
      Stroke[] lineStroke = { LineChartProperties.DEFAULT_LINE_STROKE };
      Shape[] shape = { PointChartProperties.SHAPE_CIRCLE };
      LineChartProperties properties = new LineChartProperties(lineStroke, shape );
      org.jCharts.chartData.AxisChartDataSet axisChartDataSet = new org.jCharts.chartData.AxisChartDataSet(data, barChartInfo.getLegendLabels(), paint, org.jCharts.types.ChartType.LINE, properties);
      dataSeries.addIAxisPlotDataSet(axisChartDataSet);

      ChartProperties chartProperties = new ChartProperties();
      // The chart below is built with this local axisProperties and chartProperties. So the bold
      // dark-gray 11-point axis title fonts and the 12-point black title font set here are what
      // the image uses.
      AxisProperties axisProperties = new AxisProperties();
      ChartFont chartFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
      axisProperties.getYAxisProperties().setAxisTitleChartFont(chartFont);
      chartFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
      axisProperties.getXAxisProperties().setAxisTitleChartFont(chartFont);
      chartFont = new ChartFont(new Font("", Font.BOLD, 12), Color.black);
      chartProperties.setTitleFont( chartFont );
      DataAxisProperties dataAxisProperties = (DataAxisProperties)axisProperties.getYAxisProperties();
      
      // The chart size comes from the info's width and height.
      axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, null, barChartInfo.getWidth(), barChartInfo.getHeight());
      
      // Rendering with an image map records the areas that getImageMapAreaList returns. It runs
      // before encoding, so the map exists once initialize returns.
      axisChart.renderWithImageMap();
      PNGEncoder.encode( axisChart, fos);
      fos.close();
    }
    catch (Exception e) {
      // Errors inside the try are printed and swallowed, and the caller gets no signal. If an
      // error occurs before the chart is built, axisChart keeps its earlier value, which is null
      // on a first call.
      e.printStackTrace();
    }
  }

  /* (non-Javadoc)
   * @see com.melvario.platform.chart.IChart#getImageMapAreaList()
   */
  @SuppressWarnings("unchecked")
  public Vector getImageMapAreaList() {
    Vector imageAreaList = new Vector();
    // Throws NullPointerException if no chart was built.
    ImageMap imageMap = axisChart.getImageMap();
    Iterator it = imageMap.getIterator();
    while (it.hasNext()) {
      ImageMapArea ia = (ImageMapArea) it.next();
      imageAreaList.add(ia);
    }
    return imageAreaList;
  }

  /* (non-Javadoc)
   * @see com.melvario.platform.chart.IChart#getChartFileName()
   */
  public String getChartFileName() {
    return m_chartFileName;
  }
}
