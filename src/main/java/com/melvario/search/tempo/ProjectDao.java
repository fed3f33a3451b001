/*
 * Looks up the ids of projects whose description matches a search term, using the vendor-specific
 * findProjectIdsByDescription SQL from BaseDao. The term is upper-cased and bound at every :desc
 * marker in the SQL, whether bare or inside a quoted literal. When the SQL has no marker, the term
 * is bound as one %term% parameter instead. The matching first-column values are returned as a
 * set.
 */
package com.melvario.search.tempo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.support.JdbcUtils;

public class ProjectDao extends BaseDao
{
    public Set findProjectIdsByDescription(String desc)
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // A null desc throws NullPointerException here, before any connection is taken.
        desc = desc.toUpperCase();
        String sql = getSql("findProjectIdsByDescription");
        try
        {
            con = getConnection();
            //  checking whether key word :desc is present in sql query
            if(sql.indexOf(":desc")>-1)
            {
                List<String> params = new ArrayList<String>();
                sql = bindDescription(sql, desc, params);
                ps = con.prepareStatement(sql);
                for (int k = 0; k < params.size(); k++)
                {
                    // Values are kept in placeholder order, and JDBC parameters are 1-based.
                    ps.setString(k + 1, params.get(k));
                }
            }
            else
            {
                ps = con.prepareStatement(sql);
                // Without a marker the SQL needs at least one ? parameter, and the term is wrapped
                // in % wildcards.
                ps.setString(1, "%" + desc + "%");
            }
            System.out.println(sql + " "+desc);
            rs = ps.executeQuery();

            Set result = new HashSet();
            while (rs.next())
            {
                result.add(rs.getString(1));
            }
            return result;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            JdbcUtils.closeStatement(ps);
            JdbcUtils.closeResultSet(rs);
            releaseConnection(con);
        }
    }

    /**
     * Copies sql into a new string, replacing each :desc with ? and appending the matching value
     * to params. Example: with desc ABC, the SQL WHERE d LIKE '%:desc%' OR n = :desc becomes WHERE
     * d LIKE ? OR n = ?, with params %ABC% and ABC.
     */
    private static String bindDescription(String sql, String desc, List<String> params)
    {
        StringBuilder out = new StringBuilder();
        int len = sql.length();
        int i = 0;
        while (i < len)
        {
            char c = sql.charAt(i);
            if (c == '\'')
            {
                int j = i + 1;
                while (j < len)
                {
                    if (sql.charAt(j) == '\'')
                    {
                        // A doubled quote is an escaped quote inside the literal, so both
                        // characters are skipped and the scan continues.
                        if (j + 1 < len && sql.charAt(j + 1) == '\'')
                        {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                // An unterminated literal is copied through unchanged, and any :desc inside it
                // stays as plain text.
                if (j >= len)
                {
                    out.append(sql.substring(i));
                    break;
                }
                String content = sql.substring(i + 1, j);
                if (content.indexOf(":desc") > -1)
                {
                    out.append('?');
                    // Doubled quotes are collapsed because the whole literal is now bound as a
                    // value rather than spliced into the SQL.
                    params.add(content.replace("''", "'").replace(":desc", desc));
                }
                else
                {
                    out.append(sql, i, j + 1);
                }
                i = j + 1;
            }
            else if (sql.startsWith(":desc", i))
            {
                out.append('?');
                params.add(desc);
                i += ":desc".length();
            }
            else
            {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
