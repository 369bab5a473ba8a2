package lalit.transline.employeetrackeradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README; not part of the test run): resolves the launcher activity from the
 * manifest, creates it through Robolectric, its host here, with the real classes, its service URLs
 * reaching the service replacement on 127.0.0.1:{service.port, 8089} by the JVM's proxy setting, and
 * writes its screen to target/screen.png. With -Dlogin=code/id/password it logs in and writes the
 * screen that opens next to target/screen-next.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("service.port", "8089"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        draw(activity, "target/screen.png");

        String login = System.getProperty("login");
        if (login != null) {
            String[] fields = login.split("/", 3);
            ((EditText) activity.findViewById(R.id.cccode)).setText(fields[0]);
            ((EditText) activity.findViewById(R.id.cuser)).setText(fields[1]);
            ((EditText) activity.findViewById(R.id.cpassword)).setText(fields[2]);
            activity.findViewById(R.id.login).performClick();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // the storage permission request, which no user answers here
                }
            }
            Activity opened = open(next);
            Thread.sleep(3000);
            shadowOf(Looper.getMainLooper()).idle();
            draw(opened, "target/screen-next.png");
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opening " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void draw(Activity activity, String file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to " + file);
    }
}
