/*
 * Checks voice recording started by a web page through the DSBridge. A fake microphone feeds a 440
 * Hz tone to each AudioRecord through Robolectric's ShadowAudioRecord. The page asks for
 * permission, starts recording and stops once the third read has begun. The base64 answer is
 * decoded to a WAV file, and the test checks that its header agrees with its length. The test also
 * checks that the data holds exactly the bytes the microphone delivered and that the tone's peak
 * comes through.
 */
package org.cocos2dx.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garvabex.webFactory.dsbridge.DSWebView;
import com.garvabex.webFactory.dsbridge.helper.DSBridgeHelper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CocosJsObjectTest {

    /** a microphone hearing a 440 Hz tone: 16-bit samples, delivered at the recorder's own pace */
    private static class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Set by the source provider when the recorder is created; each read takes the sample rate
         * and channel count from it.
         */
        volatile AudioRecord record;
        /**
         * The frame count carries across reads, so the sine wave continues without a jump at chunk
         * borders.
         */
        private long frame;
        /** reads begun, and the bytes they take on to deliver (counted as each read starts) */
        volatile int reads;
        /**
         * Counted before the read's sleep, so a stop during a read still includes that read's
         * bytes.
         */
        volatile int heard;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            int rate = record.getSampleRate();
            int frameBytes = 2 * record.getChannelCount();
            // Whole frames only: with mono audio a frame is 2 bytes, so a size of 3200 gives 1600
            // frames and an odd leftover byte would be dropped.
            int frames = size / frameBytes;
            heard += frames * frameBytes;
            reads++;
            for (int i = 0; i < frames; i++, frame++) {
                // Frame n gets 8000·sin(2π·440·n/rate), so the peak stays near 8000, well inside
                // the 16-bit range.
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / rate));
                for (int c = 0; c < record.getChannelCount(); c++) {
                    int at = offset + i * frameBytes + 2 * c;
                    // The low byte comes first, then the high byte, which is 16-bit little-endian
                    // PCM; every channel gets the same sample.
                    data[at] = (byte) sample;
                    data[at + 1] = (byte) (sample >> 8);
                }
            }
            try {
                // The read lasts as long as its audio plays: 1600 frames at 16000 Hz sleep 100 ms,
                // so chunks arrive at the recorder's real pace.
                Thread.sleep(frames * 1000L / rate);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the recorder's thread can still see it after
                // the read returns.
                Thread.currentThread().interrupt();
            }
            return frames * frameBytes;
        }
    }

    @After
    public void quietMicrophone() {
        // The source is cleared so later tests do not record the tone.
        ShadowAudioRecord.clearSource();
    }

    private static DSWebView findWebView(View view) {
        if (view instanceof DSWebView) return (DSWebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DSWebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the page calls an async bridge method; returns what the bridge answers into the page */
    private static Object page(DSWebView webView, String method, String callback) throws Exception {
        // The payload has data null and _dscbstub set to the callback name; the bridge answers by
        // evaluating script in the web view.
        DSBridgeHelper.getInstance().call(method, "{\"data\":null,\"_dscbstub\":\"" + callback + "\"}");
        // The bridge's answer is posted to the main looper, so it reaches the web view only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "try{" + callback + "(";
        assertTrue(script, script.startsWith(prefix));
        // The answer JSON lies between "try{<callback>(" and ".data);" and its data field is
        // returned.
        return new JSONObject(script.substring(prefix.length(), script.indexOf(".data);"))).get("data");
    }

    /** a 16-bit PCM WAV whose sizes match its length; returns it for reading the fields */
    private static ByteBuffer checkWavHeader(byte[] wav) throws Exception {
        // WAV fields are little-endian, and their offsets follow the standard 44-byte PCM header.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        // A fmt chunk of 16 bytes with format code 1 means plain PCM.
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        int channels = header.getShort(22);
        assertEquals(16, header.getShort(34));
        // The byte rate is the sample rate × channels × 2; for 16000 Hz mono that is 32000.
        assertEquals(header.getInt(24) * channels * 2, header.getInt(28));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        // The data size is the total minus the 44-byte header, and it must hold whole frames.
        assertEquals(wav.length - 44, header.getInt(40));
        assertEquals(0, header.getInt(40) % (channels * 2));
        return header;
    }

    @Test
    public void recordingStartedByThePageAnswersItWithAWavOfTheVoice() throws Exception {
        Tone tone = new Tone();
        // The provider is called for each AudioRecord created, so the tone learns the recorder it
        // feeds.
        ShadowAudioRecord.setSourceProvider(record -> {
            tone.record = record;
            return tone;
        });
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The permission is granted before the page asks, so getAudioRecordPermission answers "1".
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the engine opens the page; the page asks for the microphone, records, stops
        int index = Cocos2dxWebViewHelper.createWebView();
        Cocos2dxWebViewHelper.loadUrl(index, "app://record/index.html");
        DSWebView webView = findWebView(activity.getWindow().getDecorView());
        assertEquals("1", page(webView, "getAudioRecordPermission", "cb1"));
        assertEquals(JSONObject.NULL, page(webView, "startAudioRecord", "cb2"));
        // the child speaks until the microphone has handed over two chunks and is on the third
        for (long until = System.currentTimeMillis() + 20_000; tone.reads < 3 && System.currentTimeMillis() < until; ) {
            Thread.sleep(20);
        }
        String base64 = (String) page(webView, "stopAudioRecord", "cb3");

        byte[] wav = Base64.getDecoder().decode(base64);
        ByteBuffer header = checkWavHeader(wav);
        // everything the microphone delivered, the chunk under way at the stop included
        assertEquals(tone.heard, header.getInt(40));
        // Scans every 16-bit sample after the header; the tone's largest absolute value should be
        // 8000, within 10.
        int peak = 0;
        for (int at = 44; at < wav.length; at += 2) {
            peak = Math.max(peak, Math.abs(header.getShort(at)));
        }
        assertEquals(8000, peak, 10);
        // The web view is removed through the same index the engine used to create it.
        Cocos2dxWebViewHelper.removeWebView(index);
    }
}
