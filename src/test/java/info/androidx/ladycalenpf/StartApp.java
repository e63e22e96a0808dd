/*
 * Finds the launcher activity from the package manager's launch intent and starts it through its
 * full setup. It taps away the help overlay, prints the month title, weekday titles, day grid and
 * memo title to standard output, and then draws the window into a PNG. The help overlay must be
 * gone before printing and drawing, or it would cover the calendar.
 */
package info.androidx.ladycalenpf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
 * The start of the app here (not a test): Robolectric launches the manifest's launcher activity, the
 * first-run help tour is tapped through as a user would, and the calendar is printed and saved as
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("info.androidx.ladycalenpf");
        // The class name comes from the launch intent's component, so the run follows whichever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        View help = activity.findViewById(R.id.helpview);
        // At most ten taps, so a help view that never hides cannot loop forever. The loop stops as
        // soon as helpview is no longer VISIBLE.
        for (int i = 0; i < 10 && help.getVisibility() == View.VISIBLE; i++) {
            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at (1,1) with no ACTION_UP is sent to nexthelpview, so that
            // view must react on touch-down.
            activity.findViewById(R.id.nexthelpview).dispatchTouchEvent(
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }

        System.out.println("Month: " + ((TextView) activity.findViewById(R.id.txtyear)).getText());
        View page = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
        StringBuilder line = new StringBuilder();
        for (int id : new int[] {R.id.caltitle01, R.id.caltitle02, R.id.caltitle03, R.id.caltitle04,
                R.id.caltitle05, R.id.caltitle06, R.id.caltitle07}) {
            // %-6s left-pads each title into six columns, for example "Sun" becomes "Sun   ", so
            // the columns line up with the day cells.
            line.append(String.format("%-6s", ((TextView) page.findViewById(id)).getText()));
        }
        System.out.println(line);
        // mCellsId holds one row of cell view ids per calendar week. Each cell's number is read
        // from the calcell TextView inside it.
        for (Integer[] row : MainActivity.mCellsId) {
            line.setLength(0);
            for (Integer id : row) {
                TextView cell = (TextView) page.findViewById(id).findViewById(R.id.calcell);
                line.append(String.format("%-6s", cell.getText()));
            }
            System.out.println(line);
        }
        System.out.println("Memo: " + ((TextView) activity.findViewById(R.id.txttodotitle)).getText());

        View root = activity.getWindow().getDecorView();
        // The decor view's size follows the w360dp-h640dp qualifier, and NATIVE graphics mode
        // makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
