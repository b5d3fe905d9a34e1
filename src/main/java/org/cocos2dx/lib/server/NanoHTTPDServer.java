/*
 * Serves files from the app's assets over HTTP on the loopback address only. startHttpServer keeps
 * one static server instance and starts it on a worker thread. That thread tries ports upward from
 * 8090 until a start succeeds, while the caller blocks on a latch and then receives the port in
 * use. stopHttpServer stops the instance and clears it. For each request, serve removes the
 * leading slash from the path and picks a MIME type by extension. It then streams the matching
 * asset with CORS headers, or answers 404, 400 or 500 as plain text.
 */
package org.cocos2dx.lib.server;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class NanoHTTPDServer extends NanoHTTPD {

    private static final String TAG = "NanoHTTPDServer";
    public static final int DEFAULT_PORT = 8090;
    private static final String LOCAL_HOST = "127.0.0.1";
    /**
     * Shared instance: startHttpServer reads it to reuse a live server, and stopHttpServer resets
     * it to null.
     */
    private static NanoHTTPDServer mHhttpServer;
    private Context mContext;

    public NanoHTTPDServer(String hostname, int port) {
        super(hostname, port);
    }

    public NanoHTTPDServer(Context cxt, int port) {
        super(LOCAL_HOST, port);
        mContext = cxt;
    }

    /**
     * Http服务启动
     */
    public static int startHttpServer(final Context context) {
        // A one-element array lets the Runnable below raise the port. The port starts at the live
        // server's port if there is one, otherwise at 8090.
        final int[] connectablePort = {mHhttpServer != null && mHhttpServer.isAlive() ? mHhttpServer.getListeningPort() : DEFAULT_PORT};
        if (mHhttpServer == null || !mHhttpServer.isAlive()) {
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each failed start moves on to the next port, so if 8090 is taken it tries
                    // 8091, then 8092. The loop has no upper limit.
                    while (true) {
                        try {
                            mHhttpServer = new NanoHTTPDServer(context, connectablePort[0]);
                            if (!mHhttpServer.isAlive()) {
                                mHhttpServer.start();
                            }
                            Log.i(TAG, "The server started.");
                            // The latch is released only after start returned without throwing,
                            // which unblocks the waiting caller.
                            mCountDownLatch.countDown();
                            break;
                        } catch (Exception e) {
                            // Stops the instance that failed to start before the next port is
                            // tried.
                            mHhttpServer.stop();
                            connectablePort[0]++;
                            Log.e(TAG, "The server could not start. e = " + e.toString());
                        }
                    }
                }
            }).start();
            try {
                // Blocks the calling thread until the worker has started a server, so the returned
                // port is the one bound.
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.e("NanoHTTPDServer", "connect port=" + connectablePort[0]);
        return connectablePort[0];
    }

    /**
     * Http服务停止
     */
    public static void stopHttpServer() {
        if (mHhttpServer != null && mHhttpServer.isAlive()) {
            mHhttpServer.stop();
        }
        mHhttpServer = null;
    }


    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // Makes the path relative to the assets root, so "/web/index.html" becomes
        // "web/index.html".
        uri = uri.substring(1, uri.length());

        String filemime = null;
        if (uri.endsWith(".html") || uri.endsWith(".htm")) {
            filemime = "text/html";
        } else if (uri.endsWith(".js")) {
            filemime = "text/javascript";
        } else if (uri.endsWith(".css")) {
            filemime = "text/css";
        } else if (uri.endsWith(".svg")) {
            filemime = "image/svg+xml";
        } else if (uri.endsWith(".ico")) {
            filemime = "image/x-icon";
        } else if (uri.endsWith(".json")) {
            filemime = "application/json";
        } else if (uri.endsWith(".png")) {
            filemime = "image/png";
        } else if (uri.endsWith(".jpe") || uri.endsWith("jpeg") || uri.endsWith("jpg") || uri.endsWith("jpz")) {
            filemime = "image/jpeg";
        } else if (uri.endsWith(".wav")) {
            filemime = "audio/x-wav";
        } else if (uri.endsWith(".mp3") || uri.endsWith(".mp2")) {
            filemime = "video/mpeg";
        } else if (uri.endsWith(".mp4")) {
            filemime = "video/mp4";
        }
        else if(uri.endsWith(".woff2")){
            filemime="font/woff2";
        }


        try {
            // Paths with an unrecognized extension never reach the assets and get a 400 response.
            if (filemime != null) {
                InputStream is = null;
                try {
                    Context context = this.mContext.getApplicationContext();
                    AssetManager assetManager = context.getAssets();
                    is = assetManager.open(uri);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Log.e("LM","读取文件 not found " + uri);
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "文件不存在[" + uri + "]");
                }
                Log.e("LM","读取文件---filename  " + uri + "   " + is);
                // The content length comes from available() on the asset stream, and the stream
                // itself becomes the response body.
                Response response = newFixedLengthResponse(Response.Status.OK, filemime, is, is.available());
                // These CORS headers let pages from any origin fetch the served files.
                response.addHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, HEAD");
                response.addHeader("Access-Control-Allow-Credentials", "true");
                response.addHeader("Access-Control-Allow-Origin", "*");
                response.addHeader("Access-Control-Max-Age", "151200");
                return response;
            } else {
                Log.e("LM","读取文件 mimeType not found " + uri);
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "未知文件类型[" + uri + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.getMessage());
        }
    }

    /**
     * Extra status codes 500 to 502 with descriptions, usable wherever NanoHTTPD accepts an
     * IStatus.
     */
    public enum Status implements NanoHTTPD.Response.IStatus {
        REQUEST_ERROR(500, "请求失败"),
        REQUEST_ERROR_API(501,"无效的请求接口"),
        REQUEST_ERROR_CMD(502,"无效命令");

        private final int requestStatus;
        private final String description;

        Status(int requestStatus, String description) {
            this.requestStatus = requestStatus;
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public int getRequestStatus() {
            return requestStatus;
        }
    }
}
