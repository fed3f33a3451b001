package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandArtifactRequirement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class <{FindDemandArtifactRequirementsCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindDemandArtifactRequirementsCommand extends BaseCommand {

		private String demandId;
    /**
     * Keyed by demand artifact id, so it holds at most one requirement per artifact.
     */
    private Map<String, DemandArtifactRequirement> requirements;

    public FindDemandArtifactRequirementsCommand(){}

    public void setDemandId(String demandId){
        this.demandId = demandId;
    }

    @Override
    public void execute(){
        // Precondition: the DAO must return a list, because the loop below reads it without a null
        // check.
        List<DemandArtifactRequirement> requirementList = GeminiDAOFactory.getDemandArtifactRequirementDAO().findByDemandId(demandId);

        // A new map is built on every execute, so results from an earlier run never mix in.
        requirements = new HashMap<String, DemandArtifactRequirement>();

        for (DemandArtifactRequirement dar: requirementList) {
            // If two requirements share an artifact id, the later one in the list replaces the
            // earlier one.
            requirements.put(dar.getDemandArtifactId(), dar);
        }
    }
    public Map<String, DemandArtifactRequirement> getDemandArtifactRequirements(){
        return requirements;
    }
}
