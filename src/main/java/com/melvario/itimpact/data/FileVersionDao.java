package com.melvario.itimpact.data;

/**
 * The DAO of T_FileVersion that DaoFactory hands out.
 */
public interface FileVersionDao extends TableDao<FileVersion, FileVersionSet>
{
}
