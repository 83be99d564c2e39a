/*
 * Resolves the launcher activity through the package manager, starts it with Robolectric's full
 * setup, and walks its view tree depth first. It prints one line per view, indented two spaces for
 * each level. The test asserts nothing and only prints.
 */
package kit.finder.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher activity and prints
 * what its screen shows, each view with its id and text. Run with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Requires a launcher activity in the manifest, because getLaunchIntentForPackage returns
        // null without one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed on so the activity sees the same intent a real start gives.
        // setup() runs the activity through create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        // android.R.id.content is the frame that holds the layout set by setContentView, so
        // printing starts one level above the app's own views.
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views with no id skip the name lookup, since getResourceEntryName would throw for NO_ID.
        if (view.getId() != View.NO_ID) {
            line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        // EditText extends TextView, so an editable field prints both its text and its hint.
        if (view instanceof EditText) {
            line.append(" hint=\"").append(((EditText) view).getHint()).append('"');
        }
        System.out.println(line);
        // Each level adds two spaces: a child of content prints at indent 2, and its children
        // print at indent 4.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
