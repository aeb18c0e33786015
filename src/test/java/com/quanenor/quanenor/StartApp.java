/*
 * Asks the package manager which activity answers MAIN/LAUNCHER instead of naming a class, so the
 * screenshot follows the manifest. It builds that activity with the launch intent, draws its decor
 * view into an ARGB_8888 bitmap and writes the bitmap as PNG.
 */
package com.quanenor.quanenor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric stands in for the device. It starts the manifest's
 * MAIN/LAUNCHER activity as the launcher does and saves its first screen as target/start-screen.png.
 * Left out of the test run; run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The first match is taken; if nothing resolves, get(0) throws and the test fails.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        // Setting the class name makes the intent explicit, so the built activity's getIntent()
        // carries the same component a real launch would.
        launch.setClassName(launcher.packageName, launcher.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                .setup().get();

        View root = activity.getWindow().getDecorView().getRootView();
        // setup() has already measured the decor view, so its size follows the w360dp-h740dp
        // qualifiers, and NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only checks that something was written; the image content is not compared.
        assertTrue(png.length() > 0);
        System.out.println("Started " + launcher.name + "; first screen saved to " + png.getAbsolutePath());
    }
}
