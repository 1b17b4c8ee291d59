/*
 * Drives the real MainActivity to a filled grid and then records what is on screen. It waits in
 * two stages through MainActivityTest.waitFor: first for adapter items, then for three more
 * seconds of wall time while the looper keeps running. It then lays the window out at 480 by 800
 * pixels, so the rows have their final positions and the drawing fills the bitmap.
 */
package com.tallanor.m.interkpop;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, its host here, run only as `-Dtest=AppStart` (see README).
 * It does Android's part and no more: grants INTERNET, as Android does at install, then creates
 * and resumes the launcher activity in KPOPApplication. Once the feed is in the grid it prints
 * each row as it shows and saves the screen as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test public void start() throws Exception {
        // Granted before setup, because otherwise the activity asks for the permission and fetches
        // nothing until it is answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // waitFor gives up silently after about ten seconds, so a feed that never comes lets the
        // run go on with an empty grid.
        MainActivityTest.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        long shown = System.currentTimeMillis() + 3000;
        MainActivityTest.waitFor(() -> System.currentTimeMillis() > shown); // the pictures arrive

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println(((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // The subtitle is printed in brackets only when it is visible, as it is for an article
            // with a video.
            TextView tag = (TextView) row.findViewById(R.id.subtitle_text_view);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title_text_view)).getText()
                    + (tag.getVisibility() == View.VISIBLE ? "  [" + tag.getText() + "]" : "")
                    + "  " + ((TextView) row.findViewById(R.id.date_text_view)).getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; the path is relative to the
            // working directory, and the target folder must already exist for the stream to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
