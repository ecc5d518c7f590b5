/*
 * Runs the app's main screen under Robolectric as a single test and reports what it shows. It
 * starts the shared backend server through SignIn, signs a user in, builds MainActivity and drains
 * the main looper. It then walks the decor view tree, printing each visible non-empty text, and
 * renders the same tree into a PNG file. SignIn.as has to run before the activity is built, so the
 * saved session, page URLs and chat login are already in place when MainActivity starts.
 */
package com.cysanix.oxylos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanix.oxylos.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动器（README 的启动命令）：启动后端替身，登录 zhangsan，打开主页，打印屏幕上的文字并截图
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + SignIn.server().url());
        SignIn.as(RuntimeEnvironment.getApplication(), "zhangsan", "张三");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work that is still posted, such as the homeRefresh receivers
        // and fragment setup, so the printed texts and the screenshot show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== main screen texts");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which comes from the
        // w360dp-h640dp-xhdpi qualifier; at xhdpi's 2x density that is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + file);
    }

    /**
     * The walk is depth-first and prints a parent before its children. A view that is invisible or
     * gone prunes its whole subtree, because its children are not on screen either; buttons and
     * edit fields are TextViews, so their text prints too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
