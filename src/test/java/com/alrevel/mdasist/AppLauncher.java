/*
 * Resolves the launcher activity declared in the manifest under Robolectric and runs it through
 * its whole setup. It then lets the timed start-up play out, prints the view tree and saves a
 * screenshot through Screens.
 */
package com.alrevel.mdasist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: launches the manifest's LAUNCHER activity under Robolectric, prints the view
 * tree and writes target/screenshots/app.png. Not matched by Surefire's default includes, so it
 * runs only on request: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Resolving the intent through the package manager reads the launcher class from the manifest
    // rather than naming it in code.
    String cls = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(main, 0).activityInfo.name;
    System.out.println("LAUNCHER activity from manifest: " + cls);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(cls);
    // The explicit component makes the started intent point at the resolved class.
    main.setClassName(RuntimeEnvironment.getApplication(), cls);
    Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
    // Let the start-up animations (the login form fades in after about 2.5 s) and image loads end.
    for (int i = 0; i < 30; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    StringBuilder tree = new StringBuilder();
    Screens.dump(activity.getWindow().getDecorView(), "", tree);
    System.out.print(tree);
    // The app.screenshot system property overrides the output file.
    File png = Screens.capture(activity, new File(System.getProperty("app.screenshot",
        "target/screenshots/app.png")));
    System.out.println("screenshot written: " + png.getAbsolutePath());
  }
}
