/*
 * Declares an empty class with no fields or methods.
 */
package com.garvabex.framwork.request.download;

public class DownloadService {
}
