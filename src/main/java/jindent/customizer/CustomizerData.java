package jindent.customizer;

import jindent.JindentSettings;

/**
 * The settings being edited on the settings page, and the handler that tells the panels of their
 * changes.
 */
public class CustomizerData {
    /**
     * The panels edit this copy; it reaches the holder's settings only when the preferences are
     * applied, so an unapplied edit can be thrown away.
     */
    private final JindentSettings connectedJindentSettings = new JindentSettings();
    private final CustomizerEventHandler eventHandler = new CustomizerEventHandler();

    public JindentSettings getConnectedJindentSettings() {
        return connectedJindentSettings;
    }

    public CustomizerEventHandler getEventHandler() {
        return eventHandler;
    }
}
