package com.melvario.platform.chart;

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
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.StackedBarChartProperties;
import org.jCharts.types.ChartType;

/**
 * A simple stacked bar chart creation engine
 * Expects String array of X axis labels, double[][] for all series' Y values
 */

public class StackedBarChart implements IChart
{
	protected StackedBarChartProperties m_stackedBarChartProperties;
	protected LegendProperties m_legendProperties;
	protected AxisProperties m_axisProperties;
	
	private AxisChart m_axisChart = null;
	private String m_chartFileName = null;
	
	/**
	 * Creates StackedBarChart with StackedBarChartInfo settings.
	 * @param chartInfo	bar chart properties 
	 */
	@Override
	public void initialize(ChartInfo chartInfo)
	{
	    // Must match passed-in chartInfo to specific instance.
	    StackedBarChartInfo stackedBarChartInfo = (StackedBarChartInfo) chartInfo;
	    
	    // Create properties holders.
	    m_legendProperties        = new LegendProperties();
	    // The stacked properties object is shared with the data set built below, so it must exist
	    // before that data set is created.
	    m_stackedBarChartProperties = new StackedBarChartProperties();
	    // The axis orientation is the inverse of the plot-vertical flag, so a vertical chart
	    // passes false here.
	    m_axisProperties          = new AxisProperties(!stackedBarChartInfo.isPlotVertical());
	    m_legendProperties.setPlacement(LegendAreaProperties.BOTTOM);

		try
		{
		    m_chartFileName = stackedBarChartInfo.getChartFileName();
		    File imageFile = new File(stackedBarChartInfo.getAbsoluteFilePath());
			// The image file is created or reused at the absolute path, while only the short file
			// name is kept for callers.
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);

			// Create dataset for chart
			String[] xAxisLabels   = stackedBarChartInfo.getXAxisLabels();
			String xAxisTitle      = stackedBarChartInfo.getXAxisTitle();
			String yAxisTitle      = stackedBarChartInfo.getYAxisTitle();
			String title		   = stackedBarChartInfo.getTitle();
			DataSeries dataSeries  = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, title );
			double[][] data        = stackedBarChartInfo.getAllData();
			String[] legendLabels  = stackedBarChartInfo.getLegendLabels();
			Paint[] paints         = stackedBarChartInfo.getAllBarColors();

			// Create Stacked Bar Chart and add to dataset
		    AxisChartDataSet axisChartDataSet = new AxisChartDataSet( data, legendLabels, paints, ChartType.BAR_STACKED, m_stackedBarChartProperties );
		    // The data rows, legend labels and paints are expected to line up one per series.
		    dataSeries.addIAxisPlotDataSet(axisChartDataSet);
		    ChartProperties chartProperties = new ChartProperties();
		    // A fresh legend properties object is passed to the chart, so the placement set on the
		    // field earlier does not reach this chart.
		    LegendProperties legendProperties = new LegendProperties();
		    
			// Create chart.
		    AxisChart axisChart = new AxisChart( dataSeries, chartProperties, m_axisProperties, legendProperties, stackedBarChartInfo.getWidth(), stackedBarChartInfo.getHeight() );
		    // The image map must be rendered before encoding so that getImageMapAreaList has areas
		    // to return.
		    axisChart.renderWithImageMap();
		    // The field is set only after rendering succeeds; if anything above throws, it stays
		    // null.
		    m_axisChart = axisChart;
			
		    // Encode chart as a PNG
		    PNGEncoder.encode( axisChart, fos );
			fos.close();
		}
		catch( Exception exception )
		{
			// Failures are only printed, so callers get no exception and may find a null chart and
			// a partly written file.
			exception.printStackTrace();
		}
	}

	/**
	 * Returns a list containing ImageMapAreas for bar chart. ImageMapAreas are stored in Vector array.
	 * @return list of ImageMapAreas for bar chart
	 */
	@Override
	public Vector getImageMapAreaList()
	{
	    Vector imageAreaList = new Vector();
		// This throws a NullPointerException if initialize failed or was never called.
		ImageMap im = m_axisChart.getImageMap();
		Iterator iterator = im.getIterator();
		while( iterator.hasNext() )
		{
			ImageMapArea imageMapArea = (ImageMapArea)iterator.next();
			imageAreaList.add( imageMapArea );
		}
		return imageAreaList;
	}

	/**
	 * Returns file name for chart.
	 * @return	file name for chart
	 */
	@Override
	public String getChartFileName()
	{
		return m_chartFileName; 
	}
}
