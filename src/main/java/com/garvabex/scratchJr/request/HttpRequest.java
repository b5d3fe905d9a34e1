/*
 * Remote data source used unchanged with its superclass behaviour.
 */
package com.garvabex.scratchJr.request;

import com.garvabex.framwork.data.remote.TasksRemoteDataSource;

public class HttpRequest extends TasksRemoteDataSource {
}
