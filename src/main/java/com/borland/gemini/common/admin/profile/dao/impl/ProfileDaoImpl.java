/*
 * Reads profiles with plain JDBC on the session connection and turns each row into a Profile whose
 * user name is a formatted display string. Each public method opens the connection, prepares one
 * of three fixed queries, maps rows through the private getDisplayName(ResultSet), and closes
 * statement, result set and connection in a finally block. Any failure is printed and rethrown
 * wrapped in a RuntimeException, so callers get unchecked errors.
 */
package com.borland.gemini.common.admin.profile.dao.impl;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.common.admin.profile.dao.BaseProfileDaoImpl;
import com.borland.gemini.common.admin.profile.data.Profile;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;

public class ProfileDaoImpl extends BaseProfileDaoImpl {
    private static Logger logger = LoggerFactory
            .getLogger(ProfileDaoImpl.class.getName());

    /**
     * Finds users who hold a role linked to the given template element and whose user role
     * relation is not marked disabled; DISTINCT removes repeats when a user reaches the element
     * through several roles. The department is a left outer join, so users without one still
     * appear.
     */
    private final static String GET_ASSOC_USER_SQL = " SELECT DISTINCT p.C_UserId, p.C_LastName, p.C_FirstName, dv.C_DepartmentValue "
            + " FROM  T_Profile p LEFT OUTER JOIN T_DepartmentValue dv ON p.C_DepartmentId = dv.C_DepartmentId,"
            + "    T_PolicyCubeElement pce ,"
            + "    T_UserRoleRelation urr,"
            + "    T_UserRoleRelationRole urrr "
            + " WHERE"
            + "    urrr.C_RoleId = pce.C_RoleId AND pce.C_TemplateElementId = ? AND p.C_UserId = urrr.C_UserId"
            + "    AND urr.C_UserId = p.C_UserId AND (urr.C_Disabled != '_DISABLED_' OR  C_Disabled is null) "
            + " ORDER BY p.C_LastName";

    /**
     * Column order matters: the mappers read user id, last name, first name and department by
     * positions 1 to 4, and findAll reads the email from position 5.
     */
    private final static String GET_ALL_DISPLAYNAME_SQL = " SELECT p.C_UserId, p.C_LastName, p.C_FirstName, dv.C_DepartmentValue, p.C_EmailAddress "
            + " FROM  T_Profile p LEFT OUTER JOIN T_DepartmentValue dv ON dv.C_DepartmentId = p.C_DepartmentId "
            + " ORDER BY p.C_LastName";
    
    private final static String GET_DISPLAYNAME_SQL = " SELECT p.C_UserId, p.C_LastName, p.C_FirstName, dv.C_DepartmentValue "
            + " FROM  T_Profile p LEFT OUTER JOIN T_DepartmentValue dv ON dv.C_DepartmentId = p.C_DepartmentId "
            + " WHERE p.C_UserId = ? "
            + " ORDER BY p.C_LastName";

    public ProfileDaoImpl() {
    }


    @Override
    public List<Profile> getUserAssociationList(String associationId) {
        List list = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
           conn = getSessionConnection();
            list = new ArrayList();
            ps = conn.prepareStatement(GET_ASSOC_USER_SQL);
            ps.setString(1, associationId);
            rs = ps.executeQuery();
            while (rs.next() == true) {
                String userId = rs.getString(1);
                String userName = getDisplayName(rs);
                Profile p = new Profile();
                p.setUserId(userId);
                p.setUserName(userName);
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JdbcUtils.closeStatement(ps);
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeConnection(conn);
        }
        // An empty list, not null, comes back when no user matches, because the list is created
        // before the query runs.
        return list;
    }

    @Override
    public List<Profile> findAll() {
        List list = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            conn = getSessionConnection();
            list = new ArrayList();
            ps = conn.prepareStatement(GET_ALL_DISPLAYNAME_SQL);
            rs = ps.executeQuery();
            while (rs.next() == true) {
                String userId = rs.getString(1);
                String userName = getDisplayName(rs);
                String emailAddress = rs.getString(5);
                Profile p = new Profile();
                p.setUserId(userId);
                p.setUserName(userName);
                p.setEmailAddress(emailAddress);
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JdbcUtils.closeStatement(ps);
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeConnection(conn);
        }
        return list;
    }

    @Override
    public String getDisplayName(String userId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String displayName = null;
        Connection conn = null;
        try {
            conn = getSessionConnection();
            ps = conn.prepareStatement(GET_DISPLAYNAME_SQL);
            ps.setString(1, userId);
            rs = ps.executeQuery();
            // Only the first row is used; if the user id has no profile row, null is returned.
            if (rs.next() == true) 
            {
                displayName = getDisplayName(rs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            JdbcUtils.closeStatement(ps);
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeConnection(conn);
        }
        return displayName;
    }
    
    /**
     * Builds "Last, First (Department)" from columns 2 to 4; for example, last name A, first name
     * B and department Sales give "A, B (Sales)". Missing names become empty strings, while a
     * missing department shows the not-set term instead.
     */
    private String getDisplayName(ResultSet rs) throws SQLException
    {
        return decode(rs.getString(2)) + ", "
                + decode(rs.getString(3)) + " ("
                + checkNull(rs.getString(4)) + ")";
    }

    /**
     * Turns a null column into an empty string and otherwise undoes the HTML encoding of the
     * stored value.
     */
    private String decode(String s) {
        return s == null ? "" : (HTMLCodec.getInstance()).decode(s);
    }
    
    /**
     * Null and empty are treated alike: both yield the term found under controls.common.notset in
     * the Controls resource bundle for the current context user, while other values are
     * HTML-decoded as in decode.
     */
    private String checkNull(String s) {
        return s == null || s.length() == 0 ? CommonFunctions
                .getEncodedTermFromResourceBundle(TempoContext.getUserId(),
                        "Controls", "controls.common.notset") : (HTMLCodec
                .getInstance()).decode(s);
    }
}
