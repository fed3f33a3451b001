/*
 * Removes a group value by id from both the store and a caller-held set: it checks the id, finds
 * the value in the set's map, has the DAO delete it, then drops it from the map.
 */
package com.melvario.platform.database;

import com.melvario.itimpact.data.GroupValue;
import com.melvario.itimpact.data.GroupValueDbDao;
import com.melvario.itimpact.data.GroupValueSet;

import java.util.Map;

public class GroupValueRepository {
    private final GroupValueDbDao dao;

    public GroupValueRepository(GroupValueDbDao dao) {
        this.dao = dao;
    }

    public void remove(String groupId, GroupValueSet groupValueSet) throws InvalidParameterPassedException, GroupDoesNotExistException {
        if (groupId == null) {
            throw new InvalidParameterPassedException("Group id cannot be null.");
        }
        Map<String, GroupValue> groupValueMap = groupValueSet.getLocalHashMap();

        GroupValue groupValue = groupValueMap.get(groupId);
        if (groupValue == null) {
            throw new GroupDoesNotExistException("GroupValue " + groupId + " does not exist.");
        }

        // The map entry is removed only after delete returns, so if delete throws, the set still
        // holds the value.
        dao.delete(groupValue);

        groupValueMap.remove(groupId);
    }
}
