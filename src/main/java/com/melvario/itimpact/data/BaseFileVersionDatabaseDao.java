/*
 * Maps file versions onto their table; the key is composite, ProjectId, FileId and VersionId in
 * that order, followed by seven data columns.
 */
package com.melvario.itimpact.data;

/**
 * T_FileVersion: the versions of an attached file.
 */
public abstract class BaseFileVersionDatabaseDao extends BaseTableDatabaseDao<FileVersion, FileVersionSet>
	implements FileVersionDao
{
	protected BaseFileVersionDatabaseDao()
	{
		super(FileVersion.class, FileVersionSet.class, "FileVersion", new String[] {"ProjectId", "FileId", "VersionId"},
			"ComponentId", "FileName", "FilePath", "FileSize", "TimeStamp", "UserId", "Comments");
	}
}
