/*
 * Local task source in which run and delete do nothing, while refresh fetches the task from the
 * shared repository by id and hands it to runTask, which subclasses may override.
 */
package com.garvabex.framwork.data.local;

import com.garvabex.framwork.data.Task;
import com.garvabex.framwork.data.TasksDataSource;
import com.garvabex.framwork.data.TasksRepository;

public abstract class TasksLocalDataSource implements TasksDataSource {

    @Override
    public void runTask(Task task) {

    }

    @Override
    public void deleteTask(int taskId) {

    }

    @Override
    public void refreshTask(int taskId) {
        Task task = TasksRepository.getInstance().getTask(taskId);
        runTask(task);
    }

    public abstract void cacheData(String url, String data);
}
