package com.welmelor.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: the program in its host. It starts the stand-ins, launches the launcher
 * activity through the app's own Application and manifest, agrees to the privacy policy and logs in
 * as a user would (account and password: -Dstart.account, -Dstart.password; a seeded resident by
 * default), and shows each screen: its activity and visible texts on stdout, its picture as a PNG
 * under target/start/. Not a test (its name doesn't end in Test): run it alone, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final AppRun app = new AppRun();

    private final File out = new File("target/start");
    private int screens;

    @Test
    public void run() throws IOException {
        out.mkdirs();
        app.launch();
        show("launch");
        app.click("确定");
        show("consent");
        app.login(System.getProperty("start.account", AppRun.RESIDENT),
                System.getProperty("start.password", AppRun.RESIDENT_PWD));
        show("log in");
    }

    private void show(String step) throws IOException {
        Activity activity = app.current();
        System.out.println("== screen " + (++screens) + " (after " + step + "): "
                + (activity == null ? "none, the app closed" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        System.out.println("   texts: " + app.texts());
        if (app.toast() != null) {
            System.out.println("   last toast: " + app.toast());
        }
        save(activity.getWindow().getDecorView(), screens + "-" + activity.getClass().getSimpleName());
        Dialog dialog = app.dialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), screens + "-" + dialog.getClass().getSimpleName());
        }
    }

    /** Draws the window's view, as the window laid it out, to a PNG. */
    private void save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(out, name + ".png");
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("   picture: " + file.getPath());
    }
}
