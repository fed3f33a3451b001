/*
 * Implements the demand form service over BaseService commands. Each method creates a fresh
 * command, copies its arguments onto it through setters and calls the inherited executeCommand
 * once. For queries it then returns what the command's getter holds, so every getter call must
 * follow execution. The class keeps no fields, so calls share no state here. Form deletion is the
 * one place that combines commands: the summary delete command carries the form delete command,
 * and only the outer one is executed.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.DeleteDemandFormCommand;
import com.borland.gemini.demand.command.DeleteDemandFormSummaryCommand;
import com.borland.gemini.demand.command.DeleteDemandQuestionCommand;
import com.borland.gemini.demand.command.FindAllApplicableFormIdsCommand;
import com.borland.gemini.demand.command.FindAllDemandFormsCommand;
import com.borland.gemini.demand.command.FindAllDemandQuestionsCommand;
import com.borland.gemini.demand.command.FindAllDemandResponseTypesCommand;
import com.borland.gemini.demand.command.FindAllEnabledFormSummarys;
import com.borland.gemini.demand.command.FindAllFormResponsesCommand;
import com.borland.gemini.demand.command.FindAllFormsByQuestionCommand;
import com.borland.gemini.demand.command.FindAllQuestionFormNamesCommand;
import com.borland.gemini.demand.command.FindAllQuestionsByFormCommand;
import com.borland.gemini.demand.command.FindAllQuestionsCountCommand;
import com.borland.gemini.demand.command.FindAllRequestTypesByFormCommand;
import com.borland.gemini.demand.command.FindAllResponsesByDemandCommand;
import com.borland.gemini.demand.command.FindDemandFormCommand;
import com.borland.gemini.demand.command.FindDemandQuestionByIdCommand;
import com.borland.gemini.demand.command.FindFormSummaryByDemandId;
import com.borland.gemini.demand.command.FindSummaryValueByDemandId;
import com.borland.gemini.demand.command.SaveDemandFormCommand;
import com.borland.gemini.demand.command.SaveDemandFormQuestionCommand;
import com.borland.gemini.demand.command.SaveDemandFormRequestTypeCommand;
import com.borland.gemini.demand.command.SaveDemandQuestionCommand;
import com.borland.gemini.demand.data.DemandForm;
import com.borland.gemini.demand.data.DemandFormQuestion;
import com.borland.gemini.demand.data.DemandFormRequestType;
import com.borland.gemini.demand.data.DemandFormSummary;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandResponse;
import com.borland.gemini.demand.data.DemandResponseType;
import com.borland.gemini.demand.model.FormQuestionsCount;
import com.borland.gemini.demand.service.DemandFormService;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DemandFormServiceImpl extends BaseService implements DemandFormService {

  public List<DemandForm> findAllDemandForms() {
    FindAllDemandFormsCommand c = new FindAllDemandFormsCommand();
    executeCommand(c);
    // The command takes no inputs; the full form list is read from getDemandForms after execution.
    return c.getDemandForms();
  }

  public void saveDemandForm(DemandForm demandForm, String[] requestTypeIds, String[] statusIds,
      String[] associationIds, String[] questionIds) {
    SaveDemandFormCommand c = new SaveDemandFormCommand();
    // All five arguments reach the command in a single setter call, so the form and its request
    // type, status, association and question id arrays are handed over together.
    c.setDemandForm(demandForm, requestTypeIds, statusIds, associationIds, questionIds);
    executeCommand(c);
  }

  public void saveDemandFormRequestType(DemandFormRequestType demandFormRequestType) {
    SaveDemandFormRequestTypeCommand c = new SaveDemandFormRequestTypeCommand();
    c.setDemandFormRequestType(demandFormRequestType);
    executeCommand(c);
  }

  public void saveDemandFormQuestion(DemandFormQuestion demandFormQuestion) {
    SaveDemandFormQuestionCommand c = new SaveDemandFormQuestionCommand();
    c.setDemandFormQuestion(demandFormQuestion);
    executeCommand(c);
  }

  @Override
  public Map<String, List<String>> findAllQuestionFormNames() {
    FindAllQuestionFormNamesCommand c = new FindAllQuestionFormNamesCommand();
    executeCommand(c);
    return c.getQuestionFormNamesMap();
  }

  public DemandForm findDemandFormById(String formId) {
    FindDemandFormCommand c = new FindDemandFormCommand();
    // setDemandForm receives the form id string here, not a form object; the loaded form is read
    // back through getDemandForm.
    c.setDemandForm(formId);
    executeCommand(c);
    return c.getDemandForm();
  }

  public Set<DemandQuestion> findAllQuestionsByFormId(String formId) {
    FindAllQuestionsByFormCommand c = new FindAllQuestionsByFormCommand();
    c.setFormId(formId);
    executeCommand(c);
    // Questions come back as a Set, so the result holds no two equal entries.
    return c.getDemandQuestions();
  }

  public List<DemandFormRequestType> findAllRequestTypesByFormId(String formId) {
    FindAllRequestTypesByFormCommand c = new FindAllRequestTypesByFormCommand();
    c.setFormId(formId);
    executeCommand(c);
    return c.getRequestTypes();
  }

  public List<DemandFormQuestion> findAllFormsByQuestionId(String questionId) {
    FindAllFormsByQuestionCommand c = new FindAllFormsByQuestionCommand();
    c.setQuestionId(questionId);
    executeCommand(c);
    // The getter is named getDemandForms, but the declared result is a list of DemandFormQuestion
    // links for the question id.
    return c.getDemandForms();
  }

  public void deleteDemandForm(String demandFormId) {
    // Only this summary delete command is given to executeCommand; the form delete command rides
    // along on it through addCommand.
    DeleteDemandFormSummaryCommand deleteDemandFormSummaryCommmand = new DeleteDemandFormSummaryCommand();
    deleteDemandFormSummaryCommmand.setDemandFormId(demandFormId);

    DeleteDemandFormCommand c = new DeleteDemandFormCommand();
    // As in the finder, the delete command takes the form id through setDemandForm.
    c.setDemandForm(demandFormId);
    
    // The form delete command is never passed to executeCommand itself, so this addCommand call is
    // its only path to execution.
    deleteDemandFormSummaryCommmand.addCommand(c);
    executeCommand(deleteDemandFormSummaryCommmand);
    
  }

  public List<String> findAllApplicableFormIds(String userId, String requestTypeId, String statusId,
      String[] associationIds, String[] associationUserIds, String submittedToId, String submittedById) {
    // All seven filters are set before the single execution, including the two id arrays and the
    // submitted-to and submitted-by ids. The matching form ids come back as strings from
    // getFormIds.
    FindAllApplicableFormIdsCommand c = new FindAllApplicableFormIdsCommand();
    c.setUserId(userId);
    c.setRequestTypeId(requestTypeId);
    c.setStatusId(statusId);
    c.setAssociationIds(associationIds);
    c.setAssociationUserIds(associationUserIds);
    c.setSubmittedToId(submittedToId);
    c.setSubmittedById(submittedById);
    executeCommand(c);
    return c.getFormIds();
  }

  public List<DemandQuestion> findAllDemandQuestions() {
    FindAllDemandQuestionsCommand c = new FindAllDemandQuestionsCommand();
    executeCommand(c);
    return c.getDemandQuestions();
  }

  public DemandQuestion findDemandQuestionById(String questionId) {
    FindDemandQuestionByIdCommand c = new FindDemandQuestionByIdCommand();
    c.setDemandQuestionId(questionId);
    executeCommand(c);
    return c.getDemandQuestion();
  }

  public void deleteDemandQuestion(String questionId) {
    DeleteDemandQuestionCommand c = new DeleteDemandQuestionCommand();
    c.setDemandQuestionId(questionId);
    executeCommand(c);
  }

  public List<DemandResponseType> findAllResponseTypes() {
    FindAllDemandResponseTypesCommand c = new FindAllDemandResponseTypesCommand();
    executeCommand(c);
    return c.getDemandResponseTypes();
  }

  public void saveDemandQuestion(DemandQuestion question, String origRespTypeId) {
    SaveDemandQuestionCommand c = new SaveDemandQuestionCommand();
    // The original response type id is set alongside the edited question, so the command receives
    // both the old response type id and the question in one execution.
    c.setOrigResponseTypeId(origRespTypeId);
    c.setDemandQuestion(question);
    executeCommand(c);
  }

  public Map<String, FormQuestionsCount> getAllQuestionsCount() {
    FindAllQuestionsCountCommand c = new FindAllQuestionsCountCommand();
    executeCommand(c);
    // Counts are returned as the command holds them, a map from String to FormQuestionsCount.
    return c.getQuestionsCount();
  }

  public String findFormResponseById(String responseId) {
    // The responseId argument is set through setResponseTypeId, and the result is a single String
    // from getResponses, not a list.
    FindAllFormResponsesCommand c = new FindAllFormResponsesCommand();
    c.setResponseTypeId(responseId);
    executeCommand(c);
    return c.getResponses();
  }

  public List<DemandResponse> findAllResponsesByDemand(String demandId) {
    FindAllResponsesByDemandCommand c = new FindAllResponsesByDemandCommand();
    c.setDemandId(demandId);
    executeCommand(c);
    // The declared List of DemandResponse comes from the command's getResponseIds getter.
    return c.getResponseIds();
  }

  @Override
  public List<DemandForm> findAllEnabledFormSummarys(int summaryTypeId) {
    // The int summary type id is the only filter; the result is a list of DemandForm objects from
    // getDemandForms.
    FindAllEnabledFormSummarys c = new FindAllEnabledFormSummarys();
    c.setSummaryTypeId(summaryTypeId);
    executeCommand(c);
    return c.getDemandForms();
  }

  @Override
  public Map<String, DemandFormSummary> findFormSummaryByDemandId(String demandId) {
    FindFormSummaryByDemandId c = new FindFormSummaryByDemandId();
    c.setDemandId(demandId);
    executeCommand(c);
    // Both summary lookups read a getter named getDemandSummaryForms; here it yields a map keyed
    // by String, while findSummaryValueByDemandId gets a list.
    return c.getDemandSummaryForms();
  }

  @Override
  public List<DemandFormSummary> findSummaryValueByDemandId(String demandId) {
    FindSummaryValueByDemandId c = new FindSummaryValueByDemandId();
    c.setDemandId(demandId);
    executeCommand(c);
    // Same demand id input as findFormSummaryByDemandId, but run through the
    // FindSummaryValueByDemandId command and returned as a list.
    return c.getDemandSummaryForms();

  }
}
