// Stand-in for the Android host (not app code): stubs/start.sh runs it under Robolectric while the
// stand-in server is up. It does only the host's part of starting the app: it builds the launcher
// activity, WelcomeActivity, lets the main looper run for a bounded time, and saves a PNG of the
// screen to target/welcome.png (NATIVE graphics draws real pixels). It is not named *Test, so
// `mvn test` skips it; robolectric.properties gives sdk=35.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mivetix.iride.activities.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 10 s of the app's clock (its fades and delayed tasks), with real time in between for the
		// server's replies.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(25);
		}
		// Unlike a device, Robolectric does not launch an activity that WelcomeActivity starts; it
		// only records the intent, so the picture is of this activity's window.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("basedir", "."), "target/welcome.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("HostRunner: saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
