/*
 * Pairs a role name with an instruction text; both start null unless passed to the two-argument
 * constructor, and either can be replaced later.
 */
package com.melvario.itimpact.actiondata;

public class InstructionInfo
{
    public InstructionInfo()
    {
    }

    public InstructionInfo(String role, String instruction)
    {
        m_roleName = role;
        m_instruction = instruction;
    }

    public String getInstruction()
    {
        return m_instruction;
    }

    public String getRoleName()
    {
        return m_roleName;
    }

    public void setInstruction(String instruction)
    {
        m_instruction = instruction;
    }

    public void setRoleName(String roleName)
    {
        m_roleName = roleName;
    }

    private String m_instruction = null;
    private String m_roleName = null;
} // end of class
