package com.borland.bms.teamfocus.charting;

import com.borland.bms.common.util.DateUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.teamfocus.sprint.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.bms.teamfocus.sprint.SprintMetric.MetricType;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Class to generate the BurnDown Chart from given sprint in the effort master(detail)
 * and low res tiny versions as utility methods.
 * 
 *
 */
public class SprintBurndownChart {

	public static final String PREFIX_DETAIL = "sprintDetail_";
	public static final String PREFIX_SUMMARY =  "sprintSummary_";
	public static final String PREFIX_SUMMARY2 =  "sprintSummary2_";
	
	public static final String POSTFIX_JPEG = ".jpeg";
	
	public static enum ChartType { 
		Detail, 
		Summary, 
		Summary2 
	}
	
	Calendar cal = Calendar.getInstance();
	
	/**
	 * This method creates the dataset (data points) for the dynamic burndown chart.
	 */
	private CategoryDataset createDataset(Sprint sprint, ChartType chartType, MetricType metricType) throws Exception {
				
		// Only the detail chart has dates as x-axis labels
		boolean showDates = chartType.equals(ChartType.Detail);
		
		SimpleDateFormat formatter = new SimpleDateFormat("M/d");
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String series1 = "Current";
		
		// Get data points for the metric type
		List<SprintMetric> datapoints = ServiceFactory.getInstance().getSprintService().getMetricData(sprint.getSprintId(), metricType);
		
		// An empty or missing metric list yields an empty dataset.
		if (datapoints == null || datapoints.size() == 0) {
			return dataset; // empty dataset - no graph will be generate
		}
		
		// Set beginning zeros in the dataset
		Date startDate = sprint.getStartDate();
		Date endDate = sprint.getEndDate();

		int i;
		Integer k = 1;
		Date firstDate = null;
				
		// Days from the sprint start up to the first metric day are filled with zero bars; with
		// start 1 Mar and first metric 4 Mar, three zeros are added.
		if (startDate != null) {
			SprintMetric spMetric = datapoints.get(0); // get the first data point
			firstDate = DateUtil.stripHrMinSec(spMetric.getTimestamp());
			if (firstDate.after(startDate)) {
				int count = daysBetweenDates(startDate, firstDate);
				for (int n = 0; n < count; n++) {
					if (showDates) {
						dataset.addValue(0, series1, formatter.format(startDate));
						startDate = DateUtil.getNextDay(startDate);
					} else {
						dataset.addValue(0, series1, k);
					}
					k++;
				}
			} else {
				// When the first metric is on or before the start, plotting begins at the start
				// date.
				firstDate = startDate; // if remaining time exists on the sprint start date
			}
		}

		// There exists sprint metrics, otherwise no metrics graph
		if (datapoints != null) {
			
			Date currentDate = DateUtil.stripHrMinSec(new Date());
			Date lastDate = currentDate;
			
			// For just-ended or ended sprints, the latest datapoint date will be sprint's end date
			if (currentDate.after(endDate)) {
				lastDate = endDate;
			}
				
			Date ndate = firstDate;
			int cnt = daysBetweenDates(firstDate, lastDate); 
			
			int spmlen = datapoints.size();
			int idx = 0;
	
			// skip any data points that lie before the sprint's start date.
			for (i = 0; i < spmlen; i++) {
				SprintMetric spMetric = datapoints.get(i);
				Date metricDate = DateUtil.stripHrMinSec(spMetric.getTimestamp());
				if (!compareDates(metricDate, startDate, "BEFORE")) { 
					idx = i;
					break;
				}
			}
		
			// Each pass uses one data point; zero bars added for gap days also count toward the
			// loop limit so the bar total stays near the day count.
			for (i = 0; i < cnt; i++) { 

				if (idx < spmlen) {
					SprintMetric spMetric = datapoints.get(idx);
					Date metricDate = DateUtil.stripHrMinSec(spMetric.getTimestamp());

					if (!compareDates(metricDate, startDate, "BEFORE")) {

						// if metric date is beyond end date, exit loop here!
						if (compareDates(metricDate, endDate, "AFTER")) {
							break;
						}
							
						// Days with no metric between the previous bar and this metric get zero
						// bars so each day keeps its own slot.
						int delta = daysBetweenDates(ndate, metricDate);
						for (int j = 0; j < delta; j++) {
							dataset.addValue(0, series1, showDates ? formatter.format(ndate) : k);
							ndate = DateUtil.getNextDay(ndate);
							k++; i++;
						}
	
						Float remaining = spMetric.getValue();
						dataset.addValue(remaining.floatValue(), series1, showDates ? formatter.format(metricDate) : k);
						ndate = DateUtil.getNextDay(ndate);
						k++;
					}
				}
				else { 
					dataset.addValue(0, series1, showDates ? formatter.format(ndate) : k);
					ndate = DateUtil.getNextDay(ndate);
					k++;
				}
				idx++;
			}					
			
		}

	
		
		// Set zeros for the rest of the graph
		if (endDate != null) {
			// Zero bars are added from the last metric day to the sprint end; this needs a
			// non-empty list.
			int lastIndex = datapoints.size()-1;
			SprintMetric spMetric = datapoints.get(lastIndex);
			Date lastDate = DateUtil.stripHrMinSec(spMetric.getTimestamp());
			int count = daysBetweenDates(lastDate, endDate); 
			for (int i1 = 0; i1 < count; i1++) { 
				if (showDates) {
					lastDate = DateUtil.getNextDay(lastDate);
					dataset.addValue(0, series1, formatter.format(lastDate));
				} else {
					dataset.addValue(0, series1, k);
				}
				k++;
			}
		}
		
		return dataset;
	
	}
	
	/**
	 * Dates are compared through DateUtil.diffDates; an unknown mode always gives false.
	 */
	private boolean compareDates(Date date1, Date date2, String mode) {
		
		long diff = DateUtil.diffDates(date2, date1);
		boolean result = false;
		
		if (mode.equals("BEFORE")) {
			result = (diff > 0);
		} 
		if (mode.equals("AFTER")) {
			result = (diff < 0);
		} 
		return result;
		
	}
	
	/**
	 * Returns the count of days between two dates.
	 */
	private int daysBetweenDates(Date date1, Date date2) {
		
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		
		int days = 0;
		while (cal1.before(cal2)) {
			cal1.add(Calendar.DATE, 1);
			++days;
		}
		return days;
	}

	/**
	 * This method creates a bar chart.
	 * @param dataset  the dataset.
	 * @return The chart.
	 */
	private JFreeChart createChart(CategoryDataset dataset, String title, String rangeLabel, String domainLabel, ChartType chartType, MetricType metricType) {
		
		// create the chart...
		JFreeChart chart = ChartFactory.createBarChart(
			title, 					// chart title
            domainLabel,    		// domain axis label
            rangeLabel,   			// range axis label
			dataset,             	// data (i.e. CategoryDataset)
			PlotOrientation.VERTICAL, // orientation
			false,               	// include legend
			true,                	// tooltips?
			false                	// URLs?
										);
		
		chart.setBackgroundPaint(Color.white);
		
		// get a reference to the plot for further customization...
		CategoryPlot plot = chart.getCategoryPlot();

		Color bg = Color.WHITE;
        Color gl = Color.LIGHT_GRAY;
        Color rgl = Color.LIGHT_GRAY;
                
		// The small summary chart gets a grey background with white gridlines.
		if (chartType.equals(ChartType.Summary2)) {
			
			bg = new Color(240, 240, 240);
			gl = Color.WHITE;
			rgl = Color.WHITE;
		}
		
		plot.setBackgroundPaint(bg);
		plot.setDomainGridlinePaint(gl);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinePaint(rgl);
		
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		CategoryAxis domainAxis = plot.getDomainAxis();
        
		// Only the detail chart shows date labels, turned 30 degrees, and integer ticks; the
		// summaries hide the domain axis, and Summary2 also the range axis.
		if (chartType.equals(ChartType.Detail)) {
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); // integer-valued ticks on the y-axis
			domainAxis.setTickLabelFont(new Font("sansserif", Font.PLAIN, 8));
		} else {
			domainAxis.setTickLabelsVisible(false);
			domainAxis.setVisible(false);
			
			if (chartType.equals(ChartType.Summary2)) {
				rangeAxis.setTickLabelsVisible(false);
				rangeAxis.setVisible(false);
			}
		}
		
		// Change the colors of the chart bars
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
        
        // Task time bars are blue, other metrics green.
        Color seriesColor = metricType.equals(MetricType.REMAINING_TASKTIME) ? new Color(43, 93, 138) : new Color(35,123,4);
       
		renderer.setSeriesPaint(0, seriesColor);
		
		if (chartType.equals(ChartType.Detail)) {
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6));
        }
		
		return chart;   
	}

	/**
	 * Creates as file the chart images   
	 * @param dirPath The directory path
	 * @param sprint The sprint
	 * @return The <code>String</code> value chart JPEG (layout) file name
	 * @throws IOException Errors in the file operation
	 * @throws Exception Other errors
	 */
	public String getBurndownChart(String dirPath, Sprint sprint, MetricType metricType) throws IOException, Exception {
		// The detail image is written only as a file; the returned name is that of the Summary2
		// image.
		getBurndownChart(dirPath, sprint, ChartType.Detail, metricType); //effort matrix
		return getBurndownChart(dirPath, sprint, ChartType.Summary2, metricType);
	}
		    
	/**
	 * Creates as OutStream  the chart images
	 * @param out The OutputStream 
	 * @param sprintId The sprint id
	 * @throws IOException Errors in the file operation
	 * @throws Exception Other errors
	 */
	public void getBurndownChart(OutputStream out, String sprintId) throws IOException, Exception {		
	    // The stream form always draws the Summary2 chart of remaining task time, so the other
	    // branches are never taken here.
	    ChartType chartType = ChartType.Summary2;
	    MetricType metricType = MetricType.REMAINING_TASKTIME;
		Sprint sprint = ServiceFactory.getInstance().getSprintService().findSprint(sprintId);
		String title = chartType.equals(ChartType.Detail) ? (sprint.getName() + ':' + formatId(sprint.getSprintId())) : null;
		CategoryDataset dataset = createDataset(sprint, chartType, metricType);	
	    JFreeChart chart = null;
	    
	    int width = 600;
		int height= 400;
	    
	    if (chartType.equals(ChartType.Detail)) {
	    	
			SimpleDateFormat formatter = new SimpleDateFormat("d MMMMM yyyy");
			String strStartDate = sprint.getStartDate() != null ? formatter.format(sprint.getStartDate()) : "";
			String strEndDate = sprint.getEndDate() != null ? formatter.format(sprint.getEndDate()) : "";
			        
    		String label = metricType.equals(MetricType.REMAINING_TASKTIME) ? "Remaining Time" : "Remaining Story Size";
	    		        
	        chart = createChart(dataset, title, label, strStartDate + " - " + strEndDate, chartType, metricType);    	
	        
		} else if (chartType.equals(ChartType.Summary)) {
			
			chart = createChart(dataset, title, null, null, chartType, metricType);
			width = 200;
	        height= 125;
	        
		} else {
			chart = createChart(dataset, null, null, null, chartType, metricType);
			width = 100;
	        height= 70;
		}
		
	    ChartUtilities.writeChartAsPNG(out, chart, width, height);

	}

	/**
	 * Creates the chart images  
	 * @param dirPath The directory path
	 * @param sprint The sprint
	 * @param chartType The chart type
	 * @return The <code>String</code> value chart JPEG (layout) file name
	 * @throws IOException Errors in the file operation
	 * @throws Exception Other errors
	 */
	public String getBurndownChart(String dirPath, Sprint sprint, ChartType chartType, MetricType metricType) throws IOException, Exception {
						
	    String title = chartType.equals(ChartType.Detail) ? (sprint.getName() + ':' + formatId(sprint.getSprintId())) : null;
	    String fileName = getFullImageFileName(dirPath, sprint, chartType, metricType);
	    CategoryDataset dataset = createDataset(sprint, chartType, metricType);
	    // An empty dataset writes no file and returns an empty name.
	    if (dataset.getRowCount() == 0) {
	    	return ""; // no chart needs to be generated
	    }
	    JFreeChart chart = null;
	    
	    int width = 600;
		int height= 400;
	    
	    if (chartType.equals(ChartType.Detail)) {
	    	
			SimpleDateFormat formatter = new SimpleDateFormat("d MMMMM yyyy");
			String strStartDate = sprint.getStartDate() != null ? formatter.format(sprint.getStartDate()) : "";
			String strEndDate = sprint.getEndDate() != null ? formatter.format(sprint.getEndDate()) : "";
			        
    		String label = metricType.equals(MetricType.REMAINING_TASKTIME) ? "Remaining Time" : "Remaining Story Size";
	    		        
	        chart = createChart(dataset, title, label, strStartDate + " - " + strEndDate, chartType, metricType);    	
	        
		} else if (chartType.equals(ChartType.Summary)) {
			
			chart = createChart(dataset, title, null, null, chartType, metricType);
			width = 200;
	        height= 125;
	        
		} else {
			chart = createChart(dataset, null, null, null, chartType, metricType);
			// The file thumbnail is 80 by 60, smaller than the 100 by 70 streamed image.
			width = 80;
	        height= 60;
		}
		
	    return saveChartAsJPEG(chart, width, height, fileName);
	}
	
	public static String getImageFileName(Sprint sprint, ChartType chartType, MetricType metricType) {
		// remove leading zeros
		String s1 = sprint.getSprintId().replaceFirst("^0*", "");
		String sprintId = (s1.length() == 0) ? "0" : s1;
		if (chartType.equals(ChartType.Detail)) {
			return PREFIX_DETAIL + metricType.name() + "_" + sprintId + POSTFIX_JPEG;
		} else if (chartType.equals(ChartType.Summary)) {
	    	return  PREFIX_SUMMARY + metricType.name() + "_" + sprintId + POSTFIX_JPEG;
	    } else {
	    	return  PREFIX_SUMMARY2 + metricType.name() + "_" + sprintId + POSTFIX_JPEG;
	    } 
	}
	
	public static String getFullImageFileName(String dirPath, Sprint sprint, ChartType chartType, MetricType metricType) {
		return dirPath + File.separatorChar + getImageFileName(sprint, chartType, metricType);
	}
	
	 /**
     * Saves a chart to a JPEG file.
     *
     * @param chart  the chart.
     * @param width  the chart width.
     * @param height  the chart height.
     * @param fileName  the file name.
     * @throws IOException
     *             if an error occurs.
     */
    public static String saveChartAsJPEG(JFreeChart chart,
                                     int width, int height,
                                     String fileName)
        throws IOException {

        return saveChartAsJPEG(chart, width, height, null, fileName);

    }
    
    /**
     * Saves a chart to a JPEG file.
     *
     * @param chart  the chart.
     * @param width  the chart width.
     * @param height  the chart height.
     * @param info  the chart rendering info.
     * @param fileName  the file name.
     * @throws IOException
     *             if an error occurs.
     */
    public static String saveChartAsJPEG(JFreeChart chart,
                                     int width, int height,
                                     ChartRenderingInfo info,
                                     String fileName)
        throws IOException {

        if (chart == null) {
            throw new IllegalArgumentException("Null 'chart' argument.");
        }

        File imageFile = new File(fileName);
        ChartUtilities.saveChartAsJPEG(imageFile, chart, width, height, info);
        // Only the bare file name is returned, not the directory path.
        return imageFile.getName();       
    }
    
    private String formatId(String s) {
    	if (s == null) return "";
        String s1 = s.replaceFirst("^0*", "");
    	return (s1.length() == 0) ? "0" : s1;
	}
}
