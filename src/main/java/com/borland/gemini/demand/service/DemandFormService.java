/*
 * Declares the demand form operations. Forms can be read, saved and deleted, along with their
 * questions and request types. The service also covers questions, response types, the responses
 * recorded for a demand and form summaries. Lookups take string ids, except
 * findAllEnabledFormSummarys, which takes an int summary type id.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandFormQuestion;
import com.borland.gemini.demand.data.DemandFormRequestType;
import com.borland.gemini.demand.data.DemandFormSummary;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandResponse;
import com.borland.gemini.demand.data.DemandResponseType;
import com.borland.gemini.demand.model.FormQuestionsCount;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DemandFormService {

  List<DemandForm> findAllDemandForms();

  DemandForm findDemandFormById(String formId);

  Set<DemandQuestion> findAllQuestionsByFormId(String formId);

  List<DemandFormRequestType> findAllRequestTypesByFormId(String formId);

  Map<String, List<String>> findAllQuestionFormNames();

  List<DemandFormQuestion> findAllFormsByQuestionId(String questionId);

  List<String> findAllApplicableFormIds(String userId, String requestTypeId, String statusId,
      String[] associationIds, String[] associationUserIds, String submittedToId, String submittedById);

  void deleteDemandForm(String demandFormId);

  /**
   * The four id arrays travel with the form in one call, separate from the single-link saves
   * saveDemandFormRequestType and saveDemandFormQuestion.
   */
  void saveDemandForm(DemandForm demandForm, String[] requestTypeIds, String[] statusIds,
      String[] associationIds, String[] questionIds);

  void saveDemandFormRequestType(DemandFormRequestType demandFormRequestType);

  void saveDemandFormQuestion(DemandFormQuestion demandFormQuestion);

  Map<String, FormQuestionsCount> getAllQuestionsCount();

  List<DemandQuestion> findAllDemandQuestions();

  DemandQuestion findDemandQuestionById(String questionId);

  void deleteDemandQuestion(String questionId);

  List<DemandResponseType> findAllResponseTypes();

  void saveDemandQuestion(DemandQuestion demandQuestion, String origRespTypeId);

  String findFormResponseById(String responseId);

  List<DemandResponse> findAllResponsesByDemand(String demandId);

  /**
   * The fully qualified return type names the same DemandForm class imported above, so this yields
   * forms, not DemandFormSummary objects.
   */
  List<com.borland.gemini.demand.data.DemandForm> findAllEnabledFormSummarys(int summaryTypeId);

  Map<String, DemandFormSummary> findFormSummaryByDemandId(String demandId);

  List<DemandFormSummary> findSummaryValueByDemandId(String demandId);
}
