package zalvotia.net.cn.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import zalvotia.net.cn.aibrush.R;

/**
 * The start (README): runs the app as its host here, Robolectric, would, from the launcher's
 * SplashActivity on, with the toothbrush stand-in advertising and the vendor server stand-in
 * running. The app goes on by itself; each screen it reaches is printed with its title and saved
 * as target/screens/&lt;n&gt;_&lt;screen&gt;.png. Not a test: surefire runs it only when named
 * (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Toothbrush.install();
        VendorServer server = VendorServer.start();
        // The user grants what SplashActivity asks for.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Lets background work (images, requests) land on the screen.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView tvTitle = activity.findViewById(R.id.tv_title);
            String title = tvTitle != null && tvTitle.length() > 0 ? tvTitle.getText().toString()
                    : activity.getTitle().toString();
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + n + ": " + name + " \"" + title + "\"");
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, n + "_" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Lets the screen's own timers run, then follows the screen it opened, if any.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(application).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(application).getNextStartedActivity();
            }
        }
        server.close();
    }
}
