/*
 * Holds the size, titles, legend labels and output file location for a chart image. Every
 * constructor calls init, which makes sure a charts directory exists under the repository path.
 * init also gives the instance a random file name, so each ChartInfo writes to its own file in
 * that directory.
 */
package com.melvario.platform.chart;

import com.borland.bms.common.config.LegatoConfig;

import java.io.File;
import java.util.Random;
import java.util.Vector;

public class ChartInfo {

	// architecture for storage in repository file system
	public static final String CHARTSDIR = "charts";
	/**
	 * Shared by every instance; each init call draws one long from it for a file name.
	 */
	public static final Random fileNameGenerator = new Random();

	public String	m_fileName = "";
	public int		m_width = 100;
	public int		m_height = 100;
	public String	m_title = "";
	public boolean	m_useCurrency = false;
	public Vector	m_legendLabels = new Vector();
	public String	m_imageMap = "";
	public String	m_xAxisTitle = "";
	public String	m_yAxisTitle = "";

	/**
	 * Default Chart Info
	 *
	 */
	public ChartInfo() {
		init();
	}

	/**
	 * Constructor for width and height data
	 */
	public ChartInfo(String title, int width, int height) {
		m_title = title;
		m_width = width;
		m_height = height;
		init();
	}

	public ChartInfo(String title, Vector legendLabels, int width, int height) {
		m_title = title;
		m_width = width;
		m_height = height;
		// The labels are cloned, so later changes to the caller's Vector do not alter this chart's
		// legend.
		m_legendLabels = (Vector) legendLabels.clone();
		init();
	}

	public void setAxisTitles(String xAxisTitle, String yAxisTitle) {
		m_xAxisTitle = xAxisTitle;
		m_yAxisTitle = yAxisTitle;
	}

	public String getXAxisTitle() {
		return m_xAxisTitle;
	}

	public String getYAxisTitle() {
		return m_yAxisTitle;
	}

	private void init() {
		// create "charts" directory if it isn't already there
		String tmpChartsPath = LegatoConfig.getInstance().getRepositoryPath() + "/" + CHARTSDIR;
		File tmpChartsDir = new File(tmpChartsPath);
		if (!tmpChartsDir.exists()) {
			try {
				// mkdir creates only the last directory, so the repository path itself must
				// already exist; a SecurityException is printed and otherwise ignored.
				tmpChartsDir.mkdir();
			} catch (SecurityException se) {
				se.printStackTrace();
			}
		}
		// The absolute value of a random long becomes the base name, e.g. -48213 gives
		// "48213.jpg".
		String imageFileName = Long.toString(Math.abs(fileNameGenerator.nextLong()));
		m_fileName = imageFileName + ".jpg";
	}

	public void setTitle(String title) {
		m_title = title;
	}

	public String getTitle() {
		return m_title;
	}

	public void setWidth(int width) {
		m_width = width;
	}

	public int getWidth() {
		return m_width;
	}

	public void setHeight(int height) {
		m_height = height;
	}

	public int getHeight() {
		return m_height;
	}

	public String getChartFileName() {
		return m_fileName;
	}

	public String getRelativeFilePath() {
		return getAbsoluteFilePath();
	}

	public String getAbsoluteFilePath() {
		// The repository path is read from LegatoConfig on each call rather than stored in the
		// instance.
		return LegatoConfig.getInstance().getRepositoryPath() + "/" + CHARTSDIR + "/" + m_fileName;
	}

	public static String getAbsoluteChartsPath() {
		return LegatoConfig.getInstance().getRepositoryPath() + "/" + CHARTSDIR;
	}

	public void setLegendLabels(Vector legendLabels) {
		m_legendLabels = (Vector) legendLabels.clone();
	}

	public String[] getLegendLabels() {
		String[] labels = null;
		int labelListSize = m_legendLabels.size();
		// Returns null, not an empty array, when there are no labels; BarChart relies on this to
		// omit the legend.
		if (labelListSize > 0) {
			labels = new String[labelListSize];
			for (int i = 0; i < labelListSize; i++) {
				labels[i] = (String) m_legendLabels.get(i);
			}
		}
		return labels;
	}

	public void setUseCurrency(boolean useCurrency) {
		m_useCurrency = useCurrency;
	}

	public boolean useCurrency() {
		return m_useCurrency;
	}

	public void setImageMapString(String imageMap) {
		m_imageMap = imageMap;
	}

	public String getImageMapString() {
		return m_imageMap;
	}




}
