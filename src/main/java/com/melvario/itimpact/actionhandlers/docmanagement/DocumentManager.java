/*
 * Resolves one file attachment from a composite id string and fetches, checks out, replaces or
 * rolls it back. initialize must run first: it stores the mode and cuts the id into project, task,
 * question and document parts in idMap, which getDocument and rollbackDocument then read. Project,
 * task and form documents go to the file attachment service with null, the task id or a
 * question-derived file id as component id; global documents go to the admin manager.
 */
package com.melvario.itimpact.actionhandlers.docmanagement;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.fileattachment.FileAttachmentUtil;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.FileAttachment;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.util.HashMap;

public class DocumentManager
	{
	private static final ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
	/**
	 * Global documents are read, replaced and rolled back through this manager; both managers are
	 * resolved once when the class loads.
	 */
	private static final ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	
	public static final String PROJECTID = "PROJECTID";
	public static final String TASKID = "TASKID";
	public static final String FORMID = "FORMID";
	public static final String QUESTIONID = "QUESTIONID";
	public static final String DOCID = "DOCID";
	/**
	 * Every key holds this until initialize overwrites it, so a getter returning BADID means that
	 * part was never parsed.
	 */
	public static final String BADID = "BADID";

	/**
	 * Modes are matched with case-sensitive equals, so any other mode string matches no branch.
	 */
	private static final String GLOBAL = "GLOBAL";
	private static final String PROJECT = "PROJECT";
	private static final String TASK = "TASK";
	private static final String FORM = "FORM";

	private HashMap idMap;
	private boolean isTemplate = false;
	private String mode = "";
	
	public DocumentManager()
		{
		idMap = new HashMap();
		idMap.put(PROJECTID, BADID);
		idMap.put(TASKID, BADID);
		idMap.put(FORMID, BADID);
		idMap.put(QUESTIONID, BADID);
		idMap.put(DOCID, BADID);
		}
	
	/**
	 * Offsets are fixed, with one unchecked separator character between parts. PROJECTID and DOCID
	 * are always overwritten, with empty strings for an unknown mode, but the other keys only in
	 * their own mode, so a second call with another mode keeps their earlier values.
	 */
	public void initialize(String fullDocId, String mode)
		{
		this.mode = mode;
		
		String projectId = "";
		String taskId = "";
		String formId = "";
		String questionId = "";
		String docId = "";
		
		// A TYPE_ prefix marks a template and is cut off before the offsets below are applied.
		isTemplate = fullDocId.startsWith("TYPE_");
		if (isTemplate)
			fullDocId = fullDocId.substring(5);
		
		if (mode.equals(TASK))
			{
			// The project id is chars 0-11 and the task id chars 13-24; for a 28-char id the
			// document id is chars 26-27.
			taskId = fullDocId.substring(13, 25);
			idMap.put(TASKID, taskId);
			projectId = fullDocId.substring(0, 12);
			docId = fullDocId.substring(26, fullDocId.length());
			
			// Only task mode puts the prefix back, so template task documents are looked up under
			// the prefixed project id.
			if (isTemplate)
				projectId = "TYPE_" + projectId;
			}
		else if (mode.equals(PROJECT))
			{
			projectId = fullDocId.substring(0, 12);
			docId = fullDocId.substring(13, fullDocId.length());
			}
		else if (mode.equals(FORM))
			{
			// Ids starting with newrequest use a 10-char project part; later parts are read only
			// when the string is longer than two or three times that length, otherwise they stay
			// empty.
			int projectIdLength = 12;
			if (fullDocId.startsWith("newrequest"))  projectIdLength = 10;
			
			if (fullDocId.length() > projectIdLength - 1)
				projectId = fullDocId.substring(0, projectIdLength);
			if (fullDocId.length() > projectIdLength * 2)
				questionId = fullDocId.substring(projectIdLength + 1, projectIdLength + 13);
			if (fullDocId.length() > projectIdLength * 3)
				docId = fullDocId.substring(projectIdLength + 14, fullDocId.length());
			idMap.put(FORMID, formId);
			idMap.put(QUESTIONID, questionId);
			}
		else if (mode.equals(GLOBAL))
			{
			if (fullDocId.length() > 11)
				docId = fullDocId;
			}
		idMap.put(PROJECTID, projectId);
		idMap.put(DOCID, docId);
		}
	
	/**
	 * Dispatches on mode using the ids stored by initialize and converts service results to the
	 * local FileAttachment type; an unknown mode returns null.
	 */
	public FileAttachment getDocument() throws ProjectDoesNotExistException, InvalidParameterPassedException
		{
		FileAttachment doc = null;
		boolean isProjectBased = mode.equals(PROJECT);
		boolean isTaskBased = mode.equals(TASK);
		boolean isFormBased = mode.equals(FORM);
		boolean isGlobal = mode.equals(GLOBAL);
		
		String fileId = "";
		String projectId = (String) idMap.get(PROJECTID);
		String docId = (String) idMap.get(DOCID);
		
		com.borland.bms.ppm.fileattachment.FileAttachment bmsFA = null;
		
		if (isTaskBased)
			{
			String taskId = (String) idMap.get(TASKID);
			bmsFA = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachment(projectId, taskId, docId);
			doc = FileAttachmentUtil.ConvertToMelvario(bmsFA);
			}
		else if (isProjectBased)
			{
			bmsFA = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachment(projectId, null, docId);
			doc = FileAttachmentUtil.ConvertToMelvario(bmsFA);
			}
		else if (isFormBased)
			{
			// Form documents use a file id derived from the question id, not the question id
			// itself, as component id.
			fileId = CommonFormatHelper.getFileIdForQuestion((String) idMap.get(QUESTIONID));
			bmsFA = ServiceFactory.getInstance().getFileAttachmentService().getFileAttachment(projectId, fileId, docId);
			doc = FileAttachmentUtil.ConvertToMelvario(bmsFA);
			}
		else if (isGlobal)
			{
			doc = adminManager.getGlobalDocument(docId);
			}
		
		return doc;
		}
	
	/**
	 * Outside global mode the comment acts as a command: CHECKOUT checks the file out, UNCHECKOUT
	 * undoes it, and any other value, null included, does nothing; ids come from doc, not from
	 * idMap. Global mode ignores the comment and replaces the document.
	 */
	public void updateDocument(String currentUserId, FileAttachment doc, String comment) throws ProjectDoesNotExistException, InvalidParameterPassedException
		{
		if (isGlobalMode())
			{
			adminManager.replaceGlobalDocument(currentUserId, doc);
			}
		else if ("CHECKOUT".equals(comment))
			ServiceFactory.getInstance().getFileAttachmentService().checkOut(doc.getProjectId(),
					doc.getComponentId(), doc.getFileId(), currentUserId);
		else if ("UNCHECKOUT".equals(comment))
			ServiceFactory.getInstance().getFileAttachmentService().undoCheckOut(doc.getProjectId(),
					doc.getComponentId(), doc.getFileId(), currentUserId);
		}
	
	public String getProjectId()
		{
		return (String) idMap.get(PROJECTID);
		}
	
	public String getTaskId()
		{
		return (String) idMap.get(TASKID);
		}
	
	public String getFormId()
		{
		return (String) idMap.get(FORMID);
		}
	
	public String getQuestionId()
		{
		return (String) idMap.get(QUESTIONID);
		}
	
	public String getDocumentId()
		{
		return (String) idMap.get(DOCID);
		}

	public boolean isProjectMode()
		{
		return mode.equals(PROJECT);
		}

	public boolean isTaskMode()
		{
		return mode.equals(TASK);
		}
	
	public boolean isFormMode()
		{
		return mode.equals(FORM);
		}

	public boolean isGlobalMode()
		{
		return mode.equals(GLOBAL);
		}

	public boolean isTemplate()
		{
		return this.isTemplate;
		}
	
	/**
	 * Fetches through getDocument first, so initialize must have run; the returned object is the
	 * one read before the rollback, and an unknown mode rolls nothing back and returns null.
	 */
	public FileAttachment rollbackDocument(String currentUserId, String versionNumber) throws ProjectDoesNotExistException, InvalidParameterPassedException
		{
		FileAttachment doc = getDocument();
		if (isTaskMode())
			{
			ServiceFactory.getInstance().getFileAttachmentService().
			rollbackFileAttachment(doc.getProjectId(), doc.getComponentId(),
					doc.getFileId(), versionNumber);
			}
		else if (isProjectMode())
			{
			ServiceFactory.getInstance().getFileAttachmentService().
			rollbackFileAttachment(doc.getProjectId(), null,
					doc.getFileId(), versionNumber);
			}
		else if (isGlobalMode())
			{
			adminManager.rollbackGlobalDocument(doc.getFileId(), versionNumber);
			}
		else if (isFormMode())
			{
			String fileId = CommonFormatHelper.getFileIdForQuestion(getQuestionId());
			ServiceFactory.getInstance().getFileAttachmentService().
			rollbackFileAttachment(doc.getProjectId(), fileId,
					doc.getFileId(), versionNumber);
			}
		return doc;
		}
	}
