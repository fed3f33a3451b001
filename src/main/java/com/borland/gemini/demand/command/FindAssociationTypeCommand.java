package com.borland.gemini.demand.command;

import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;
import com.borland.gemini.demand.data.DemandAssociationType;

/**
 * This class <{FindAssociationTypeCommand}>. It acts as a command and follows
 * the command pattern. It gets invoked by the mechanisms defined in the
 * common.command package. It MUST extend the base command and implement the
 * execute method to perform its work.
 *
 */
public class FindAssociationTypeCommand extends BaseCommand {
	/**
	 * Null until execute runs, and also when no type matches associationTypeId.
	 */
	private DemandAssociationType demandAssociationType;
	private String associationTypeId;

	public FindAssociationTypeCommand() {}

  /**
   * Despite its name, this takes the type id and does no lookup; only execute loads the type.
   */
  public void setDemandAssociationType(String associationTypeId){
    this.associationTypeId = associationTypeId;
  }

	public DemandAssociationType getDemandAssociationType() {
		return demandAssociationType;
	}

	@Override
	public void execute(){
		// Looks the type up by its id. A null associationTypeId goes to findById as it is.
		demandAssociationType = GeminiDAOFactory.getDemandAssociationTypeDAO().findById(associationTypeId);
	}
}
