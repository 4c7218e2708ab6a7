// The start command's host: launches MainActivity under Robolectric with the content server and
// media store stand-ins, and saves a picture of the screen to target/start-screen.png.
// Run: mvn -B test -Dtest=AppHost
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltedor.beforeaftercollages.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Rule
    public ContentServer server = new ContentServer();

    @Test
    public void start() throws Exception {
        MediaStoreProvider.register(new File("stubs/media"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("MainActivity started; screen saved to " + out.getAbsolutePath());
    }
}
