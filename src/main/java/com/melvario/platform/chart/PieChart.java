/*
 * Renders a pie chart to a PNG file from a PieChartInfo, and keeps the chart and its file name for
 * the getters. initialize builds the slice data set from the info's title, values, legend labels
 * and colors, which jCharts pairs by index. It then renders the set with an image map and writes
 * the image. getImageMapAreaList reads that map, so it needs a prior successful initialize.
 */
package com.melvario.platform.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import org.jCharts.chartData.PieChartDataSet;
import org.jCharts.encoders.PNGEncoder;
import org.jCharts.imageMap.ImageMap;
import org.jCharts.imageMap.ImageMapArea;
import org.jCharts.nonAxisChart.PieChart2D;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.PieChart2DProperties;
import org.jCharts.properties.util.ChartFont;

/**
 *  PieChart.java
 * 
 *  Implements a Pie Chart.
 * 
 */
public class PieChart implements IChart {
    private PieChart2DProperties properties;
    private LegendProperties legendProperties;
    private ChartProperties chartProperties;
    /**
     * Null until initialize builds a chart.
     */
    private PieChart2D pieChart2D = null;
    private String m_chartFileName = null;
    
    /**
     * Default constructor.
     */
    public PieChart() {
    }

    /**
     *  initialize() method.
   	 * 
   	 * @param chartInfo The chart information object.
     */
    public void initialize(ChartInfo chartInfo) {
        // A ChartInfo that is not a PieChartInfo fails here, outside the try block, so the
        // ClassCastException reaches the caller.
        PieChartInfo info = (PieChartInfo) chartInfo;
        properties = new PieChart2DProperties();
        properties.setBorderPaint( Color.gray );
        // Slices get a thin gray outline half a unit wide.
        properties.setBorderStroke( new BasicStroke( .5f ) );
        chartProperties = new ChartProperties();
        legendProperties = new LegendProperties();
        
        // The legend sits to the right of the pie, in two columns.
        legendProperties.setNumColumns( 2 );
        legendProperties.setPlacement( LegendAreaProperties.RIGHT );
        ChartFont chartFont = new ChartFont(new Font("", Font.BOLD, 12), Color.black);
        chartProperties.setTitleFont( chartFont );

        try {
            // Stored before the file is written, so it is set even if rendering fails.
            m_chartFileName = info.getChartFileName();
            File f = new File(info.getAbsoluteFilePath());
            f.createNewFile();
            // Opening the stream truncates any file already at this path.
            FileOutputStream fos = new FileOutputStream(f);
            // Values, labels and colors must line up one-to-one, since slice i uses value i, label
            // i and color i.
            PieChartDataSet pcds = new PieChartDataSet(info.getTitle(), info.getAllData(), info.getLegendLabels(), info.getAllColors(), properties);
            pieChart2D = new PieChart2D(pcds, legendProperties, chartProperties, info.getWidth(), info.getHeight());
            // The image map that getImageMapAreaList reads is built during this render, before
            // encoding.
            pieChart2D.renderWithImageMap();
            PNGEncoder.encode( pieChart2D, fos);
            fos.close();
        }
        catch (Exception e) {
            // Errors are printed and swallowed, and the caller gets no signal. pieChart2D may
            // still be null, or may hold an earlier chart.
            e.printStackTrace();
        }
    }


    /**
     * Implementation of the IChart interface getImageMapAreaList method.
     * 
     * @return The image map areas of the rendered chart.
     */
    public Vector getImageMapAreaList() {
        Vector imageAreaList = new Vector();
        // Throws NullPointerException if initialize never built a chart.
        ImageMap imageMap = pieChart2D.getImageMap();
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
