package com.borland.bms.ppm.coredata;

import java.util.List;

/**
 * Core Data service interface
 */
public interface CoreDataService {

    /**
     * Get all Core Data records.
     * @return list of all core data records
    */
    List<CoreData> getAllCoreData();

    /**
     * Get a single Core Data record.
     * The CORE_DATA_TYPE TODAY is handled as a special case.
     * @param CoreDataType  the CoreDataType to get a value for
     * @return the core data
     */
    CoreData getCoreData(CoreData.CORE_DATA_TYPE CoreDataType);

    /**
     * Updates a Core Data record
     * @param coreData
     */
    void saveCoreData(CoreData coreData);

}
