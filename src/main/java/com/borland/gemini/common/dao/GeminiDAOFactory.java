/*
 * Pulls data access objects and a DataSource out of a Spring ApplicationContext and keeps them in
 * static fields, so any code can get them through static getters without holding the context. The
 * caller must run init once, before any getter is used. Until then every field is null. The
 * getters for the GenericDAO group and the DataSource throw IllegalStateException when their field
 * is still null. The two JDBC getters and all getters for the typed Dao group just return whatever
 * is stored, including null.
 */
package com.borland.gemini.common.dao;

import com.borland.gemini.agiletask.dao.SprintTaskDao;
import com.borland.gemini.agiletask.dao.StoryTaskDao;
import com.borland.gemini.common.admin.category.dao.CustomCategoryDao;
import com.borland.gemini.common.admin.profile.dao.ProfileDao;
import com.borland.gemini.common.admin.user.dao.ActiveViewFilterDao;
import com.borland.gemini.common.admin.user.dao.LastViewDao;
import com.borland.gemini.common.admin.user.dao.LegaSortDao;
import com.borland.gemini.common.admin.user.dao.PageSizeDao;
import com.borland.gemini.common.admin.user.dao.UserDao;
import com.borland.gemini.common.admin.user.dao.UserTimeStampDao;
import com.borland.gemini.common.admin.user.dao.UserViewSettingsDao;
import com.borland.gemini.common.model.TableId;
import com.borland.gemini.demand.dao.DemandArtifactDao;
import com.borland.gemini.demand.dao.DemandArtifactRequirementDao;
import com.borland.gemini.demand.dao.DemandAssociationDao;
import com.borland.gemini.demand.dao.DemandAssociationTypeDao;
import com.borland.gemini.demand.dao.DemandCommentDao;
import com.borland.gemini.demand.dao.DemandDao;
import com.borland.gemini.demand.dao.DemandFormAssociationDao;
import com.borland.gemini.demand.dao.DemandFormDao;
import com.borland.gemini.demand.dao.DemandFormDependentQuestionDao;
import com.borland.gemini.demand.dao.DemandFormQuestionDao;
import com.borland.gemini.demand.dao.DemandFormRequestTypeDao;
import com.borland.gemini.demand.dao.DemandFormStatusDao;
import com.borland.gemini.demand.dao.DemandFormSummaryDao;
import com.borland.gemini.demand.dao.DemandQuestionDao;
import com.borland.gemini.demand.dao.DemandQuestionPropertyDao;
import com.borland.gemini.demand.dao.DemandRelationshipDao;
import com.borland.gemini.demand.dao.DemandRelationshipTypeDao;
import com.borland.gemini.demand.dao.DemandRequestTypeDao;
import com.borland.gemini.demand.dao.DemandResponseDao;
import com.borland.gemini.demand.dao.DemandResponseTypeDao;
import com.borland.gemini.demand.dao.DemandStatusDao;
import com.borland.gemini.demand.dao.DemandStatusTransitionDao;
import com.borland.gemini.demand.dao.DocumentDao;
import com.borland.gemini.demand.dao.DocumentResponseDao;
import com.borland.gemini.demand.dao.MultipleChoiceResponseDao;
import com.borland.gemini.demand.dao.TextResponseDao;
import com.borland.gemini.demand.dao.UserResponseDao;
import com.borland.gemini.focus.dao.ObstacleDao;
import com.borland.gemini.focus.dao.ObstacleTaskDao;
import com.borland.gemini.focus.dao.ReleaseAttrDao;
import com.borland.gemini.focus.dao.impl.BacklogJdbcDAO;
import com.borland.gemini.focus.dao.impl.RequirementJdbcDAO;
import com.borland.gemini.focus.model.Backlog;
import com.borland.gemini.focus.model.BacklogFilter;
import com.borland.gemini.focus.model.BacklogProjectAssoc;
import com.borland.gemini.focus.model.ConfidenceEnumValue;
import com.borland.gemini.focus.model.FocusData;
import com.borland.gemini.focus.model.ProjectReleaseAssoc;
import com.borland.gemini.focus.model.ProjectRequirementAssoc;
import com.borland.gemini.focus.model.Release;
import com.borland.gemini.focus.model.ReleaseSprintAssoc;
import com.borland.gemini.focus.model.Requirement;
import com.borland.gemini.focus.model.Sprint;
import com.borland.bms.teamfocus.sprint.SprintMetric;
import com.borland.gemini.focus.model.StoryStatusEnumValue;
import com.borland.bms.teamfocus.task.TaskAssoc;
import com.borland.gemini.project.dao.LegaDiscussionDao;
import com.borland.gemini.project.dao.ProjectCategoryRelationDao;
import com.borland.gemini.project.dao.ProjectComponentDao;
import com.borland.gemini.project.dao.ProjectConfidentialityDao;
import com.borland.gemini.project.dao.ProjectSubscriptionDao;
import com.borland.gemini.project.dao.SubscribedProjectDao;
import com.borland.gemini.project.dao.TaskResourceDao;
import com.borland.gemini.task.dao.TaskMetricDao;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

/**
 * Static registry shared by the whole class loader. The private constructor means it is never
 * instantiated, and all state lives in static fields that init writes and the getters read.
 */
public final class GeminiDAOFactory {

    /**
     * First group of GenericDAO fields, each typed by its model class and null until init assigns
     * it from the context. Their getters route through checkForNull, so reading one early fails
     * fast instead of handing back null.
     */
    private static GenericDAO<Backlog> backlogDAO = null;

    
    private static GenericDAO<Requirement> requirementDAO = null;

    private static GenericDAO<TableId> tableIdDAO = null;
    
    private static GenericDAO<BacklogProjectAssoc> backlogProjectAssocDAO = null;
    
    /**
     * Assigned by init like the others, but no getter in this class returns it, so callers cannot
     * reach it through the factory.
     */
    private static GenericDAO<BacklogFilter> backlogFilterDAO = null;
    
    private static GenericDAO<ProjectRequirementAssoc> projectRequirementAssocDAO = null;
    
    private static GenericDAO<ProjectReleaseAssoc> projectReleaseAssocDAO = null;
    
    private static GenericDAO<ReleaseSprintAssoc> releaseSprintAssocDAO = null;
    
    private static GenericDAO<Sprint> sprintDAO = null;
    
    private static GenericDAO<Release> releaseDAO = null;

    private static GenericDAO<ConfidenceEnumValue> confidenceEnumValueDAO = null;

    private static GenericDAO<StoryStatusEnumValue> storyStatusEnumValueDAO = null;

    private static GenericDAO<TaskAssoc> taskAssocDAO = null;

    private static GenericDAO<SprintMetric> sprintMetricDAO = null;

    private static GenericDAO<FocusData> focusDataDAO = null;

    /**
     * Unlike the other DAOs, these two are not looked up as beans. init constructs them directly
     * with the DataSource, so they exist only after that DataSource has been fetched.
     */
    private static BacklogJdbcDAO backlogJdbcDAO = null;

    private static RequirementJdbcDAO requirementJdbcDAO = null;

    /**
     * Kept both for its own getter and as the constructor argument for the two JDBC DAOs built in
     * init.
     */
    private static DataSource dataSource = null;

    /**
     * Second group of DAO fields, named after their Spring bean ids. Their getters do no null
     * check, so before init, or after an init that failed partway, callers receive null and fail
     * later at the point of use.
     */
    private static ActiveViewFilterDao ActiveViewFilterDAO;
    private static CustomCategoryDao CustomCategoryDAO;
    private static DemandArtifactDao DemandArtifactDAO;
    private static DemandArtifactRequirementDao DemandArtifactRequirementDAO;
    private static DemandAssociationDao DemandAssociationDAO;
    private static DemandAssociationTypeDao DemandAssociationTypeDAO;
    private static DemandCommentDao DemandCommentDAO;
    private static DemandDao DemandDAO;
    private static DemandFormAssociationDao DemandFormAssociationDAO;
    private static DemandFormDao DemandFormDAO;
    private static DemandFormDependentQuestionDao DemandFormDependentQuestionDAO;
    private static DemandFormQuestionDao DemandFormQuestionDAO;
    private static DemandFormRequestTypeDao DemandFormRequestTypeDAO;
    private static DemandFormStatusDao DemandFormStatusDAO;
    private static DemandFormSummaryDao DemandFormSummaryDAO;
    private static DemandQuestionDao DemandQuestionDAO;
    private static DemandQuestionPropertyDao DemandQuestionPropertyDAO;
    private static DemandRelationshipDao DemandRelationshipDAO;
    private static DemandRelationshipTypeDao DemandRelationshipTypeDAO;
    private static DemandRequestTypeDao DemandRequestTypeDAO;
    private static DemandResponseDao DemandResponseDAO;
    private static DemandResponseTypeDao DemandResponseTypeDAO;
    private static DemandStatusDao DemandStatusDAO;
    private static DemandStatusTransitionDao DemandStatusTransitionDAO;
    private static DocumentDao DocumentDAO;
    private static DocumentResponseDao DocumentResponseDAO;
    private static LastViewDao LastViewDAO;
    private static LegaDiscussionDao LegaDiscussionDAO;
    private static LegaSortDao LegaSortDAO;
    private static MultipleChoiceResponseDao MultipleChoiceResponseDAO;
    private static ObstacleDao ObstacleDAO;
    private static ObstacleTaskDao ObstacleTaskDAO;
    private static PageSizeDao PageSizeDAO;
    private static ProfileDao ProfileDAO;
    private static ProjectCategoryRelationDao ProjectCategoryRelationDAO;
    private static ProjectComponentDao ProjectComponentDAO;
    private static ProjectConfidentialityDao ProjectConfidentialityDAO;
    private static ProjectSubscriptionDao ProjectSubscriptionDAO;
    private static ReleaseAttrDao ReleaseAttrDAO;
    private static SprintTaskDao SprintTaskDAO;
    private static StoryTaskDao StoryTaskDAO;
    private static SubscribedProjectDao SubscribedProjectDAO;
    private static TaskMetricDao TaskMetricDAO;
    private static TaskResourceDao TaskResourceDAO;
    private static TextResponseDao TextResponseDAO;
    private static UserDao UserDAO;
    private static UserResponseDao UserResponseDAO;
    private static UserTimeStampDao UserTimeStampDAO;
    private static UserViewSettingsDao UserViewSettingsDAO;

    /**
     * Fills every static field from the given context, in order; calling it again replaces all
     * stored references with whatever the context returns then. Spring's getBean throws if a bean
     * name is missing. In that case init stops at that line: fields assigned earlier keep their
     * new values, and fields later in the method keep their previous values, which are null on a
     * first run.
     */
    public static void init(ApplicationContext appContext) {
        // getBean returns Object, so each assignment casts. For a generic target such as
        // GenericDAO<Backlog>, the runtime check covers only GenericDAO itself, not the type
        // argument. A bean of the wrong model type would pass here and fail only when a caller
        // uses an element.
        backlogDAO = (GenericDAO<Backlog>) appContext.getBean("BacklogDAO");
        requirementDAO = (GenericDAO<Requirement>) appContext.getBean("RequirementDAO");
        tableIdDAO = (GenericDAO<TableId>) appContext.getBean("TableIdDAO");
        backlogProjectAssocDAO = (GenericDAO<BacklogProjectAssoc>) appContext.getBean("BacklogProjectAssocDAO");
        backlogFilterDAO = (GenericDAO<BacklogFilter>) appContext.getBean("BacklogFilterDAO");
        projectRequirementAssocDAO = (GenericDAO<ProjectRequirementAssoc>) appContext.getBean("ProjectRequirementAssocDAO");
        projectReleaseAssocDAO = (GenericDAO<ProjectReleaseAssoc>) appContext.getBean("ProjectReleaseAssocDAO");
        releaseSprintAssocDAO = (GenericDAO<ReleaseSprintAssoc>) appContext.getBean("ReleaseSprintAssocDAO");
        releaseDAO = (GenericDAO<Release>) appContext.getBean("ReleaseDAO");
        confidenceEnumValueDAO = (GenericDAO<ConfidenceEnumValue>) appContext.getBean("ConfidenceEnumValueDAO");
        storyStatusEnumValueDAO = (GenericDAO<StoryStatusEnumValue>) appContext.getBean("StoryStatusEnumValueDAO");
        taskAssocDAO = (GenericDAO<TaskAssoc>) appContext.getBean("TaskAssocDAO");
        sprintMetricDAO = (GenericDAO<SprintMetric>) appContext.getBean("SprintMetricDAO");
        focusDataDAO = (GenericDAO<FocusData>) appContext.getBean("FocusDataDAO");
        // The DataSource must be fetched before the next two lines, because both JDBC DAO
        // constructors receive it. If this lookup moved below them, they would be built with the
        // current field value, which is null on a first run.
        dataSource = (DataSource) appContext.getBean("geminiDataSource");
        backlogJdbcDAO = new BacklogJdbcDAO(dataSource);
        requirementJdbcDAO = new RequirementJdbcDAO(dataSource);
        // Sprint DAO is looked up after the JDBC DAOs are constructed. Its position among the
        // other lookups does not matter, because it does not depend on dataSource.
        sprintDAO = (GenericDAO<Sprint>) appContext.getBean("SprintDAO");
        releaseDAO = (GenericDAO<Release>) appContext.getBean("ReleaseDAO");

        // The typed Dao beans are not generic, so each cast here is fully checked at runtime. A
        // bean of another class under one of these names makes init throw ClassCastException at
        // that line, and the remaining fields stay unassigned.
        ActiveViewFilterDAO = (ActiveViewFilterDao)appContext.getBean("ActiveViewFilterDAO");
        CustomCategoryDAO = (CustomCategoryDao)appContext.getBean("CustomCategoryDAO");
        DemandArtifactDAO = (DemandArtifactDao)appContext.getBean("DemandArtifactDAO");
        DemandArtifactRequirementDAO = (DemandArtifactRequirementDao)appContext.getBean("DemandArtifactRequirementDAO");
        DemandAssociationDAO = (DemandAssociationDao)appContext.getBean("DemandAssociationDAO");
        DemandAssociationTypeDAO = (DemandAssociationTypeDao)appContext.getBean("DemandAssociationTypeDAO");
        DemandCommentDAO = (DemandCommentDao)appContext.getBean("DemandCommentDAO");
        DemandDAO = (DemandDao)appContext.getBean("DemandDAO");
        DemandFormAssociationDAO = (DemandFormAssociationDao)appContext.getBean("DemandFormAssociationDAO");
        DemandFormDAO = (DemandFormDao)appContext.getBean("DemandFormDAO");
        DemandFormDependentQuestionDAO = (DemandFormDependentQuestionDao)appContext.getBean("DemandFormDependentQuestionDAO");
        DemandFormQuestionDAO = (DemandFormQuestionDao)appContext.getBean("DemandFormQuestionDAO");
        DemandFormRequestTypeDAO = (DemandFormRequestTypeDao)appContext.getBean("DemandFormRequestTypeDAO");
        DemandFormStatusDAO = (DemandFormStatusDao)appContext.getBean("DemandFormStatusDAO");
        DemandFormSummaryDAO = (DemandFormSummaryDao)appContext.getBean("DemandFormSummaryDAO");
        DemandQuestionDAO = (DemandQuestionDao)appContext.getBean("DemandQuestionDAO");
        DemandQuestionPropertyDAO = (DemandQuestionPropertyDao)appContext.getBean("DemandQuestionPropertyDAO");
        DemandRelationshipDAO = (DemandRelationshipDao)appContext.getBean("DemandRelationshipDAO");
        DemandRelationshipTypeDAO = (DemandRelationshipTypeDao)appContext.getBean("DemandRelationshipTypeDAO");
        DemandRequestTypeDAO = (DemandRequestTypeDao)appContext.getBean("DemandRequestTypeDAO");
        DemandResponseDAO = (DemandResponseDao)appContext.getBean("DemandResponseDAO");
        DemandResponseTypeDAO = (DemandResponseTypeDao)appContext.getBean("DemandResponseTypeDAO");
        DemandStatusDAO = (DemandStatusDao)appContext.getBean("DemandStatusDAO");
        DemandStatusTransitionDAO = (DemandStatusTransitionDao)appContext.getBean("DemandStatusTransitionDAO");
        DocumentDAO = (DocumentDao)appContext.getBean("DocumentDAO");
        DocumentResponseDAO = (DocumentResponseDao)appContext.getBean("DocumentResponseDAO");
        // Bean ids in this block match the field names exactly, so renaming a field without
        // renaming its bean id leaves the lookup unchanged, while renaming the bean in the Spring
        // configuration breaks init here.
        LastViewDAO = (LastViewDao)appContext.getBean("LastViewDAO");
        LegaDiscussionDAO = (LegaDiscussionDao)appContext.getBean("LegaDiscussionDAO");
        LegaSortDAO = (LegaSortDao)appContext.getBean("LegaSortDAO");
        MultipleChoiceResponseDAO = (MultipleChoiceResponseDao)appContext.getBean("MultipleChoiceResponseDAO");
        ObstacleDAO = (ObstacleDao)appContext.getBean("ObstacleDAO");
        ObstacleTaskDAO = (ObstacleTaskDao)appContext.getBean("ObstacleTaskDAO");
        PageSizeDAO = (PageSizeDao)appContext.getBean("PageSizeDAO");
        ProfileDAO = (ProfileDao)appContext.getBean("ProfileDAO");
        ProjectCategoryRelationDAO = (ProjectCategoryRelationDao)appContext.getBean("ProjectCategoryRelationDAO");
        ProjectComponentDAO = (ProjectComponentDao)appContext.getBean("ProjectComponentDAO");
        ProjectConfidentialityDAO = (ProjectConfidentialityDao)appContext.getBean("ProjectConfidentialityDAO");
        ProjectSubscriptionDAO = (ProjectSubscriptionDao)appContext.getBean("ProjectSubscriptionDAO");
        ReleaseAttrDAO = (ReleaseAttrDao)appContext.getBean("ReleaseAttrDAO");
        SprintTaskDAO = (SprintTaskDao)appContext.getBean("SprintTaskDAO");
        StoryTaskDAO = (StoryTaskDao)appContext.getBean("StoryTaskDAO");
        SubscribedProjectDAO = (SubscribedProjectDao)appContext.getBean("SubscribedProjectDAO");
        TaskMetricDAO = (TaskMetricDao)appContext.getBean("TaskMetricDAO");
        TaskResourceDAO = (TaskResourceDao)appContext.getBean("TaskResourceDAO");
        TextResponseDAO = (TextResponseDao)appContext.getBean("TextResponseDAO");
        UserDAO = (UserDao)appContext.getBean("UserDAO");
        UserResponseDAO = (UserResponseDao)appContext.getBean("UserResponseDAO");
        UserTimeStampDAO = (UserTimeStampDao)appContext.getBean("UserTimeStampDAO");
        UserViewSettingsDAO = (UserViewSettingsDao)appContext.getBean("UserViewSettingsDAO");
    }

    /**
     * Private constructor since there's no need for an instance of this
     * class.
     *
     */
    private GeminiDAOFactory() {
    }

    /**
     * Returns the same DataSource the JDBC DAOs were built with. It throws IllegalStateException
     * through checkForNull if init has not stored one yet.
     */
    public static final DataSource getGeminiDataSource(){
        checkForNull(dataSource);
        return dataSource;
    }

    /**
     * Guarded getter: a caller that runs before init gets an IllegalStateException from
     * checkForNull instead of a null reference.
     */
    public static final GenericDAO<Backlog> getBacklogDAO() {
        checkForNull(backlogDAO);
        return backlogDAO;
    }

    public static final GenericDAO<Requirement> getRequirementDAO() {
        checkForNull(requirementDAO);
        return requirementDAO;
    }

    public static final GenericDAO<TableId> getTableIdDAO() {
        checkForNull(tableIdDAO);
        return tableIdDAO;
    }

    public static final GenericDAO<BacklogProjectAssoc> getBacklogProjectAssocDAO() {
        checkForNull(backlogProjectAssocDAO);
        return backlogProjectAssocDAO;
    }

    public static final GenericDAO<ProjectRequirementAssoc> getProjectRequirementAssocDAO() {
        checkForNull(projectRequirementAssocDAO);
        return projectRequirementAssocDAO;
    }

    public static final GenericDAO<ProjectReleaseAssoc> getProjectReleaseAssocDAO() {
        checkForNull(projectReleaseAssocDAO);
        return projectReleaseAssocDAO;
    }

    public static final GenericDAO<ReleaseSprintAssoc> getReleaseSprintAssocDAO() {
        checkForNull(releaseSprintAssocDAO);
        return releaseSprintAssocDAO;
    }

    /**
     * Returns whatever init last stored under the ReleaseDAO bean id, with the same null guard as
     * the other GenericDAO getters.
     */
    public static final GenericDAO<Release> getReleaseDAO() {
        checkForNull(releaseDAO);
        return releaseDAO;
    }

    /**
     * Sprint access is guarded the same way, even though init assigns this field after the JDBC
     * DAOs rather than alongside the other GenericDAO lookups.
     */
    public static final GenericDAO<Sprint> getSprintDAO() {
        checkForNull(sprintDAO);
        return sprintDAO;
    }

    public static final GenericDAO<ConfidenceEnumValue> getConfidenceEnumValueDAO() {
        checkForNull(confidenceEnumValueDAO);
        return confidenceEnumValueDAO;
    }

    public static final GenericDAO<StoryStatusEnumValue> getStoryStatusEnumValueDAO() {
        checkForNull(storyStatusEnumValueDAO);
        return storyStatusEnumValueDAO;
    }

    public static final GenericDAO<TaskAssoc> getTaskAssocDAO() {
        checkForNull(taskAssocDAO);
        return taskAssocDAO;
    }

    /**
     * Sprint metric DAO, typed by a model class from a separate package tree, yet obtained and
     * guarded exactly like the other GenericDAO entries.
     */
    public static final GenericDAO<SprintMetric> getSprintMetricDAO() {
        checkForNull(sprintMetricDAO);
        return sprintMetricDAO;
    }

    public static final GenericDAO<FocusData> getFocusDataDAO() {
        checkForNull(focusDataDAO);
        return focusDataDAO;
    }

    /**
     * No checkForNull here: before init this returns null rather than throwing. The instance is
     * created by init itself, not supplied by Spring, so it gets no container-managed wiring
     * beyond the DataSource passed to its constructor.
     */
    public static final BacklogJdbcDAO getBacklogJdbcDAO() {
        return backlogJdbcDAO;
    }

    /**
     * Same unguarded pattern as the backlog JDBC getter. The result is null until init has run,
     * and it is the instance init constructed, not a Spring bean.
     */
    public static final RequirementJdbcDAO getRequirementJdbcDAO() {
        return requirementJdbcDAO;
    }

    /**
     * Shared guard for the GenericDAO and DataSource getters. Any null reference becomes an
     * IllegalStateException carrying a fixed message. The message is the same whichever field was
     * missing, so the stack trace, not the text, shows which getter failed.
     */
    private static final void checkForNull(Object obj) {
        if (obj == null) {
            throw new IllegalStateException("ALMDAOFactory is not initialized properly");
        }
    }

  /**
   * First of the unguarded typed getters: it returns the field as is, so null means either that
   * init has not run or that it threw before reaching this bean.
   */
  public static final ActiveViewFilterDao getActiveViewFilterDAO() {
    return ActiveViewFilterDAO;
  }

  public static final CustomCategoryDao getCustomCategoryDAO() {
    return CustomCategoryDAO;
  }

  public static final DemandArtifactDao getDemandArtifactDAO() {
    return DemandArtifactDAO;
  }

  public static final DemandArtifactRequirementDao getDemandArtifactRequirementDAO() {
    return DemandArtifactRequirementDAO;
  }

  public static final DemandAssociationDao getDemandAssociationDAO() {
    return DemandAssociationDAO;
  }

  public static final DemandAssociationTypeDao getDemandAssociationTypeDAO() {
    return DemandAssociationTypeDAO;
  }

  public static final DemandCommentDao getDemandCommentDAO() {
    return DemandCommentDAO;
  }

  /**
   * Returns the DemandDao bean stored by init. Callers that may run before startup finishes must
   * check for null themselves, because nothing here throws.
   */
  public static final DemandDao getDemandDAO() {
    return DemandDAO;
  }

  public static final DemandFormAssociationDao getDemandFormAssociationDAO() {
    return DemandFormAssociationDAO;
  }

  public static final DemandFormDao getDemandFormDAO() {
    return DemandFormDAO;
  }

  public static final DemandFormDependentQuestionDao getDemandFormDependentQuestionDAO() {
    return DemandFormDependentQuestionDAO;
  }

  public static final DemandFormQuestionDao getDemandFormQuestionDAO() {
    return DemandFormQuestionDAO;
  }

  public static final DemandFormRequestTypeDao getDemandFormRequestTypeDAO() {
    return DemandFormRequestTypeDAO;
  }

  public static final DemandFormStatusDao getDemandFormStatusDAO() {
    return DemandFormStatusDAO;
  }

  public static final DemandFormSummaryDao getDemandFormSummaryDAO() {
    return DemandFormSummaryDAO;
  }

  /**
   * Plain read of the static field. Every caller shares the single bean instance, so any state
   * that DAO keeps is shared too.
   */
  public static final DemandQuestionDao getDemandQuestionDAO() {
    return DemandQuestionDAO;
  }

  public static final DemandQuestionPropertyDao getDemandQuestionPropertyDAO() {
    return DemandQuestionPropertyDAO;
  }

  public static final DemandRelationshipDao getDemandRelationshipDAO() {
    return DemandRelationshipDAO;
  }

  public static final DemandRelationshipTypeDao getDemandRelationshipTypeDAO() {
    return DemandRelationshipTypeDAO;
  }

  public static final DemandRequestTypeDao getDemandRequestTypeDAO() {
    return DemandRequestTypeDAO;
  }

  public static final DemandResponseDao getDemandResponseDAO() {
    return DemandResponseDAO;
  }

  public static final DemandResponseTypeDao getDemandResponseTypeDAO() {
    return DemandResponseTypeDAO;
  }

  public static final DemandStatusDao getDemandStatusDAO() {
    return DemandStatusDAO;
  }

  public static final DemandStatusTransitionDao getDemandStatusTransitionDAO() {
    return DemandStatusTransitionDAO;
  }

  public static final DocumentDao getDocumentDAO() {
    return DocumentDAO;
  }

  public static final DocumentResponseDao getDocumentResponseDAO() {
    return DocumentResponseDAO;
  }

  public static final LastViewDao getLastViewDAO() {
    return LastViewDAO;
  }

  /**
   * Unguarded, like every getter in this group. A stale value can be returned only if init was
   * called again with a different context and threw before reaching this assignment.
   */
  public static final LegaDiscussionDao getLegaDiscussionDAO() {
    return LegaDiscussionDAO;
  }

  public static final LegaSortDao getLegaSortDAO() {
    return LegaSortDAO;
  }

  public static final MultipleChoiceResponseDao getMultipleChoiceResponseDAO() {
    return MultipleChoiceResponseDAO;
  }

  public static final ObstacleDao getObstacleDAO() {
    return ObstacleDAO;
  }

  public static final ObstacleTaskDao getObstacleTaskDAO() {
    return ObstacleTaskDAO;
  }

  public static final PageSizeDao getPageSizeDAO() {
    return PageSizeDAO;
  }

  /**
   * Returns the profile DAO stored by init, or null before that. There is no fallback lookup in
   * the context at call time.
   */
  public static final ProfileDao getProfileDAO() {
    return ProfileDAO;
  }

  public static final ProjectCategoryRelationDao getProjectCategoryRelationDAO() {
    return ProjectCategoryRelationDAO;
  }

  public static final ProjectComponentDao getProjectComponentDAO() {
    return ProjectComponentDAO;
  }

  public static final ProjectConfidentialityDao getProjectConfidentialityDAO() {
    return ProjectConfidentialityDAO;
  }

  public static final ProjectSubscriptionDao getProjectSubscriptionDAO() {
    return ProjectSubscriptionDAO;
  }

  public static final ReleaseAttrDao getReleaseAttrDAO() {
    return ReleaseAttrDAO;
  }

  /**
   * Returns the sprint task DAO looked up under the bean id SprintTaskDAO. It is separate from the
   * GenericDAO sprint entry above and has no null guard.
   */
  public static final SprintTaskDao getSprintTaskDAO() {
    return SprintTaskDAO;
  }

  public static final StoryTaskDao getStoryTaskDAO() {
    return StoryTaskDAO;
  }

  public static final SubscribedProjectDao getSubscribedProjectDAO() {
    return SubscribedProjectDAO;
  }

  public static final TaskMetricDao getTaskMetricDAO() {
    return TaskMetricDAO;
  }

  public static final TaskResourceDao getTaskResourceDAO() {
    return TaskResourceDAO;
  }

  public static final TextResponseDao getTextResponseDAO() {
    return TextResponseDAO;
  }

  /**
   * Returns the user DAO bean exactly as init stored it. A missing UserDAO bean would have stopped
   * init before this field and the three after it were assigned.
   */
  public static final UserDao getUserDAO() {
    return UserDAO;
  }

  public static final UserResponseDao getUserResponseDAO() {
    return UserResponseDAO;
  }

  public static final UserTimeStampDao getUserTimeStampDAO() {
    return UserTimeStampDAO;
  }

  /**
   * Last field assigned by init, so a non-null result here shows that the whole init run completed
   * without throwing.
   */
  public static final UserViewSettingsDao getUserViewSettingsDAO() {
    return UserViewSettingsDAO;
  }
}
