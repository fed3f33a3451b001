/*
 * Defines numeric error codes for web service replies and builds the XML-RPC style response
 * strings sent back. Each code maps through m_ECMap to its constant's name, which getMessage uses
 * as a key into the TempoCore resource bundle. That lookup gives a localized message. The three
 * builders return a complete XML document whose result is WS_SUCCESS or WS_FAILURE. Error replies
 * add the code and message, and value replies add a typed value.
 */
package com.melvario.itimpact.actiondata;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.util.CommonFunctions;

import java.util.HashMap;

/**
 * This class contains Error Codes returned from ITDecisions Web Services
 */
public class WSResponseValues
{
    /**
     * One shared codec, used only to encode String values in getXMLRPCValueResult.
     */
    private static final HTMLCodec m_code = HTMLCodec.getInstance();
    
    /**
     * The XML builders below write the literal text WS_SUCCESS and WS_FAILURE instead of reading
     * these fields, so the response text does not depend on them.
     */
    public static String WS_SUCCESS = "WS_SUCCESS";
    public static String WS_FAILURE = "WS_FAILURE";
    
    /**
     * Codes group by range: 0 to 2 general, 200s access, session and lookups, 300s rights, 400s
     * user management, 500s license limits, 1000s project management. Then 2001 to 6005 cover
     * task, task resource, category, calendar and demand errors. Every value is distinct.
     */
    public static final int EC_SUCCESS = 0;
    public static final int EC_FAILURE = 1;
    public static final int EC_NOT_APPLICABLE = 2;
    public static final int EC_UNAUTHORIZED_ACCESS = 200;
    public static final int EC_INVALID_WEBSERVICE_HANDLE = 201; 
    public static final int EC_WEBSERVICE_SESSION_TIMEDOUT = 202;
    public static final int EC_ROLE_NOT_FOUND=203;
    public static final int EC_DEPARTMENT_NOT_FOUND=204;
    public static final int EC_CUSTOM_CATEGORY_NOT_FOUND=205;
    public static final int EC_INSUFFICIENT_RIGHTS_MANAGE_USERS=300;
    public static final int EC_INSUFFICIENT_RIGHTS_DELETE_PROJECT=301;
    public static final int EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_PROJECT=302;
    public static final int EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY=303;
    public static final int EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY=304;
    public static final int EC_INSUFFICIENT_RIGHTS_MANAGE_CATEGORIES=305;
    public static final int EC_INSUFFICIENT_RIGHTS_MANAGE_ROLES=306;
    public static final int EC_USER_MGT_ERROR_USER_ALREADY_EXISTS=400;
    public static final int EC_USER_MGT_ERROR_USER_DOES_NOT_EXIST=401;
    public static final int EC_USER_MGT_ERROR_USER_NOT_DISABLED=402;
    public static final int EC_USER_MGT_ERROR_USER_HAS_NO_ROLE=403;
    public static final int EC_USER_MGT_ERROR_USER_CANNOT_BE_DISABLED=404;
    public static final int EC_USER_MGT_ERROR_USER_CANNOT_BE_DELETED=405;
    public static final int EC_USER_MGT_ERROR_BAD_ATTRIBUTE=406;
    public static final int EC_USER_MGT_ERROR_INVALID_USERNAME=407;
    public static final int EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST=1000;
    public static final int EC_PROJECT_MGT_INVALID_PARAMETER_PASSED=1001;
    public static final int EC_LICENSE_RESTRICTION_USER_LIMIT_EXCEEDED=500;
    public static final int EC_LICENSE_RESTRICTION_TIME_LIMIT_EXCEEDED=501;
    public static final int EC_LICENSE_RESTRICTION_PROJECT_LIMIT_EXCEEDED=502;
    public static final int EC_LICENSE_RESTRICTION_BINDING_INFO_MISMATCH=503;
    public static final int EC_TASK_MGT_INVALID_ID=2001;
    public static final int EC_TASK_RESOURCE_MGT_INVALID_ID=3001;
    public static final int EC_CUSTOMCATEGORY_MGT_INVALID_ID=4001;
    public static final int EC_RESOURCECALENDAR_MGT_INVALID_ID=5001;
    public static final int EC_DEMAND_TYPE_INVALID_ID=6001;
    public static final int EC_DEMAND_STATUS_INVALID_ID=6002;
    public static final int EC_DEMAND_SUBMITTED_TO_INVALID_ID=6003;
    public static final int EC_DEMAND_SUBMITTED_BY_INVALID_ID=6004;
    public static final int EC_DEMAND_NAME_INVALID=6005;
    
    /**
     * Raw map from an Integer code to its constant's name; every code declared above is
     * registered, so only an undeclared code maps to null.
     */
    private static HashMap m_ECMap = new HashMap();
    static {
        m_ECMap.put(new Integer(EC_SUCCESS), "EC_SUCCESS");
        m_ECMap.put(new Integer(EC_FAILURE), "EC_FAILURE");
        m_ECMap.put(new Integer(EC_NOT_APPLICABLE), "EC_NOT_APPLICABLE");
        m_ECMap.put(new Integer(EC_UNAUTHORIZED_ACCESS), "EC_UNAUTHORIZED_ACCESS");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_MANAGE_USERS), "EC_INSUFFICIENT_RIGHTS_MANAGE_USERS");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_PROJECT), "EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_PROJECT");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_DELETE_PROJECT), "EC_INSUFFICIENT_RIGHTS_DELETE_PROJECT");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY), "EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY), "EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_MANAGE_CATEGORIES), "EC_INSUFFICIENT_RIGHTS_MANAGE_CATEGORIES");
        m_ECMap.put(new Integer(EC_INSUFFICIENT_RIGHTS_MANAGE_ROLES), "EC_INSUFFICIENT_RIGHTS_MANAGE_ROLES");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_ALREADY_EXISTS), "EC_USER_MGT_ERROR_USER_ALREADY_EXISTS");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_NOT_DISABLED), "EC_USER_MGT_ERROR_USER_NOT_DISABLED");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_DOES_NOT_EXIST), "EC_USER_MGT_ERROR_USER_DOES_NOT_EXIST");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_HAS_NO_ROLE), "EC_USER_MGT_ERROR_USER_HAS_NO_ROLE");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_CANNOT_BE_DISABLED), "EC_USER_MGT_ERROR_USER_CANNOT_BE_DISABLED");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_USER_CANNOT_BE_DELETED), "EC_USER_MGT_ERROR_USER_CANNOT_BE_DELETED");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_BAD_ATTRIBUTE), "EC_USER_MGT_ERROR_BAD_ATTRIBUTE");
        m_ECMap.put(new Integer(EC_USER_MGT_ERROR_INVALID_USERNAME), "EC_USER_MGT_ERROR_INVALID_USERNAME");
        m_ECMap.put(new Integer(EC_LICENSE_RESTRICTION_USER_LIMIT_EXCEEDED), "EC_LICENSE_RESTRICTION_USER_LIMIT_EXCEEDED");
        m_ECMap.put(new Integer(EC_LICENSE_RESTRICTION_TIME_LIMIT_EXCEEDED), "EC_LICENSE_RESTRICTION_TIME_LIMIT_EXCEEDED");
        m_ECMap.put(new Integer(EC_LICENSE_RESTRICTION_PROJECT_LIMIT_EXCEEDED), "EC_LICENSE_RESTRICTION_PROJECT_LIMIT_EXCEEDED");
        m_ECMap.put(new Integer(EC_LICENSE_RESTRICTION_BINDING_INFO_MISMATCH), "EC_LICENSE_RESTRICTION_BINDING_INFO_MISMATCH");
        m_ECMap.put(new Integer(EC_INVALID_WEBSERVICE_HANDLE), "EC_INVALID_WEBSERVICE_HANDLE");
        m_ECMap.put(new Integer(EC_WEBSERVICE_SESSION_TIMEDOUT), "EC_WEBSERVICE_SESSION_TIMEDOUT");
        m_ECMap.put(new Integer(EC_CUSTOM_CATEGORY_NOT_FOUND), "EC_CUSTOM_CATEGORY_NOT_FOUND");
        m_ECMap.put(new Integer(EC_ROLE_NOT_FOUND), "EC_ROLE_NOT_FOUND");
        m_ECMap.put(new Integer(EC_DEPARTMENT_NOT_FOUND), "EC_DEPARTMENT_NOT_FOUND");
        m_ECMap.put(new Integer(EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST), "EC_PROJECT_MGT_PROJECT_DOES_NOT_EXIST");
        m_ECMap.put(new Integer(EC_PROJECT_MGT_INVALID_PARAMETER_PASSED), "EC_PROJECT_MGT_INVALID_PARAMETER_PASSED");
        m_ECMap.put(new Integer(EC_TASK_MGT_INVALID_ID), "EC_TASK_MGT_INVALID_ID");
        m_ECMap.put(new Integer(EC_TASK_RESOURCE_MGT_INVALID_ID), "EC_TASK_RESOURCE_MGT_INVALID_ID");
        m_ECMap.put(new Integer(EC_CUSTOMCATEGORY_MGT_INVALID_ID), "EC_CUSTOMCATEGORY_MGT_INVALID_ID");
        m_ECMap.put(new Integer(EC_RESOURCECALENDAR_MGT_INVALID_ID), "EC_RESOURCECALENDAR_MGT_INVALID_ID");
        m_ECMap.put(new Integer(EC_DEMAND_TYPE_INVALID_ID), "EC_DEMAND_TYPE_INVALID_ID");
        m_ECMap.put(new Integer(EC_DEMAND_STATUS_INVALID_ID), "EC_DEMAND_STATUS_INVALID_ID");
        m_ECMap.put(new Integer(EC_DEMAND_SUBMITTED_TO_INVALID_ID), "EC_DEMAND_SUBMITTED_TO_INVALID_ID");
        m_ECMap.put(new Integer(EC_DEMAND_SUBMITTED_BY_INVALID_ID), "EC_DEMAND_SUBMITTED_BY_INVALID_ID");
        m_ECMap.put(new Integer(EC_DEMAND_NAME_INVALID), "EC_DEMAND_NAME_INVALID");
    }

    /**
     * Finds the constant's name for the code (203 gives "EC_ROLE_NOT_FOUND") and passes it as the
     * key to the TempoCore bundle. For an unregistered code the key is null, and what comes back
     * is up to CommonFunctions.
     */
    public static String getMessage(int errorCode)
    {
        return CommonFunctions.displayTermFromResourceBundle("TempoCore", (String) m_ECMap.get(new Integer(errorCode)));
    }

    /**
     * A fixed document with no value, code or message part.
     */
    public static String getSuccessMessage() 
    {
        String xml = "<?xml version = '1.0' encoding = 'UTF-8'?><methodResponse><result>WS_SUCCESS</result></methodResponse>";
        return xml;
    }
    
    /**
     * Fills the message from getMessage, so the text is the localized term for the code.
     */
    public static String getXMLRPCErrorResult(int errorCode) 
    {
        return getXMLRPCErrorResult(errorCode, WSResponseValues.getMessage(errorCode));
    }

    /**
     * Code and message are inserted as given, with no encoding here. For code 401 and message "No
     * user" the body reads <result>WS_FAILURE</result><errorcode>401</errorcode><message>No
     * user</message>.
     */
    public static String getXMLRPCErrorResult(int errorCode, String message) 
    {
        String xml = "<?xml version = '1.0' encoding = 'UTF-8'?><methodResponse><result>WS_FAILURE</result>"+
                         "<errorcode>" + errorCode + "</errorcode>" +
                         "<message>" + message + "</message></methodResponse>";
        return xml;
    }

    /**
     * The data type is not escaped; a quote in the data type breaks the
     * attribute. A String value is encoded; a value of any other type is its XML body.
     */
    public static String getXMLRPCValueResult(String dataType, String value) 
    {
        // The "String" check is case-sensitive, so a data type of "string" leaves the value
        // unencoded.
        String xml = "<?xml version = '1.0' encoding = 'UTF-8'?><methodResponse><result>WS_SUCCESS</result>"+
                         "<value datatype='" + dataType + "'>" + ("String".equals(dataType) ? m_code.encode(value) : value) + "</value></methodResponse>";
        return xml;
    }
} // end of class
