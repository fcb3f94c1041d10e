/*
 * Holds the state the plugin shares: the applied settings, the customizer data being edited, the
 * debugger and the debug level. Other classes reach it through getInstance.
 */
package jindent.plugin;

import jindent.JindentSettings;
import jindent.customizer.CustomizerData;
import jindent.plugin.debugger.PluginDebugger;

/**
 * The plugin's one data holder, made by PluginUtils.initPluginDataHolder.
 */
public class PluginDataHolder {
    /**
     * Set by PluginUtils.initPluginDataHolder. Until that runs, getInstance returns null.
     */
    static PluginDataHolder instance;

    /**
     * These are the applied settings that get saved. They are a separate object from the
     * customizer's connected settings, and they change only when setAll copies into them.
     */
    private final JindentSettings jindentSettings = new JindentSettings();
    private final CustomizerData customizerData = new CustomizerData();
    private final PluginDebugger debugger;
    private final int debugLevel;

    PluginDataHolder(PluginDebugger debugger, int debugLevel) {
        this.debugger = debugger;
        this.debugLevel = debugLevel;
    }

    public static PluginDataHolder getInstance() {
        return instance;
    }

    public JindentSettings getJindentSettings() {
        return jindentSettings;
    }

    public CustomizerData getCustomizerData() {
        return customizerData;
    }

    public PluginDebugger getDebugger() {
        return debugger;
    }

    public int getDebugLevel() {
        return debugLevel;
    }
}
