/*
 * Exposes project create, update and delete as web-service calls that return XML-RPC result
 * strings built by WSResponseValues. wsAddProject forwards to wsUpdateProject with the id
 * "newrequest". wsUpdateProject either builds a fresh Project from every argument or loads the
 * stored one and overwrites only the arguments that are not IGNORE. It then serializes the Project
 * to XML and passes it to wsUpdateGeneralInformation, which hands it to ProjectActionHandler and
 * turns each checked exception into an error code. wsDeleteProject delegates to
 * ProjectActionHandler.removeProject with a similar exception-to-error mapping. The shared
 * instance keeps no per-call state.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actiondata.WSResponseValues;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.helper.PolicyCheckException;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.platform.security.licensemanager.LicenseException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WSProjectActionHandler {

    /**
     * Null until the first getInstance call creates the instance.
     */
    private static WSProjectActionHandler m_WSProjectActionHandler = null;
    /**
     * Sentinel argument meaning "no value supplied". For a new project it is replaced by an empty
     * string, or by a fixed id for status. For an existing project the matching stored field is
     * left untouched. The match is exact and case-sensitive, so any other text, including an empty
     * string, is applied as a real value.
     */
    public static final String IGNORE = "_IGNORE_";
    /**
     * Resolved once when the class loads. It is read only to fetch the stored description when an
     * update passes description as IGNORE.
     */
    private static final ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();

    private WSProjectActionHandler() {}

    /**
     * Returns the shared instance, creating it on the first call and returning the same object
     * afterwards.
     */
    public static WSProjectActionHandler getInstance() {
        if(m_WSProjectActionHandler == null)
            m_WSProjectActionHandler = new WSProjectActionHandler();
        return m_WSProjectActionHandler;
    }

    /**
     * Sends the project XML to ProjectActionHandler.updateProjectInfoByUser together with the
     * fixed label "HEALTH", and wraps the returned project id as a String value result. Only the
     * four checked exceptions below become error results. Any unchecked exception propagates to
     * the caller.
     */
    public String wsUpdateGeneralInformation (String userId, String xmlProject, String description, String comment) {
        String xmlResult = "";
        ProjectActionHandler pah = new ProjectActionHandler();
        try {
            String projectId = pah.updateProjectInfoByUser(userId, xmlProject, description, "HEALTH", comment);
            xmlResult =WSResponseValues.getXMLRPCValueResult("String", projectId);
        } catch (PolicyCheckException pce) {
            // A policy-check failure maps to the add/update insufficient-rights code, not the
            // delete one used in wsDeleteProject.
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_PROJECT, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_PROJECT));
        } catch (LicenseException le) {
            // License failures use the literal code 502 both for the error code and for its
            // message lookup.
            xmlResult = WSResponseValues.getXMLRPCErrorResult (502, WSResponseValues.getMessage (502));
        } catch (ProjectDoesNotExistException pdnee) {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST, WSResponseValues.getMessage (WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST));
        } catch (InvalidParameterPassedException ippe) {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_PROJECT_MGT_INVALID_PARAMETER_PASSED, WSResponseValues.getMessage (WSResponseValues.EC_PROJECT_MGT_INVALID_PARAMETER_PASSED));
        }
        return xmlResult;
    }

    /**
     * Creates a project by delegating to wsUpdateProject with the id "newrequest", so the
     * new-project branch and its IGNORE defaults apply. The remaining arguments are passed through
     * in the same order, with the id inserted second.
     */
    public String wsAddProject(String currentUserId, String name, String departmentId, String groupId, String typeId,
            String statusId, String managerId, String requestorId, String requestDate,
            String plannedCompletionDate, String startDate, String plannedCost,
            String spentCost, String plannedManHours, String spentManHours,
            String baseLineStartDate, String baseLinePlannedCompletionDate, String baseLinePlannedCost,
            String baseLinePlannedManHours, String forcedHealth, String submittedToId,
            String PCOverride, String SCOverride, String PMOverride, String SMOverride, String SDOverride, String CDOverride,
            String sponsorId, String ownerId, String membersId, String description, String comment) {

        return wsUpdateProject(currentUserId, "newrequest", name, departmentId, groupId, typeId,
                                statusId, managerId, requestorId, requestDate,
                                plannedCompletionDate, startDate, plannedCost,
                                spentCost, plannedManHours, spentManHours,
                                baseLineStartDate, baseLinePlannedCompletionDate, baseLinePlannedCost,
                                baseLinePlannedManHours, forcedHealth, submittedToId,
                                PCOverride, SCOverride, PMOverride, SMOverride, SDOverride, CDOverride,
                                sponsorId, ownerId, membersId, description, comment);
    }

    /**
     * Builds or loads a Project, applies the arguments and submits it through
     * wsUpdateGeneralInformation. The ids "newrequest" and "fastadd" take the new-project path;
     * any other id is loaded from the project service. Every String argument must be non-null,
     * because each one is compared with IGNORE through equals, and a null argument throws
     * NullPointerException.
     */
    public String wsUpdateProject(String currentUserId, String projectId, String name, String departmentId,
             String groupId, String typeId, String statusId, String managerId,
             String requestorId, String requestDate, String plannedCompletionDate,
             String startDate, String plannedCost, String spentCost,
             String plannedManHours, String spentManHours,
             String baseLineStartDate, String baseLinePlannedCompletionDate, String baseLinePlannedCost,
             String baseLinePlannedManHours, String forcedHealth,
             String submittedToId, String PCOverride, String SCOverride, String PMOverride,
             String SMOverride, String SDOverride, String CDOverride, String sponsorId,
             String ownerId, String membersId, String description, String comment) {
        String xmlResult = null;
        // Encodes name, description and comment before they are placed on the Project or sent to
        // the update call.
        HTMLCodec codec = HTMLCodec.getInstance();

        // A blank Project serves the new path. The update path replaces it with the loaded
        // project, or with null.
        Project project = new Project();
        // Exact, case-sensitive match on the two creation ids. For example, "NewRequest" would
        // instead be looked up as an existing project id.
        boolean isNewProject = projectId.equals ("newrequest") ||
                                    projectId.equals("fastadd");

        if (isNewProject) {
            // The creation marker itself becomes the project's id. No real id is assigned in this
            // method.
            project.setId(projectId);
            // Each IGNORE argument on this path becomes an empty string, so every setter below
            // receives a value. Status is the one exception.
            if (name.equals (IGNORE)) {
                name = "";
            }
            if (departmentId.equals (IGNORE)) {
                departmentId = "";
            }
            if (groupId.equals (IGNORE)) {
                groupId = "";
            }
            if (typeId.equals (IGNORE)) {
                typeId = "";
            }
            if (statusId.equals (IGNORE)) {
                // Unlike the other fields, an omitted status gets this fixed non-empty id rather
                // than an empty string.
                statusId = "000000000001";
            }
            if (managerId.equals (IGNORE)) {
                managerId = "";
            }
            if (requestorId.equals (IGNORE)) {
                requestorId = "";
            }
            if (requestDate.equals (IGNORE)) {
                requestDate = "";
            }
            if (plannedCompletionDate.equals (IGNORE)) {
                plannedCompletionDate = "";
            }

            if (startDate.equals (IGNORE)) {
                startDate = "";
            }
            if (plannedCost.equals (IGNORE)) {
                plannedCost = "";
            }
            if (spentCost.equals (IGNORE)) {
                spentCost = "";
            }
            if (plannedManHours.equals (IGNORE)) {
                plannedManHours = "";
            }
            if (spentManHours.equals (IGNORE)) {
                spentManHours = "";
            }
            if (baseLineStartDate.equals (IGNORE)) {
                baseLineStartDate = "";
            }
            if (baseLinePlannedCompletionDate.equals (IGNORE)) {
                baseLinePlannedCompletionDate = "";
            }
            if (baseLinePlannedCost.equals (IGNORE)) {
                baseLinePlannedCost = "";
            }
            if (baseLinePlannedManHours.equals (IGNORE)) {
                baseLinePlannedManHours = "";
            }
            if (forcedHealth.equals (IGNORE)) {
                forcedHealth = "";
            }
            if (submittedToId.equals (IGNORE)) {
                submittedToId = "";
            }
            if (PCOverride.equals (IGNORE)) {
                PCOverride = "";
            }
            if (SCOverride.equals (IGNORE)) {
                SCOverride = "";
            }
            if (PMOverride.equals (IGNORE)) {
                PMOverride = "";
            }
            if (SMOverride.equals (IGNORE)) {
                SMOverride = "";
            }
            if (SDOverride.equals (IGNORE)) {
                SDOverride = "";
            }
            if (CDOverride.equals (IGNORE)) {
                CDOverride = "";
            }
            if (sponsorId.equals (IGNORE)) {
                sponsorId = "";
            }
            if (ownerId.equals (IGNORE)) {
                ownerId = "";
            }
            if (membersId.equals (IGNORE)) {
                membersId = "";
            }
            // Description is encoded only when it is supplied; an IGNORE description becomes an
            // unencoded empty string. The comment argument is not changed on this path and is
            // passed on as given.
            if (description.equals (IGNORE)) {
                description = "";
            } else {
                description = codec.encode(description);
            }
            // Name is encoded after the IGNORE check, so an omitted name is stored as an encoded
            // empty string.
            project.setName(codec.encode (name));
            project.setDepartment(departmentId);
            project.setGroup(groupId);
            project.setType(typeId);
            project.setStatus(statusId);
            // The single manager id is wrapped in a one-element list. An empty manager id
            // therefore yields a list holding one empty string, not an empty list.
            project.setProjectManagers(createAndAddToList (managerId));
            project.setRequestorId(requestorId);
            // An empty date string maps to a null date. Any other text goes to
            // DateFormatUtil.parseDate.
            project.setRequestDate((null != requestDate) && !"".equals(requestDate) ? DateFormatUtil.parseDate(requestDate) : null);
            project.setPlannedCompletionDate((null != plannedCompletionDate) && !"".equals(plannedCompletionDate) ? DateFormatUtil.parseDate(plannedCompletionDate) : null);
            project.setStartDate((null != startDate) && !"".equals(startDate) ?  DateFormatUtil.parseDate(startDate) : null);
            project.setBaseLineStartDate((null != baseLineStartDate) && !"".equals(baseLineStartDate) ? DateFormatUtil.parseDate(baseLineStartDate) : null );
            project.setBaseLinePlannedCompletionDate((null != baseLinePlannedCompletionDate ) && !"".equals(baseLinePlannedCompletionDate) ? DateFormatUtil.parseDate(baseLinePlannedCompletionDate) : null );

            // When convertToBigDecimal returns null, the cost falls back to BigDecimal.ZERO. Each
            // of the three Money values is therefore built from a non-null amount.
            BigDecimal plannedCostBD = NumberFormatUtil.convertToBigDecimal(plannedCost);
            project.setPlannedCost(new Money(null != plannedCostBD ? plannedCostBD : BigDecimal.ZERO));

            BigDecimal spentCostBD = NumberFormatUtil.convertToBigDecimal(spentCost);
            project.setSpentCost(new Money(null != spentCostBD ? spentCostBD : BigDecimal.ZERO));

            BigDecimal baseLinePlannedCostBD = NumberFormatUtil.convertToBigDecimal(baseLinePlannedCost);
            project.setBaseLinePlannedCost(new Money(null != baseLinePlannedCostBD  ? baseLinePlannedCostBD: BigDecimal.ZERO));

            // Man-hours have no zero fallback. Whatever convertToBigDecimal returns is stored,
            // including null.
            project.setPlannedManHours(NumberFormatUtil.convertToBigDecimal(plannedManHours));
            project.setSpentManHours(NumberFormatUtil.convertToBigDecimal(spentManHours));
            project.setBaseLinePlannedManHours(NumberFormatUtil.convertToBigDecimal(baseLinePlannedManHours));

            project.setForcedHealth(forcedHealth);
            // The submitted-to id is wrapped in a one-element list, the same way as the manager
            // id.
            project.setProjectSubmittedTos(createAndAddToList (submittedToId));
            project.setPCOverride(PCOverride);
            project.setSCOverride(SCOverride);
            project.setPMOverride(PMOverride);
            project.setSMOverride(SMOverride);
            project.setSDOverride(SDOverride);
            project.setCDOverride(CDOverride);
            // Sponsors, owners and members accept several ids in one comma-separated string, which
            // StringUtil.csvStringToList splits.
            project.setProjectSponsors(StringUtil.csvStringToList(sponsorId));
            project.setProjectOwners(StringUtil.csvStringToList (ownerId));
            project.setProjectMembers(StringUtil.csvStringToList(membersId));
        } else {

            // Any exception from the project service is handled like a missing project. The
            // project becomes null and the call ends with the does-not-exist error below.
            try {
                project = ServiceFactory.getInstance().getProjectService().getProject(projectId);
            } catch (Exception e) {
                project = null;
            }
                // Update path: each argument other than IGNORE overwrites the stored field, using
                // the same conversions as the new path. An empty string counts as a real value;
                // for example, requestDate "" clears the stored date to null.
                if (project != null) {
                    if (! name.equals (IGNORE)) {
                        project.setName(codec.encode (name));
                    }
                    if (! departmentId.equals (IGNORE)) {
                        project.setDepartment(departmentId);
                    }
                    if (! groupId.equals (IGNORE)) {
                       project.setGroup(groupId);
                    }
                    if (! typeId.equals (IGNORE)) {
                        project.setType(typeId);
                    }
                    if (! statusId.equals (IGNORE)) {
                        project.setStatus(statusId);
                    }
                    if (! managerId.equals (IGNORE)) {
                        project.setProjectManagers(createAndAddToList (managerId));
                    }
                    if (! requestorId.equals (IGNORE)) {
                         project.setRequestorId(requestorId);
                    }
                    if (! requestDate.equals (IGNORE)) {
                        project.setRequestDate((null != requestDate) && !"".equals(requestDate) ? DateFormatUtil.parseDate(requestDate) : null);
                    }
                    if (! plannedCompletionDate.equals (IGNORE)) {
                        project.setPlannedCompletionDate((null != plannedCompletionDate) && !"".equals(plannedCompletionDate) ? DateFormatUtil.parseDate(plannedCompletionDate) : null);
                    }

                    if (! startDate.equals (IGNORE)) {
                        project.setStartDate((null != startDate) && !"".equals(startDate) ?  DateFormatUtil.parseDate(startDate) : null);
                    }

                    // Uses the same zero fallback as the new path, applied only when a cost is
                    // supplied.
                    if (! plannedCost.equals (IGNORE)) {
                        BigDecimal plannedCostBD = NumberFormatUtil.convertToBigDecimal(plannedCost);
                        project.setPlannedCost(new Money(null != plannedCostBD ? plannedCostBD : BigDecimal.ZERO));
                    }
                    if (! spentCost.equals (IGNORE)) {
                        BigDecimal spentCostBD = NumberFormatUtil.convertToBigDecimal(spentCost);
                        project.setSpentCost(new Money(null != spentCostBD ? spentCostBD : BigDecimal.ZERO));
                    }
                    if (! baseLinePlannedCost.equals (IGNORE)) {
                        BigDecimal baseLinePlannedCostBD = NumberFormatUtil.convertToBigDecimal(baseLinePlannedCost);
                        project.setBaseLinePlannedCost(new Money(null != baseLinePlannedCostBD  ? baseLinePlannedCostBD: BigDecimal.ZERO));
                    }
                    // Supplied man-hours are stored exactly as converted, null included.
                    if (! plannedManHours.equals (IGNORE)) {
                        project.setPlannedManHours(NumberFormatUtil.convertToBigDecimal(plannedManHours));
                    }
                    if (! spentManHours.equals (IGNORE)) {
                        project.setSpentManHours(NumberFormatUtil.convertToBigDecimal(spentManHours));
                    }
                    if (! baseLineStartDate.equals (IGNORE)) {
                       project.setBaseLineStartDate((null != baseLineStartDate) && !"".equals(baseLineStartDate) ? DateFormatUtil.parseDate(baseLineStartDate) : null);
                    }
                    if (! baseLinePlannedCompletionDate.equals (IGNORE)) {
                        project.setBaseLinePlannedCompletionDate((null != baseLinePlannedCompletionDate) && !"".equals(baseLinePlannedCompletionDate) ? DateFormatUtil.parseDate(baseLinePlannedCompletionDate) : null);
                    }

                   if (! baseLinePlannedManHours.equals (IGNORE)) {
                       project.setBaseLinePlannedManHours(NumberFormatUtil.convertToBigDecimal(baseLinePlannedManHours));
                   }
                   if (! forcedHealth.equals (IGNORE)) {
                       project.setForcedHealth(forcedHealth);
                   }
                   // Replaces the whole submitted-to list with a one-element list holding the
                   // given id.
                   if (! submittedToId.equals (IGNORE)) {
                       project.setProjectSubmittedTos(createAndAddToList (submittedToId));
                   }
                   if (! PCOverride.equals (IGNORE)) {
                        project.setPCOverride(PCOverride);
                   }
                   if (! SCOverride.equals (IGNORE)) {
                        project.setSCOverride(SCOverride);
                   }
                   if (! PMOverride.equals (IGNORE)) {
                       project.setPMOverride(PMOverride);
                   }
                   if (! SMOverride.equals (IGNORE)) {
                       project.setSMOverride(SMOverride);
                   }
                   if (! SDOverride.equals (IGNORE)) {
                       project.setSDOverride(SDOverride);
                   }
                   if (! CDOverride.equals (IGNORE)) {
                       project.setCDOverride(CDOverride);
                   }
                   // Replaces the whole sponsor list. An empty string is passed to csvStringToList
                   // like any other supplied value.
                   if (! sponsorId.equals (IGNORE)) {
                        project.setProjectSponsors(StringUtil.csvStringToList(sponsorId));
                   }
                   if (! ownerId.equals (IGNORE)) {
                       project.setProjectOwners(StringUtil.csvStringToList(ownerId));
                   }
                   if (! membersId.equals (IGNORE)) {
                       project.setProjectMembers(StringUtil.csvStringToList(membersId));
                   }
                    // When description is IGNORE, the stored description is read back so that the
                    // update call resubmits it. If that read throws, the exception is swallowed
                    // and description keeps the literal IGNORE text.
                    if (! description.equals (IGNORE)) {
                        description = codec.encode(description);
                    } else {
                   	 	try {
                   		 	description = m_projectManager.getProjectDescription(project.getId());
			            } catch (Exception e) {
			            }
                    }
                    // On this path an IGNORE comment becomes an empty string; any other comment is
                    // encoded.
                    if (! comment.equals (IGNORE)) {
                        comment = codec.encode(comment);
                    } else {
                        comment = "";
                    }
                }
           }
           // Null here only when the update path found no project; the new path always reaches the
           // XML conversion.
           if (project != null) {
               // The Project is serialized to XML and sent with description and comment as
               // separate arguments. Error mapping happens inside wsUpdateGeneralInformation.
               xmlResult = wsUpdateGeneralInformation(currentUserId, project.convertToXml(), description, comment);
           } else {
                // Reached only when the load failed or returned null, so no update is attempted.
                xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST, WSResponseValues.getMessage(WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST));
           }
           return xmlResult;
    }

    /**
     * Returns a new mutable one-element list holding the given id as is, even when the id is
     * empty. It is used for managers and submitted-to ids.
     */
    private List <String> createAndAddToList(String managerId) {
    	List <String> list = new ArrayList<String> ();
    	list.add(managerId);
    	return list;
	}

	/**
	 * Removes the project through the static ProjectActionHandler.removeProject and echoes the
	 * given id back as the value result. This method has no license catch, and a policy failure
	 * maps to the delete-specific rights code.
	 */
	public String wsDeleteProject (String currentUserId, String projectId) {
        String xmlResult = "";
        try {
            ProjectActionHandler.removeProject(currentUserId, projectId);
            xmlResult = WSResponseValues.getXMLRPCValueResult("String", projectId);
        } catch (PolicyCheckException pce) {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_PROJECT, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_PROJECT));
        } catch (ProjectDoesNotExistException pdnee) {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST, WSResponseValues.getMessage (WSResponseValues.EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST));
        } catch (InvalidParameterPassedException ippe) {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_PROJECT_MGT_INVALID_PARAMETER_PASSED, WSResponseValues.getMessage (WSResponseValues.EC_PROJECT_MGT_INVALID_PARAMETER_PASSED));
        }
        return xmlResult;
    }

}
