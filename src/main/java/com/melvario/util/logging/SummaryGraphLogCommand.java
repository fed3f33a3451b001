/*
 * Builds one time-series chart from the series of several per-metric commands and writes it as a
 * PDF or a JPEG. main runs the response, request, system and thread commands in that order against
 * the same test name and database URL. It copies each command's series into one
 * TimeSeriesCollection and passes that to save. save picks the format by the file's suffix, and
 * savePdf and saveJPEG build the same chart, titled with the file name and labelled in minutes and
 * seconds. The PDF path runs through saveChartAsPDF, which opens the file, and writeChartAsPDF,
 * which paints the chart onto an iText page of the chart's own size.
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
import java.text.SimpleDateFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Command to combine response, request, memory and thread statistics into a single time series chart.
 */

public class SummaryGraphLogCommand {

    /** Saves chart as PDF file */
    public static void savePdf(String graphFile, TimeSeriesCollection dataSet) {
        // The title joins to "Summary", three spaces, then the file name in parentheses, e.g.
        // "Summary   (run.pdf)". The three flags turn on the legend and tooltips and leave URLs
        // off.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                                                              "Summary "+" " +" ("+graphFile+")",
                                                              "Time",
                                                              "Statistics",
                                                              dataSet, true, true, false);

        XYPlot plot = chart.getXYPlot();
        // The cast holds because a time-series chart from ChartFactory has a DateAxis as its
        // domain axis. The mm:ss pattern drops hours and dates, so tick labels show only minutes
        // and seconds.
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("mm:ss"));
        
        try {
            // The PDF page is 700 by 600 points, smaller than the 800 by 700 pixel JPEG. Any
            // exception, checked or not, is rethrown unchecked, so callers of save see PDF
            // failures as RuntimeException rather than IOException.
            saveChartAsPDF(new File(graphFile), chart,  700, 600, new DefaultFontMapper());
        }
        catch (Exception e) {
           throw new RuntimeException(e);
        }
 
    }

    /**
     * The suffix test is case-sensitive: "out.PDF" or "out.jpeg" matches neither branch and fails
     * before any chart is built or any file is written.
     */
    public static void save(String graphFile, TimeSeriesCollection dataSet) throws java.io.IOException {
        if (graphFile.endsWith(".pdf")) {
            savePdf(graphFile, dataSet);
        }
        else if (graphFile.endsWith(".jpg")) {
            saveJPEG(graphFile, dataSet);
        }
        else {
            throw new RuntimeException("unknown graph file type "+graphFile);
        }
    }

    /** Saves chart as JPEG file */
    public static void saveJPEG(String graphFile, TimeSeriesCollection dataSet) throws java.io.IOException {
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                                                              "Summary "+" " +" ("+graphFile+")",
                                                              "Time",
                                                              "Statistics",
                                                              dataSet, true, true, false);

        XYPlot plot = chart.getXYPlot();
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("mm:ss"));
        // Closing the buffered stream flushes it, so the file holds the full image only once close
        // has run.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(graphFile));
        ChartUtilities.writeChartAsJPEG(out, chart, 800, 700);
        out.close();
    }

    /**
     * Saves given chart as a PDF.
     *
     * @param file  the file.
     * @param chart  the chart.
     * @param width  the chart width.
     * @param height  the chart height.
     * @param mapper  the font mapper.
     *
     * @throws IOException if there is an I/O error.
     */
    public static void saveChartAsPDF(File file,
                                      JFreeChart chart,
                                      int width,
                                      int height,
                                      FontMapper mapper) throws IOException {
        // FileOutputStream creates the file or truncates an existing one before the PDF is
        // written.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        writeChartAsPDF(out, chart, width, height, mapper);
        out.close();
    }

    /**
     * Writes the chart to the output stream in Adobe PDF format.
     *
     * @param out  the output stream.
     * @param chart  the chart.
     * @param width  the chart width.
     * @param height  the chart height.
     * @param mapper  the font mapper.
     *
     * @throws IOException if there is an I/O error.
     */
    public static void writeChartAsPDF(OutputStream out,
                                       JFreeChart chart,
                                       int width,
                                       int height,
                                       FontMapper mapper) throws IOException {

        // The page is exactly the chart size in points. The 50-point margins do not shrink the
        // chart, because it is drawn through the direct content at an absolute position rather
        // than as flowed content.
        Rectangle pagesize = new Rectangle(width, height);
        Document document = new Document(pagesize, 50, 50, 50, 50);
        try {
            // The writer has to be attached before open so that it receives the document's output,
            // and open has to come before getDirectContent and any drawing.
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.addAuthor("JFreeChart");
            document.addSubject("Tempo Performance Report");
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            // The chart is painted into a template of the page's size through a Graphics2D that
            // uses the font mapper. dispose completes that drawing before the template is placed
            // at the page's lower-left corner, where it covers the whole page.
            PdfTemplate tp = cb.createTemplate(width, height);
            Graphics2D g2 = tp.createGraphics(width, height, mapper);
            Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
            chart.draw(g2, r2D);
            g2.dispose();
            cb.addTemplate(tp, 0, 0);
        }
        catch (DocumentException de) {
            de.printStackTrace();
            // On a DocumentException the trace is printed and the error is rethrown unchecked, so
            // document.close is skipped on that path.
            throw new RuntimeException(de);
        }
        
        document.close();
    }

  
    
    /*------------------------------------------------------------------------------
     * Main Method
     *----------------------------------------------------------------------------*/
    
    public static void main(String[] args) {
        try {
            // Series are appended in command order, which sets their order in the collection and
            // so in the legend.
            TimeSeriesCollection summaryCollection = new TimeSeriesCollection();

            // Append response time data
            ResponseGraphLogCommand r = new ResponseGraphLogCommand();
            // args[0] is the test name, args[1] the output file and args[2] the JDBC URL. Fewer
            // than three arguments throw ArrayIndexOutOfBoundsException, which the catch below
            // only prints.
            r.setPerfTestName(args[0]);
            r.setGraphFile(args[1]);
            // The driver class name is fixed to the MySQL JDBC driver for every command here.
            r.setDatabaseDriver("com.mysql.jdbc.Driver");
            r.setDatabaseUrl(args[2]);
            r.execute();

            // getDataSet is read only after execute has filled the command's series.
            TimeSeriesCollection tsCollection = r.getDataSet();
            
            for (int i=0; i<tsCollection.getSeriesCount(); i++) {
                summaryCollection.addSeries(tsCollection.getSeries(i));
            }

            // Append request statistics data
            RequestGraphDBLogCommand r1 = new RequestGraphDBLogCommand();
            r1.setPerfTestName(args[0]);
            r1.setGraphFile(args[1]);
            r1.setDatabaseDriver("com.mysql.jdbc.Driver");
            r1.setDatabaseUrl(args[2]);
            r1.execute();
            TimeSeriesCollection tsCollection1 = r1.getDataSet();
            for (int i=0; i<tsCollection1.getSeriesCount(); i++) {
                summaryCollection.addSeries(tsCollection1.getSeries(i));
            }
            
            // Append system statistics information
            SystemGraphLogCommand r2 = new SystemGraphLogCommand();
            r2.setPerfTestName(args[0]);
            r2.setGraphFile(args[1]);
            r2.setDatabaseDriver("com.mysql.jdbc.Driver");
            r2.setDatabaseUrl(args[2]);
            r2.execute();
            TimeSeriesCollection tsCollection2 = r2.getDataSet();
            for (int i=0; i<tsCollection2.getSeriesCount(); i++) {
                summaryCollection.addSeries(tsCollection2.getSeries(i));
            }
            
            // Append thread statistics information
            ThreadGraphLogCommand r3 = new ThreadGraphLogCommand();
            r3.setPerfTestName(args[0]);
            r3.setGraphFile(args[1]);
            r3.setDatabaseDriver("com.mysql.jdbc.Driver");
            r3.setDatabaseUrl(args[2]);
            r3.execute();
            TimeSeriesCollection tsCollection3 = r3.getDataSet();
            for (int i=0; i<tsCollection3.getSeriesCount(); i++) {
                summaryCollection.addSeries(tsCollection3.getSeries(i));
            }

            // Save the final summary information
            save(args[1], summaryCollection);
        }
        catch (Exception e) {
            // Any failure is printed and main returns normally, so the exit status does not signal
            // it.
            e.printStackTrace();
        }
    }



}
