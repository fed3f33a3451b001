/*
 * Stores each version setting as a key/value entity through the generic DAO, using the setting's
 * key as the entity id for lookups and as the "key" property for deletes.
 */
package com.borland.bms.platform.bmsversion.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.bmsversion.dao.BMSVersionDao;

public class BMSVersionDaoImpl extends GenericDAOImpl<BMSVersionKeyValuePair> implements BMSVersionDao {
    BMSVersionDaoImpl() {
        super(BMSVersionKeyValuePair.class);    
    }

    @Override
    public void deleteBMSVersion(String attributeKey) {
        // Deletes by the "key" property, not by an id lookup, so a missing key is left to deleteBy
        // to handle.
        deleteBy("key", attributeKey);
    }

    @Override
    public String getBMSVersion(String attributeKey) {
        BMSVersionKeyValuePair kvp = findById(attributeKey);
        if (kvp != null) {
            return kvp.getValue();
        }

        return null;
    }

    @Override
    public void saveBMSVersion(String attributeKey, String value) {
        // Looking the entry up first means an existing key is updated in place with makePersistent
        // rather than created a second time.
        BMSVersionKeyValuePair kvp = findById(attributeKey);

        if (kvp == null) {
            kvp = new BMSVersionKeyValuePair();
            kvp.setKey(attributeKey);
            kvp.setValue(value);

            create(kvp);
        }
        else {
            kvp.setValue(value);
            makePersistent(kvp);
        }
    }
}
