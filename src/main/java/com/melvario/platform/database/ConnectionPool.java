package com.melvario.platform.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface to defines one method, getting a Connection from a pool of Connections.
 */
public interface ConnectionPool
{
   /**
    *
    * @return a Connection from the pool.
    * @throws SQLException
    */
   Connection getConnection() throws SQLException;
}
