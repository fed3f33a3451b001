package com.melvario.platform.chart;

import java.util.ArrayList;

import org.jfree.chart.urls.XYZURLGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;

/**
 * MelvarioXYZURLGenerator.java
 *
 */
public class MelvarioXYZURLGenerator implements XYZURLGenerator {

  private ArrayList m_projectIdList = new ArrayList();

  /**
   * Keeps the caller's list, not a copy, so later changes to it show in generated URLs.
   */
  public MelvarioXYZURLGenerator(ArrayList projectIdList) {
    m_projectIdList = projectIdList;
  }

  /**
   * XYZ data always gets an empty URL.
   */
  public String generateURL(XYZDataset data, int series, int item) {
    return "";
  }

  /**
   * The URL depends only on the item index, which is taken as an index into the project id list;
   * the series is ignored. Out-of-range items give genAction('').
   */
  public String generateURL(XYDataset data, int series, int item) {
    String projectId = getProjectId(item);
    return "javascript:genAction('" + projectId + "')";
  }

  /**
   * Look up the project id for the given index.  If the index is out of bounds,
   * return the empty string.
   * @param index The index to look for
   * @return The project id at the given index.
   */
  private String getProjectId(int index) {
    String projectId = "";

    if (index >= 0 && index < m_projectIdList.size()) {
      projectId = (String) m_projectIdList.get(index);
    }

    return projectId;
  }
}
