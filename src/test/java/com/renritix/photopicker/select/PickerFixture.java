/*
 * Shared setup and steps for the picker tests. install writes four 40 by 30 PNGs into external
 * storage and registers Media under the media store authority. Media answers every query with
 * those files in array order. launch plays the JS side: it calls the picker module from a resumed
 * React activity, and callback stores the callback's arguments in answer. The remaining helpers
 * start the activities, hand results back and idle the main looper around each screen step so that
 * views are laid out before use.
 */
package com.renritix.photopicker.select;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.renritix.photopicker.R;
import com.renritix.photopicker.bridge.MultiPhotoPickerModule;
import com.torlarix.TestReactActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** The device's media store (three camera photos, one screenshot), JS's side and screen steps. */
class PickerFixture {
    /**
     * Set by install: index 0 is the screenshot and 1 to 3 are the camera photos.
     */
    static File[] files;
    /**
     * The arguments of the latest callback call. launch resets it to null.
     */
    static Object[] answer;

    /**
     * Only query does anything. The other methods are no-ops that return null, 0 or true.
     */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs exactly one value per projection column, so the query's projection must
            // ask for these six columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) { // newest first
                // The row values are id, name, path, size, width and height, and every file is 40
                // by 30.
                cursor.addRow(new Object[]{i, files[i].getName(), files[i].getPath(), files[i].length(), 40, 30});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void install() throws Exception {
        // as on a device, the public folders (DCIM) are in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // DCIM now resolves under external storage, so Camera/a.png etc. sit beside
        // Pictures/Screenshots.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // The screenshot comes first, then three camera photos. The pickers show Camera first with
        // three photos and Screenshots second with one.
        files = new File[]{new File(shots, "s.png"), new File(dcim, "Camera/a.png"),
                new File(dcim, "Camera/b.png"), new File(dcim, "Camera/c.png")};
        for (File f : files) {
            f.getParentFile().mkdirs();
            writePng(new FileOutputStream(f));
        }
        // Registered after the files exist, since query reads their lengths.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // FileProvider keeps its roots statically, but each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it. Clearing it makes the next FileProvider
        // lookup build its roots afresh.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void writePng(OutputStream out) throws Exception {
        // The width and height here are what the tests assert. PNG is lossless, so quality 100 has
        // no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closes the stream it is given, so each call needs a fresh one.
        out.close();
    }

    /** JS calls the module from a resumed activity; gives the bridge activity it starts. */
    static ReactDataLayerActivity launch(Consumer<MultiPhotoPickerModule> call) {
        // a resumed ReactActivity is the host's current activity
        Activity js = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        // The module is fetched from the current React context of the host that the resumed
        // activity brought up.
        ReactContext context = ((ReactApplication) js.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // Cleared so that an answer from an earlier launch cannot satisfy later asserts.
        answer = null;
        call.accept(context.getNativeModule(MultiPhotoPickerModule.class));
        // The module starts the bridge activity from the JS activity, and started builds it from
        // that intent.
        return started(js, ReactDataLayerActivity.class);
    }

    static Callback callback() {
        // Each call overwrites answer, so only the latest arguments are kept.
        return args -> answer = args;
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls take started
        // activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idled so that work posted during start has run before the caller looks.
        idle();
        return activity;
    }

    /** The picker finished: its result goes back to the bridge activity. */
    static void returnResult(ReactDataLayerActivity layer, Activity picker) {
        // The picker's own start intent is passed as the request, together with its result code
        // and data.
        shadowOf(layer).receiveResult(picker.getIntent(),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for the media store loader, then lays the grid out. */
    static RecyclerView grid(PhotoSelectActivity picker) throws InterruptedException {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.dynamic_publish_photo_select_recycler);
        // Polls up to 500 times at 10 ms, about 5 s, while the grid is empty, since the media load
        // is not done on the first pass. Idling lets its result land. If nothing loads, the empty
        // grid is returned.
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle lays out the filled adapter so rows have holders.
        idle();
        return grid;
    }

    static View row(RecyclerView list, int position) {
        idle(); // a changed adapter finds no holder until it is laid out again
        // A position not laid out has no holder, and itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View cell(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    static void click(Activity activity, int id) {
        // Idled before the click so the view is laid out, and after it so the work it posts has
        // run.
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs main-looper work due within the next second, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
