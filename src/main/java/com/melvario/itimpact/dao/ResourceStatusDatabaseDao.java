/*
 * Returns every resource status row through the inherited findAll, with no filter applied.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseResourceStatusDatabaseDao;
import com.melvario.itimpact.data.ResourceStatusSet;

public class ResourceStatusDatabaseDao extends BaseResourceStatusDatabaseDao
{
  public ResourceStatusDatabaseDao()
  {
  }
  
  @Override
  public ResourceStatusSet getAllResourceStatuses()
  {
    return findAll();
  }
}
