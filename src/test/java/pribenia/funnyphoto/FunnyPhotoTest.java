/*
 * Runs PhotoViewSecondAcitivity under Robolectric against a local PhotoServer on the loopback
 * interface. Before each test a server on the sample photos starts, and serve rewrites
 * FunnyPhotoConfig's static URLs to it, so every later launch talks to that server; a test that
 * swaps servers must call serve again. launch builds the screen with a "postion" extra, and
 * waitFor alternates real sleeps, which give other threads wall-clock time, with main-looper
 * idling, which delivers what they post. photosShown then counts visible rows holding a drawable.
 */
package pribenia.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import photohost.PhotoServer;
import pribenia.funnyphoto.config.FunnyPhotoConfig;
import pribenia.funnyphoto.fragmentadapter.FirstPhotoFragmentAdapter;
import pribenia.funnyphoto.fragmentmodel.FirstPhotoFragmentModel;

@RunWith(RobolectricTestRunner.class)
public class FunnyPhotoTest {

    /**
     * Reassigned by failedReplyLeavesNoList, so stopServer stops whichever server the test left in
     * place.
     */
    private PhotoServer server;

    @Before
    public void startServer() throws IOException {
        // SAMPLES is a relative path, so it resolves against the working directory the tests run
        // from.
        server = serve(PhotoServer.SAMPLES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the stand-in photo host on the folder and points FunnyPhotoConfig at it. */
    static PhotoServer serve(File photos) throws IOException {
        PhotoServer server = new PhotoServer(photos);
        // The config fields are static, so this setting outlives the test and stays in force until
        // the next serve call or direct assignment.
        FunnyPhotoConfig.SERVERURL = server.url();
        // Matches the server's image context, so a photo name such as 1/a.png is fetched from the
        // base URL plus image_funny/upload/1/a.png.
        FunnyPhotoConfig.PIC_URL = server.url() + "image_funny/upload/";
        return server;
    }

    /** Launches the screen as Android does, then runs the main looper until no loading dialog shows. */
    static PhotoViewSecondAcitivity launch(String postion) {
        PhotoViewSecondAcitivity activity = Robolectric.buildActivity(PhotoViewSecondAcitivity.class,
                new Intent().putExtra("postion", postion)).setup().get();
        // Taken right after setup, so it is the dialog the launch opened, or null if none opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null dialog or a non-progress one, such as the offline alert, ends the wait at once,
        // since instanceof is false for both.
        waitFor(() -> !(dialog instanceof ProgressDialog) || !dialog.isShowing());
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of 20 ms real sleep plus 100 ms looper time, about 2 s of wall time
        // at worst; on timeout it returns quietly and the caller's assertions report the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs the paused main looper's tasks due within the next 100 ms, which is where
            // results posted from other threads get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** How many of the rows shown hold their photo. */
    static int photosShown(RecyclerView list) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int shown = 0;
        // With no rows findFirstVisibleItemPosition gives -1, so the row >= 0 test skips the loop
        // and 0 is returned; each row view is cast straight to ImageView.
        for (int row = layout.findFirstVisibleItemPosition(); row >= 0 && row <= layout.findLastVisibleItemPosition(); row++) {
            shown += ((ImageView) layout.findViewByPosition(row)).getDrawable() == null ? 0 : 1;
        }
        return shown;
    }

    @Test
    public void listsServedPhotosFromPostion() {
        RecyclerView list = launch("1").findViewById(R.id.PhotoView_List);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Waits until every attached row holds its photo, not just until the adapter is set.
        waitFor(() -> photosShown(list) == layout.getChildCount());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, list.getAdapter().getItemCount());
        // The postion extra "1" must open the list with row 1 as the first visible row.
        assertEquals(1, layout.findFirstVisibleItemPosition());
        // More than one visible row makes the photo check below cover several rows, not a single
        // one.
        assertTrue(layout.getChildCount() > 1);
        assertEquals(layout.getChildCount(), photosShown(list));
    }

    @Test
    public void rotationWhileLoadingClosesTheOldDialog() throws IOException {
        ActivityController<PhotoViewSecondAcitivity> controller;
        // Port 0 picks a free port, and backlog 1 lets the connection queue while nothing ever
        // reads or replies, so the load started by setup stays pending and its dialog stays up.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            FunnyPhotoConfig.SERVERURL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            controller = Robolectric.buildActivity(PhotoViewSecondAcitivity.class,
                    new Intent().putExtra("postion", "0")).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Restored before recreate so the rebuilt screen loads from the working server.
            FunnyPhotoConfig.SERVERURL = server.url();
            // recreate destroys and rebuilds the activity as a rotation does; the first instance's
            // dialog must be closed by then.
            controller.recreate();
            assertFalse(loading.isShowing());
        }
        RecyclerView list = controller.get().findViewById(R.id.PhotoView_List);
        // Reads the new instance's list, since the old one was destroyed.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsAlertAndNoList() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectionDetector report false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PhotoViewSecondAcitivity activity = launch("0");

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("No Internet Connection",
                ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(((RecyclerView) activity.findViewById(R.id.PhotoView_List)).getAdapter());
    }

    @Test
    public void failedReplyLeavesNoList() throws IOException {
        server.stop();
        // A missing subfolder makes File.list return null, which PhotoServer turns into an empty
        // list.
        server = serve(new File(PhotoServer.SAMPLES, "1")); // no folder "1" in it: success 0
        assertNull(((RecyclerView) launch("0").findViewById(R.id.PhotoView_List)).getAdapter());
        // The loading dialog must close even when the reply carries no photos.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        // With the server stopped the request cannot connect at all, a second failure path that
        // must also leave no list and close the dialog.
        assertNull(((RecyclerView) launch("0").findViewById(R.id.PhotoView_List)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backButtonFinishes() {
        PhotoViewSecondAcitivity activity = launch("0");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // child presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstAdapterRowsShowTheirPhotosThroughPicasso() {
        // A bare Activity hosts the list, so the adapter is checked apart from the app's own
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FirstPhotoFragmentAdapter(Arrays.asList(
                new FirstPhotoFragmentModel("1", "1/b.png"), new FirstPhotoFragmentModel("2", "1/a.png")), activity));
        activity.setContentView(list);
        // Both rows load their photo over HTTP from PIC_URL, which startServer pointed at the
        // sample folder.
        waitFor(() -> photosShown(list) == 2);

        // The samples differ in width: b.png is 48 pixels wide, a.png 40.
        assertEquals(48, ((BitmapDrawable) ((ImageView) list.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        assertEquals(40, ((BitmapDrawable) ((ImageView) list.getChildAt(1)).getDrawable()).getBitmap().getWidth());
    }
}
