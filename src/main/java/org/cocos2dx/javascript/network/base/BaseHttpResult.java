/*
 * What GsonResponseBodyConverter hands back when a body does not parse as the requested type:
 * the body read as a bare result, so the caller gets a non-null object instead of null.
 */
package org.cocos2dx.javascript.network.base;

public class BaseHttpResult {
}
