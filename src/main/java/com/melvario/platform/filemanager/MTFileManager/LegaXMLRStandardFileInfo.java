/*
 * Holds a file path, its content and an action code, and reports the mode by comparing that code
 * with READ, WRITE and APPEND.
 */
package com.melvario.platform.filemanager.MTFileManager;

public class LegaXMLRStandardFileInfo implements LegaXMLRFileInfo
{
	/**
	 * An action code outside 0 to 2 makes every is-method return false.
	 */
	private static int NOTSET = -1;
	public static int READ = 0, WRITE = 1, APPEND = 2;

	private String m_filePath = null;
	private String m_content = null;
	private int m_actionType = NOTSET;

	public LegaXMLRStandardFileInfo(String filePath, String content, int actionType) {
		m_content = content;
		m_filePath = filePath;
		m_actionType = actionType;
	}

	public String getFilePath() {
		return m_filePath;
	}

	public String getContent() {
		return m_content;
	}

	public boolean isReading() {
		return m_actionType == READ;
	}

	public boolean isWriting() {
		return m_actionType == WRITE;
	}

	public boolean isAppending() {
		return m_actionType == APPEND;
	}
}
