package com.melvario.itimpact.data;

/**
 * The WebServiceHandle objects, held by their id.
 */
public class WebServiceHandleSet extends MelvarioObjectSet<WebServiceHandle>
{
	/**
	 * The key comes from the caller, not from the handle.
	 */
	public void addWebServiceHandle(String id, WebServiceHandle object)
	{
		add(id, object);
	}
}
