package com.melvario.platform.database;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.exceptions.ComputationDataException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.GenericProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.melvario.itimpact.data.BusinessFocusViewSet;
import com.melvario.itimpact.data.BusinessObjective;
import com.melvario.itimpact.data.BusinessObjectiveSet;
import com.melvario.itimpact.data.BusinessValueGraphViewSet;
import com.melvario.itimpact.data.LegaCustomResponse;
import com.melvario.itimpact.data.LegaFilterAxes;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.LegaFormSet;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.LegaResponse;
import com.melvario.itimpact.data.LegaResponseSet;
import com.melvario.itimpact.data.LegaSummary;
import com.melvario.itimpact.data.LegaSummarySet;
import com.melvario.itimpact.data.MatchImpactTemplate;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.platform.computation.ComputationMath;
import com.melvario.platform.database.helper.LegaBalancingHelper;
import com.melvario.platform.database.helper.LegaManagementHelper;
import com.melvario.platform.database.helper.LegaProfileHelper;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.StringHelper;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facade over project responses, summaries and time-based cells. Most lookups go through adminCube
 * and the helper classes, so both adminCube and businessobjectiveset must be set before any method
 * that reads them is called.
 */
public class AppCube {

  private static Logger logger = LoggerFactory.getLogger(AppCube.class.getName());

  private BusinessObjectiveSet businessobjectiveset = null;
  private AdminCube adminCube = null;

  /**
   * Get a formatted question summary
   */
  public String computeSingleValue(String userId, String projectId, String id, Cache singleValueCache, String noFormat) {

    String summary = "";
    try {
      if (id.startsWith("COMPUTATION_"))
      {
        // "COMPUTATION_" is 12 characters, so substring(12) leaves only the computation id. For
        // example, "COMPUTATION_42" gives "42".
        String computationId = id.substring(12);
        ComputationMath math = ComputationMath.getInstance();
        String formSummary = math.getComputationResult(userId, computationId, projectId, singleValueCache);
        // Drops a trailing ".0" so whole-number results read as integers. "5.0" becomes "5", while
        // "5.05" and "5.50" are left as they are.
        if (formSummary.endsWith(".0"))
        {
          formSummary = formSummary.substring(0, formSummary.length() - 2);
        }
        summary = formSummary;
      }
      else if (id.startsWith("COREDATA_"))
      {
        // The discussion branch starts from null rather than "". When the project is missing or
        // has no discussion, null is returned and cached.
        summary = null;

        if (id.equals("COREDATA_ProjectDiscussion"))
        {
          Project project = getProject(projectId);
          if (project != null)
          {
            summary = project.getLastDiscussion();
          }
        }
        else
        {
          // "COREDATA_" is 9 characters. Every substring(9) below strips that prefix to get the
          // core data id.
          LegaQuestion coreData = (LegaQuestion) adminCube.getCoreDataSet().getLocalHashMap().get(id.substring(9));
          // "COREDATA_Today" is still computed when no core data definition exists for it. Any
          // other unknown id yields an empty summary.
          if ((coreData == null) && (!"COREDATA_Today".equals(id)))
          {
            summary = "";
          }
          else
          {
            try
            {
              // Ids that are not a known core data type throw IllegalArgumentException. That
              // exception drops through to the same helper fallback used when no metric exists for
              // the type.
              CoreData.CORE_DATA_TYPE cdt = CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(id.substring(9));
              GenericProjectMetric gpm = MetricFactory.getProjectMetric(cdt);

              if (null != gpm)
              {
                summary = gpm.getValue(projectId);
              }
              else
              {
                summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
              }
            }
            catch (IllegalArgumentException iae)
            {
              summary = LegaManagementHelper.getCoreData(userId, projectId, id.substring(9), new TempoCache());
            }
          }
        }
      }
      else if (id.startsWith("CUSTOMCAT_"))
      {
        // "CUSTOMCAT_" is 10 characters, so substring(10) leaves the category key passed to
        // getProjectCategoryId.
        summary = CommonAdminHelper.getCustomCategoryName(getProjectCategoryId(userId, projectId, id.substring(10)));
      }
      else
      {
        LegaQuestion lqq = adminCube.getLegaQuestion(id);
        if ((lqq != null) && (lqq.getLegaResponseTypeId().equals("000000000016")))
        {
          int numberOfFormDocs = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachmentQuestionCount(projectId, id);
          summary = numberOfFormDocs+"";
        }
        else
        {
          LegaSummarySet lss = getLegaSummarySet(projectId);
          LegaSummary ls = (LegaSummary) lss.getLocalHashMap().get(id);

          if (ls == null){
            summary = "";
          }
          else
          {
            summary = ls.getFormattedSummary();
          }
        }
      }

      // Results are cached per project and id, including "" and null. If ComputationDataException
      // is thrown, this line is skipped, nothing is cached, and "" is returned.
      singleValueCache.put(projectId, id, summary);

    } catch (ComputationDataException cde) {

      // A missing custom computation is logged rather than rethrown, so callers always get a
      // string back on that path.
      logger.warn("Custom computation does not exist.", cde);
    }

    return summary;
  }

  /**
   * Builds a display string from the newest response to the summary's question. The summary's
   * latest-response list is reset to an empty list first.
   */
  private String getFormattedSummary(String projectId, LegaSummary ls,
                                    LegaQuestion lqq, String noFormat, Cache singleValueCache) {
    String summary = "";

    List<String> resp = new ArrayList<String>();
    ls.setLatestResponse(resp);

    String responseIcon = null;

    // get latest response
    LegaResponseSet lrs = this.getLegaResponseSet(projectId);

    // The descending time order of the project's response keys is cached under "SortedLRSKeys" and
    // reused across questions. A cached order therefore reflects the responses as they were when
    // it was first sorted.
    Vector timeSortedKeys = (Vector) singleValueCache.get(projectId, "SortedLRSKeys");
    if (timeSortedKeys == null)
    {
      timeSortedKeys = lrs.sortObjects("TimeStamp", false); // descending order
      singleValueCache.put(projectId, "SortedLRSKeys", timeSortedKeys);
    }

    boolean foundResp = false;

    int timeSortedKeysSize = timeSortedKeys.size();
    if (timeSortedKeysSize > 0) {
      // Keys run newest first, so the first response whose question id matches is the latest one.
      // The break after it stops the scan there.
      for (int kk=0;kk<timeSortedKeysSize;kk++) {
        LegaResponse lr = (LegaResponse)lrs.getLocalHashMap().get(timeSortedKeys.elementAt(kk));
        if (lr.getLegaQuestionId().equals(ls.getLegaQuestionId())) {

          if (lqq.getLegaResponseTypeId().compareTo("000000000001") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000201") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().equals("000000000015")) {
            summary = lr.getResponse();
          // boolean
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000002") == 0) {
            // "NOFORMAT" asks for a numeric result: "1" for "TRUE" and "0" for anything else,
            // including blank. Formatted output also tells blank apart from "FALSE".
            if (noFormat.equals("NOFORMAT")) {
              if (lr.getResponse().compareTo("TRUE") == 0) {
                summary = "1";
              } else {
                summary = "0";
              }
            } else {
              if (lr.getResponse().compareTo("TRUE") == 0) {
                summary = "True";
              } else if (lr.getResponse().compareTo("FALSE") == 0) {
                summary = "False";
              } else {
                summary = "Left Blank";
              }
            }

          // business objective
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000003") == 0) {
            // For these types the summary is the number of pipe-delimited ids. For example,
            // "a|b|c" gives "3".
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000004") == 0) {
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000005") == 0) {
            Vector userresp = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
            summary = ""+userresp.size();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000007") == 0) {
            summary = lr.getResponse();
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000101") == 0) {
            summary = lr.getResponse();
          // single custom response
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000008") == 0) {
            String lcrId = lr.getResponse();
            ls.setLegaCustomResponseId(lcrId);
            String score = "";
            // An empty custom response id leaves summary as "", with no lookup.
            if (lcrId.length() != 0) {
              LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrId);
              if (noFormat.equals("NOFORMAT")) {
                if (lcr != null) {
                  summary = lcr.getScore();
                } else {
                  summary = "";
                }
              } else {
                if (lcr != null) {
                  summary = lcr.getResponse() + " [" + lcr.getScore() + "]";
                  responseIcon = CommonFunctions.getLegaCustomResponseIcon(lqq.getLegaQuestionId(), summary);
                  if ((responseIcon != null) && (responseIcon.length() > 0))
                  {
                    // The icon carries the score as well, because a non-empty icon replaces the
                    // summary on return.
                    responseIcon = responseIcon + " [" + lcr.getScore() + "]";
                  }
                } else {
                  // "Defunct" marks an id that no longer resolves to a custom response for this
                  // question.
                  summary = "Defunct";
                }
              }
            }
          // multiple custom responses
          } else if (lqq.getLegaResponseTypeId().compareTo("000000000006") == 0) {
            String lcrIdList = lr.getResponse();
            ls.setLegaCustomResponseId(lcrIdList);
            String score = "";
            Vector respIdList = CommonConvertHelper.vectorFromPipeDelimitedString(lcrIdList);
            int respIdListSize = respIdList.size();
            double runningScore = 0.0;

            // Zero, one and many selected ids are handled separately. Only the many case sums
            // scores and joins response texts with ", ".
            if (respIdListSize == 0) {
              if (noFormat.equals("NOFORMAT")) {
                summary = "";
              } else {
                summary = "N/A";
              }
            } else if (respIdListSize == 1) {
              LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrIdList);
              if (lcr != null) {
                score = lcr.getScore();
                if (noFormat.equals("NOFORMAT")) {
                  summary = lcr.getScore();
                } else {
                  summary = lcr.getResponse() + " [" + lcr.getScore() + "]";
                }
              } else {
                if (noFormat.equals("NOFORMAT")) {
                  summary = "";
                } else {
                  summary = "Defunct";
                }
              }
            } else {
              String response = "";
              for (int i=0;i<respIdListSize;i++) {
                String lcrId = (String)respIdList.get(i);
                LegaCustomResponse lcr = adminCube.getLegaCustomResponse(lqq.getLegaQuestionId(), lcrId);
                // Ids that no longer resolve are skipped silently in the many case, so they add
                // neither text nor score.
                if (lcr != null) {
                  if (response.length() == 0) {
                    response = lcr.getResponse();
                  } else {
                    response = response + ", " + lcr.getResponse();
                  }
                  double thisScore = StringHelper.parseDouble(lcr.getScore());
                  runningScore += thisScore;
                }
              }
              String sRunningScore = CommonFormatHelper.formatDoublePrecision(runningScore, 2);
              if (noFormat.equals("NOFORMAT")) {
                summary = sRunningScore;
              } else {
                // Only the joined response text is cut to 1000 characters. The running score is
                // always appended after it.
                summary = StringUtil.abbreviate(response, 1000) + ", [" + sRunningScore + "]";
              }
            }
          }
          foundResp = true;
          break;
        }
      }
    } else {
      summary = "";
    }

    // With no matching response, any summary set earlier is discarded and "" is used.
    if (foundResp != true) {
      summary = "";
    }

    // An icon is looked up from the final summary only when no branch has already chosen one. A
    // non-empty icon always wins over the summary text.
    if (responseIcon == null)
    {
      responseIcon = CommonFunctions.getLegaCustomResponseIcon(lqq.getLegaQuestionId(), summary);
    }

    if ((responseIcon != null) && (responseIcon.length() > 0))
    {
      return responseIcon;
    }

    return summary;
  }

  /**
   * <b>Get Associated Business Objective Set</b><br>
   * <br>
   * Determines which business objectives are referenced by the
   * responses of the given project.
   *
   * @param projectId the project whose responses are examined
   * @return BusinessObjectiveSet
   */
  public BusinessObjectiveSet getAssociatedBusinessObjectives(String projectId) {
    BusinessObjectiveSet boset = new BusinessObjectiveSet();

    LegaResponseSet lrs = getLegaResponseSet(projectId);
    // A project with no responses returns the empty set at once, without touching the question
    // set.
    if (lrs.getLocalHashMap().size() == 0) {
      return boset;
    }

    LegaQuestionSet lqset = getLegaQuestionSet();
    Iterator qIter = lrs.getAllIter();
    while (qIter.hasNext()){
      LegaResponse lr = (LegaResponse)(qIter.next());
      LegaQuestion lq = (LegaQuestion)lqset.getLocalHashMap().get(lr.getLegaQuestionId());
      if (lq != null) {
        // Only responses of the business objective type contribute ids. Duplicate ids across
        // responses are added once.
        if (lq.getLegaResponseTypeId().compareTo("000000000003") == 0) {
          // have business objective
          Vector idvector = CommonConvertHelper.vectorFromPipeDelimitedString(lr.getResponse());
          for (int i=0;i<idvector.size();i++) {
            String boid = (String)idvector.elementAt(i);
            if (boset.getLocalHashMap().get(boid) == null) {
              // does not currently exist
              BusinessObjective bo = new BusinessObjective ();
              bo.setObjectiveId(boid);
              boset.getLocalHashMap().put(boid,bo);
            }
          }
        }
      }
    }

    // match up to business objectives.
    HashMap deleteThese = new HashMap();
    Iterator iter = boset.getAllIter();
    while (iter.hasNext()) {
      BusinessObjective bo = (BusinessObjective)iter.next();
      BusinessObjective borig = (BusinessObjective)businessobjectiveset.getLocalHashMap().get(bo.getObjectiveId());
      if (borig == null) {
        deleteThese.put(bo.getObjectiveId(), bo.getObjectiveId());
      } else {
        // populate these fields.
        bo.setName(borig.getName());
        bo.setDescription(borig.getDescription());
        bo.setUserId(borig.getUserId());
      }
    }

    iter = deleteThese.values().iterator();
    while (iter.hasNext()){
      String objectiveId = (String)iter.next();
      boset.getLocalHashMap().remove(objectiveId);
    }

    return boset;
  }

  public BusinessFocusViewSet getBusinessFocusViewSet(String userId) {
    return LegaBalancingHelper.getBusinessFocusViewSet(userId);
  }

  public void setLegaFilterAxes(String userId, LegaFilterAxes data) {
    adminCube.setLegaFilterAxes(userId, data);
    return;
  }

  /**
   * Gets the Business Value Graph View Set.
   * @return BusinessValueGraphViewSet
   */
  public BusinessValueGraphViewSet getBusinessValueGraphViewSet(String userId, String dateAttr) {
    return LegaProfileHelper.getBusinessValueGraphViewSet(userId, dateAttr);
  }


  /**
   * Get the LegaQuestionSet objects that match a template.
   */
  public LegaQuestionSet getMatchingQuestionSet (MatchImpactTemplate matchplate){
    return LegaProfileHelper.getMatchingQuestionSet(matchplate);
  }
  
  /**
   * <b>GetUserFormSet</b>
   */
  public LegaFormSet getUserFormSet (Project proj, String userId){
    return LegaProfileHelper.getUserFormSet(proj, userId);
  }

  public void setQuestionVectorHelpers(String userId, String projectId, LegaForm lmf,
                                       Cache dCache){
    LegaProfileHelper.setQuestionVectorHelpers(userId, projectId, lmf, dCache);
  }

  public LegaFormSet getLegaMatchingFormSet(MatchImpactTemplate matchplate){
    return LegaProfileHelper.getLegaMatchingFormSet(matchplate);
  }
  
  public LegaQuestionSet getLegaQuestionSet() {
    return  adminCube.getLegaQuestionSet();
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSet(String questionId, String projectId,
      Cache dCache) {
    return getTimeBasedResponseCellSet(questionId, projectId, null, dCache);
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSet(String questionId, String projectId,
			                                                        String userId, Cache dCache) {

    TimeBasedResponseCellSet tbrCellSet = new TimeBasedResponseCellSet();

    LegaQuestion lq = adminCube.getLegaQuestion(questionId);
    // An unknown question, or one not of the time-based type, yields an empty cell set rather than
    // an error.
    if (lq == null) {
      return tbrCellSet;
    }

    if (!lq.getLegaResponseTypeId().equals("000000000009")) {
      return tbrCellSet;
    }

    // A null project id is turned into "" before the project and date lookups.
    if (projectId == null) {
      projectId = "";
    }

    Project project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
    TimeBasedResponse tbr = adminCube.getTimeBasedResponse(questionId);

    java.util.Date sd = MetricFactory.getStartDateMetric().getStartDate(projectId);
    String startdate = null != sd ? DateFormatUtil.dateToString(sd) : "";

    java.util.Date cd = MetricFactory.getTargetDateMetric().getTargetDate(projectId);
    String targetdate = null != cd ? DateFormatUtil.dateToString(cd) : "";

    //****** find the initialization dates ******//
    String firstDate = "";
    String lastDate = "";
    if (tbr.getFirstCellType().equals("RequestDate") && project != null) {
      if (project.getRequestDate() == null ||
          project.getRequestDate() == null) {
        // A missing request date is set to the current date on the project object itself, so later
        // readers of that project see the new value.
        project.setRequestDate(DateFormatUtil.getCurrentDate());
      }
      firstDate = (project.getRequestDate() == null) ? "" :
          DateFormatUtil.dateToString(project.getRequestDate());
    }
    else if (tbr.getFirstCellType().equals("ProjectStart") && project != null) {
      firstDate = startdate;
    }
    else if (tbr.getFirstCellType().equals("ProjectCompletion") && project != null) {
      firstDate = targetdate;
    }
    else if (tbr.getFirstCellType().equals("SpecifiedDate")) {
      firstDate = tbr.getFirstCellDate();
    }
    // Without a first date no cells can be built, so the result is empty.
    if (firstDate.length() == 0) {
      return tbrCellSet;
    }

    if (tbr.getLastCellType().equals("RequestDate") && project != null) {
      if (project.getRequestDate() == null) {
        project.setRequestDate(DateFormatUtil.getCurrentDate());
      }
      lastDate = (project.getRequestDate() == null) ? "" :
          DateFormatUtil.dateToString(project.getRequestDate());
    }
    else if (tbr.getLastCellType().equals("ProjectStart") && project != null) {
      lastDate = startdate;
    }
    else if (tbr.getLastCellType().equals("ProjectCompletion") && project != null) {
      lastDate = targetdate;
    }
    else if (tbr.getLastCellType().equals("SpecifiedDate")) {
      lastDate = tbr.getLastCellDate();
    }
    else if (tbr.getLastCellType().equals("SpecifiedCells")) {
      // With "SpecifiedCells", the cell count stands in for a last date. An empty count yields an
      // empty set.
      if (tbr.getSpecifiedCells().length() == 0) {
        return tbrCellSet;
      }
    }

    // Every other last-cell type needs a resolved last date.
    if (lastDate.length() == 0 &&
        !tbr.getLastCellType().equals("SpecifiedCells")) {
      return tbrCellSet;
    }
    // The dates are compared as strings. A first date that sorts after the last date gives an
    // empty set.
    if (lastDate.length() > 0 && (firstDate.compareTo(lastDate) > 0)) {
      return tbrCellSet;
    }
    //****** end: find the initialization dates ******//

    //****** now create the cells ******//
    String interval = tbr.getIntervalType();
    int cells = 0;
    if (tbr.getLastCellType().equals("SpecifiedCells")) {
      // Integer.parseInt throws NumberFormatException if the stored cell count is not numeric.
      cells = Integer.parseInt(tbr.getSpecifiedCells());
    }

    tbrCellSet = CommonFunctions.getCleanTBRCellSet(userId, firstDate, lastDate, interval, cells);
    tbrCellSet.getLocalHashMap().size();
    // ****** end: now create the cells ******//

    //****** MERGE IN STORED DATA ******//
    String lastResponse = "";
    if (userId != null) {
      // The userless overload passes null here, so it returns fresh cells with no stored values
      // merged in.
      lastResponse = getLegaResponse(projectId, questionId, userId, dCache);
    }
    String nonTaggedlLastResponse = lastResponse;
    // A response tagged with three characters and an underscore has that tag removed before
    // parsing. For example, "ABC_rest" becomes "rest".
    if ((nonTaggedlLastResponse != null) && (nonTaggedlLastResponse.indexOf("_") == 3))
    {
      nonTaggedlLastResponse = nonTaggedlLastResponse.substring(4);
    }
    TimeBasedResponseCellSet oldCellSet = getTimeBasedResponseCellSetFromResponse(nonTaggedlLastResponse);
    if (userId != null) {
      Iterator iter = tbrCellSet.getAllIter();
      while (iter.hasNext()) {
        TimeBasedResponseCell tbrCell = (TimeBasedResponseCell) iter.next();
        // Stored values are copied only into cells that exist in the newly built range. Stored
        // cells outside the range are dropped.
        TimeBasedResponseCell tbrOldCell = (TimeBasedResponseCell) oldCellSet.getLocalHashMap().get(tbrCell.getCellId());
        if (tbrOldCell != null) {
          tbrCell.setCellValue(tbrOldCell.getCellValue());
        }
      }
    }

    return tbrCellSet;
  }

  public TimeBasedResponseCellSet getTimeBasedResponseCellSetFromResponse(String response) {
    Vector oldCells = CommonConvertHelper.vectorFromPipeDelimitedString(response);
    TimeBasedResponseCellSet oldCellSet = new TimeBasedResponseCellSet();

    int oldCellsSize = oldCells.size();
    for (int i=0;i<oldCellsSize;i++) {
      String celldata = (String)oldCells.elementAt(i);
      // Each pipe-delimited entry is a 12-character cell id followed by its value. Shorter entries
      // are skipped, and an entry of exactly 12 characters gets an empty value. For example,
      // "ABCDEFGHIJKL7.5" gives id "ABCDEFGHIJKL" and value "7.5".
      if (celldata.length() < 12) {
        continue;
      }

      // the first 12 characters are the cell id, the rest is the value
      String cellId = celldata.substring(0,12);
      String cellValue = "";

      if (celldata.length() > 12)
      {
        cellValue = celldata.substring(12);
      }

      TimeBasedResponseCell tbrCell = new TimeBasedResponseCell();
      tbrCell.setCellId(cellId);
      tbrCell.setCellValue(cellValue);
      oldCellSet.addTimeBasedResponseCell(tbrCell.getCellId(), tbrCell);
    }
    return oldCellSet;
  }
}
