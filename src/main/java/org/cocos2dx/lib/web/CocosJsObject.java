/*
 * Exposes audio-recording and messaging calls to JavaScript running in a DSWebView, and answers
 * each call through its CompletionHandler. getAudioRecordPermission stores the outcome of the
 * activity's permission request in currentPermissionStatus. startAudioRecord checks that status
 * before starting the shared AudioRecorder. stopAudioRecord then returns the recording as Base64
 * and removes the file. sendCocosData passes page messages to the engine, keyed by the web view's
 * tag.
 */
package org.cocos2dx.lib.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garvabex.webFactory.dsbridge.CompletionHandler;
import com.garvabex.webFactory.dsbridge.DSWebView;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.cocos2dx.lib.IPermissionCallback;
import org.cocos2dx.lib.io.FileIoManager;
import org.cocos2dx.lib.record.AudioRecorder;
import org.cocos2dx.lib.videoplayer.util.ToastUtils;

public class CocosJsObject {
    private Cocos2dxActivity activity;
    private AudioRecorder audioRecorder;
    private double volume;
    private final String RECORD_PERMISSION_ALLOW = "1";
    private final String RECORD_PERMISSION_DENIED = "0";
    private String currentPermissionStatus;


    private DSWebView webView;
    private FileIoManager mFileIoManager = null;

    public CocosJsObject(Cocos2dxActivity activity, DSWebView value) {
        webView = value;
        this.activity = activity;
        mFileIoManager = this.activity.getFileIOManager();
        // Recorder errors are only shown as a toast; the byte and success callbacks ignore their
        // data.
        audioRecorder = new AudioRecorder(activity, new AudioRecorder.AudioRecordListener() {
            @Override
            public void recordOfByte(byte[] audiodata, int readsize) {
            }

            @Override
            public void success(String fileName) {

            }

            @Override
            public void error(final int code, final String message) {
                ToastUtils.show(message);
            }
        });
    }

    @JavascriptInterface
    public void getAudioRecordPermission(Object msg, final CompletionHandler<String> handler) {
        if (activity == null) {
            return;
        }
        // The callback is registered before the request so that the result reaches this call's
        // handler.
        activity.setPermissionCallback(new IPermissionCallback() {
            @Override
            public void permissionAllow() {
                //permission allow
                handler.complete(RECORD_PERMISSION_ALLOW);
                currentPermissionStatus = RECORD_PERMISSION_ALLOW;
            }

            @Override
            public void permissionDenied() {
                //permission deny
                handler.complete(RECORD_PERMISSION_DENIED);
                currentPermissionStatus = RECORD_PERMISSION_DENIED;

            }

            // Never-ask-again counts as a denial, so later startAudioRecord calls are refused.
            @Override
            public void permissionNeverAskAgain() {
                handler.complete(RECORD_PERMISSION_DENIED);
                currentPermissionStatus = RECORD_PERMISSION_DENIED;
            }
        });
        activity.requestRequestPermission();

    }

    @JavascriptInterface
    public void startAudioRecord(Object msg, final CompletionHandler<String> handler) {
        volume = 1;
        // Only an explicit denial blocks recording. The status stays null until permission has
        // been asked, and a null status falls through to start the recorder.
        if (RECORD_PERMISSION_DENIED.equals(currentPermissionStatus)) {
            handler.complete("record permission denied");
        } else {
            if (audioRecorder != null) {
                audioRecorder.startRecord("");
            }
            // Success completes with no value, while a denial completes with a message string, so
            // the page can tell the two apart.
            handler.complete();
        }
    }

    @JavascriptInterface
    public void stopAudioRecord(Object msg, final CompletionHandler<String> handler) {
        volume = 0;
        // A missing recorder or file manager returns an empty string, the same answer as a
        // recording with no file.
        if (audioRecorder == null || mFileIoManager == null) {
            handler.complete("");
            return;
        }
        String filePath = audioRecorder.stopRecord();
        if (!TextUtils.isEmpty(filePath)) {
            // The file is encoded before it is deleted; reversing the order would leave nothing to
            // read.
            handler.complete(mFileIoManager.getFileBase64(filePath));
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            handler.complete("");
        }
    }

    @JavascriptInterface
    public void getAudioVolume(Object msg, final CompletionHandler<String> handler) {
        if (audioRecorder != null) {
            handler.complete(String.valueOf(audioRecorder.getVolume()));
        } else {
            handler.complete("0");
        }
    }

    @JavascriptInterface
    public void sendCocosData(Object msg, final CompletionHandler<String> handler) {
        // The tag must be an Integer. A null tag fails unboxing with a NullPointerException, and
        // any other type throws ClassCastException.
        int id = (int) webView.getTag();
        Cocos2dxWebViewHelper._onJsCallback(id, msg.toString());
    }

}
