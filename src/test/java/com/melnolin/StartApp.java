package com.melnolin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melnolin.ui.MelnoLinActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app under Robolectric from its launcher, prints the
 * texts the main screen shows and writes a screenshot to target/screen.png. Not a test: surefire
 * runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MelnoLinActivity main = AppHost.start();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        AppHost.collectTexts(root, texts);
        System.out.println("=== main screen ===\n" + texts);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
