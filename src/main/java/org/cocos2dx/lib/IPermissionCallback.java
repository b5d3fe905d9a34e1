/*
 * Receives the outcome of a permission request through one of three callbacks.
 */
package org.cocos2dx.lib;

public interface IPermissionCallback {
    void permissionAllow();
    void permissionDenied();
    void permissionNeverAskAgain();
}
