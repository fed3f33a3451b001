/*
 * Resolves resource names to files under the language folder of the configured repository path. It
 * returns a file URL whether or not that file exists.
 */
package com.melvario.itimpact.helper;

import com.borland.bms.common.config.LegatoConfig;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class CustomClassLoader extends ClassLoader 
{
	@Override
	protected URL findResource(final String resourceName) {

		URL url = null;

		final String newDir = LegatoConfig.getInstance()
				.getRepositoryPath()
				+ File.separatorChar + "language" + File.separatorChar;

		File f = new File(newDir + resourceName);
		try {
			url = f.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}

		return url;
	}
}
