/*
 * Renders a clustered bar chart to a PNG file from a ClusterBarChartInfo, then serves the image
 * map areas and file name of that render. initialize must run first. It builds the jCharts
 * AxisChart, writes the image, and stores the chart and the file name in fields that the two
 * getters read. Each BarChartInfo added to the info becomes one data row and one bar color. These
 * are paired by index with the two fixed legend names.
 */
package com.melvario.platform.chart;

import com.melvario.util.CommonFunctions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.DataSeries;
import org.jCharts.encoders.PNGEncoder;
import org.jCharts.imageMap.ImageMap;
import org.jCharts.imageMap.ImageMapArea;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.AxisTypeProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.ClusteredBarChartProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.util.ChartFont;

/**
 *  ClusterBarChart.java
 *
 *  Implements a Cluster bar chart
 *
 */
public class ClusterBarChart implements IChart {
  protected          ClusteredBarChartProperties m_clusteredBarChartProperties;
  protected          LegendProperties m_legendProperties;
  protected          AxisProperties m_axisProperties;
  /**
   * Null until initialize builds a chart. getImageMapAreaList dereferences it, so calling that
   * first throws a NullPointerException.
   */
  private            AxisChart m_axisChart = null;
  private            String m_chartFileName = null;
  
  public ClusterBarChart() {
  }
  
  /**
   *  Renders the cluster bar chart into a PNG file.
   */
  public void initialize(ChartInfo chartInfo) {
    // Any other ChartInfo fails this cast before the try block, so the ClassCastException reaches
    // the caller and no field is set.
    ClusterBarChartInfo info = (ClusterBarChartInfo) chartInfo;
    m_legendProperties = new LegendProperties();
    m_clusteredBarChartProperties = new ClusteredBarChartProperties();
    // jCharts takes a horizontal flag here, hence the negation: any plot direction other than
    // VERTICAL_PLOT lays the bars out horizontally.
    m_axisProperties = new AxisProperties( ! info.isPlotVertical());
    
    m_axisProperties.getXAxisProperties().setShowTicks(AxisTypeProperties.TICKS_NONE);
    m_axisProperties.getYAxisProperties().setShowTicks(AxisTypeProperties.TICKS_NONE);
    
    ChartFont chartFont = new ChartFont( new Font( "Georgia Negreta cursiva", Font.PLAIN, 0 ), Color.blue );
    m_axisProperties.getXAxisProperties().setScaleChartFont( chartFont );
    m_legendProperties.setPlacement(LegendAreaProperties.BOTTOM);
    
    try {
      // Stored before the file work, so the name is kept even if writing fails later.
      m_chartFileName = info.getChartFileName();
      File f = new File(info.getAbsoluteFilePath());
      // createNewFile only reports whether it made a new file. The stream below truncates an
      // existing one, so an earlier chart at this path is overwritten.
      f.createNewFile();
      FileOutputStream fos = new FileOutputStream(f);
      
      String[] xAxisLabels = {" "};
      String xAxisTitle = " ";
      String yAxisTitle = " ";
      String title = " ";
      DataSeries dataSeries = new DataSeries(xAxisLabels, null, null, null);
      // Legend names come from the TempoCore resource bundle. By index, data row 0 and its color
      // show as baseline, and row 1 as actual.
      String[] series =      {
        CommonFunctions.displayTermFromResourceBundle("TempoCore", "clusterbarchart.baseline"),
        CommonFunctions.displayTermFromResourceBundle("TempoCore", "clusterbarchart.actual") 
      };
      Paint[]  paint = info.getAllBarColors();
      double[][] data = info.getAllData();
      ClusteredBarChartProperties properties = new ClusteredBarChartProperties();
      AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, series, paint, org.jCharts.types.ChartType.BAR_CLUSTERED, properties);
      dataSeries.addIAxisPlotDataSet(axisChartDataSet);
      ChartProperties chartProperties = new ChartProperties();
      LegendProperties legendProperties = new LegendProperties();
      // m_axisProperties carries the orientation, tick and font settings made above. The chart
      // size comes from the info.
      m_axisChart = new AxisChart(dataSeries, chartProperties, m_axisProperties, null, info.getWidth(), info.getHeight());
      // Rendering with an image map fills the map that getImageMapAreaList reads later.
      m_axisChart.renderWithImageMap();
      PNGEncoder.encode( m_axisChart, fos);
      fos.close();
    }
    catch (Exception e) {
      // Failures inside the try are printed and swallowed, so the caller gets no sign of them.
      // m_axisChart may still be null, or may hold an earlier chart.
      e.printStackTrace();
    }
  }


  /* (non-Javadoc)
   * @see com.melvario.platform.chart.IChart#getImageMapAreaList()
   */
  @SuppressWarnings("unchecked")
  public Vector getImageMapAreaList() {
    // Copies each area from the last rendered chart's image map, in iteration order, into a new
    // Vector.
    Vector imageAreaList = new Vector();
    ImageMap imageMap = m_axisChart.getImageMap();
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
