/*
 * Callback that receives each line read by a StreamGobbler.
 */
package com.melvario.util;

public interface StreamGobblerListener {
	public void received(String line);
}
