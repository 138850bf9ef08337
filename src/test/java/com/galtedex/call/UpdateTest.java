/*
 * Robolectric tests of the software update flow against versions set on the backend. setUp creates
 * a 2.5 MB package of seeded random bytes. Each test sets it as the latest version, triggers a
 * check from the main or settings screen or opens the update page directly, and then runs the
 * UpdateService the page starts. Progress is driven by moving the main looper's clock with
 * idle(seconds). The tests read the results from the service's broadcasts ("update_begin",
 * "update_finished", "update_is_done", "update_failed", "net_off"), from notification id 2000,
 * from UpdateControlActivity and from the file written under the service's files directory.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import com.galtedex.call.services.UpdateService;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.ui.MoreActivity;
import com.galtedex.call.ui.UpdateControlActivity;
import com.galtedex.call.ui.WeWeUpdatePage;
import host.BackendServer;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Software update: check on start and from settings, the update page, the download with progress, cancel, resume, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String NOTES = "修复若干问题";
    /**
     * 2,500,000 bytes is large enough that the download is still running at the first progress
     * read and can be cancelled part-way.
     */
    private byte[] apk;
    private NotificationManager nm;

    @Before
    public void setUp() {
        TestHost.online();
        TestHost.login("10001", "secret", "13800138000");
        apk = new byte[2_500_000];
        // A fixed seed gives the same package bytes on every run, so byte comparisons and resume
        // offsets can be repeated.
        new Random(10).nextBytes(apk);
        nm = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void startCheckOpensTheUpdatePageAndNoSystemMessage() {
        BackendServer.setVersion(2, "WeWeCallV2.0", apk, ""); // no notes: both answers end with '#'
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The check runs in the background and posts the page start, so the started activity has
        // to be awaited.
        Intent page = awaitStarted(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(WeWeUpdatePage.class.getName(), page.getComponent().getClassName());
        // The app reports version 1 in its check and the backend holds code 2, which is why an
        // update is offered.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> "check".equals(r.params().get("oper"))
                && "1".equals(r.params().get("ver"))));
        WeWeUpdatePage shown = Robolectric.buildActivity(WeWeUpdatePage.class, page).setup().get();
        assertEquals("WeWeCallV2.0", text(shown, R.id.upd_page_version));
        // The size is shown in whole kilobytes by integer division: 2,500,000 / 1024 gives 2441,
        // shown as "2441KB".
        assertEquals(apk.length / 1024 + "KB", text(shown, R.id.upd_page_size));
        assertEquals("", text(shown, R.id.upd_page_content));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void settingsCheckDownloadsWithProgressAndOffersInstall() {
        BackendServer.setVersion(2, "WeWeCallV2.0", apk, NOTES);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View row = more.findViewById(R.id.more_soft_update_rl);
        row.performClick();
        // The row is disabled while its check runs, so a second tap cannot start a second check;
        // it is enabled again once the page starts.
        assertFalse(row.isClickable());
        Intent pageIntent = awaitStarted(() -> shadowOf(more).getNextStartedActivity());
        assertTrue(row.isClickable());
        WeWeUpdatePage page = Robolectric.buildActivity(WeWeUpdatePage.class, pageIntent).setup().get();
        assertEquals(NOTES, text(page, R.id.upd_page_content));
        ServiceController<UpdateService> service = startFrom(page);
        UpdateControlActivity control = openProgressScreen();
        ProgressBar bar = control.findViewById(R.id.progressBar);
        // The bar counts bytes, so its maximum is the package length.
        assertEquals(apk.length, bar.getMax());
        // every 3 s the screen takes the written size
        int seen = bar.getProgress();
        // Each round moves the clock 3 s so the screen's periodic read runs. The loop ends once
        // the bar has moved past its first value.
        TestHost.await(() -> { idle(3); return bar.getProgress() > seen; });
        // The first updates come before the end, so progress is shown while the download is under
        // way and not only when it is done.
        assertTrue(bar.getProgress() < apk.length);
        Button button = control.findViewById(R.id.upd_ctrl_btn);
        // The button switching to its install text is the sign the download finished.
        TestHost.await(() -> control.getString(R.string.update_install).contentEquals(button.getText()));
        File written = apkFile(service, "WeWeCallV2.0");
        assertArrayEquals(apk, readAll(written));
        Notification done = shadowOf(nm).getNotification(2000);
        assertEquals(control.getString(R.string.notification_success_text),
                done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // When finished, the notification must no longer be marked ongoing.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        assertTrue(broadcast("update_finished"));
        button.performClick();
        Intent install = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(written), install.getData());
        assertEquals(Uri.fromFile(written), shadowOf(done.contentIntent).getSavedIntent().getData());
        // nothing of the download runs on after it
        idle(10);
        assertEquals(control.getString(R.string.notification_success_text),
                shadowOf(nm).getNotification(2000).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelStopsTheDownloadALaterStartResumesAndACompleteFileIsNotFetchedAgain() throws Exception {
        BackendServer.setVersion(2, "WeWeCallV3.1", apk, NOTES);
        // The page is opened directly with the version's name, size and notes, without a version
        // check.
        WeWeUpdatePage page = offerPage("WeWeCallV3.1");
        ServiceController<UpdateService> service = startFrom(page);
        UpdateControlActivity control = openProgressScreen();
        // While the download runs, the progress screen's button cancels it and closes the screen.
        control.findViewById(R.id.upd_ctrl_btn).performClick();
        assertTrue(control.isFinishing());
        TestHost.idle();
        Notification cancelled = shadowOf(nm).getNotification(2000);
        assertEquals(control.getString(R.string.notification_contentText_cancel),
                cancelled.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        File file = apkFile(service, "WeWeCallV3.1");
        // The file keeps growing briefly after cancel, so the partial length is read only once it
        // holds steady.
        long stopped = awaitSteadyLength(file);
        assertTrue(stopped > 0 && stopped < apk.length);
        // a later start asks only for the rest and completes the file
        page.findViewById(R.id.upd_page_ok).performClick();
        // The same service instance gets the page's new start intent, with start id 2, as a second
        // start of a running service would.
        service.withIntent(shadowOf(TestHost.app()).getNextStartedService()).startCommand(0, 2);
        awaitBroadcast("update_finished");
        // The resume asks for the bytes after those already on disk, so its "bytes" parameter
        // equals the partial length. The backend answers from that offset, and the file then
        // matches the whole package.
        assertEquals(String.valueOf(stopped), lastUpdateRequest().params().get("bytes"));
        assertArrayEquals(apk, readAll(file));
        // started again with the file complete: "done" at once, no request
        int requests = BackendServer.requests().size();
        page.findViewById(R.id.upd_page_ok).performClick();
        service.withIntent(shadowOf(TestHost.app()).getNextStartedService()).startCommand(0, 3);
        // With the file already complete, the service only announces it is done. The unchanged
        // request count shows nothing was fetched.
        awaitBroadcast("update_is_done");
        assertEquals(requests, BackendServer.requests().size());
        assertEquals(Uri.fromFile(file), shadowOf(shadowOf(nm).getNotification(2000).contentIntent).getSavedIntent().getData());
    }

    @Test
    public void upToDateEmptyNotesAndNoNetworkAnswers() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View row = more.findViewById(R.id.more_soft_update_rl);
        row.performClick();
        // No version is set after the backend reset, so the check answers "up to date". The row
        // becoming clickable again marks the answer.
        TestHost.await(row::isClickable);
        assertEquals(more.getString(R.string.more_wewe_update_text1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(more).getNextStartedActivity());
        BackendServer.setVersion(2, "WeWeCallV2.0", apk, ""); // no notes: the answer ends with '#'
        row.performClick();
        // Empty notes still open the page, with an empty "updateContent" extra.
        assertEquals("", awaitStarted(() -> shadowOf(more).getNextStartedActivity()).getStringExtra("updateContent"));

        BackendServer.setVersion(2, "WeWeCallV2.0", apk, NOTES);
        WeWeUpdatePage page = offerPage("WeWeCallV2.0");
        TestHost.offline();
        int requests = BackendServer.requests().size();
        // Offline, the check answers after a single idle and sends no request; the test expects
        // the second toast text.
        row.performClick();
        TestHost.idle();
        assertTrue(row.isClickable());
        assertEquals(more.getString(R.string.more_wewe_update_text2), ShadowToast.getTextOfLatestToast());
        startFrom(page);
        // The service started offline broadcasts "net_off" and sends nothing to the backend.
        awaitBroadcast("net_off");
        assertEquals(requests, BackendServer.requests().size());
    }

    @Test
    public void failedDownloadReportsFailureAndLeavesNoNotification() {
        BackendServer.setVersion(2, "WeWeCallV2.0", apk, NOTES);
        WeWeUpdatePage page = offerPage("WeWeCallV2.0");
        // Resetting the backend removes the package, so the download request fails.
        BackendServer.reset(); // the package is gone from the server
        startFrom(page);
        awaitBroadcast("update_failed");
        // Ten seconds of looper time passes the 2 s delay after which a running download shows its
        // notification. None may appear after a failure.
        idle(10);
        assertNull(shadowOf(nm).getNotification(2000));
    }

    // ---- helpers ----

    private WeWeUpdatePage offerPage(String name) {
        Intent intent = new Intent(TestHost.app(), WeWeUpdatePage.class)
                .putExtra("apkName", name).putExtra("filesize", apk.length).putExtra("updateContent", NOTES);
        return Robolectric.buildActivity(WeWeUpdatePage.class, intent).setup().get();
    }

    /** Taps "update now" and runs the service the page starts. */
    private static ServiceController<UpdateService> startFrom(WeWeUpdatePage page) {
        page.findViewById(R.id.upd_page_ok).performClick();
        // Tapping "update now" is expected to close the page as it starts the service.
        assertTrue(page.isFinishing());
        Intent intent = shadowOf(TestHost.app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // Start id 1 is the first start; later starts of the same controller use 2 and 3.
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    /** Two seconds after the download begins the notification appears; tapping it opens the progress screen. */
    private UpdateControlActivity openProgressScreen() {
        awaitBroadcast("update_begin");
        // Moves the looper clock past the 2 s delay so the notification exists before it is read.
        idle(2);
        Intent open = shadowOf(shadowOf(nm).getNotification(2000).contentIntent).getSavedIntent();
        assertEquals(UpdateControlActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateControlActivity.class, open).setup().get();
    }

    private static File apkFile(ServiceController<UpdateService> service, String name) {
        return new File(service.get().getFilesDir(), name + ".apk");
    }

    private static BackendServer.Request lastUpdateRequest() {
        BackendServer.Request last = null;
        // Keeps the last update request seen, or null when there was none.
        for (BackendServer.Request r : BackendServer.requests()) if ("update".equals(r.params().get("oper"))) last = r;
        return last;
    }

    private static long awaitSteadyLength(File file) throws InterruptedException {
        long length;
        do {
            // A file not yet created reads as length 0, which also counts as steady; callers then
            // check the length is positive.
            length = file.length();
            Thread.sleep(200);
        } while (file.length() != length);
        return length;
    }

    private static boolean broadcast(String action) {
        // Looks at every broadcast sent so far in the test, so an earlier broadcast with the same
        // action also matches.
        return shadowOf(TestHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> action.equals(i.getAction()));
    }

    private static void awaitBroadcast(String action) {
        TestHost.await(() -> broadcast(action));
    }

    private static Intent awaitStarted(Supplier<Intent> next) {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes it from the queue, so it cannot be fetched a second time.
        Intent[] found = new Intent[1];
        TestHost.await(() -> (found[0] = next.get()) != null);
        return found[0];
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs whatever became due. This is how
        // the app's delayed steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
