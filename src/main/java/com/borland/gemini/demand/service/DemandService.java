/*
 * Declares the demand operations. A demand can be looked up by id, saved with its associations,
 * comments, artifacts and question responses, deleted, and moved to a new project. Its comments,
 * artifacts, artifact requirements and associations can be read back, and duplicate demands can be
 * queried. Tracked lists for a user come in three groups: all, submitted-to and submitted-by. Each
 * group has a plain form, a WithDup form and a form that also takes a status id.
 */
package com.borland.gemini.demand.service;

import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandArtifact;
import com.borland.gemini.demand.data.DemandArtifactRequirement;
import com.borland.gemini.demand.data.DemandAssociation;
import com.borland.gemini.demand.data.DemandComment;
import com.borland.gemini.demand.model.QuestionResponse;

import java.util.List;
import java.util.Map;

public interface DemandService {

  Demand findDemandById(String demandId);

  List<Demand> findDependencyDemands(String demandId, String projectId);

  List<Demand> findAllTrackedDemands(String userId);

  List<Demand> findAllTrackedDemandsWithDup(String userId);

  List<Demand> findTrackedDemandsByStatus(String userId, String statusId);

  List<Demand> findSubmittedToTrackedDemands(String userId);

  List<Demand> findSubmittedToTrackedDemandsWithDup(String userId);

  List<Demand> findSubmittedByTrackedDemands(String userId);

  List<Demand> findSubmittedByTrackedDemandsWithDup(String userId);

  List<Demand> findSubmittedToAndStatusTrackedDemands(String userId, String statusId);

  List<Demand> findSubmittedByAndStatusTrackedDemands(String userId, String statusId);

  void saveDemand(String userId, Demand demand, List<DemandAssociation> associations, List<DemandComment> comments,
      List<DemandArtifact> artifacts, List<QuestionResponse> responses);

  /**
   * Identical to the overload above apart from the trailing currentStatusId.
   */
  void saveDemand(String userId, Demand demand, List<DemandAssociation> associations, List<DemandComment> comments,
      List<DemandArtifact> artifacts, List<QuestionResponse> responses, String currentStatusId);

  void deleteDemand(String demandId);

  List<DemandComment> findDemandCommentsById(String demandId);

  List<DemandArtifact> findDemandArtifactsByDemand(String demandId);

  Map<String, DemandArtifactRequirement> findDemandArtifactRequirementsByDemand(String demandId);

  Map<String, DemandAssociation> findDemandAssociationsByDemand(String demandId);

  List<Demand> findNonDuplicateDemands(String demandFormId, String requestTypeId);

  List<String> findDuplicateDemandSubmitters(String demandId);

  List<Demand> findDuplicateDemands(String demandId);

  boolean findDuplicateExist(String demandId);

  String findOriginalDemandId(String demandId);

  /**
   * Takes the acting user, the target project, the demand and a program manager group id, and
   * returns nothing.
   */
  void updateDemandForProjectChange(String userId, String newProjectId, String demandId, String programManagerGrpId);
}
