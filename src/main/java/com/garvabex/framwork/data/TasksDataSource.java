/*
 * Contract for a source that runs tasks and refreshes or deletes them by id.
 */
package com.garvabex.framwork.data;

public interface TasksDataSource {

    void runTask(Task task);

    /**
     * 刷新
     */
    void refreshTask(int taskId);

    /**
     * 移除指定任务
     */
    void deleteTask(int taskId);

}
