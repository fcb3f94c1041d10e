package jindent.plugin.debugger;

/**
 * Where the plugin's lines go in the host IDE's log; init runs before any print.
 */
public interface PluginDebugger {
    void init();

    /**
     * Called from the worker thread as well as the Swing thread.
     */
    void printlnMessage(String message);

    void printlnError(String message);
}
