/*
 * Sets up SuperPlayerView with autoplay off and caching on, points it at a file that does not
 * exist yet, and records every event code the listener receives. After the first idle, event 512
 * must be among them. Once the file exists, restart must report 262 without playing, and three
 * seconds after start the position must be 3000 with no -1 event.
 */
package com.garvabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuperPlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void restartAfterAnErrorPlaysAtNormalSpeedAndSendsOnlyMappedEvents() throws Exception {
        // set up as the engine's video helper does
        SuperPlayerView view = new SuperPlayerView(RuntimeEnvironment.getApplication());
        view.setAutoPlay(false);
        view.enableCache(true);
        List<Integer> events = new ArrayList<>();
        view.setOnPlayerEventListener((event, bundle) -> events.add(event));
        // Only a path is built here; the file is created later, so the first data source has
        // nothing to read.
        File video = new File(folder.getRoot(), "unit.mp4");
        DataSource source = new DataSource();
        source.setFilePath("file://" + video.getAbsolutePath());
        view.setDataSource(source);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains(512));

        // the retry button of the overlay restarts the view
        assertTrue(video.createNewFile());
        // Cleared so the checks below see only events sent from restart onward.
        events.clear();
        view.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains(262));
        assertFalse(view.isPlaying());
        view.start();
        // Three seconds of looper clock give position 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3_000, view.getCurrentPosition());
        assertFalse(events.contains(-1));
        view.release();
    }
}
