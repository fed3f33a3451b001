/*
 * Collects the tasks imported for one project, along with the stored versions they change and the
 * stored tasks they no longer hold. Tasks are appended in call order, and replaceTask and
 * getLastTask look only at the most recently added task. An entry named like the one just added
 * therefore replaces it instead of adding a second. getImportString turns the task list into one
 * comma-joined string.
 */
package com.melvario.itimpact.actiondata;

import com.borland.bms.common.util.HTMLCodec;

import java.util.Vector;

public class ImportedProjectTask {
	
	public String m_projectId = "";
	public Vector<ImportedTask> m_taskList = new Vector<ImportedTask>();
	public Vector<ImportedTask> m_origTaskList = new Vector<ImportedTask>();
	public Vector<ImportedTask> m_deleteTaskList = new Vector<ImportedTask>();
	
	public ImportedProjectTask() {}
	
	public void setProjectId(String projectId) {
		m_projectId = projectId;
	}
	
	public String getProjectId() {
		return m_projectId;
	}
	
	public void addTask(ImportedTask iTask) {
		m_taskList.add(iTask);
	}
	
	/**
	 * Only the last task is compared, by name: with [A, B], replacing with a new B swaps the last
	 * entry, but a new A is appended, giving [A, B, A].
	 */
	public void replaceTask(ImportedTask iTask) {
		boolean found = false;
		
		int lastIndex = m_taskList.size() - 1;
		if (lastIndex >= 0) {
			ImportedTask currentTask = m_taskList.get(lastIndex);
			String currentName = currentTask.getName();
			String importedName = iTask.getName();
			if (currentName.equals(importedName)) {
				m_taskList.remove(lastIndex);
				m_taskList.add(iTask);
				found = true;
			}
		}
		
		if (!found) {
			addTask(iTask);
		}
	}
	
	/**
	 * Scans in order and returns the first task whose id equals Id, or null when none does or the
	 * list is empty.
	 */
	public ImportedTask getTaskById(String Id) {
		ImportedTask iTask = null;
		for (int i = 0; i < m_taskList.size(); i++) {
			ImportedTask currentTask = m_taskList.get(i);
			if (currentTask.getId().equals(Id)) {
				iTask = currentTask;
				break;
			}
		}
		return iTask;
	}
	
	/**
	 * Returns null unless the most recently added task has exactly this name; earlier tasks are
	 * not searched.
	 */
	public ImportedTask getLastTask(String strName) {
		ImportedTask iTask = null;

		int lastIndex = m_taskList.size() - 1;
		if (lastIndex >= 0) {
			ImportedTask currentTask = m_taskList.get(lastIndex);
			if (currentTask.getName().equals(strName)) {
				iTask = currentTask;
			}
		}
		return iTask;
	}
	
	public Vector<ImportedTask> getTaskList() {
		return m_taskList;
	}
	
	/** The stored values of each task that the import changes, in the order it changes them. */
	public void setOrigTaskList(Vector<ImportedTask> origTaskList) {
		m_origTaskList = origTaskList;
	}
	
	public Vector<ImportedTask> getOrigTaskList() {
		return m_origTaskList;
	}
	
	/** The stored tasks that the imported file no longer holds, offered for deletion. */
	public void setDeleteTaskList(Vector<ImportedTask> deleteTaskList) {
		m_deleteTaskList = deleteTaskList;
	}
	
	public Vector<ImportedTask> getDeleteTaskList() {
		return m_deleteTaskList;
	}
	
	public void dump() {
		System.out.println("Project Id: " + m_projectId);
		for (int i = 0; i < m_taskList.size(); i++) {
			ImportedTask iTask = m_taskList.get(i);
			iTask.dump();
		}
	}
	
	/**
	 * Each task's own import string is passed through HTMLCodec.encode before joining, so two
	 * tasks give "enc1,enc2" and an empty list gives "".
	 */
	public String getImportString() {
		String result = "";
		HTMLCodec codec = HTMLCodec.getInstance();
		for (int i = 0; i < m_taskList.size(); i++) {
			ImportedTask iTask = m_taskList.get(i);
			String delimiter = (result.length() == 0) ? "" : ",";
			result += delimiter + codec.encode(iTask.getImportString());
		}
		return result;
	}

}
