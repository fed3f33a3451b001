/*
 * Keeps the links from a source task to the projects that depend on it, with each row keyed by
 * source project, source task and target project. Lookups and deletions use inherited generic
 * helpers that filter on primary key field paths, and updateDependencies brings a task's stored
 * targets in line with a requested set.
 */
package com.borland.bms.teamfocus.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TaskProjectDependencyDao;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskProjectDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of TaskProjectDependency persistence
 */
public class TaskProjectDependencyDaoImpl extends GenericDAOImpl<TaskProjectDependency>
        implements TaskProjectDependencyDao {

    /**
     * Constructor
     */
    protected TaskProjectDependencyDaoImpl() {
        // Passes the entity class so the inherited find, persist and delete helpers work on
        // TaskProjectDependency rows.
        super( TaskProjectDependency.class );
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Task.PrimaryKey> findDependencies( String projectId ) {
        // Matches on the target side only, so the result lists the source task of every row
        // pointing at the project; an unmatched id yields an empty list.
        List<TaskProjectDependency> dependencies = findBy( new String[]{ "primaryKey.targetProjectId" },
                new String[]{ projectId } );
        List<Task.PrimaryKey> result = new ArrayList<Task.PrimaryKey>();
        for ( TaskProjectDependency td : dependencies ) {
            result.add( td.getSourceTaskPK() );
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void updateDependencies( Task.PrimaryKey sourceTaskId, Collection<String> targetProjectIds ) {
        // Loads the current rows for this source task first; this list is both the baseline for
        // comparison and the only set that later deletions are drawn from.
        List<TaskProjectDependency> dependencies = findBy(
                new String[]{ "primaryKey.sourceProjectId", "primaryKey.sourceTaskId" },
                new String[]{ sourceTaskId.getProjectId(), sourceTaskId.getTaskId() } );
        Set<String> idSet = new HashSet<String>();
        for ( TaskProjectDependency td : dependencies ) {
            idSet.add( td.getPrimaryKey().getTargetProjectId() );
        }

        // After this loop idSet holds only stored targets absent from the request. Example: stored
        // A and B, requested B and C gives a new row for C, keeps B, and leaves A in idSet for
        // deletion.
        for ( String projectId : targetProjectIds ) {
            if ( idSet.contains( projectId ) ) {
                idSet.remove( projectId );
            } else {
                TaskProjectDependency td = new TaskProjectDependency();
                td.setPrimaryKey( new TaskProjectDependency.PrimaryKey( sourceTaskId.getProjectId(),
                                                                        sourceTaskId.getTaskId(), projectId ) );
                makePersistent( td );
            }
        }
        // Iterates the rows loaded before the inserts, so newly persisted rows are never
        // considered for deletion.
        for ( TaskProjectDependency td : dependencies ) {
            if ( idSet.contains( td.getPrimaryKey().getTargetProjectId() ) ) {
                delete( td );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeDependencies( String projectId ) {
        // Removes every row where the project is the target, leaving rows where it only appears as
        // a source.
        deleteBy( "primaryKey.targetProjectId", projectId );
    }

    /**
     * {@inheritDoc}
     */
    public void removeDependencies( Task.PrimaryKey taskId ) {
        deleteBy( new String[]{ "primaryKey.sourceProjectId", "primaryKey.sourceTaskId" },
                  new String[]{ taskId.getProjectId(), taskId.getTaskId() } );

    }
}
