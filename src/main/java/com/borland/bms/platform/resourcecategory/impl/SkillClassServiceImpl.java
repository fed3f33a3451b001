/*
 * Service layer for skill classes. It checks arguments and delegates to the skill class DAO from
 * the platform factory. After every write it publishes an added, changed or deleted event carrying
 * the fullId, and for saves also the name and rate. The returned list is sorted by name with the
 * comparator below.
 */
package com.borland.bms.platform.resourcecategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.event.SkillClassAddedEvent;
import com.borland.bms.platform.customcategory.event.SkillClassChangedEvent;
import com.borland.bms.platform.customcategory.event.SkillClassDeletedEvent;
import com.borland.bms.platform.resourcecategory.SkillClass;
import com.borland.bms.platform.resourcecategory.SkillClassService;
import com.borland.bms.platform.resourcecategory.dao.SkillClassDao;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkillClassServiceImpl implements SkillClassService {

    private static Logger logger = LoggerFactory.getLogger(SkillClassServiceImpl.class.getName());

    /**
     * Orders by name. Null names sort first, and getName
     * returns null for empty names.
     */
    private static Comparator<SkillClass> comparator = new Comparator<SkillClass>() {
        @Override
        public int compare(SkillClass t1, SkillClass t2) {
            // Uppercase letters sort before lowercase, so 'Beta' precedes 'alpha'.
            return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(t1.getName(), t2.getName());
        }
    };

    /**
     * Throws IllegalArgumentException for ids that StringUtil treats as blank, logging the id or
     * the word 'null' first.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + (id == null ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public void deleteSkillClass(String skillClassId) {
        checkEmptyString(skillClassId, "Empty skillClassId");
        SkillClassDao dao = PlatformDAOFactory.getSkillClassDao();
        dao.deleteBySkillClassId(skillClassId);
        // Normalises the id to its prefixed form: 'SkillClass|000000000102' and '000000000102'
        // both yield the event id 'SkillClass|000000000102'.
        ServiceFactory.getInstance().getFrameworkService().publish(
                new SkillClassDeletedEvent("SkillClass|" + skillClassId.replace("SkillClass|", "")));
    }

    @Override
    public void deleteSkillClass(SkillClass skillClass) {
        // Rejected early because the DAO reads getFullId from the object to clear dependencies
        // before the delete.
        if (skillClass == null) {
            throw new IllegalArgumentException("Illegal value null for argument skillClass");
        }
        // TODO: check for foreign key constraints
        PlatformDAOFactory.getSkillClassDao().deleteSkillClass(skillClass);
        // The event uses the object's own fullId, unlike the by-id delete, which rebuilds it.
        ServiceFactory.getInstance().getFrameworkService().publish(new SkillClassDeletedEvent(skillClass.getFullId()));
    }

    @Override
    public List<SkillClass> getAllSkillClasses() {
        SkillClassDao dao = PlatformDAOFactory.getSkillClassDao();
        List<SkillClass> list = dao.getAllSkillClasses();
        // Collections.sort reorders the DAO's list itself, so that list must be modifiable.
        Collections.sort(list, comparator);
        return list;
    }

    @Override
    public SkillClass getSkillClass(String skillClassId) {
        checkEmptyString(skillClassId, "Empty skillClassId");
        SkillClassDao dao = PlatformDAOFactory.getSkillClassDao();
        return dao.getSkillClassById(skillClassId);
    }

    @Override
    public SkillClass saveSkillClass(SkillClass skillClass) {
        checkNull(skillClass, "Null SkillClass object");
        SkillClassDao dao = PlatformDAOFactory.getSkillClassDao();
        // Taken before saving, because the DAO gives a new record its id, after which this test
        // could no longer tell new records from existing ones.
        boolean isNew = skillClass.getSkillClassId() == null;
        dao.saveSkillClass(skillClass);
        // The rate is passed as the raw string, not as the parsed numeric value.
        ServiceFactory.getInstance().getFrameworkService().publish(isNew
                ? new SkillClassAddedEvent(skillClass.getFullId(), skillClass.getName(), skillClass.getRate())
                : new SkillClassChangedEvent(skillClass.getFullId(), skillClass.getName(), skillClass.getRate()));
        return skillClass;
    }

}
