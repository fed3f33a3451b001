/*
 * Default StoryStatusFinder: runs a service command through the GeminiServiceFactory executor, and
 * the command fetches the status enumeration from the story status BAO. The result is read from
 * the command after execute returns.
 */
package com.borland.gemini.focus.util;

import com.borland.gemini.common.command.ServiceCommand;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.focus.bao.BusinessObjectAccessFactory;
import com.borland.gemini.focus.bao.StoryStatusEnumBAO;
import com.borland.gemini.focus.model.EnumValue;

import java.util.ArrayList;
import java.util.List;

public class GeminiStoryStatusFinder implements StoryStatusFinder {

	/*
	 * @see com.borland.gemini.focus.util.StoryStatusFinder#findStoryStatuses()
	 */
	@Override
	public List<EnumValue> findStoryStatuses() throws Exception {
		StoryStatusEnumServiceCommand s = new StoryStatusEnumServiceCommand();
		GeminiServiceFactory.getInstance().getServiceCommandExecutor().execute(s);
		return s.getResult();
	}
	
	private class StoryStatusEnumServiceCommand implements ServiceCommand
	{
		/**
		 * Starts empty, so a command that never runs gives an empty list.
		 */
		List<EnumValue> resultList = new ArrayList<EnumValue> ();
		public void execute() 
		{
			StoryStatusEnumBAO cBao = BusinessObjectAccessFactory.getInstance().getStoryStatusEnumBAO();
	        // The executor calls this, and it replaces the list with the BAO's enumeration.
	        resultList = cBao.getStatusEnumeration();
		}
		public List<EnumValue> getResult()
		{
			return resultList;
		}
	} 

}
