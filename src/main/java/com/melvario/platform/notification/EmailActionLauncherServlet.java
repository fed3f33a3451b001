/*
 * Builds an HTML launcher page that opens a component in a separate browser window and then closes
 * itself. doGet reads the messageID and user-name parameters and writes the page. For each
 * messageID, getRequiredScripts chooses a script include and getFunctionCall builds the matching
 * loadPage function. When the page loads, launchWindow opens a centred window named detailwindow
 * and points the hidden form at it. It then calls loadPage, which builds a method signature and
 * hands it to an LPCP object bound to that form, and finally closes the launcher.
 */
package com.melvario.platform.notification;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmailActionLauncherServlet extends HttpServlet
{
	/**
	 * The request parameter name read for the user is also used as the hidden input's name, so the
	 * value is posted back under the same key.
	 */
	private static final String USER_NAME_TERM = "systemusername";


	/**
	 * The page is written only when messageID is non-null; otherwise the response body stays
	 * empty. The helpers compare messageID case-sensitively against MAIN, PARTICIPATION,
	 * FORM_RESPONSE, PRIORITY_REPORT and PROGRESS_REPORT.
	 */
	public void doGet (HttpServletRequest request, HttpServletResponse response)
					throws ServletException, IOException
	{
		String messageID = request.getParameter("messageID") ;
		String username = request.getParameter(USER_NAME_TERM) ;

		try
		{
			PrintWriter out = response.getWriter();

			if (messageID != null)
			{
				out.println("<html>") ;
				out.println("<head>") ;

				out.println("<style>") ;
				out.println(".title ") ;
				out.println("{") ;
				out.println("	font-family:arial;") ;
				out.println("	font-size:12pt;") ;
				out.println("	font-weight:bold;") ;
				out.println("	color:#800000;") ;
				out.println("	margin-bottom:1em ;") ;
				out.println("}") ;
				out.println("</style>") ;

				out.println("<script language='javascript' src='../common/system/modalwindow.js'></script>") ;
				out.println("<script language='javascript' src='../common/system/communication.js'></script>") ;
				// This include is written before the inline script block, so it comes ahead of the
				// loadPage function that getFunctionCall emits for the same messageID.
				out.println(getRequiredScripts(messageID,request)) ;
				out.println("<script language='javascript'>") ;

				out.println("var serverNotFound = false ;") ;

				// The window is centred on the available screen area, for example availWidth 1600
				// and width 900 give left = 800 - 450 = 350. The launchWindow calls pass six
				// arguments, so toolbar and menubar arrive as undefined.
				out.println("function modalDialog(page,title,width,height,scrolling,resizable,toolbar,menubar)") ;
				out.println("{") ;
				out.println("	var left = (screen.availWidth / 2)  - (width  / 2) ;") ;
				out.println("	var top = (screen.availHeight / 2) - (height / 2) ;") ;
				out.println("	ShowWindow(page,title,width,height,top,left,scrolling,resizable,toolbar,menubar) ;") ;
				out.println("}") ;

				out.println("function adjustWindow(width,height)") ;
				out.println("{") ;
				out.println("	window.resizeTo(width,height) ;") ;
				out.println("	var left = (screen.availWidth / 2)  - (width  / 2) ;") ;
				out.println("	var top = (screen.availHeight / 2) - (height / 2) ;") ;
				out.println("	window.moveTo(left,top) ;") ;
				out.println("}") ;

				out.println("function closeWindow()") ;
				out.println("{ ") ;
				out.println("	window.opener = self ;") ;
				out.println("	close() ;") ;
				out.println("}") ;

				out.println("function launchWindow()") ;
				out.println("{") ;
				// MAIN gets a 900-pixel-wide window; every other ID gets 800. The height is 600 in
				// both cases.
				if (messageID.equals("MAIN"))
				{
					out.println("	modalDialog('','detailwindow',900,600,false,true) ;");
				}
				else
				{
					out.println("	modalDialog('','detailwindow',800,600,false,true) ;");
				}
				// Targeting the form at the window named detailwindow sends the post issued
				// through LPCP into the new window rather than the launcher.
				out.println("	document.formPosting.target = 'detailwindow' ;") ;
				out.println("	loadPage() ;") ;
				// The launcher closes itself 200 ms after loadPage has been called, not
				// immediately.
				out.println("	setTimeout('closeWindow()',200); ") ;
				out.println("}") ;

				// For an unknown ID, or a missing investmentID, this writes an empty line, so no
				// loadPage function is defined for launchWindow to call.
				out.println(getFunctionCall(messageID,request)) ;

				out.println("</script>") ;

				out.println("</head>") ;
				out.println("<body onload='launchWindow()'>") ;
				out.println("	<form id='formPosting' name='formPosting' method='post' action='../servlet/LPCPRouter'>") ;
				out.println("		<input type='hidden' name='xmlMethodSignature'>") ;
				// The hidden field is written only when the parameter was supplied. The value is
				// HTML-escaped because it sits inside a single-quoted attribute: a name such as
				// O'Neil becomes O&#39;Neil.
				if (username != null)
				{
					out.println("		<input type='hidden' name='" + USER_NAME_TERM + "' value='" + escapeHtml(username) + "'>") ;
				}
				out.println("	</form>") ;

				out.println("	<div class='title'>LegatoPPM<sup>TM</sup></div> ");
				out.println("	<center><b><span style='font-family:arial'>Successfully launched component...</span></b></center><br>") ;
				out.println("	<b><a style='color:blue' href='javascript:close()'>Close Window</a></b>") ;

				out.println("</body>") ;
				out.println("</html>") ;
			}

		}
		catch(IOException ioe)
		{
			// A failure to obtain the writer is only printed, and the response is left without a
			// body.
			ioe.printStackTrace() ;
		}
	}

	/**
	 * The result is one loadPage function joined without newlines, or an empty string. Cases that
	 * need investmentID log to stderr and return an empty string when it is absent. Each value is
	 * passed through escapeJs because it is placed inside a single-quoted JavaScript string.
	 */
	private String getFunctionCall(String messageID,HttpServletRequest request)
	{
		String functionCall = "" ;

		if (messageID.equals("PARTICIPATION"))
		{
			String investmentID = request.getParameter("investmentID") ;

			if (investmentID != null)
			{
				functionCall += "function loadPage()" ;
				functionCall += "{" ;
				functionCall += "	var projectManager = new ProjectManager() ; " ;
				functionCall += "	var xmlMethodSignature = projectManager.getParticipationDetail('" + escapeJs(investmentID) + "') ;" ;
				functionCall += "	var lpcp = new LPCP(document.formPosting) ;" ;
				functionCall += "	lpcp.invoke(xmlMethodSignature) ;" ;
				functionCall += "}" ;
			}
			else
			{
				System.err.println("Error: No investment id supplied.") ;
			}
		}
		else if (messageID.equals("FORM_RESPONSE"))
		{
			String investmentID = request.getParameter("investmentID") ;
			// formID is not checked. escapeJs turns null into the text null, so investmentID 42
			// with no formID produces getFormResponseDetail('42','null').
			String formID = request.getParameter("formID") ;

			if (investmentID != null)
			{
				functionCall += "function loadPage()" ;
				functionCall += "{" ;
				functionCall += "	var projectManager = new ProjectManager() ; " ;
				functionCall += "	var xmlMethodSignature = projectManager.getFormResponseDetail('" + escapeJs(investmentID) + "','" + escapeJs(formID) + "') ;" ;
				functionCall += "	var lpcp = new LPCP(document.formPosting) ;" ;
				functionCall += "	lpcp.invoke(xmlMethodSignature) ;" ;
				functionCall += "}" ;
			}
			else
			{
				System.err.println("Error: No investment id supplied.") ;
			}
		}
		else if (messageID.equals("PRIORITY_REPORT"))
		{
			String investmentID = request.getParameter("investmentID") ;

			if (investmentID != null)
			{
				functionCall += "function loadPage()" ;
				functionCall += "{" ;
				functionCall += "	var assignPriorityWizard = new AssignPriorityWizard() ; " ;
				functionCall += "	var xmlMethodSignature = assignPriorityWizard.getPage1('" + escapeJs(investmentID) + "') ;" ;
				functionCall += "	var lpcp = new LPCP(document.formPosting) ;" ;
				functionCall += "	lpcp.invoke(xmlMethodSignature) ;" ;
				functionCall += "}" ;
			}
			else
			{
				System.err.println("Error: No investment id supplied.") ;
			}
		}
		else if (messageID.equals("PROGRESS_REPORT"))
		{
			String investmentID = request.getParameter("investmentID") ;

			if (investmentID != null)
			{
				functionCall += "function loadPage()" ;
				functionCall += "{" ;
				functionCall += "	var projectManager = new ProjectManager() ; " ;
				functionCall += "	var xmlMethodSignature = projectManager.getProgressDetail('" + escapeJs(investmentID) + "') ;" ;
				functionCall += "	var lpcp = new LPCP(document.formPosting) ;" ;
				functionCall += "	lpcp.invoke(xmlMethodSignature) ;" ;
				functionCall += "}" ;
			}
			else
			{
				System.err.println("Error: No investment id supplied.") ;
			}
		}
		else if (messageID.equals("MAIN"))
		{
			// MAIN reads no request parameters; its loadPage only renders the login page through
			// LoginManager.
			functionCall += "function loadPage()" ;
			functionCall += "{" ;
			functionCall += "	var loginManager = new LoginManager() ;" ;
			functionCall += "	var xmlMethodSignature = loginManager.renderLoginPage() ;" ;
			functionCall += "	var lpcp = new LPCP(document.formPosting) ;" ;
			functionCall += "	lpcp.invoke(xmlMethodSignature) ;" ;
			functionCall += "}" ;
		}

		return functionCall ;
	}

	/**
	 * Three IDs share one include, and the request argument is not read. Any other ID yields an
	 * empty string, which doGet prints as a blank line.
	 */
	private String getRequiredScripts(String messageID,HttpServletRequest request)
	{
		String requiredScripts = "" ;

		if	(messageID.equals("PARTICIPATION") ||
			 messageID.equals("FORM_RESPONSE") || 
			 messageID.equals("PROGRESS_REPORT"))
		{
			requiredScripts = "<script language='javascript' src='../common/application/itimpact/projectmanager.js'></script>" ;
		}
		else if (messageID.equals("PRIORITY_REPORT"))
		{
			requiredScripts = "<script language='javascript' src='../common/application/itimpact/assignprioritywizard.js'></script>" ;
		}
		else if (messageID.equals("MAIN"))
		{
			requiredScripts = "<script language='javascript' src='../common/system/loginmanager.js'></script>" ;
		}

		return requiredScripts ;
	}

	// Escapes a value for use inside a single-quoted HTML attribute.
	private static String escapeHtml(String value)
	{
		// value must be non-null because toCharArray is called on it; the single caller checks for
		// null first.
		StringBuilder sb = new StringBuilder() ;
		for (char c : value.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;") ; break ;
				case '<': sb.append("&lt;") ; break ;
				case '>': sb.append("&gt;") ; break ;
				case '"': sb.append("&quot;") ; break ;
				case '\'': sb.append("&#39;") ; break ;
				default: sb.append(c) ;
			}
		}
		return sb.toString() ;
	}

	// Escapes a value for use inside a single-quoted JavaScript string within a script block.
	private static String escapeJs(String value)
	{
		// String.valueOf maps null to the four-character text null instead of throwing.
		String text = String.valueOf(value) ;
		StringBuilder sb = new StringBuilder() ;
		for (char c : text.toCharArray())
		{
			// Angle brackets and the ampersand are encoded so the value cannot end the enclosing
			// script element. U+2028 and U+2029 are encoded because older JavaScript engines treat
			// them as line terminators inside string literals.
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
					|| c == '\u2028' || c == '\u2029')
			{
				sb.append(String.format("\\u%04x", (int) c)) ;
			}
			else
			{
				sb.append(c) ;
			}
		}
		return sb.toString() ;
	}
}
