package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.DependencyGraph;
import com.borland.bms.common.util.Graph;
import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.InterDependency;
import com.borland.bms.ppm.project.Project;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * It is used to get parent, daughter, all parents and all daughters of a
 * project based on the dependency graph of mirror projects. The graphs are
 * rebuilt whenever the stored graph version changes; the
 * <code>refresh()</code> method is synchronized.
 */
public class ProjectDependencyGraph {
    /** singleton instance */
    private static ProjectDependencyGraph instance;

    /** current graph's version */
    private String currentGraphVersion = null;

    /** computation graph (for daughter and parent cruising only) */
    private DependencyGraph<String> computationGraph = new DependencyGraph<String>();

    /** whole graph (for the included projects lookup) */
    private DependencyGraph<String> wholeGraph = new DependencyGraph<String>();
    
    /** master project graph (edges run from the master to its projects) */
    private DependencyGraph<String> masterProjectGraph = new DependencyGraph<String>();

    /**
     * returns the singleton instance, creating it on first use
     */
    public synchronized static ProjectDependencyGraph getInstance() {
        if (instance == null) {
            instance = new ProjectDependencyGraph();
        }
        return instance;
    };

    private ProjectDependencyGraph() {
    };

    /**
     * make sure the dependency graphs are up-to-date. If they are not uptodate,
     * force an refresh.
     */
    synchronized void checkCache() {

        // The version is fetched on every lookup, and the graphs are rebuilt only when it differs
        // from the one recorded at the last rebuild; a null current version forces the first
        // build.
        final String latestGraphVersion = ServiceFactory.getInstance().getPlatformService().getBMSVersion(BMSVersionService.BMSVersionAttributeKey.PROJECT_DEPENDENCY_GRAPH_VERSION);
        if (!latestGraphVersion.equals(currentGraphVersion)) {
            refresh();
            // The version is recorded only after the rebuild finishes, so a failed refresh leaves
            // the old version in place and the next lookup tries again.
            currentGraphVersion = latestGraphVersion;
        }
    }

    /**
     * refresh the dependency graph
     */
    synchronized void refresh() {
        // Each graph is recreated empty before the edges are reloaded, so edges that have since
        // been deleted do not survive a rebuild.
        computationGraph.createGraphs();
        wholeGraph.createGraphs();
        masterProjectGraph.createGraphs();

        // The rows are sorted by dependencyId and typeId, which fixes the order in which edges are
        // added; the SD override check below depends on the edges already added.
        final List<InterDependency> interDependencies = PPMDAOFactory.getInterDependencyDao().findAll(new String[] { "dependencyId", "typeId" }, true);
        for (final InterDependency interDep : interDependencies) {
            addDependency(interDep);
        }
    }

    /**
     * add a dependency edge to the graph(s) if necessary
     * 
     * @param interDep
     */
    private void addDependency(InterDependency interDep) {
        if ("MirrorTasks".equals(interDep.getTypeId())) {
            /* mirror tasks (sync-ed flag) */
            computationGraph.addDependency(interDep.getProjectId(), interDep.getTargetId());
            wholeGraph.addDependency(interDep.getProjectId(), interDep.getTargetId());
        } else if ("SDOverride".equals(interDep.getTypeId())){
            // Any edge that would point back along an existing computation path is skipped. This
            // keeps the computation graph free of the cycle that the reverse edge would create.
            if (computationGraph.dGraph.isDependent(interDep.getTargetId(), interDep.getProjectId()))
            {
                /* the target already depends on the project in the computation graph,
                   so the SD override edge is not added */
                return;
            }
            /* override SD (and create a dependency if this is the case) not mirrored */
            Project project = PPMDAOFactory.getProjectDao().findById(interDep.getProjectId());
            // The edge is added only when the project has an SD override value exactly 12
            // characters long; a missing project or a null value adds no edge.
            if (project != null && project.getSDOverride() != null && project.getSDOverride().length()==12){
                computationGraph.addDependency(interDep.getProjectId(), interDep.getTargetId());
                wholeGraph.addDependency(interDep.getProjectId(), interDep.getTargetId());
            }
        } else {
            // All other types reach only the whole graph, except MasterProject, which also feeds
            // the master graph.
            if ("MasterProject".equals(interDep.getTypeId())) {
                /* This is in the opposite direction of the other types of dependencies. */
                masterProjectGraph.addDependency(interDep.getTargetId(), interDep.getProjectId());
            }
            wholeGraph.addDependency(interDep.getProjectId(), interDep.getTargetId());
        }
    }

    /**
     * this is used to reorder the given projects by the dependency order of the
     * computation graph
     * 
     * @param projIds Collection
     * @return Collection
     */
    public synchronized Collection<String> orderByDependencyOrder(Collection<String> projIds) {
        checkCache();
        // Only the ids passed in are reordered, following the dependency order of every vertex in
        // the computation graph.
        return computationGraph.orderList(projIds, computationGraph.dGraph.getAllVerticesInDependencyOrder());
    }

    /**
     * Get all dependent projects even indirect levels
     * 
     * @param projectId String
     * @return Collection All dependent projects
     */
    public synchronized Collection<String> getAllDependents(String projectId) {
        checkCache();
        return computationGraph.rdGraph.getAllDependents(projectId);
    }

    /**
     * Get all dependent projects from master level, including both direct and indirect dependencies
     * 
     * @param projectId String
     * @return List List of Graph.Info
     */
    public synchronized List<Graph.Info<String>> getMasterDependentsInfo(String projectId) {
        checkCache();
        // The master graph's edges run from master to member, so the forward graph gives the
        // members below this project.
        return masterProjectGraph.dGraph.getAllDependentsInfo(projectId);
    }
    
    /**
     * Get all dependent projects upwards from the current workspace
     * 
     * @param projectId String
     * @return List List of Graph.Info
     */
    public synchronized List<Graph.Info<String>> getUpwardMasterDependentsInfo(String projectId) {
        checkCache();
        // The reverse graph walks upward, from a member to its masters.
        return masterProjectGraph.rdGraph.getAllDependentsInfo(projectId);
    }
    
    /**
     * returns graph of dependent projects to this master workspace
     * @return the direct graph of the master project graph
     */
    public Graph<String> getDirectGraph(){
        // This does not call checkCache, so the returned graph may be stale or empty if no lookup
        // has run yet.
        return masterProjectGraph.dGraph;
    }
    
    /**
     * Get all projects directly included by current workspace
     * 
     * @param projectId String
     * @return Collection A collection of direct included workspaces
     */
    public synchronized Collection<String> getIncludedProjects(String projectId) {
        checkCache();
        // These are the direct neighbours in the computation graph only, not in the whole graph;
        // a project with no vertex there (no dependencies) includes none.
        final Collection<String> ids = computationGraph.dGraph.getAllAdjacentVertices(projectId);
        return ids == null ? new Vector<String>() : ids;
    }

    /**
     * Get all projects indirectly included by current workspace
     * 
     * @param projectId String
     * @return Collection A collection of all included workspaces
     */
    public synchronized Collection<String> getAllIncludedProjects(String projectId) {
        checkCache();
        final Collection<String> projects = new Vector<String>();
        getIncludedProjectsRecursively(projectId, projects);
        return projects;
    }

    /**
     * Get included projects recursively
     * 
     * @param projectId Project id
     * @param projects List for holding included projects
     */
    private void getIncludedProjectsRecursively(String projectId, Collection<String> projects) {
        final Collection<String> ids = wholeGraph.dGraph.getAllAdjacentVertices(projectId);
        
        // A project with no vertex in the graph yields null here, and it contributes nothing.
        if(ids == null)
            return;
        
        for (final String id : ids) {
            // The contains check stops cycles in the whole graph, which is not cycle-checked, from
            // recursing forever. Since Vector.contains is linear, the walk is quadratic in the
            // number of included projects.
            if (!projects.contains(id)) {
                projects.add(id);
                getIncludedProjectsRecursively(id, projects);
            }
        }
    }
}
