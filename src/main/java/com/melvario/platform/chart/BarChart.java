/*
 * Renders a single-series bar chart to an image file and keeps the chart so its image map areas
 * can be read afterwards. initialize does all the work in one pass: it reads titles, labels, data
 * and colour from a BarChartInfo and builds the jCharts axis, legend and bar properties. It then
 * renders the chart with an image map and encodes it as PNG into the file named by the info's
 * absolute path. getImageMapAreaList and getChartFileName only return what initialize left behind,
 * so they must be called after it.
 */
package com.melvario.platform.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.axisChart.customRenderers.axisValue.renderers.ValueLabelPosition;
import org.jCharts.axisChart.customRenderers.axisValue.renderers.ValueLabelRenderer;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.DataSeries;
import org.jCharts.chartData.interfaces.IAxisDataSeries;
import org.jCharts.encoders.PNGEncoder;
import org.jCharts.imageMap.ImageMap;
import org.jCharts.imageMap.ImageMapArea;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.BarChartProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.DataAxisProperties;
import org.jCharts.properties.LegendAreaProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.types.ChartType;

public class BarChart implements IChart {
	
	// ------------------------------ FIELDS ------------------------------

	private BarChartProperties barChartProperties;
	protected LegendProperties legendProperties;
	protected AxisProperties axisProperties;
	protected ChartProperties chartProperties;
	private AxisChart axisChart = null;
	private String m_chartFileName = null;

	// ------------------------ INTERFACE METHODS ------------------------


	// --------------------- Interface IChart ---------------------

	public void initialize(ChartInfo chartInfo) {

		// The cast means callers must pass a BarChartInfo; any other ChartInfo throws
		// ClassCastException.
		BarChartInfo barChartInfo = (BarChartInfo) chartInfo;

		legendProperties = new LegendProperties();
		chartProperties = new ChartProperties();
		// The constructor flag is the inverse of isPlotVertical, so it is true when the bars are
		// horizontal.
		axisProperties = new AxisProperties(!barChartInfo.isPlotVertical());

		legendProperties.setPlacement(LegendAreaProperties.BOTTOM);

		try {
			// Recorded before the file is written, so getChartFileName returns the name even if
			// rendering later throws.
			m_chartFileName = barChartInfo.getChartFileName();
			File imageFile = new File(barChartInfo.getAbsoluteFilePath());
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);

			String[] xAxisLabels = barChartInfo.getXAxisLabels();
			String xAxisTitle = barChartInfo.getXAxisTitle();
			String yAxisTitle = barChartInfo.getYAxisTitle();
			String title = barChartInfo.getTitle();

			IAxisDataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, title);

			// BarChartInfo returns one row of values and one paint, so all bars share a colour.
			double[][] data = barChartInfo.getAllData();
			Paint[] paints = barChartInfo.getBarColor();

			// Set axes properties
			// set axes scale fonts
			ChartFont axisScaleFont = new ChartFont(new Font("", Font.PLAIN, 9), Color.black);
			axisProperties.getXAxisProperties().setScaleChartFont(axisScaleFont);
			axisProperties.getYAxisProperties().setScaleChartFont(axisScaleFont);

			// set axes title fonts
			ChartFont yAxisFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
			axisProperties.getYAxisProperties().setAxisTitleChartFont(yAxisFont);
			ChartFont xAxisFont = new ChartFont(new Font("", Font.BOLD, 11), Color.DARK_GRAY);
			axisProperties.getXAxisProperties().setAxisTitleChartFont(xAxisFont);

			// pick the data axis for the plot direction
			DataAxisProperties dataAxisProperties;
			if (barChartInfo.isPlotVertical()) {
				dataAxisProperties = (DataAxisProperties) axisProperties.getYAxisProperties();
			} else {
				dataAxisProperties = (DataAxisProperties) axisProperties.getXAxisProperties();
			}

			// Set the chart title
			ChartFont titleFont = new ChartFont(new Font("", Font.BOLD, 12), Color.black);
			chartProperties.setTitleFont(titleFont);

			barChartProperties = new BarChartProperties();

			// Create the value label renderer
			ValueLabelRenderer valueLabelRenderer
					 = new ValueLabelRenderer(false, false, true, -1);

			// Each bar's value is drawn above it as horizontal text after the chart has rendered.
			valueLabelRenderer.setValueLabelPosition(ValueLabelPosition.ON_TOP);
			valueLabelRenderer.useVerticalLabels(false);

			// add the value label renderer (as a PostRenderEventListener) to jChart
			barChartProperties.addPostRenderEventListener(valueLabelRenderer);

			// Our one-and-only data series
			dataSeries.addIAxisPlotDataSet(new AxisChartDataSet(data, barChartInfo.getLegendLabels(),
					paints, ChartType.BAR, barChartProperties));

			// Show no legend when there are no legend labels
			LegendProperties lp = null;
			// ChartInfo.getLegendLabels returns null rather than an empty array when there are no
			// labels, so an empty label list leaves the legend out.
			if (barChartInfo.getLegendLabels() != null) {
				lp = legendProperties;
			}
			//create chart
			axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, lp,
					barChartInfo.getWidth(), barChartInfo.getHeight());

			// Rendering with an image map records the map areas that getImageMapAreaList reads
			// later.
			axisChart.renderWithImageMap();
			PNGEncoder.encode(axisChart, fos);
			fos.close();
		} catch (Exception e) {
			// Any failure, from file creation to encoding, is rethrown unchecked with the original
			// exception as its cause.
			throw new RuntimeException(e);
		}
	}

    public Vector getImageMapAreaList() {
        Vector imageAreaList = new Vector();
        // axisChart is set only by initialize, so this must not be called before it.
        ImageMap imageMap = axisChart.getImageMap();
        Iterator iterator = imageMap.getIterator();
        while (iterator.hasNext()) {
            ImageMapArea imageMapArea = (ImageMapArea) iterator.next();
            imageAreaList.add(imageMapArea);
        }
        return imageAreaList;
    }

	public String getChartFileName() {
		return m_chartFileName;
	}

}
