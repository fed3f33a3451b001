package com.melvario.itimpact.actionhandlers;

import com.melvario.MelvarioException;
import com.melvario.platform.chart.ChartInfo;
import com.melvario.platform.chart.MelvarioXYZDataSet;
import com.melvario.platform.chart.MelvarioXYZURLGenerator;

import java.awt.Paint;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;

/**
 * Builds bubble charts; each project group becomes its own dataset and renderer so it can carry
 * its own colour, tooltips and links.
 */
public class AlignmentActionHandler {
	/**
	 * The vectors are read by the same index, so projectIDs, dataSets, tooltips and colors must be
	 * parallel and at least as long as projectIDs.
	 */
	public boolean createBubbleChart(ChartInfo info, 
			String userId, 
			Vector projectIDs, 
			Vector dataSets, 
			Vector tooltips, 
			Vector colors) throws MelvarioException {
        
		boolean success = false;
        // Sizes are rewritten before plotting, so the chart never shows the raw Z values.
        dataSets = normalizeBubbleSize(dataSets);
        
        XYPlot plot = new XYPlot();
        for(int i=0;i<projectIDs.size();i++) {
        	XYBubbleRenderer renderer = new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_RANGE_AXIS);
        	
    		CustomXYToolTipGenerator ttg = new CustomXYToolTipGenerator();
    		ttg.addToolTipSeries( (ArrayList) tooltips.get(i) );
    		renderer.setToolTipGenerator(ttg);
        	
    		MelvarioXYZURLGenerator urlg = new MelvarioXYZURLGenerator( (ArrayList) projectIDs.get(i) );
    		renderer.setURLGenerator(urlg);
    		
        	Paint color = (Paint) colors.get(i);
        	// Each dataset holds a single series, so only series 0 needs a paint.
        	renderer.setSeriesPaint(0, color );
        	
        	MelvarioXYZDataSet dataset = (MelvarioXYZDataSet) dataSets.get(i);
        	plot.setDataset(i, dataset);
        	plot.setRenderer(i, renderer);
        }
        // Needs at least 1 renderer to work
        if(projectIDs.size()==0) {
        	XYBubbleRenderer renderer = new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_RANGE_AXIS);
        	plot.setRenderer(0, renderer);
        }
        		
		NumberAxis xAxis = new NumberAxis(info.getXAxisTitle());
        // Without this the axes would stretch to zero and squeeze clustered points together.
        xAxis.setAutoRangeIncludesZero(false);

        NumberAxis yAxis = new NumberAxis(info.getYAxisTitle());
        yAxis.setAutoRangeIncludesZero(false);
        
        plot.setDomainAxis(xAxis);
        plot.setRangeAxis(yAxis);
        plot.setForegroundAlpha(0.65f);
        
        JFreeChart chart = new JFreeChart(plot);
        chart.setTitle(info.getTitle());
        try {
            ChartRenderingInfo chartrenderinginfo = new ChartRenderingInfo(
                    new StandardEntityCollection());
            
            String filePath = info.getAbsoluteFilePath();
            // The PNG goes to disk, and the image map is built from the rendering info filled in
            // by this call, so this step must come first.
            ChartUtilities.saveChartAsPNG(new File(filePath), chart, 
            		info.getWidth(), info.getHeight(), chartrenderinginfo);

            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(bytearrayoutputstream);
            PrintWriter printwriter = new PrintWriter(bufferedoutputstream);
            ChartUtilities.writeImageMap(printwriter, "chart", chartrenderinginfo, true);
            // Closing flushes the buffered writer; reading the byte stream before this could
            // return a partial map.
            printwriter.close();
            info.setImageMapString(bytearrayoutputstream.toString());
            
            success = true;
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        	throw new MelvarioException(ioe.getMessage());
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new MelvarioException("Error Processing Bubble Chart.");
        }
		
		return success;
	}
	
	
	   /**
     * Since Bubble chart size has no real meaning (like domain or range axis values),
     * it's treated as a percent of total range.  The user doesn't know this.  This 
     * can result in 0 sized chart if they select one item, therefore we resize the bubble
     * so it is distinguishable.  We'll make it so the biggest is 20 % of the range*
     *
     * @param Vector dataSets A Vector of MelvarioXYZDataSets
     * @return Vector A Vector of MelvarioXYZDataSets normalized for bubble size
     */
    protected Vector normalizeBubbleSize(Vector dataSets) {
    	// Returns new datasets; the input datasets are left unchanged.
    	Vector normalizedBubbleSet = new Vector();
    	
		// First determine the minimum/maximum range X-axis values 
    	// Then determine the minimum/maximum range Y-axis values 
    	// Then determine the minimum/maximum Z-axis values
		double min_X = 0.0, max_X = 0.0, min_Y = 0.0, max_Y = 0.0,
			min_Z = 0.0, max_Z = 0.0;
		for(int i=0;i<dataSets.size();i++) {
			MelvarioXYZDataSet dataSet = (MelvarioXYZDataSet) dataSets.get(i);
			int itemCount = dataSet.getItemCount(0);
			for(int j=0;j<itemCount;j++) {
				
				// The first item seeds every min and max, so a later value of any sign can replace
				// the starting zeros.
				if(i==0 && j==0) {
					min_X = new Double(dataSet.getXValue(0,j)).doubleValue();
					max_X = min_X;
					min_Y = new Double(dataSet.getYValue(0,j)).doubleValue();
					max_Y = min_Y;
					min_Z = new Double(dataSet.getZValue(0,j)).doubleValue();
					max_Z = min_Z;
				}
				double xVal = new Double(dataSet.getXValue(0,j)).doubleValue();
				double yVal = new Double(dataSet.getYValue(0,j)).doubleValue();
				double zVal = new Double(dataSet.getZValue(0,j)).doubleValue();
				min_X = (xVal<min_X)?xVal:min_X;
				max_X = (xVal>max_X)?xVal:max_X;
				min_Y = (yVal<min_Y)?yVal:min_Y;
				max_Y = (yVal>max_Y)?yVal:max_Y;
				min_Z = (zVal<min_Z)?zVal:min_Z;
				max_Z = (zVal>max_Z)?zVal:max_Z;
			}
		}

		// BEGIN Bubble size normalization 
		double sizeLimit = max_Y - min_Y;
		boolean hasZeroRange = sizeLimit==0;
		// When all Y values are equal, a range of 1 stands in so the bubbles still get a nonzero
		// size.
		sizeLimit = hasZeroRange?1.0:sizeLimit;
		// Sizes are in Y-axis units; for a Y range of 50, the largest bubble is 10 and the
		// smallest is 1.
		double maxAllowableSize = sizeLimit * 0.20; 
		double minAllowableSize = maxAllowableSize * 0.10;
		
		// Now translate each point to a x,y,z value where non-positive sizes get
		// the minimum size and the largest gets 20% of the range
		for(int i=0;i<dataSets.size();i++) {
			MelvarioXYZDataSet dataSet = (MelvarioXYZDataSet) dataSets.get(i);
			MelvarioXYZDataSet transformedDataSet = 
				new MelvarioXYZDataSet(dataSet.getSeriesName(0));
			int itemCount = dataSet.getItemCount(0);
			for(int j=0;j<itemCount;j++) {
				
				double xVal = new Double(dataSet.getXValue(0,j)).doubleValue();
				double yVal = new Double(dataSet.getYValue(0,j)).doubleValue();
				double zVal = new Double(dataSet.getZValue(0,j)).doubleValue();
				double transformedVal = minAllowableSize;
				// Zero or negative sizes keep the minimum size.
				if(zVal > 0) {
					double ratio = 1.0;
					// When every Z is the same there is nothing to scale, so each positive bubble
					// gets the maximum size.
					if( (max_Z - min_Z) != 0.0) {
						// For example, with Z from 2 to 10, z=6 gives a ratio of 0.5, so the size
						// is halfway between the min and max.
						ratio = (zVal - min_Z) / (max_Z - min_Z);
					}
					transformedVal = ratio * (maxAllowableSize - minAllowableSize) +
						minAllowableSize;
				}
				transformedDataSet.setXYZValues(xVal, yVal, transformedVal);
			}
			// If the data points are on the X axis then set an additional point
			// one unit of Y-axis so it is visible
			if(hasZeroRange) {
				// This extra point lifts the Y range above zero so the real points are not
				// flattened onto the axis. It is added to every dataset.
				transformedDataSet.setXYZValues(0.0, max_Y + 1.0, minAllowableSize);
			}
			normalizedBubbleSet.add(transformedDataSet);
		}
		// END Bubble size normalization

		return normalizedBubbleSet;
    }

}
