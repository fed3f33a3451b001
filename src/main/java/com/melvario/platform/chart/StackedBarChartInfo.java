package com.melvario.platform.chart;

/**
 * Class that holds Bar Chart Settings
 */

public class StackedBarChartInfo extends ClusterBarChartInfo
{
    /**
     * Default constructor.
     */
    public StackedBarChartInfo()
    {
        // All settings come from the cluster bar chart parent; this subclass only selects the
        // stacked chart engine.
        super();
    }

    /**
     * Constructor for chart to contain the inputted title, width and height.
     * @param title
     *            title for chart
     * @param width
     *            width of chart
     * @param height
     *            height of chart
     */
    public StackedBarChartInfo( String title, int width, int height )
    {
        super( title, width, height );
    }
}
