package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.dao.InterDependencyDao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation class that provides persistence of interDependency entities.
 */
public class InterDependencyDaoImpl extends GenericDAOImpl<InterDependency> implements InterDependencyDao {
    // for logging class specific messages
    protected static Logger logger = LoggerFactory.getLogger(InterDependencyDaoImpl.class.getName());

    /**
     * Uses super(Class clazz) to initialize InterDependency Class.
     */
    public InterDependencyDaoImpl() {
        // Binds the generic finders to the InterDependency entity.
        super(InterDependency.class);
    }

    /**
     * Finds inter dependencies related to the given project.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @return list of matching inter dependencies
     */
    @Override
    public List<InterDependency> findDependencies(String projectId) {
        // Matches on projectId only, so the project's rows as target are not included.
        return findBy("projectId", projectId);
    }

    /**
     * Finds id's of projects related to the given project via inter dependencies.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @return list of id's of target projects of inter dependencies
     */
    @Override
    public List<String> findInterDependencyProjectIds(String projectId) {
        // A project with no dependencies yields an empty list, not null.
        List<InterDependency> interDependencyObj = findBy("projectId", projectId);
        List<String> interDependencyIds = new ArrayList<String>();
        for (InterDependency interDep : interDependencyObj) {
            // Ids come out in the order of the rows found and are not de-duplicated, so two
            // dependencies to one target give that id twice.
            interDependencyIds.add(interDep.getTargetId());
        }
        return interDependencyIds;
    }

    /**
     * Finds inter dependencies matching the given project, target and type.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @return list of matching inter dependencies
     */
    public List<InterDependency> findDependencies(String projectId, String targetId, String typeId) {
        // Same filter as findDependenciesByType with three ids, but the result is not sorted.
        return findBy(new String[] { "projectId", "targetId", "typeId" }, new String[] { projectId, targetId, typeId });
    }

    /**
     * Retrieves the InterDepenency entities matching the given projectId, targetId and customCategoryId.
     * 
     * @return <Code>List</Code> of InterDependency entity instances matching the given values
     */
    @Override
    public List<InterDependency> findInterDependenciesByCategory(String projectId, String targetId,
            String customCategoryId) {
        // All three values must match, so one null value returns nothing rather than widening the
        // search.
        return findBy(new String[] { "projectId", "targetId", "customCategoryId" }, new String[] { projectId,
                targetId, customCategoryId });
    }

    /**
     * Retrieves the InterDepenency entities matching the given typeId and customCategoryId.
     * 
     * @return <Code>List</Code> of InterDependency entity instances matching the given values
     */
    @Override
    public List<InterDependency> findInterDependenciesByCategory(String typeId, String customCategoryId) {
        // Matches every project; use the three-argument form to limit by source and target.
        return findBy(new String[] { "typeId", "customCategoryId" }, new String[] { typeId, customCategoryId });
    }

    /**
     * Finds inter dependencies related to the given target project.
     * 
     * @param projectId
     *        id of the target project of the dependencies
     * @return list of matching inter dependencies.
     */
    @Override
    public List<InterDependency> findDependenciesByTarget(String projectId) {
        // The given id is matched against targetId, so this returns the dependencies that point at
        // the project.
        return findBy("targetId", projectId);
    }

    /**
     * Finds inter dependencies associated with a given type.
     * 
     * @param typeId
     *        id of inter dependency type to match
     * @return list of matching inter dependencies
     */
    @Override
    public List<InterDependency> findDependenciesByType(String typeId) {
        return findBy("typeId", typeId);
    }

    /**
     * Finds inter dependencies of the given project matching the given type.
     * 
     * @param projectId
     *        id of the source project of the dependencies
     * @param typeId
     *        id of inter dependency type to match
     * @return list of matching inter dependencies
     */
    @Override
    public List<InterDependency> findDependenciesByType(String projectId, String typeId) {
        // Both values must match for a row to be returned.
        return findBy(new String[] { "projectId", "typeId" }, new String[] { projectId, typeId });
    }

    /**
     * To get the list of InterDependencies by giving ProjectId ,TargetId,TypeId
     * 
     * @param projectId
     *        ,targetId, typeId
     * @return the matching InterDependencies, ordered by typeId
     */
    @Override
    public List<InterDependency> findDependenciesByType(String projectId, String targetId, String typeId) {
        // The extra arguments sort the result by typeId; the boolean is passed through to the
        // generic finder.
        return findBy(new String[] { "projectId", "targetId", "typeId" }, new String[] { projectId, targetId, typeId },
                new String[] { "typeId" }, true);
    }

    /**
     * To delete the interDependency records
     * 
     * @param dependency
     */
    @Override
    public void deleteDependency(InterDependency dependency) {
        // Removes the given row through the session before the reverse row is deleted with plain
        // SQL.
        delete(dependency);
        Session session = getSession();

        // also removes the reverse dependency
        String qry1 = "DELETE FROM T_InterDependency WHERE C_ForeignId = :projectId and C_ProjectId = :foreignId";
        // Native SQL runs straight on the table, so any entities for the reverse row already
        // loaded in this session are left unchanged.
        SQLQuery query1 = session.createSQLQuery(qry1);

        // The parameters are swapped against the columns: this project must be the foreign id and
        // the foreign project the project id, which selects the reverse link.
        query1.setString("projectId", dependency.getProjectId());
        query1.setString("foreignId", dependency.getForeignId());
        // The result is ignored, so when there is no reverse row the delete still completes with
        // no error.
        query1.executeUpdate();
    }
}
