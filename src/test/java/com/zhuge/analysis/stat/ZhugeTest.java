/*
 * Checks that the analytics module records events only after init with an appKey, and uploads them
 * on flush to a local server. The events stay queued until an upload succeeds, and a backup URL
 * can carry the upload. Tests start the host's upload server, set the appKey feature, init, then
 * track, identify, set URLs and flush, reading the POST body from the server's last output line.
 */
package com.zhuge.analysis.stat;

import static org.junit.Assert.assertEquals;

import com.uzmap.pkg.example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhugeTest {
    /**
     * The prefix the upload server prints before the body it received at /upload.
     */
    private static final String GOT = "upload-server got /upload ";
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    @After
    public void stopServer() {
        host.run("upload-server stop");
    }

    /** The POST body the upload URL got from a flush. */
    private JSONObject flushed() throws Exception {
        // The flush's last output line must be the server's receipt; the rest of the line parses
        // as the JSON body.
        List<String> lines = host.run("ModuleZhugeio.flush {}");
        String got = lines.get(lines.size() - 1);
        assertEquals(GOT, got.substring(0, GOT.length()));
        return new JSONObject(got.substring(GOT.length()));
    }

    private void init(String... lines) {
        // Order matters: the server and the appKey feature must exist before initZhuge.
        host.run("upload-server start");
        host.run("feature zhuge appKey k1");
        host.run("ModuleZhugeio.initZhuge {}");
        for (String line : lines) {
            host.run(line);
        }
    }

    @Test
    public void flushPostsTheTrackedEventsToTheServer() throws Exception {
        init("ModuleZhugeio.openDebug {}", "ModuleZhugeio.track {\"eventName\":\"open\",\"eventPro\":{\"p\":1}}",
                "ModuleZhugeio.identify {\"uid\":\"u1\"}", "ModuleZhugeio.setUploadURL {\"url\":\"${upload}\"}");
        JSONObject body = flushed();
        // openDebug makes the body carry debug true.
        assertEquals(true, body.getBoolean("debug"));
        JSONArray events = body.getJSONArray("events");
        // The track and the identify each add one event, in call order.
        assertEquals(2, events.length());
        assertEquals(1, events.getJSONObject(0).getJSONObject("properties").getInt("p"));
        assertEquals("u1", events.getJSONObject(1).getString("uid"));
    }

    @Test
    public void withoutAppKeyNothingIsRecorded() {
        host.run("upload-server start");
        // Without the appKey feature, init records nothing, so tracking and flushing produce no
        // output.
        host.run("ModuleZhugeio.initZhuge {}");
        host.run("ModuleZhugeio.track {\"eventName\":\"lost\"}");
        host.run("ModuleZhugeio.setUploadURL {\"url\":\"${upload}\"}");
        assertEquals(List.of(), host.run("ModuleZhugeio.flush {}"));
    }

    @Test
    public void eventsStayUntilAnUploadSucceedsThroughTheBackupUrl() throws Exception {
        // The first flush runs before any URL is set, and the event stays queued.
        init("ModuleZhugeio.track {\"eventName\":\"a\"}", "ModuleZhugeio.flush {}",
                "ModuleZhugeio.setUploadURL {\"url\":\"${upload}/old\"}");
        // A flush to /old alone gives one output line, which is not a receipt at /upload.
        assertEquals(1, host.run("ModuleZhugeio.flush {}").size());
        host.run("ModuleZhugeio.track {\"eventName\":\"b\"}");
        host.run("ModuleZhugeio.setUploadURL {\"url\":\"${upload}/old\",\"backupUrl\":\"${upload}\"}");
        // With a backup URL, both queued events reach /upload in one body.
        assertEquals(2, flushed().getJSONArray("events").length());
        // After the successful upload, nothing is left to flush.
        assertEquals(List.of(), host.run("ModuleZhugeio.flush {}"));
    }
}
