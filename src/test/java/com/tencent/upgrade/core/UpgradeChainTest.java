/*
 * Runs the upgrade handler chain end to end under Robolectric: a diff handler, a full-download
 * handler and an install handler, fed with zip files built in memory and served by a local HTTP
 * server. setUp installs the old APK as the app's source file, starts the server with the new APK
 * at /new.apk, and configures the upgrade manager with the installed file as the diff base. run
 * wires the chain and waits for it. The Recorder listener collects stage events into events, while
 * tests read the outcome from the started install intent, stored preferences and report log lines.
 */
package com.tencent.upgrade.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.bean.UpgradeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.upgrade.PopFrequencyLimiter;
import app.upgrade.diff.DiffPkgHandler;
import app.upgrade.diff.OriginPkgFile;
import app.upgrade.diff.ZipDataBasePkgFile;
import io.sigpipe.jbsdiff.Diff;
import util.PathUtils;

/** The upgrade chain run as a caller runs it, on APKs and an HTTP server the test makes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeChainTest {
    private Application app;
    private HttpServer server;
    /**
     * Response body per request path; a path missing here gets a 404. It is a concurrent map
     * because the server handles requests on its own threads.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Counts every request, 404s included, so a test can prove that nothing was fetched.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Stage events in the order the listener received them; Recorder adds to it while holding the
     * list's own lock.
     */
    private final List<String> events = new ArrayList<>();
    private byte[] oldApk, newApk;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache; every test has another files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Both APKs carry a signing block, so ZipDataBasePkgFile can cut the installed copy at
        // that block.
        oldApk = apk("old classes", true);
        newApk = apk("new classes, a little longer", true);
        File installed = new File(app.getCacheDir(), "installed.apk");
        Files.write(installed.toPath(), oldApk);
        // Points sourceDir at the old APK, so the base-file code reads this file as the installed
        // package.
        app.getApplicationInfo().sourceDir = installed.getPath();
        // Port 0 lets the system choose a free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = served.get(ex.getRequestURI().getPath());
            // Length -1 sends the 404 with no body. For a 200, the exact length is declared before
            // the body is written.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange on the 404 path too, where no body stream was opened.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        served.put("/new.apk", newApk);
        // The default base is the installed APK as it is; the zip-data test reconfigures with
        // another base.
        configure(new OriginPkgFile());
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Re-inits the upgrade manager with a fresh DiffPkgHandler and the given base file; run later
     * takes both back from GlobalManager.
     */
    private void configure(IBasePkgFile baseFile) {
        UpgradeManager.getInstance().init(app, new UpgradeConfig.Builder().appId("app1").appChannel("ch")
                .diffPkgHandler(new DiffPkgHandler()).basePkgFileForDiffUpgrade(baseFile).build());
    }

    @Test
    public void diffIsDownloadedMergedAndInstalled() throws Exception {
        served.put("/a.patch", patch(oldApk, newApk));
        // The base md5 is the old APK's own md5. A different base md5 fails base preparation, as
        // the next test shows.
        run(info(diff("/a.patch", md5(patch(oldApk, newApk)), md5(oldApk))));
        // On success every stage runs once, in this order, and the full download never starts.
        // Each End event carries ok and a code, where 0 means success.
        assertEquals(Arrays.asList("prepareStart", "prepareEnd true 0", "diffStart", "diffEnd true 0",
                "mergeStart", "mergeEnd true 0", "ready"), events);
        // The merged file is named after the new APK's md5, for example merged_ followed by 32 hex
        // characters and .apk.
        assertInstalled("merged_" + md5(newApk) + ".apk");
        String report = lastReport();
        // The report must hold the diff download, merge, base-preparation cost and install keys
        // and no full-download key. The report text is the assertion message, so a failure shows
        // it.
        assertTrue(report, report.contains("d_diff_f_result=0") && report.contains("do_merge_result=0")
                && report.contains("p_base_f_cost=") && report.contains("c_install=1") && !report.contains("d_full"));
        assertTrue(logged("ReportManager", "reportMergeDiffPkg success = true"));
        assertTrue(logged("ReportManager", "reportInstall success = true"));
    }

    @Test
    public void badDiffFallsThroughToTheFullDownload() throws Exception {
        byte[] patch = patch(oldApk, newApk);
        served.put("/a.patch", patch);
        served.put("/junk.patch", "not a patch".getBytes());
        // Each row holds patch path, patch md5, base md5 and the expected failure event. A wrong
        // patch md5 fails the diff download with 7. A wrong base md5 fails base preparation with
        // 8. A served patch with the right md5 but junk content fails the merge with 10.
        String[][] cases = {
                {"/a.patch", "0123456789abcdef0123456789abcdef", md5(oldApk), "diffEnd false 7"},
                {"/a.patch", md5(patch), "0123456789abcdef0123456789abcdef", "prepareEnd false 8"},
                {"/junk.patch", md5("not a patch".getBytes()), md5(oldApk), "mergeEnd false 10"}};
        for (String[] c : cases) {
            events.clear();
            run(info(diff(c[0], c[1], c[2])));
            assertTrue(c[3] + " in " + events, events.contains(c[3]));
            // Whichever stage failed, the chain ends with a successful full download followed by
            // ready.
            assertEquals(Arrays.asList("fullStart", "fullEnd true 0", "ready"), events.subList(events.size() - 3, events.size()));
            assertInstalled("full_" + md5(newApk) + ".apk");
            assertTrue(lastReport().contains("d_full_f_result=0"));
            // Deletes the downloaded full APK. Otherwise a file with the right md5 would be reused
            // instead of fetched, as the ready-APK test shows, and the next case would not go
            // through fullStart.
            new File(PathUtils.getFullApkDownloadPath(info(null))).delete();
        }
    }

    @Test
    public void failedFullDownloadReportsCode11AndInstallsNothing() throws Exception {
        // There is no diff info, so the chain goes straight to the full download, which gets a
        // 404.
        run(new ApkBasicInfo(base + "/missing.apk", md5(newApk), newApk.length, null));
        // A failed download reports fail before fullEnd with code 11 and never reaches ready.
        assertEquals(Arrays.asList("fullStart", "fail", "fullEnd false 11"), events);
        // No installer activity was started, and the report has no install key.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(lastReport().contains("d_full_f_result=11") && !lastReport().contains("c_install"));
        assertTrue(logged("ReportManager", "reportDownload success = false"));
        // The report manager never logs an install start on this path.
        assertFalse(logged("ReportManager", "reportStartInstall"));
    }

    @Test
    public void readyApkWithTheRightMd5IsReusedWithoutDownload() throws Exception {
        // Same md5 and size as the served APK, and no diff.
        ApkBasicInfo info = info(null);
        // Writes the new APK first at the merged path and then at the full-download path. Each
        // copy is found with a matching md5 and installed under its own name, then removed before
        // the next round.
        for (String path : new String[]{PathUtils.getMergedApkPath(info), PathUtils.getFullApkDownloadPath(info)}) {
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), newApk);
            run(info);
            assertInstalled(new File(path).getName());
            new File(path).delete();
        }
        // Zero requests across both rounds: neither ready file was fetched again.
        assertEquals(0, hits.get());
    }

    @Test
    public void forcedDownloadFetchesAgainWhatTheDefaultDownloaderReuses() throws Exception {
        // This file already holds the expected bytes before either downloader runs.
        File saved = new File(app.getFilesDir(), "upgrade/new.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), newApk);
        // The default downloader runs first, then the forcing one, both with the same URL, target
        // and md5.
        for (download.Downloader downloader : new download.Downloader[]{new download.Downloader(), new download.ForceDownloader()}) {
            CountDownLatch done = new CountDownLatch(1);
            downloader.download(base + "/new.apk", newApk.length, saved.getPath(), md5(newApk), new api.DownloadCallback() {
                // Only a finished download counts the latch down, so a failure shows up as the
                // await timing out.
                public void onDownloadFinish(String path) { done.countDown(); }
                public void onProgress(float progress) { }
                public void onFail(Exception e) { }
            });
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
        // One request in total: the default downloader reused the matching file, and only
        // ForceDownloader fetched it.
        assertEquals(1, hits.get());
    }

    @Test
    public void installWaitsUntilTheAppReturnsToTheForeground() throws Exception {
        // Setting up an activity and then pausing and stopping it puts the app in the background.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        File apk = new File(PathUtils.getFullApkDownloadPath(info(null)));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), newApk);
        // Called directly on a file at the full-download path, without the rest of the chain.
        new InstallHandler().tryInstall(info(null), apk.getPath());
        // While the app is in the background, the install intent is held back.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A newly resumed activity brings the app back to the foreground, which releases the held
        // install.
        Robolectric.buildActivity(Activity.class).setup();
        assertInstalled(apk.getName());
    }

    @Test
    public void installerRefusesAnApkWhoseMd5DiffersFromTheInfo() throws Exception {
        File apk = new File(app.getCacheDir(), "new.apk");
        Files.write(apk.toPath(), oldApk);
        // Starts as true, so the assertion also fails if the callback is never run.
        boolean[] result = {true};
        // The file holds the old APK, but the expected md5 is the new one's.
        GlobalManager.getInstance().getInstaller().install(apk.getPath(), md5(newApk), ok -> result[0] = ok);
        assertFalse(result[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void zipDataBaseIsTheApkUpToItsSigningBlock() throws Exception {
        ZipDataBasePkgFile baseFile = new ZipDataBasePkgFile();
        configure(baseFile);
        // (true, 0) is the success result for a signed installed APK.
        assertEquals(Pair.create(true, 0), baseFile.prepareBase());
        byte[] data = Files.readAllBytes(new File(baseFile.getFilePath()).toPath());
        byte[] unsigned = apk("old classes", false);
        // Reads the central-directory offset from the end record. With no zip comment, the end
        // record is the last 22 bytes and the offset field sits 16 bytes into it, which is length
        // - 6.
        int cd = ByteBuffer.wrap(unsigned).order(ByteOrder.LITTLE_ENDIAN).getInt(unsigned.length - 6);
        // The signed APK is the unsigned bytes up to that offset, then the signing block, then the
        // rest. So the base must equal exactly the unsigned prefix.
        assertArrayEquals(Arrays.copyOf(unsigned, cd), data);
        assertEquals(md5(data), baseFile.getBaseMd5());

        new File(baseFile.getFilePath()).delete();
        // Replaces the installed APK with one that has no signing block.
        Files.write(new File(app.getApplicationInfo().sourceDir).toPath(), unsigned);
        ZipDataBasePkgFile noSignature = new ZipDataBasePkgFile();
        // Without a signing block, preparation fails with code 5 and leaves no base md5.
        assertEquals(Pair.create(false, 5), noSignature.prepareBase());
        assertNull(noSignature.getBaseMd5());
    }

    @Test
    public void newStrategyResetsTheStoredPopCount() {
        // commit is synchronous, so 3 is stored before the reset runs.
        GlobalManager.getInstance().getStorage().edit().putInt("dialog_pop_time", 3).commit();
        PopFrequencyLimiter.getInstance().notifyNewStrategy();
        // The default of -1 tells a removed key apart from one reset to 0; the test requires 0.
        assertEquals(0, GlobalManager.getInstance().getStorage().getInt("dialog_pop_time", -1));
    }

    // --- helpers

    private void run(ApkBasicInfo info) throws Exception {
        // Builds the chain anew on each call: the configured diff handler, a new full handler, a
        // new install handler, and a last handler that passes the context on and then counts down.
        // The wait is capped at 20 seconds. The latch also falls when the full download fails, so
        // every test can assert that the chain finished.
        CountDownLatch done = new CountDownLatch(1);
        AbsApkInfoHandler first = GlobalManager.getInstance().getDiffPkgHandler();
        AbsApkInfoHandler full = new FullPkgHandler();
        AbsApkInfoHandler install = new InstallHandler();
        // Each handler forwards to the one set here, so the order is diff, full, install.
        first.setNextHandler(full);
        full.setNextHandler(install);
        install.setNextHandler(new AbsApkInfoHandler() {
            @Override
            public void handle(HandleContext context) {
                // proceed runs first, so the latch falls only after proceed returns.
                proceed(context);
                done.countDown();
            }
        });
        // The base file comes from GlobalManager, which is the one given to configure.
        first.handle(new AbsApkInfoHandler.HandleContext(info, false, new Recorder(),
                GlobalManager.getInstance().getBasePkgFile()));
        assertTrue("chain finished", done.await(20, TimeUnit.SECONDS));
    }

    private void assertInstalled(String fileName) {
        // getNextStartedActivity removes the intent it returns, so each call checks the install
        // started since the previous check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The APK is shared through the app's FileProvider authority, under its upgrade path and
        // by file name.
        assertEquals("content://com.allavia.tool.fileprovider/upgrade/" + fileName, intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The installed APK's path is also stored, so the stored value must end with the file
        // name; a missing key gives an empty string, which fails.
        assertTrue(GlobalManager.getInstance().getStorage().getString("installed_apk_path", "").endsWith(fileName));
    }

    private String lastReport() {
        // Scans ReportHelper lines newest first for one with a cost field. It returns an empty
        // string when none is found, so contains checks fail instead of throwing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReportHelper");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.contains("_cost=")) return logs.get(i).msg;
        }
        return "";
    }

    private static boolean logged(String tag, String msg) {
        // Only an exact message under the given tag counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    private ApkBasicInfo info(DiffPkgInfo diff) throws Exception {
        // Full-APK info for /new.apk with the new APK's md5 and size; a null diff sends the chain
        // straight to the full download.
        return new ApkBasicInfo(base + "/new.apk", md5(newApk), newApk.length, diff);
    }

    private DiffPkgInfo diff(String path, String md5, String baseMd5) throws Exception {
        byte[] body = served.get(path);
        // The size is the served body's length, or 0 for a path that is not served.
        return new DiffPkgInfo(base + path, md5, body == null ? 0 : body.length, baseMd5);
    }

    static byte[] patch(byte[] from, byte[] to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes a jbsdiff patch that turns from into to.
        Diff.diff(from, to, out);
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Lowercase hex with two digits per byte, so 32 characters for MD5.
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A one-entry zip; signed puts an APK signing block before its central directory. */
    static byte[] apk(String content, boolean signed) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setTime(0); // the same bytes whenever it is built
            zip.putNextEntry(entry);
            zip.write(content.getBytes());
        }
        byte[] z = bos.toByteArray();
        if (!signed) return z;
        // Central-directory offset, read from the end record the same way as in the zip-data test.
        int cd = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN).getInt(z.length - 6);
        // 48 bytes: an 8-byte block size, one id-value pair (8-byte length 8, 4-byte id, 4-byte
        // value 0), the size again, and the 16-byte magic. Both size fields hold 40, the block
        // length without the first size field.
        ByteBuffer block = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(40).putLong(8).putInt(0x7109871a).putInt(0).putLong(40).put("APK Sig Block 42".getBytes());
        ByteBuffer out = ByteBuffer.allocate(z.length + 48).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the zip entries up to the central directory, then the block, then the central
        // directory and end record.
        out.put(z, 0, cd).put(block.array()).put(z, cd, z.length - cd);
        // The central directory moved 48 bytes, so its offset in the end record is updated to
        // match.
        out.putInt(out.capacity() - 6, cd + 48);
        return out.array();
    }

    /**
     * Listener that turns each stage callback into a short string. Progress callbacks are ignored,
     * and End events keep ok and code but drop the message.
     */
    private class Recorder implements AbsApkInfoHandler.StatusListener {
        private void add(String e) {
            synchronized (events) {
                events.add(e);
            }
        }

        public void onPrepareBaseFileStart() { add("prepareStart"); }
        public void onPrepareBaseFileEnd(boolean ok, int code, String err) { add("prepareEnd " + ok + " " + code); }
        public void onDownloadDiffFileStart() { add("diffStart"); }
        public void onDownloadDiffFileProgress(float percent) { }
        public void onDownloadDiffFileEnd(boolean ok, int code, String err) { add("diffEnd " + ok + " " + code); }
        public void onMergeStart() { add("mergeStart"); }
        public void onMergeEnd(boolean ok, int code, String err) { add("mergeEnd " + ok + " " + code); }
        public void onDownloadFullFileStart() { add("fullStart"); }
        public void onDownloadFullFileProgress(float progress) { }
        public void onApkReady(ApkBasicInfo apkInfo, String fullApkPath) { add("ready"); }
        public void onDownloadFullFileEnd(boolean ok, int code, String err) { add("fullEnd " + ok + " " + code); }
        public void onDownloadFail() { add("fail"); }
    }
}
