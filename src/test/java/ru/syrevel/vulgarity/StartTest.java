/*
 * Robolectric tests of a fresh start. One test checks the full-screen window without an action
 * bar, the stored sound setting, the menu fragment and that each ad type has loaded, then walks
 * the view trees and renders the screen. Native graphics mode makes the drawing produce real
 * pixels. The other test checks that a saved sound setting survives start.
 */
package ru.syrevel.vulgarity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cleversolutions.ads.AdType;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import ru.syrevel.vulgarity.activities.MainActivity;
import ru.syrevel.vulgarity.fragments.MainMenuFragment;

/**
 * The start: `mvn -B test -Dtest=StartTest` starts the app as a new user would, prints the texts
 * that the screen shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startShowsMainMenu() throws Exception {
        // Clearing drops the "first" flag that resetApp stored, so the consent panel opens and
        // dialog() below has a panel to read.
        defaultPrefs().edit().clear().commit();
        start();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        assertTrue(prefs().getBoolean("sound", false));
        assertTrue(screen() instanceof MainMenuFragment);
        // Each ad type is ready by now, because start idles the main looper, which runs the loads
        // the manager posted.
        for (AdType type : AdType.values())
            assertTrue(type.name(), MainActivity.manager.isAdReady(type));

        System.out.println("Screen: " + texts(activity.getWindow().getDecorView()));
        System.out.println("Dialog: " + texts(dialog().getWindow().getDecorView()));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target folder to exist, which the Maven build provides while
        // tests run.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void savedSoundOffIsKept() {
        prefs().edit().putBoolean("sound", false).commit();
        start();
        // Start keeps a saved false instead of writing the default true seen in
        // startShowsMainMenu.
        assertFalse(prefs().getBoolean("sound", true));
    }

    /**
     * Collects, depth first, the text of every TextView under the view, each in brackets; other
     * views add nothing of their own.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "] ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
