/*
 * Describes one queued file request: target path, text and access mode.
 */
package com.melvario.platform.filemanager.MTFileManager;

public interface LegaXMLRFileInfo
{
	public String getFilePath();
	public String getContent();
	public boolean isReading();
	public boolean isWriting();
	public boolean isAppending();
}
