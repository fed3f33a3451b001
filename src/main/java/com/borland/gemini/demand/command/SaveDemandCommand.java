/*
 * Persists a demand together with its associations, comments, artifacts, question responses and
 * demand relationship in one execute pass. Callers must set the demand and all four lists first,
 * because each list is iterated directly. The demand is saved first, and every child row then
 * takes its id from demand.getDemandId(). Artifacts, and multiple-choice answers of the questions
 * submitted, that are stored but absent from the new input are deleted; the rest are updated or
 * created. Response rows are stored with an empty summary, and the answer itself goes into a typed
 * text, user or choice row.
 */
package com.borland.gemini.demand.command;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandArtifact;
import com.borland.gemini.demand.data.DemandAssociation;
import com.borland.gemini.demand.data.DemandComment;
import com.borland.gemini.demand.data.DemandQuestion;
import com.borland.gemini.demand.data.DemandRelationship;
import com.borland.gemini.demand.data.DemandResponse;
import com.borland.gemini.demand.data.MultipleChoiceResponse;
import com.borland.gemini.demand.data.TextResponse;
import com.borland.gemini.demand.data.UserResponse;
import com.borland.gemini.demand.model.DemandQuestionResponseType;
import com.borland.gemini.demand.model.QuestionResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveDemandCommand extends BaseCommand {

    /**
     * Artifact type id for project artifacts. Only artifacts of this type get a promote time
     * stamped when linked to an existing project.
     */
    private static final String K_TYPE_PROJECT_ID = "000000000003";
    /**
     * Project id meaning a new project is requested. While the artifact has no promote time, this
     * id is not stored: it is cleared and replaced by K_NEW_PROJECT_FLAG_ID.
     */
    private static final String K_NEW_PROJECT_ID = "-9999";
    private static final String K_NEW_PROJECT_FLAG_ID = "NEW_PROJECT";
    private Demand demand;
    private List<DemandComment> demandComments;
    private List<DemandAssociation> demandAssociations;
    private List<DemandArtifact> demandArtifacts;
    private String userId;
    private List<QuestionResponse> responses;
    /**
     * Target id for the relationship that is written when the demand's status matches the fixed
     * status id checked at the end of execute.
     */
    private String demandRelationshipId;

    public String getDemandId() {
        return demand.getDemandId();
    }

    public void setDemand(Demand demand) {
        this.demand = demand;
    }

    public void setDemandAssociations(List<DemandAssociation> demandAssociations) {
        this.demandAssociations = demandAssociations;
    }

    public void setDemandComments(List<DemandComment> demandComments) {
        this.demandComments = demandComments;
    }

    public void setDemandArtifacts(List<DemandArtifact> demandArtifacts) {
        this.demandArtifacts = demandArtifacts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResponses(List<QuestionResponse> responses) {
        this.responses = responses;
    }

    public void setDemandRelationshipId(String demandRelationshipId) {
        this.demandRelationshipId = demandRelationshipId;
    }

    /**
     * The summary is read and then cleared, so the DemandResponse row is always stored with an
     * empty summary. The read value decides which typed child row is written, and that child takes
     * the response id after the parent row is persisted. A null summary stores only the response
     * row. A multiple-choice question with an empty summary also gets no child row.
     */
    private void saveDemandQuestionResponse(DemandResponse demandResponse, DemandQuestion question) {
        String summaryValue = demandResponse.getSummary();
        demandResponse.setSummary("");
        GeminiDAOFactory.getDemandResponseDAO().makePersistent(demandResponse);
        if (summaryValue == null)
            return;

        if (DemandQuestionResponseType.isTextType(question)) {
            TextResponse textResponse = new TextResponse();
            textResponse.setResponseId(demandResponse.getResponseId());
            textResponse.setText(summaryValue);
            GeminiDAOFactory.getTextResponseDAO().makePersistent(textResponse);
        } else if (DemandQuestionResponseType.isPeople(question.getResponseTypeId())) {
            UserResponse userResponse = new UserResponse();
            userResponse.setResponseId(demandResponse.getResponseId());
            userResponse.setUserId(blankToNull(summaryValue));
            GeminiDAOFactory.getUserResponseDAO().makePersistent(userResponse);
        } else if (DemandQuestionResponseType.isMultipleChoice(question.getResponseTypeId()) && summaryValue.length() > 0) {
            MultipleChoiceResponse multiChoiceResponse = new MultipleChoiceResponse();
            multiChoiceResponse.setResponseId(demandResponse.getResponseId());
            multiChoiceResponse.setQuestionPropertyId(summaryValue);
            GeminiDAOFactory.getMultipleChoiceResponseDAO().makePersistent(multiChoiceResponse);
        }
    }

    /**
     * Reconciles the submitted answers of one multiple-choice question with its stored responses.
     * Each submitted value is looked up in the stored choice rows. On a hit, the original response
     * is reused with an empty summary, so no new choice row is written, and it is removed from
     * originalResponseMap. On a miss, a new response is built carrying the value as its summary.
     * Whatever remains in the map afterwards was not resubmitted and is deleted. Example: stored A
     * and B, submitted B and C, so B is kept, C is created and A is deleted.
     */
    private void mergeResponseList(List<String> responseIds, List<QuestionResponse> newDemandResponses,
                                   Map<String, DemandResponse> originalResponseMap, DemandQuestion question) {
        Map<String, MultipleChoiceResponse> mcrMap = GeminiDAOFactory.getMultipleChoiceResponseDAO().
                findByResponseIds(responseIds);
        for (QuestionResponse questionResponse : newDemandResponses) {
            DemandResponse demandResponse = null;
            MultipleChoiceResponse mcr = mcrMap.get(questionResponse.getResponse());
            if (mcr == null) {
                demandResponse = new DemandResponse();
                demandResponse.setDemandId(demand.getDemandId());
                demandResponse.setQuestionId(questionResponse.getQuestionId());
                demandResponse.setTimeStamp(Calendar.getInstance().getTime());
                demandResponse.setUserId(userId);
                demandResponse.setSummary(questionResponse.getResponse());
            } else {
                demandResponse = originalResponseMap.get(mcr.getResponseId());
                demandResponse.setTimeStamp(Calendar.getInstance().getTime());
                demandResponse.setUserId(userId);
                demandResponse.setSummary("");
                originalResponseMap.remove(demandResponse.getResponseId());
            }

            saveDemandQuestionResponse(demandResponse, question);
        }
        for (String responseId : originalResponseMap.keySet()) {
            DemandResponse demandResponse = originalResponseMap.get(responseId);
            // The choice rows found by ResponseId are deleted before their response row.
            GeminiDAOFactory.getMultipleChoiceResponseDAO().delete(GeminiDAOFactory.getMultipleChoiceResponseDAO().
                    findBy("ResponseId", demandResponse.getResponseId()));
            GeminiDAOFactory.getDemandResponseDAO().delete(demandResponse);
        }
    }

    public void execute() {
        // Persisted before any child row, because every loop below copies demand.getDemandId()
        // into the rows it saves.
        GeminiDAOFactory.getDemandDAO().makePersistent(demand);

        for (DemandAssociation demandAssociation : demandAssociations) {
            demandAssociation.setDemandId(demand.getDemandId());
            // An association with a user id is saved. One without a user id is treated as a
            // removal: it is deleted if a stored row with its id exists, and an id that was never
            // stored is skipped.
            if (demandAssociation.getUserId() != null) {
                GeminiDAOFactory.getDemandAssociationDAO().makePersistent(demandAssociation);
            } else {
                if (!GeminiDAOFactory.getDemandAssociationDAO().findBy("DemandAssociationId", demandAssociation.getDemandAssociationId()).isEmpty()) {
                    DemandAssociation da = GeminiDAOFactory.getDemandAssociationDAO()
                            .findById(demandAssociation.getDemandAssociationId());
                    GeminiDAOFactory.getDemandAssociationDAO().delete(da);
                }
            }
        }

        // Comments are only added or updated here, never deleted.
        for (DemandComment demandComment : demandComments) {
            demandComment.setDemandId(demand.getDemandId());
            GeminiDAOFactory.getDemandCommentDAO().makePersistent(demandComment);
        }

        // Stored artifacts are keyed by id. Each submitted artifact removes its own id from this
        // map, so the entries left after the loop are the ones deleted below.
        List<DemandArtifact> origDemandArtifacts = GeminiDAOFactory.getDemandArtifactDAO().findBy("DemandId", demand.getDemandId());
        Map<String, DemandArtifact> origArtifactMap = new HashMap<String, DemandArtifact>();
        for (DemandArtifact demandArtifact : origDemandArtifacts) {
            origArtifactMap.put(demandArtifact.getDemandArtifactId(), demandArtifact);
        }
        for (DemandArtifact demandArtifact : demandArtifacts) {
            DemandArtifact origDA = origArtifactMap.get(demandArtifact.getDemandArtifactId());
            origArtifactMap.remove(demandArtifact.getDemandArtifactId());
            Project project = null;
            // Only a non-null project id is looked up, so project stays null for artifacts without
            // one.
            if (demandArtifact.getProjectId() != null) {
                project = ServiceFactory.getInstance().getProjectService().
                        getProject(demandArtifact.getProjectId());
            }
            // Any project id other than K_NEW_PROJECT_ID that resolves to no project is cleared on
            // both the submitted and the stored artifact. A null id also passes this test and
            // simply stays null.
            if (!K_NEW_PROJECT_ID.equals(demandArtifact.getProjectId()) && project == null) {
                if (origDA != null) {
                    origDA.setProjectId(null);
                    demandArtifact.setProjectId(null);
                } else {
                    demandArtifact.setProjectId(null);
                }
            }
            // A new artifact is linked to the demand. A project-type artifact pointing at a real
            // project is stamped with the current time as its promote time.
            if (origDA == null) {
                demandArtifact.setDemandId(demand.getDemandId());
                if (K_TYPE_PROJECT_ID.equals(demandArtifact.getTypeId()) &&
                        demandArtifact.getProjectId() != null && !K_NEW_PROJECT_ID.equals(demandArtifact.getProjectId())) {
                    demandArtifact.setPromoteTime(Calendar.getInstance().getTime());
                }
                // Example: a new artifact submitted with K_NEW_PROJECT_ID and no promote time is
                // stored with a null project id and the NEW_PROJECT flag.
                if (K_NEW_PROJECT_ID.equals(demandArtifact.getProjectId()) && demandArtifact.getPromoteTime() == null) {
                    demandArtifact.setProjectId(null);
                    demandArtifact.setFlag(K_NEW_PROJECT_FLAG_ID);
                }
                GeminiDAOFactory.getDemandArtifactDAO().makePersistent(demandArtifact);
            } else {
                // The stored artifact takes the submitted name, description, type and project id.
                // Its demand id and existing promote time are kept.
                origDA.setName(demandArtifact.getName());
                origDA.setDescription(demandArtifact.getDescription());
                origDA.setTypeId(demandArtifact.getTypeId());
                origDA.setProjectId(demandArtifact.getProjectId());

                // The promote time is set only once, the first time a project-type artifact is
                // linked to a real project. A later save never overwrites it.
                if (K_TYPE_PROJECT_ID.equals(origDA.getTypeId()) && origDA.getProjectId() != null &&
                        !K_NEW_PROJECT_ID.equals(origDA.getProjectId()) && origDA.getPromoteTime() == null) {
                    origDA.setPromoteTime(Calendar.getInstance().getTime());
                }
                // Before promotion, the placeholder id becomes the NEW_PROJECT flag, and any other
                // project id clears the flag. After promotion, the flag is left untouched.
                if (K_NEW_PROJECT_ID.equals(origDA.getProjectId()) && origDA.getPromoteTime() == null) {
                    origDA.setProjectId(null);
                    origDA.setFlag(K_NEW_PROJECT_FLAG_ID);
                } else if (!K_NEW_PROJECT_ID.equals(origDA.getProjectId()) && origDA.getPromoteTime() == null) {
                    origDA.setFlag(null);
                }
                GeminiDAOFactory.getDemandArtifactDAO().makePersistent(origDA);
            }
        }
        for (DemandArtifact demandArtifact : origArtifactMap.values()) {
            GeminiDAOFactory.getDemandArtifactDAO().delete(demandArtifact);
        }

        // Submitted answers are grouped by question id, keeping their submission order within each
        // question.
        Map<String, List<QuestionResponse>> questionResponseMap = new HashMap<String, List<QuestionResponse>>();
        for (QuestionResponse response : responses) {
            List<QuestionResponse> qrList = questionResponseMap.get(response.getQuestionId());
            if (qrList == null) {
                qrList = new ArrayList<QuestionResponse>();
                questionResponseMap.put(response.getQuestionId(), qrList);
            }
            qrList.add(response);
        }

        // Stored responses for this demand are grouped by question id in the same way, so both
        // sides can be matched per question.
        List<DemandResponse> originalDemandResponses = GeminiDAOFactory.getDemandResponseDAO().findBy("DemandId", demand.getDemandId());

        Map<String, List<DemandResponse>> originalDemandResponseMap = new HashMap<String, List<DemandResponse>>();
        for (DemandResponse demandResponse : originalDemandResponses) {
            List<DemandResponse> qrList = originalDemandResponseMap.get(demandResponse.getQuestionId());
            if (qrList == null) {
                qrList = new ArrayList<DemandResponse>();
                originalDemandResponseMap.put(demandResponse.getQuestionId(), qrList);
            }
            qrList.add(demandResponse);
        }

        // Only questions present in the submitted answers are touched. Stored answers to questions
        // that were not submitted stay unchanged.
        for (String questionId : questionResponseMap.keySet()) {

            List<DemandResponse> originalResponses = originalDemandResponseMap.get(questionId);
            List<QuestionResponse> newDemandResponses = questionResponseMap.get(questionId);
            DemandQuestion question = GeminiDAOFactory.getDemandQuestionDAO().findById(questionId);

            // When stored answers exist, multiple-choice questions are merged choice by choice.
            // All other types reuse the first stored response row.
            if (!(originalResponses == null || originalResponses.size() == 0)) {
                if (originalResponses != null) {
                    if (DemandQuestionResponseType.isMultipleChoice(question.getResponseTypeId())) {
                        Map<String, DemandResponse> originalResponseMap = new HashMap<String, DemandResponse>();
                        for (DemandResponse demandResponse : originalResponses) {
                            originalResponseMap.put(demandResponse.getResponseId(), demandResponse);
                        }
                        List<String> responseIds = new ArrayList<String>();
                        for (DemandResponse demandResponse : originalResponses) {
                            responseIds.add(demandResponse.getResponseId());
                        }
                        mergeResponseList(responseIds, newDemandResponses, originalResponseMap, question);
                    } else {
                        // Every submitted answer rewrites the same first stored row, so with
                        // several submissions the last one sets its timestamp and user.
                        for (QuestionResponse questionResponse : newDemandResponses) {
                            DemandResponse demandResponse = originalResponses.get(0);
                            demandResponse.setTimeStamp(Calendar.getInstance().getTime());
                            demandResponse.setUserId(userId);
                            demandResponse.setSummary(questionResponse.getResponse());
                            saveDemandQuestionResponse(demandResponse, question);
                        }
                    }
                }
            } else {
                // With no stored answers, each submitted answer gets a new response row.
                for (QuestionResponse questionResponse : newDemandResponses) {
                    DemandResponse demandResponse = new DemandResponse();
                    demandResponse.setDemandId(demand.getDemandId());
                    demandResponse.setQuestionId(questionResponse.getQuestionId());
                    demandResponse.setTimeStamp(Calendar.getInstance().getTime());
                    demandResponse.setUserId(userId);
                    demandResponse.setSummary(questionResponse.getResponse());
                    saveDemandQuestionResponse(demandResponse, question);
                }
            }
        }

        DemandRelationship demandRelationship = null;
        // A relationship is kept only when the status id equals this fixed id. A null status
        // counts as empty and falls to the else branch, which removes any relationship sourced
        // from this demand.
        if ("000000000000".equals(demand.getStatusId() == null ? "" : demand.getStatusId()))
        {
            // When the demand has no id, a new relationship is built without a lookup.
            if ((demand.getDemandId() == null) || (demand.getDemandId().length() == 0)) {
                demandRelationship = new DemandRelationship();
                demandRelationship.setDemandRelationshipTypeId("000000000001");
                demandRelationship.setSourceId(demand.getDemandId());
                demandRelationship.setTargetId(demandRelationshipId);
            } else {

                // Otherwise the relationship whose source is this demand is reused and
                // re-targeted, or created if none exists.
                demandRelationship = GeminiServiceFactory.getInstance().getDemandRelationshipService().findDemandRelationshipBySource(demand.getDemandId());
                if (demandRelationship == null) {
                    demandRelationship = new DemandRelationship();
                    demandRelationship.setDemandRelationshipTypeId("000000000001");
                    demandRelationship.setSourceId(demand.getDemandId());
                }
                demandRelationship.setTargetId(demandRelationshipId);
            }
            GeminiDAOFactory.getDemandRelationshipDAO().makePersistent(demandRelationship);
        } else {
            // Deletion is attempted only when the demand has a non-empty id, since the lookup is
            // by source id.
            if (demand.getDemandId() != null && !"".equals(demand.getDemandId())) {
                demandRelationship = GeminiServiceFactory.getInstance().getDemandRelationshipService().
                        findDemandRelationshipBySource(demand.getDemandId());
                if (demandRelationship != null)
                    GeminiDAOFactory.getDemandRelationshipDAO().delete(demandRelationship);
            }
        }


    }
}
