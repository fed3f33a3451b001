package com.borland.bms.ppm.coredata.impl;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.coredata.CoreDataService;
import com.borland.bms.ppm.dao.PPMDAOFactory;

import java.util.List;

/**
 * Implementation for core data service interface
 */
public class CoreDataServiceImpl implements CoreDataService {

    /**
     * Get all Core Data records.
     * 
     * @return list of all core data records
     */
    @Override
    public List<CoreData> getAllCoreData() {
        return PPMDAOFactory.getCoreDataDao().findAll();
    }

    /**
     * Get a single Core Data record.
     * The CORE_DATA_TYPE TODAY is handled as a special case.
     * 
     * @param coreDataType
     *            the CoreDataType to get a value for
     * @return a CoreData element or null
     */
    @Override
    public CoreData getCoreData(CoreData.CORE_DATA_TYPE coreDataType) {
        // TODAY has no stored record; a new object carrying only the label "Today" is returned,
        // and it is never persisted.
        if (coreDataType == CoreData.CORE_DATA_TYPE.TODAY) {
            CoreData coreData = new CoreData();
            coreData.setSummaryLabel("Today");
            return coreData;
        }
        // Passing null for coreDataType throws NullPointerException here. A missing record gives
        // whatever the DAO's findById returns.
        return PPMDAOFactory.getCoreDataDao().findById(coreDataType.getId());
    }

    /**
     * Updates a Core Data record
     * 
     * @param coreData
     */
    @Override
    public void saveCoreData(CoreData coreData) {
        // Used for both new and changed records; persistence behaviour follows the DAO.
        PPMDAOFactory.getCoreDataDao().makePersistent(coreData);
    }

}
