/*
 * Manages web-service sessions. connect authenticates the credentials through UserBO. On success
 * it registers a new random UUID handle for the user id in the login manager's handle set and
 * returns that handle as an XML-RPC value. disconnect and validateSession look the handle up in
 * the same login manager: disconnect removes it, and validateSession returns the user id.
 * Authentication success is judged only by the length of the string that UserBO returns.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.common.util.BmsEncryption;
import com.melvario.itimpact.actiondata.WSResponseValues;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.LoginManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.WebServiceHandle;
import com.melvario.platform.database.UserDoesNotExistException;

import java.util.UUID;

public class WSSessionActionHandler {

    /**
     * Shared login manager. connect writes handles into its handle set, and disconnect and
     * validateSession read and remove them.
     */
    protected static LoginManager m_loginManager = SystemManager.getAdministrator().getLoginManager();
    protected static WSResponseValues m_WSResponseValues = new WSResponseValues();
    private static WSSessionActionHandler m_WSSessionActionHandler = null;

    public static WSSessionActionHandler getInstance () {
        if (m_WSSessionActionHandler == null) {
            m_WSSessionActionHandler = new WSSessionActionHandler();
        }
        return  m_WSSessionActionHandler;
    }

    private String authenticateUser(String username, String password,
            BmsEncryption encryptionHandler)
        throws UserDoesNotExistException
    {
        // Returns the UserBO result unchanged. connect treats a non-null, 12-character result as
        // the user id.
        return UserBO.authenticate (username, password, encryptionHandler);
    }

    /**
     * connect - login to WS
     * @param username
     * @param password
     * @param encryptionHandler - BmsEncryption security object
     * @return String XMLString
     */
    public String connect(String username, String password, BmsEncryption encryptionHandler) {
        String webServiceHandle = null;
        String result = null;
        try {
            // result first holds the authentication outcome and is later overwritten with the XML
            // response.
            result = authenticateUser (username, password, encryptionHandler);
            if(isCalleeAuthenticated(result)) {
                String userId = result;
                WebServiceHandle handle = new WebServiceHandle();
                // A random UUID string is both the key in the handle set and the value returned to
                // the caller.
                handle.setHandle(UUID.randomUUID().toString());
                handle.setUserId(userId);
                m_loginManager.getWebServiceHandleSet().addWebServiceHandle(handle.getHandle(), handle);
                webServiceHandle = handle.getHandle();
                result =WSResponseValues.getXMLRPCValueResult("String", webServiceHandle);
            } else {
                result = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_UNAUTHORIZED_ACCESS, WSResponseValues.getMessage (WSResponseValues.EC_UNAUTHORIZED_ACCESS));
            }
        } catch (UserDoesNotExistException udnee) {
            result = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_USER_MGT_ERROR_USER_DOES_NOT_EXIST, WSResponseValues.getMessage (WSResponseValues.EC_USER_MGT_ERROR_USER_DOES_NOT_EXIST));
        }
        return result;
    }

    /**
     * disconnect - disconnect from WS
     * @param handle
     * @return String XMLString
     */
    public String disconnect(String handle) {
        String result = null;

        WebServiceHandle webServiceHandle = m_loginManager.getWebServiceHandle(handle);
        if(webServiceHandle != null) {
            m_loginManager.removeWebServiceHandle(handle);
            result = WSResponseValues.getXMLRPCValueResult("Void", "");
        } else {
            result = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_INVALID_WEBSERVICE_HANDLE, WSResponseValues.getMessage (WSResponseValues.EC_INVALID_WEBSERVICE_HANDLE));
        }
        return result;
    }

    /**
     * On success it returns the user id as a bare string, not wrapped in XML. On failure it
     * returns an XML error string.
     */
    public String validateSession(String handle) {
        String xmlResult = "";
        WebServiceHandle webServiceHandle = m_loginManager.getWebServiceHandle(handle);
        if (webServiceHandle != null) {
            xmlResult =webServiceHandle.getUserId();
        } else {
            xmlResult = WSResponseValues.getXMLRPCErrorResult (WSResponseValues.EC_INVALID_WEBSERVICE_HANDLE, WSResponseValues.getMessage (WSResponseValues.EC_INVALID_WEBSERVICE_HANDLE));
        }
        return xmlResult;
    }

    public static boolean isValidSession(String info) {
        return isCalleeAuthenticated(info);
    }

    private static boolean isCalleeAuthenticated (String auth) {
        // True only for a non-null string of exactly 12 characters. For example, null, "" or a
        // 13-character string all fail.
        boolean isAuthenticated = (auth != null) && (auth.length() == 12);
        return isAuthenticated;
    }

    private String getUserId(String info) {
        return info;
    }

    /**
     * Checks only that the handle is non-null; it does not consult the handle set.
     */
    public static boolean isConnected(String guid) {
        return (guid != null);
    }



}
