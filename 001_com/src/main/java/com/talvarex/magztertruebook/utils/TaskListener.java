/*
 * Callback for a task's progress updates and its completion.
 */
package com.talvarex.magztertruebook.utils;

public interface TaskListener {

	public void onTaskCompleted();
	public void onProgressUpdate(Object... values);

}
