/*
 * Resolves display names to ids for web-service callers. Role names and skill-class names are
 * found by a linear scan of the full list. Each stored name is decoded with HTMLCodec and then
 * compared exactly and case-sensitively. Department names go to a direct lookup in
 * SystemActionHandler. Each method returns the id as an XML-RPC String value, or an error result
 * when nothing matches; no method here reads currentUserId.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actiondata.WSResponseValues;
import com.melvario.itimpact.data.CCategory;
import com.borland.bms.platform.department.DepartmentValue;
import com.melvario.itimpact.data.Role;

import java.util.Vector;

public class WSSystemActionHandler
{
    private static WSSystemActionHandler m_WSSystemActionHandler = null;
    protected static final WSResponseValues m_WSResponseValues = new WSResponseValues();

    public static WSSystemActionHandler getInstance () {
        if (m_WSSystemActionHandler == null) {
            m_WSSystemActionHandler = new WSSystemActionHandler();
        }
        return  m_WSSystemActionHandler;
    }

    /**
     * Returns the first role whose decoded name equals roleName. When names are duplicated, later
     * roles are never reached.
     */
    public String wsGetRoleIdFromName(String currentUserId, String roleName) {
        String xmlResult = "";
        Vector roleList = SystemActionHandler.getAllRoles(SystemActionHandler.VECTOR_FORMAT);
        HTMLCodec codec = HTMLCodec.getInstance();

        int index = -1;
        for (int i = 0; i < roleList.size(); i ++) {
            Role role = (Role) roleList.get(i);
            // Decoding before the comparison lets a caller pass the plain name. For example, a
            // stored "R&amp;D" matches the argument "R&D".
            String currentRoleName = codec.decode(role.getRoleName());
            if (currentRoleName.equals(roleName)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            Role role = (Role) roleList.get(index);
            xmlResult = WSResponseValues.getXMLRPCValueResult("String", role.getRoleId());
        } else {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_ROLE_NOT_FOUND, WSResponseValues.getMessage (WSResponseValues.EC_ROLE_NOT_FOUND));
        }
        return xmlResult;
    }

    public String wsGetDepartmentIdFromName(String currentUserId, String departmentName) {
        String xmlResult = "";
        // SystemActionHandler.getDepartmentByName decides the matching rules. A null result means
        // no department matched.
        DepartmentValue department = SystemActionHandler.getDepartmentByName (departmentName);
        if (department != null) {
            xmlResult = WSResponseValues.getXMLRPCValueResult("String", department.getDepartmentId());
        } else {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_DEPARTMENT_NOT_FOUND, WSResponseValues.getMessage (WSResponseValues.EC_DEPARTMENT_NOT_FOUND));
        }
        return xmlResult;
    }

    /**
     * Scans the "SkillClass" custom category list the same way as the role lookup. It returns the
     * first match's full id, and yields error code 204 when nothing matches.
     */
    public String wsGetSkillClassIdFromName(String currentUserId, String skillclassName) {
        String xmlResult = "";
        Vector skillClassList = SystemActionHandler.getCustomCategory("SkillClass");
        HTMLCodec codec = HTMLCodec.getInstance();

        int index = -1;
        for (int i = 0; i < skillClassList.size(); i ++) {
            CCategory skillClass = (CCategory) skillClassList.get(i);
            String currentSkillClassName = codec.decode(skillClass.getName());
            if (currentSkillClassName.equals(skillclassName)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            CCategory skillClass = (CCategory) skillClassList.get(index);
            xmlResult = WSResponseValues.getXMLRPCValueResult("String", skillClass.getFullId());
        } else {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (204, WSResponseValues.getMessage (204));
        }
        return xmlResult;
    }
}
