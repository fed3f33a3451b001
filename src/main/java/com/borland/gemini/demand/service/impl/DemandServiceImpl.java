/*
 * Exposes demand lookups, saves, deletes and project-change updates by wrapping each operation in
 * its own command object. A method creates the command, fills its inputs through setters, hands it
 * to the inherited executeCommand, and then returns whatever the command's getter holds. The class
 * declares no fields, and every call builds a fresh command, so calls do not depend on each
 * other's order. The WithDup methods reuse the command of their plain counterparts and differ only
 * by calling includeDuplicate first. Saving is the one composite call: a form-summary recompute
 * command is attached to the save command, and only the save command is executed.
 */
package com.borland.gemini.demand.service.impl;

import com.borland.gemini.common.service.BaseService;
import com.borland.gemini.demand.command.DeleteDemandCommand;
import com.borland.gemini.demand.command.FindAllTrackedDemandCommand;
import com.borland.gemini.demand.command.FindDemandArtifactRequirementsCommand;
import com.borland.gemini.demand.command.FindDemandArtifactsCommand;
import com.borland.gemini.demand.command.FindDemandAssociationsCommand;
import com.borland.gemini.demand.command.FindDemandCommand;
import com.borland.gemini.demand.command.FindDemandCommentsCommand;
import com.borland.gemini.demand.command.FindDependencyDemandCommand;
import com.borland.gemini.demand.command.FindDuplicateDemandCommand;
import com.borland.gemini.demand.command.FindDuplicateDemandSubmittersCommand;
import com.borland.gemini.demand.command.FindDuplicateExistCommand;
import com.borland.gemini.demand.command.FindNonDuplicateDemandCommand;
import com.borland.gemini.demand.command.FindOriginalDemandCommand;
import com.borland.gemini.demand.command.FindSubmittedByAndStatusTrackedDemandCommand;
import com.borland.gemini.demand.command.FindSubmittedByTrackedDemandCommand;
import com.borland.gemini.demand.command.FindSubmittedToAndStatusTrackedDemandCommand;
import com.borland.gemini.demand.command.FindSubmittedToTrackedDemandCommand;
import com.borland.gemini.demand.command.FindTrackedDemandsByStatusCommand;
import com.borland.gemini.demand.command.RecomputeDemandFormSummaryCommand;
import com.borland.gemini.demand.command.SaveDemandCommand;
import com.borland.gemini.demand.command.UpdateDemandForProjectChangeCommand;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandArtifact;
import com.borland.gemini.demand.data.DemandArtifactRequirement;
import com.borland.gemini.demand.data.DemandAssociation;
import com.borland.gemini.demand.data.DemandComment;
import com.borland.gemini.demand.model.QuestionResponse;
import com.borland.gemini.demand.service.DemandService;

import java.util.List;
import java.util.Map;

/**
 * Each public method overrides a DemandService operation and follows the same sequence. It builds
 * the command, calls the setters, runs executeCommand, then reads the getter. Results are read
 * from the command only after it has run, so moving a getter above executeCommand would return
 * whatever the command held before execution.
 */
public class DemandServiceImpl extends BaseService implements DemandService {

    @Override
    public Demand findDemandById(String demandId) {
        // The id is passed through unchanged, so the result for an unknown or null id is decided
        // by FindDemandCommand, not here.
        FindDemandCommand c = new FindDemandCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getDemand();
    }
    
    @Override
    public List<Demand> findDependencyDemands(String projectId, String userId) {
        // Dependency demands are filtered by both the project and the user, and both values are
        // set before the command runs.
        FindDependencyDemandCommand c = new FindDependencyDemandCommand();
        c.setProjectId(projectId);
        c.setUserId(userId);
        executeCommand(c);
        return c.getDependencyDemands();
    }
    
    @Override
    public List<Demand> findAllTrackedDemands(String userId) {
        FindAllTrackedDemandCommand c = new FindAllTrackedDemandCommand();
        c.setUserId(userId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findAllTrackedDemandsWithDup(String userId) {
        // This uses the same command as findAllTrackedDemands. includeDuplicate has to be called
        // before executeCommand so the run sees the flag.
        FindAllTrackedDemandCommand c = new FindAllTrackedDemandCommand();
        c.setUserId(userId);
        c.includeDuplicate();
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findTrackedDemandsByStatus(String userId, String statusId) {
        // This is the tracked-demand query narrowed to a single status id as well as the user.
        FindTrackedDemandsByStatusCommand c = new FindTrackedDemandsByStatusCommand();
        c.setUserId(userId);
        c.setStatusId(statusId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedByTrackedDemands(String userId) {
        FindSubmittedByTrackedDemandCommand c = new FindSubmittedByTrackedDemandCommand();
        c.setUserId(userId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedByTrackedDemandsWithDup(String userId) {
        // This differs from findSubmittedByTrackedDemands only by the includeDuplicate call made
        // before execution.
        FindSubmittedByTrackedDemandCommand c = new FindSubmittedByTrackedDemandCommand();
        c.setUserId(userId);
        c.includeDuplicate();
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedToTrackedDemands(String userId) {
        FindSubmittedToTrackedDemandCommand c = new FindSubmittedToTrackedDemandCommand();
        c.setUserId(userId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedToTrackedDemandsWithDup(String userId) {
        // This differs from findSubmittedToTrackedDemands only by the includeDuplicate call made
        // before execution.
        FindSubmittedToTrackedDemandCommand c = new FindSubmittedToTrackedDemandCommand();
        c.setUserId(userId);
        c.includeDuplicate();
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedByAndStatusTrackedDemands(String userId, String statusId) {
        FindSubmittedByAndStatusTrackedDemandCommand c = new FindSubmittedByAndStatusTrackedDemandCommand();
        c.setUserId(userId);
        c.setStatusId(statusId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
    
    @Override
    public List<Demand> findSubmittedToAndStatusTrackedDemands(String userId, String statusId) {
        FindSubmittedToAndStatusTrackedDemandCommand c = new FindSubmittedToAndStatusTrackedDemandCommand();
        c.setUserId(userId);
        c.setStatusId(statusId);
        executeCommand(c);
        return c.getTrackedDemands();
    }
        
    @Override
    public void saveDemand(String userId, Demand demand, List<DemandAssociation> demandAssociations,
            List<DemandComment> demandComments, List<DemandArtifact> demandArtifacts, List<QuestionResponse> responses) {
        // Delegates to the seven-argument overload with a null relationship id, so both overloads
        // share one save path.
        saveDemand(userId, demand, demandAssociations, demandComments, demandArtifacts, responses, null);
    }


    @Override
    public void saveDemand(String userId, Demand demand, List<DemandAssociation> demandAssociations,
            List<DemandComment> demandComments, List<DemandArtifact> demandArtifacts,
            List<QuestionResponse> responses, String demandRelationshipId) {
        // The demand, its associations, comments, artifacts, responses, user and the possibly null
        // relationship id all go onto one command. That way they are handed over together in a
        // single execution.
        SaveDemandCommand saveDemandCommand = new SaveDemandCommand();
        saveDemandCommand.setDemand(demand);
        saveDemandCommand.setDemandAssociations(demandAssociations);
        saveDemandCommand.setDemandComments(demandComments);
        saveDemandCommand.setDemandArtifacts(demandArtifacts);
        saveDemandCommand.setResponses(responses);
        saveDemandCommand.setUserId(userId);
        saveDemandCommand.setDemandRelationshipId(demandRelationshipId);

        // The recompute command gets the same Demand instance that is being saved. It is attached
        // to the save command instead of being executed on its own.
        RecomputeDemandFormSummaryCommand recomputeDemandFormSummaryCommand = new RecomputeDemandFormSummaryCommand();
        recomputeDemandFormSummaryCommand.setDemand( demand );
        saveDemandCommand.addCommand( recomputeDemandFormSummaryCommand );

        // Only the save command is executed here. The recompute command reaches execution only
        // through the save command it was added to.
        this.executeCommand(saveDemandCommand);
    }
    
    @Override
    public void deleteDemand(String demandId) {
        // No result is read back, so the caller gets no indication here of whether a demand with
        // that id existed.
        DeleteDemandCommand c = new DeleteDemandCommand();
        c.setDemandDemand(demandId);
        executeCommand(c);
    }

    @Override
    public List<DemandComment> findDemandCommentsById(String demandId) {
        FindDemandCommentsCommand c = new FindDemandCommentsCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getDemandComments();
    }
    
    @Override
    public List<DemandArtifact> findDemandArtifactsByDemand(String demandId) {
        FindDemandArtifactsCommand c = new FindDemandArtifactsCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getDemandArtifacts();
    }
    
    /**
     * Unlike the comment and artifact lookups, this one returns a map keyed by String rather than
     * a list.
     */
    @Override
    public Map<String, DemandArtifactRequirement> findDemandArtifactRequirementsByDemand(String demandId) {
        FindDemandArtifactRequirementsCommand c = new FindDemandArtifactRequirementsCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getDemandArtifactRequirements();
    }
    
    /**
     * This also returns a String-keyed map, read from the command after it has run.
     */
    @Override
    public Map<String, DemandAssociation> findDemandAssociationsByDemand(String demandId) {
        FindDemandAssociationsCommand c = new FindDemandAssociationsCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getDemandAssociations();
    }
    
    @Override
    public List<Demand> findNonDuplicateDemands(String requestTypeId, String demandId) {
        // Both the request type id and the demand id are inputs, and the result is read from
        // getNonDuplicateDemands.
        FindNonDuplicateDemandCommand c = new FindNonDuplicateDemandCommand();
        c.setRequestTypeId(requestTypeId);
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getNonDuplicateDemands();
    }
    
    @Override
    public List<String> findDuplicateDemandSubmitters(String demandId) {
        // Returns submitter ids as plain strings rather than Demand objects.
        FindDuplicateDemandSubmittersCommand c = new FindDuplicateDemandSubmittersCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getSubmitterIds();
    }
    
    @Override
    public List<Demand> findDuplicateDemands(String demandId) {
        FindDuplicateDemandCommand c = new FindDuplicateDemandCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getNonDuplicateDemands();
    }
    
    @Override
    public boolean findDuplicateExist(String demandId) {
        // Returns only the boolean the command reports after execution.
        FindDuplicateExistCommand c = new FindDuplicateExistCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.isDuplicateExist();
    }
    
    @Override
    public String findOriginalDemandId(String demandId) {
        // Returns an id string rather than a Demand, so callers needing the full record must look
        // it up separately, for example through findDemandById.
        FindOriginalDemandCommand c = new FindOriginalDemandCommand();
        c.setDemandId(demandId);
        executeCommand(c);
        return c.getOriginalDemandId();
    }
    
    @Override
    public void updateDemandForProjectChange(
        String projectId, 
        String oldSubmittedToId, 
        String newSubmittedToId,
        String associationId) {
        // All four ids are set before execution, and the method returns nothing to the caller.
        UpdateDemandForProjectChangeCommand c = new UpdateDemandForProjectChangeCommand();
        c.setProjectId(projectId);
        c.setOldSubmittedToId(oldSubmittedToId);
        c.setNewSubmittedToId(newSubmittedToId);
        c.setAssociationId(associationId);
        executeCommand(c);
    }    
}
