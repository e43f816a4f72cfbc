/*
 * Starts the in-process servers and launches ChartHost with an intent naming them and the symbol
 * XAUUSD. It then gives twenty rounds of 100 ms to both the main looper and the wall clock, so
 * replies from server threads can arrive and be handled. Afterwards it draws the chart view into a
 * bitmap, saves it as PNG and prints the host's status with the view size.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandInServer;

/**
 * Runs the example host under Robolectric (the Android host here) against the stand-in servers,
 * started in-process on free ports of 127.0.0.1; prints what the host reports and writes its chart
 * view to target/example.png. Run it with: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp")
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Arguments 0 ask for free ports; the result holds the history port first, then the quote
        // port.
        int[] ports = StandInServer.start(0, 0);
        Intent intent = new Intent().putExtra("host", "127.0.0.1").putExtra("historyPort", ports[0])
                .putExtra("quotePort", ports[1]).putExtra("symbol", "XAUUSD");
        // setup() drives the activity through create, start and resume, so the symbol request is
        // already made before the loop.
        ChartHost host = Robolectric.buildActivity(ChartHost.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View view = host.findViewById(ChartHost.CHART);
        // The size comes from the w800dp-h600dp layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Example host: " + host.status + "; its " + view.getWidth() + " x " + view.getHeight()
                + " chart view is in target/example.png");
    }
}
