package com.melvario.itimpact.actionhandlers.instruction;

import com.melvario.itimpact.actiondata.InstructionInfo;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.WorkflowInstruction;

import java.util.Vector;

/**
 * The Instruction Business Object class. Queries workflow instructions.
 */
public class InstructionBO
{
    // instance of the it-impact administration manager used to load workflow instructions
    private static final ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().
            getITimpactAdminManager();

    // instance of the policy manager used to load roles
    private static final PolicyManager m_policyManager = SystemManager.getAdministrator().getPolicyManager();

    /**
     * Load all instructions by status and user id.
     *
     * @param statusId - the status value to filter by
     * @param userId - user id to retrieve roles that are used to display workflow instructions
     * @return a vector instructions, never null
     */
    public static Vector<InstructionInfo> getInstructions(String statusId, String userId)
    {
        // The result holds one entry per user role that has a non-empty instruction for this
        // status, in the order the roles are returned.
        Vector workflowInstructions = new Vector();

        Vector roleList = m_policyManager.getRolesForUser(userId);

        for (int rc = 0; rc < roleList.size(); rc++)
        {
            Role role = (Role)roleList.get(rc);
            // A role may have no instruction configured for this status; those roles are skipped.
            WorkflowInstruction wi = m_adminManager.getWorkflowInstruction(statusId, role.getRoleId());
            if (wi != null)
            {
                String instruction = wi.getInstructions();
                // Empty instruction text is dropped so no blank entry is shown for the role.
                if (instruction.length() > 0)
                {
                    InstructionInfo info = new InstructionInfo(role.getRoleName(), wi.getInstructions());
                    workflowInstructions.add(info);
                }
            }
        }
        // Returns an empty vector, not null, when the user has no roles or none has instructions.
        return workflowInstructions;
    }
}
