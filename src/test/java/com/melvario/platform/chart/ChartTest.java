/*
 * Draws charts through ChartManager's chart types and through the alignment handler's bubble
 * chart, then checks the written image files and their image maps. A chart is drawn by passing its
 * info to initialize; only after that can its file name and image-map areas be read. Each test
 * deletes the image it made.
 */
package com.melvario.platform.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvario.itimpact.actionhandlers.AlignmentActionHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.jCharts.imageMap.ImageMapArea;
import org.junit.Test;

/**
 * The charts as the views draw them: jCharts images from ChartManager, written to the charts
 * folder of the repository with an image map, and the JFreeChart bubble chart of the alignment
 * view, whose bubbles link to their projects.
 */
public class ChartTest {

	/**
	 * A pie of 2 values and a bar chart of 3 should each give one image-map area per value.
	 */
	@Test
	public void jChartsPieAndBarChartsAreWrittenWithAnAreaPerValue() {
		PieChartInfo pie = new PieChartInfo("Status", 300, 200);
		pie.addData("3", "Open", Color.RED);
		pie.addData("5", "Closed", Color.BLUE);
		assertChart(ChartManager.getInstance(ChartManager.PIE_2D), pie, 2);

		BarChartInfo bar = new BarChartInfo("Hours", 300, 200);
		bar.setAxisTitles("Month", "Hours");
		bar.addData("12", "Jan");
		bar.addData("20", "Feb");
		bar.addData("7", "Mar");
		assertChart(ChartManager.getInstance(ChartManager.BAR_2D), bar, 3);
	}

	@Test
	public void stackedAndClusteredBarChartsAreDrawnAtTheSizeOfTheirInfo() throws Exception {
		// Stacked and clustered bars take the same info: one series per value list, each added
		// under the category Jan.
		for (int type : new int[] { ChartManager.BAR_STACKED, ChartManager.BAR_CLUSTER }) {
			StackedBarChartInfo bars = new StackedBarChartInfo("Hours", 300, 200);
			// Two series, 12 and 7 hours, both for Jan, labelled Planned and Spent in the legend.
			for (String hours : new String[] { "12", "7" }) {
				BarChartInfo series = new BarChartInfo();
				series.addData(hours, "Jan");
				bars.add(series, "Jan");
			}
			bars.setXAxisTitle("Month");
			bars.setYAxisTitle("Hours");
			bars.setXAxisLabels(vector("Jan"));
			bars.setLegendLabels(new Vector<>(Arrays.asList("Planned", "Spent")));
			IChart chart = ChartManager.getInstance(type);
			chart.initialize(bars);

			File image = new File(ChartInfo.getAbsoluteChartsPath(), chart.getChartFileName());
			// The PNG is read back and deleted before the size check, so a failed check leaves no
			// file.
			BufferedImage png = ImageIO.read(image);
			image.delete();
			assertEquals("300x200", png.getWidth() + "x" + png.getHeight());
		}
	}

	/**
	 * Initialises the chart, then checks that the image is not empty and that the map has the
	 * expected number of areas, the first being a jCharts ImageMapArea.
	 */
	private static void assertChart(IChart chart, ChartInfo info, int areas) {
		chart.initialize(info);
		File image = new File(ChartInfo.getAbsoluteChartsPath(), chart.getChartFileName());
		assertTrue(image.length() > 0);
		assertEquals(areas, chart.getImageMapAreaList().size());
		assertTrue(chart.getImageMapAreaList().get(0) instanceof ImageMapArea);
		image.delete();
	}

	@Test
	public void bubbleChartLinksEachBubbleToItsProject() throws Exception {
		ChartInfo info = new ChartInfo("Alignment", 400, 300);
		info.setAxisTitles("Value", "Risk");
		// Two points in one series, matched in order to the two project ids and the two labels
		// passed below.
		MelvarioXYZDataSet projects = new MelvarioXYZDataSet("Projects");
		projects.setXYZValues(1.0, 2.0, 3.0);
		projects.setXYZValues(4.0, 8.0, 9.0);

		// Each argument is a Vector with one entry per series, and the inner lists hold one entry
		// per point.
		assertTrue(new AlignmentActionHandler().createBubbleChart(info, "000000000001",
				vector(new ArrayList<>(Arrays.asList("000000000007", "000000000008"))), vector(projects),
				vector(new ArrayList<>(Arrays.asList("first", "second"))), vector(Color.RED)));

		// The image must exist at the info's path, which the successful delete confirms.
		assertTrue(new File(info.getAbsoluteFilePath()).delete());
		String map = info.getImageMapString();
		// Each bubble's area carries its label in an overlib tooltip and its project id in a
		// genAction call.
		assertTrue(map, map.contains("overlib('first')") && map.contains("genAction('000000000007')"));
		assertTrue(map, map.contains("overlib('second')") && map.contains("genAction('000000000008')"));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Vector vector(Object item) {
		Vector v = new Vector();
		v.add(item);
		return v;
	}
}
