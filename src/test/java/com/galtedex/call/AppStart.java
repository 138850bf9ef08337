/*
 * A single Robolectric run that boots the app from its launcher intent and follows the chain of
 * screens to the first one that stays open. That screen is then rendered into a PNG.
 */
package com.galtedex.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host: `mvn test -Dtest=AppStart`. Launches the manifest's launcher activity
 * as Android does, follows the screens it opens, prints the one it reaches and saves a PNG of it
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.online();
        TestHost.phone();
        Intent intent = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
        Activity screen;
        // Each screen is built, set up and made visible. The walk goes on only while a screen both
        // started another activity and is finishing, so a screen that opens the next one and
        // closes is passed, and one that stays open ends the walk.
        do {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().visible().get();
            intent = shadowOf(screen).getNextStartedActivity();
        } while (intent != null && screen.isFinishing());

        View root = screen.getWindow().getDecorView();
        // Draws the decor view into an ARGB_8888 bitmap of its laid-out size, using the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on the first run. The file is named after the screen's
        // simple class name, so a later run overwrites it.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + " (" + screen.getTitle() + "), saved " + png);
    }
}
