/*
 * Holds the change listeners of the settings page and calls each of them when the connected
 * settings change. While blockEvents is set, fireSettingsChanged returns without calling anyone,
 * and the changes in that time are dropped, not queued.
 */
package jindent.customizer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes a change of the connected settings on to the panels, unless events are blocked.
 */
public class CustomizerEventHandler {
    /**
     * A copy-on-write list lets a listener add or remove listeners during fireSettingsChanged
     * without breaking the loop.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private boolean blockEvents;

    public void setBlockEvents(boolean blockEvents) {
        this.blockEvents = blockEvents;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void fireSettingsChanged() {
        if (!blockEvents) {
            for (ChangeListener listener : listeners) {
                // Each listener gets its own event, whose source is this handler and not the panel
                // that made the change.
                listener.stateChanged(new ChangeEvent(this));
            }
        }
    }
}
