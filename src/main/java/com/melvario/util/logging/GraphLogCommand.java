/*
 * Builds a time-series chart from the stored PerfTestData rows of one named perf test and writes
 * it as a PDF or JPEG. execute connects, picks the request types to plot, and creates one
 * TimeSeries per type in the shared series array. For each type it runs the subclass's getSql with
 * parameters bound as request name, test id, start time and end time. It adds each row's first
 * column as the second and its second column as the value. getChart and the save methods read
 * series and perfTest, so execute must run before them.
 */
package com.melvario.util.logging;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Graph log commands process the database for a given perf test to generate a graph (pdf, jpeg).
 */
public abstract class GraphLogCommand extends BaseLogCommand
{
	// database info
	private String dbDriver;
	private String dbUrl;
	private String perfTestName;

	// other parameters
	private String graphFile = null;
	/**
	 * When null, execute plots every request type found for the test; when set, only that one.
	 */
	private String requestName = null;
	
	// graph info
	private int width = 700;
	/**
	 * Width and height, 700 by 500 by default, set both the JPEG size in pixels and the PDF page
	 * and drawing area.
	 */
	private int height = 500;

	// processing variables
	private ArrayList requestTypes = new ArrayList();
	/**
	 * Holds one entry per request type, in the same order as requestTypes, and is filled by
	 * execute.
	 */
	protected TimeSeries[] series = null;
	/**
	 * Set by execute. While it is null, the chart title has no build id prefix.
	 */
	protected PerfTest perfTest = null;

	public void setWidth(int s)
	{
		this.width = s;
	}
	public int getWidth()
	{
		return this.width;
	}
	
	public void setHeight(int s)
	{
		this.height = s;
	}
	public int getHeight()
	{
		return this.height;
	}
	
	public void setGraphFile(String s)
	{
		this.graphFile = s;
	}
	
	public String getGraphFile()
	{
		return graphFile;
	}
	
	public void setPerfTestName(String s)
	{
		this.perfTestName = s;
	}
	
	public String getPerfTestName()
	{
		return this.perfTestName;
	}
	
	public void setRequestName(String requestName)
	{
		this.requestName = requestName;
	}
	
	public String getRequestName()
	{
		return this.requestName;
	}
	
	public void setDatabaseDriver(String dbDriver)
	{
		this.dbDriver = dbDriver;
	}
	
	public String getDatabaseDriver()
	{
		return dbDriver;
	}
	
	public void setDatabaseUrl(String dbUrl)
	{
		this.dbUrl = dbUrl;
	}

	public String getDatabaseUrl()
	{
		return this.dbUrl;
	}
	
	
	protected abstract String getChartTitle(); 
	protected abstract String getChartXAxisTitle();
	protected abstract String getChartYAxisTitle();
	/**
	 * The query must select the time stamp first and the plotted value second, and take four
	 * parameters in the order execute binds them.
	 */
	protected abstract String getSql();
	
	/**
	 * Graph commands read only the database, so log events are ignored.
	 */
	protected void processLogEvent(TempoLogEvent event)
	{
	}
	
	/**
	 * Process the log files.
	 */
	public void execute()
	{	
		System.out.println("process " + this.getClass().getName());
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			Class.forName(getDatabaseDriver());
			conn = DriverManager.getConnection( getDatabaseUrl() );
			
			//
			//	collect requests needed for graph
			if (getRequestName() == null)
			{
				requestTypes = getRequestTypes(conn);
			} 
			else
			{
				requestTypes.add(getRequestName());
			}
			
			// build data sets
			series = new TimeSeries[requestTypes.size()];
			for (int i = 0; i < requestTypes.size(); i++)
			{
				series[i] = new TimeSeries((String) requestTypes.get(i), Second.class);
			}
			
			//
			//	query database
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-d HH:mm:ss");
			// Checked after the series are built. The RuntimeException thrown here is caught below
			// and rethrown wrapped in another RuntimeException.
			if (getPerfTestName() == null) 
			{
				throw new RuntimeException("no performance test specified");
			}
			perfTest = getPerfTestByName(conn,getPerfTestName());
			ps = conn.prepareStatement(getSql());
			for (int i = 0; i < requestTypes.size(); i++)
			{
				ps.setString(1,(String) requestTypes.get(i));
				ps.setInt(2, perfTest.getId());
				// The start and end times are looked up again from the connection for every
				// request type.
				ps.setTimestamp(3,this.getPerfTestStartTime(conn,perfTest.getId()));
				ps.setTimestamp(4,this.getPerfTestEndTime(conn,perfTest.getId()));
				System.out.println("  process " + (String) requestTypes.get(i));
				rs = ps.executeQuery();
				while (rs.next())
				{
					series[i].add(new Second(rs.getTimestamp(1)), rs.getInt(2));
				}
				rs.close();
			}
			ps.close();
			// The connection is closed before postProcess, so an override cannot use it.
			conn.close();
			
			postProcess();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	protected void preProcess()
	{
	}
	protected void postProcess()
	{
	}
	
	public TimeSeriesCollection  getDataSet()
	{
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		// Throws NullPointerException if execute has not filled series.
		for (int i = 0; i < series.length; i++)
		{
			dataset.addSeries(series[i]);
		}
		return dataset;
	}
	
	public JFreeChart getChart()
	{
		JFreeChart chart = ChartFactory.createTimeSeriesChart(
				perfTest != null ? perfTest.getBuildId() + " - " + getChartTitle() : getChartTitle(),
				getChartXAxisTitle(), getChartYAxisTitle(), 
				getDataSet(), 
				true, // legend? 
				true, // tooltips? 
				false // URLs? 
		);
		XYPlot plot = chart.getXYPlot();
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		// Ticks show only minutes and seconds, so 10:05 and 11:05 both read 05:00 on a run longer
		// than an hour.
		axis.setDateFormatOverride(new SimpleDateFormat("mm:ss"));
		return chart;
	}
	
	public void save() throws IOException
	{
		// The suffix test is case-sensitive, so "chart.JPG" or "chart.jpeg" reaches the exception.
		if (graphFile.endsWith(".pdf"))
		{
			savePdf();
		} 
		else if (graphFile.endsWith(".jpg"))
		{
			saveJPEG();
		} 
		else
		{
			throw new RuntimeException("unknown graph file type " + graphFile);
		}
	}
	
	public void savePdf()
	{
		try
		{
			saveChartAsPDF(new File(graphFile), getChart(), getWidth(), getHeight(), new DefaultFontMapper());
		} 
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void saveJPEG() throws IOException
	{
		OutputStream out = new BufferedOutputStream(new FileOutputStream(graphFile));
		ChartUtilities.writeChartAsJPEG(out, getChart(), getWidth(), getHeight());
		out.close();
	}
	
	
	public void saveChartAsPDF(File file, JFreeChart chart, int width, int height, FontMapper mapper) throws IOException
	{
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		writeChartAsPDF(out, chart, width, height, mapper);
		out.close();
	}
	
	public void writeChartAsPDF(OutputStream out, JFreeChart chart, int width, int height, FontMapper mapper) throws IOException
	{
		Rectangle pagesize = new Rectangle(width, height);
		// The 50-point margins do not move the chart, which is drawn through the direct content at
		// 0,0 and fills the whole page.
		Document document = new Document(pagesize, 50, 50, 50, 50);
		try
		{
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.addAuthor("JFreeChart");
			document.addSubject("Tempo Performance Report");
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			PdfTemplate tp = cb.createTemplate(width, height);
			// Drawing goes into a template the size of the page. dispose finishes it before
			// addTemplate places it.
			Graphics2D g2 = tp.createGraphics(width, height, mapper);
			Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
			chart.draw(g2, r2D);
			g2.dispose();
			cb.addTemplate(tp, 0, 0);
		} 
		catch (DocumentException de)
		{
			de.printStackTrace();
			throw new RuntimeException(de);
		}
		// Closing the document completes the PDF. It is skipped when a DocumentException is
		// rethrown.
		document.close();
	}
}
