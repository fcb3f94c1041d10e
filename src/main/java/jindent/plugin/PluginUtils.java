package jindent.plugin;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jindent.plugin.debugger.PluginDebugger;

public class PluginUtils {

    /**
     * Makes the plugin's one data holder and loads the saved settings into it.
     *
     * @param debugLevel at 1 or more each file's progress line also goes to the debugger
     */
    public static PluginDataHolder initPluginDataHolder(PluginDebugger debugger, int debugLevel) {
        PluginDataHolder pluginDataHolder = new PluginDataHolder(debugger, debugLevel);
        // Set before the preferences load, so anything reached from there can already call
        // getInstance.
        PluginDataHolder.instance = pluginDataHolder;
        // Before initPreferences, which may print a read error to the debugger.
        debugger.init();
        PluginPreferencesUtils.initPreferences(pluginDataHolder);
        return pluginDataHolder;
    }

    /**
     * A blank placeholder icon.
     */
    public static Icon getIcon16() {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    /**
     * A blank placeholder icon.
     */
    public static Icon getIcon32() {
        return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    }

    public static String createFormatFileString(String name) {
        // For example, "A.java" gives "Format File 'A.java'".
        return "Format File '" + name + "'";
    }

    public static String createFormatNodeString(String name) {
        return "Format Folder '" + name + "'";
    }

    public static String createFormatSelectedFilesString() {
        return "Format Selected Files";
    }
}
