/*
 * Base class for JDBC data-access classes. At construction it records the configured database
 * vendor and copies every key of the tempo_sql resource bundle into a Properties table, so
 * subclasses can fetch vendor-specific SQL by a logical key. If the bundle cannot be loaded, the
 * error is rethrown unchecked and construction fails.
 */
package com.melvario.search.tempo;

import com.borland.bms.common.config.LegatoConfig;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.SimpleJdbcDaoSupport;

public abstract class BaseDao extends SimpleJdbcDaoSupport 
{
    protected static Logger logger = LoggerFactory.getLogger(BaseDao.class.getName());

    private Properties p = null;
    private String dbVendor = null;

    public BaseDao ()
    {
        dbVendor = LegatoConfig.getDatabaseVendor();
        p = getProperties("tempo_sql");
    }

    protected String getSql(String key)
    {
        // The entry read is the key plus a dot plus the vendor: key k with vendor V reads entry
        // k.V. When that entry is absent the result is null.
        return (String) p.get(key + "." + dbVendor);
    }

    private Properties getProperties(String resource)
    {
        Properties p = new Properties();
        try
        {
            ResourceBundle rs = ResourceBundle.getBundle(resource);
            for (Enumeration e = rs.getKeys(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                String value = rs.getString(key);   // Will always put in as a String
                p.put(key, value);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        return p;
    }
}
