package jindent.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jindent.JindentSettings;
import jindent.customizer.CustomizerData;
import jindent.customizer.CustomizerPanel;

/**
 * Loads and saves the settings, as a properties file in the user's home folder.
 */
public class PluginPreferencesUtils {

    private static File getPreferencesFile() {
        // One file per user, whatever the project.
        return new File(System.getProperty("user.home"), ".jindent.properties");
    }

    /**
     * Loads the saved settings into the holder's settings and the connected ones, which the
     * panels then show.
     */
    public static void initPreferences(PluginDataHolder pluginDataHolder) {
        JindentSettings settings = pluginDataHolder.getJindentSettings();
        File file = getPreferencesFile();
        // With no file the settings are left as they are.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
            catch (IOException e) {
                // A read failure is only logged, so start-up goes on with whatever the settings
                // then hold.
                pluginDataHolder.getDebugger().printlnError("Reading " + file + " failed: " + e);
            }
        }
        CustomizerData customizerData = pluginDataHolder.getCustomizerData();
        customizerData.getConnectedJindentSettings().setAll(settings);
        // Makes the panels and the preview show the loaded values; dropped while events are
        // blocked.
        customizerData.getEventHandler().fireSettingsChanged();
    }

    /**
     * Takes the connected settings into the holder's and saves them; with no panel yet the holder's
     * are saved as they are.
     */
    public static void applyPreferences(PluginDataHolder pluginDataHolder, CustomizerPanel customizerPanel) {
        JindentSettings settings = pluginDataHolder.getJindentSettings();
        if (customizerPanel != null) {
            settings.setAll(pluginDataHolder.getCustomizerData().getConnectedJindentSettings());
        }
        File file = getPreferencesFile();
        // FileOutputStream replaces the whole file, so names no longer held are gone from it.
        try (OutputStream out = new FileOutputStream(file)) {
            settings.store(out);
        }
        catch (IOException e) {
            pluginDataHolder.getDebugger().printlnError("Writing " + file + " failed: " + e);
        }
    }
}
