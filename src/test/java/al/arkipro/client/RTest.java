/*
 * Runs under Robolectric against the app's generated resource class R. It checks that the
 * manifest, both themes and the string and integer settings resolve to the expected values, and
 * that every drawable, mipmap and raw id loads and every id maps back to its name. All tests share
 * one application context and only read from it, so their order does not matter.
 */
package al.arkipro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * The Robolectric application gives access to the app's merged resources and manifest.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheAppsLabelIconAndTheme() {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel resolves the manifest label through the package manager, so the label has to
        // resolve to the same text as app_name.
        assertEquals(context.getString(R.string.app_name), info.loadLabel(context.getPackageManager()));
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void themesGiveTheAppsColours() {
        // Both themes must give the same primary and dark primary colours; the 0 passed to
        // getColor is what it returns when an attribute is unset.
        for (int theme : new int[] {R.style.AppTheme, R.style.Theme_App_SplashScreen}) {
            TypedArray colours = new ContextThemeWrapper(context, theme).obtainStyledAttributes(
                    new int[] {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark});
            assertEquals(context.getColor(R.color.colorPrimary), colours.getColor(0, 0));
            assertEquals(context.getColor(R.color.colorPrimaryDark), colours.getColor(1, 0));
        }
        TypedArray splash = new ContextThemeWrapper(context, R.style.Theme_App_SplashScreen)
                .obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        // The cast fails unless the splash theme's window background is a plain colour drawable.
        assertEquals(context.getColor(R.color.splashscreen_background),
                ((ColorDrawable) splash.getDrawable(0)).getColor());
    }

    @Test
    public void devServerSettingGivesHostAndPort() {
        assertEquals("localhost", context.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, context.getResources().getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void systemUiStyleIsOneOfTheKnownStyles() {
        String style = context.getString(R.string.expo_system_ui_user_interface_style);
        // The style is the failure message, so an unexpected value shows in the report.
        assertTrue(style, Arrays.asList("light", "dark", "automatic").contains(style));
    }

    @Test
    public void everyImageGivesADrawable() throws Exception {
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
            // getFields lists the public static ids of the nested R class, and getInt(null) reads
            // each static value.
            for (Field field : type.getFields()) {
                assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
            }
        }
    }

    @Test
    public void everyRawResourceOpensAsAStream() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            // openRawResource throws for an id with no resource, which fails the test;
            // try-with-resources closes each stream.
            try (InputStream in = context.getResources().openRawResource(field.getInt(null))) {
                assertNotNull(field.getName(), in);
            }
        }
    }

    @Test
    public void everyIdOfRNamesItsResource() throws Exception {
        Resources resources = context.getResources();
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Resource names with dots become underscores in R field names, so
                // Theme_App_SplashScreen is looked up as Theme.App.SplashScreen.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                // getIdentifier returns 0 for a name it cannot find, and the message names the
                // type and resource that failed.
                assertEquals(type.getSimpleName() + "/" + name, field.getInt(null),
                        resources.getIdentifier(name, type.getSimpleName(), context.getPackageName()));
            }
        }
    }
}
