/*
 * Each step's screen goes through png with a running number. run advances the main looper in small
 * virtual steps with real pauses between them, so background work started by a screen can post its
 * results before the next check.
 */
package droid.photokeypad.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): does the host's part. Robolectric launches the manifest's
 * MAIN/LAUNCHER activity with the manifest's Application, as Android would; this follows the
 * activities the app starts by itself (splash, setup, then home once the user has enabled and
 * picked the keyboard) and writes a PNG of each screen to target/screens/.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The output folder is relative to the working directory and is created on the first write.
     */
    private final File out = new File("target/screens");
    /**
     * Counts the shots so the file names sort in capture order: 01-splash, 02-splash-permission,
     * 03-setup, 04-home.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServerProcess.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        Device.prepare(app);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the MAIN/LAUNCHER intent through the package manager finds the activity the
        // manifest declares, taking the first match, instead of naming the splash class here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        png(screen, "splash", false);
        // Waits up to 30 rounds of one virtual second for a dialog to be showing, so the second
        // shot includes it.
        for (int i = 0; i < 30 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            run(1);
        }
        png(screen, "splash-permission", true);

        // first run: the user allows storage access in the app's dialog and the system one
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's own dialog is an AlertDialog, and its positive button is clicked only while it
        // is still showing.
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        screen = follow(screen);
        png(screen, "setup", true);

        // the user enables the keyboard and picks it in the system settings, comes back, taps Finish
        Device.enableAndSelectThisKeyboard(app);
        // Regaining window focus is what a return from the system settings delivers, so the screen
        // gets it before Finish is tapped.
        screen.onWindowFocusChanged(true);
        screen.findViewById(R.id.btn_finish).performClick();
        screen = follow(screen);
        png(screen, "home", true);
    }

    /** Runs the main looper (the clock one second a step) until the screen starts the next one, and launches that. */
    private Activity follow(Activity from) throws Exception {
        // Polls up to 300 times with run(1), about 300 virtual seconds. A started screen gets two
        // more seconds for its own posted work before it is returned, and the method throws if
        // none was started.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                run(2);
                return screen;
            }
            run(1);
        }
        throw new IllegalStateException(from.getClass().getSimpleName() + " started no screen");
    }

    private static void run(int seconds) throws InterruptedException {
        // Each step sleeps 100 ms of real time and advances 200 ms of virtual time. So run(1) is
        // five steps: one virtual second over half a real second.
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The screen, with a dialog it shows drawn over it when asked. */
    private void png(Activity activity, String name, boolean withDialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size sets the image size. Under the configured qualifiers, xhdpi
        // doubles 360 by 640 dp to give 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent areas come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (withDialog && dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // A translucent black wash dims the screen behind the dialog. The dialog is then drawn
            // centred, each translate offset being half the difference between the two sizes.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        out.mkdirs();
        // For example, the fourth shot, named home, becomes 04-home.png.
        File file = new File(out, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("StartApp: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
