/*
 * Loads the projects a user subscribes to, leaving out archived projects when archived statuses
 * are configured. Without that configuration it matches on the user id alone. Otherwise it runs a
 * native SQL query, with an archive filter spliced into its project subquery.
 */
package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.SubscribedProject;
import com.borland.bms.ppm.project.dao.SubscribedProjectDao;
import com.melvario.itimpact.dao.ProjectMgmtOverviewDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;

import java.util.List;

import org.hibernate.SQLQuery;

public class SubscribedProjectDaoImpl extends GenericDAOImpl<SubscribedProject> implements SubscribedProjectDao {
    public SubscribedProjectDaoImpl() {
        super(SubscribedProject.class);
    }

    /**
     * The %archivedProjects% marker is replaced with a filter clause before the query runs, while
     * the user id stays a bound parameter.
     */
    private static String SUBSCRIBED_PROJECT_SQL = "SELECT" + "	  T_SubscribedProject.* "
            + "FROM " + "     T_SubscribedProject " + "WHERE " + "    C_UserId = :userId "
            + "AND C_ProjectId IN " + "(SELECT " + "C_Id "
            + "from T_Project P1 " + "WHERE C_Id > '000000000000' %archivedProjects% ) ";

    @Override
    public List<SubscribedProject> getSubscribedProjectsByUser(String userId) {
        if (null == userId) {
            throw new IllegalArgumentException("Received null as userId");
        }

        LegatoConfig legatoConfig = LegatoConfig.getInstance();
        String[] archivedStatus = legatoConfig.getArchivedStatusList();

        // When no archived statuses are configured, a plain property lookup on the composite key's
        // userId is used.
        if (archivedStatus == null) {
            return findBy("primaryKey.userId", userId);
        }

        ProjectMgmtOverviewDatabaseDao databaseDao = DatabaseDaoFactory.getInstance()
                .getProjectMgmtOverviewDatabaseDao();
        String sql = SUBSCRIBED_PROJECT_SQL.replace("%archivedProjects%", databaseDao.filterArchivedProjects());

        SQLQuery query = getSession(false).createSQLQuery(sql);
        // addEntity maps each row of T_SubscribedProject columns onto a SubscribedProject entity.
        return query.addEntity(SubscribedProject.class).setString("userId", userId)
                .list();
    }
}
