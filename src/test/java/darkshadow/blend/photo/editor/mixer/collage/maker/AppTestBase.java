package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.sun.net.httpserver.HttpExchange;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.EditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.ImageSelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** Starts the replacement server and the app's process as Android does, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ReplacementServer server;
    protected Application app;

    @Before
    public void startServerAndProcess() throws Exception {
        // Serves the canned files under stubs/server-data.
        server = new ReplacementServer(new File("stubs/server-data"));
        useServer();
        app = RuntimeEnvironment.getApplication();
        // Runs the Facebook init provider as a process start would, before any activity is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Granted up front so the buttons reach their screens; a test that needs it missing denies
        // it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the album folder is fixed once per process; each test starts with it empty
        File[] saved = StickerEditorActivity.albumDir().listFiles();
        // listFiles gives null while the folder does not exist, and the loop then does nothing.
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    /**
     * Must run again whenever the server is replaced, since the new one listens on a new port.
     */
    private void useServer() throws IOException {
        // Port 0 lets the server pick a free port; both API clients are pointed at it before any
        // activity starts.
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient.BASE_URL = base;
        com.brilezo.lib.utils.ApiClient.BASE_URL = base;
    }

    /** From now on the server answers its listings, but each file transfer breaks off halfway, as a dropped connection does. */
    protected void dropTransfers() throws IOException {
        // The old server is stopped first; useServer starts the new one and repoints the clients.
        server.stop();
        server = new ReplacementServer(new File("stubs/server-data")) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Listing requests still get full answers, so the lists fill as usual.
                if (path.endsWith(".php")) {
                    super.handle(exchange);
                    return;
                }
                byte[] data = Files.readAllBytes(new File("stubs/server-data" + path).toPath());
                // A length of 0 means a chunked body, so the client cannot tell from a length that
                // the file is cut short.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(data, 0, data.length / 2);
                exchange.getResponseBody().flush();
                // Throwing aborts the exchange before the chunked body is ended, so the client
                // sees a broken transfer rather than a short, complete file.
                throw new IOException("connection dropped");
            }
        };
        useServer();
    }

    /** Waits until the download dialog is gone. */
    protected void waitForDialogGone() throws Exception {
        // Takes the dialog showing now, so call this only after the tap that opened it.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity startMain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One file from each folder filled at startup; waiting for them lets every test
                // begin after the copying.
                return new File(app.getFilesDir(), "overlay/overlay_2_thumb.png").exists()
                        && new File(app.getFilesDir(), "blend/blend_2_thumb.jpg").exists()
                        && new File(app.getFilesDir(), "backgrounds/gradient_2.png").exists()
                        && new File(app.getFilesDir(), "stickers/emoji_3.png").exists();
            }
        });
        return main;
    }

    /** Runs the main looper until the condition holds (network and background work run meanwhile). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms looper time plus 10 ms real sleep, about 20 s, before
        // failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            // The real sleep lets background threads that the looper does not drive make progress.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Clicks and lets the main looper run what the click posted. */
    protected void click(View view) {
        view.performClick();
        // Runs what the click posted, so the activity it started is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo in the app's cache, as a picker would hand it over. */
    protected Uri photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A small 40x30 PNG; only that it decodes matters.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return Uri.fromFile(file);
    }

    /** Answers the picker that the image selection started, and starts the editor it hands the photos to. */
    protected <T extends Activity> T pick(Activity selection, Class<T> editor, Uri... photos) {
        Intent request = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent();
        // One photo comes back as data and several as clip data, matching the two branches of the
        // selection screens.
        if (photos.length == 1) {
            result.setData(photos[0]);
        } else {
            result.setClipData(ClipData.newRawUri("photos", photos[0]));
            for (int i = 1; i < photos.length; i++) {
                result.getClipData().addItem(new ClipData.Item(photos[i]));
            }
        }
        shadowOf(selection).receiveResult(request, Activity.RESULT_OK, result);
        // The selection screen finishes after any result.
        assertTrue(selection.isFinishing());
        return next(selection, editor);
    }

    /** Home screen's Edit button, through the picker, to the editor. */
    protected EditorActivity openEditor() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.btnEdit));
        return pick(next(main, ImageSelectionActivity.class), EditorActivity.class, photo("photo.png"));
    }

    /** Waits until the download dialog says DONE. */
    protected void waitForDownload() throws Exception {
        // The dialog's cancel button reads DONE once the download has completed.
        final TextView done = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.getText().toString().equals("DONE");
            }
        });
    }

    /** Taps the picture of one item of a background or overlay list. */
    protected void tapItem(Activity list, int position) {
        RecyclerView recyclerView = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The holder is null for an item that is not laid out, so the positions tests use must be
        // on screen.
        click(recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView));
    }

    /** Taps an item of a background or overlay list while its transfer breaks off, then with the server gone: neither leaves the dialog open or a file behind. */
    protected void tapItemWhileDownloadsFail(Activity list, int position, String file) throws Exception {
        // First round: the transfer breaks halfway, and the half file must not stay behind.
        dropTransfers();
        tapItem(list, position);
        waitForDialogGone();
        assertFalse(new File(app.getFilesDir(), file).exists());
        // Second round: no server at all, and the dialog must still close.
        server.stop();
        tapItem(list, position);
        waitForDialogGone();
    }

    /** Save writes one picture into the album folder. */
    protected void saveAndCheck(StickerEditorActivity editor) {
        click(editor.findViewById(R.id.btnSave));
        // Exactly one file, because setup emptied the album folder.
        File[] saved = StickerEditorActivity.albumDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** Starts the activity that the given one started last, as the host would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // Started intents are only recorded; the test builds and runs the activity itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
