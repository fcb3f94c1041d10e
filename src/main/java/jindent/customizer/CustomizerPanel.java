/*
 * Builds one check box per entry of NAMES inside a scrolled one-column grid. A click writes the
 * box's state into the connected settings and fires the event handler. Every fired change,
 * including one from another panel or from loading preferences, makes showSettings copy all
 * settings back into the boxes. The panel stays registered with the handler until dispose is
 * called.
 */
package jindent.customizer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One check box for each setting; a change edits the connected settings and tells the event
 * handler.
 */
public class CustomizerPanel extends JScrollPane {
    /**
     * NAMES and LABELS are parallel: index i of each is the same setting, and the boxes are added
     * in this order, so box 0 is optimize imports and box 1 is AOSP style. LABELS must be at least
     * as long as NAMES.
     */
    private static final String[] NAMES = {"java.optimizeImports", "java.aospStyle"};
    private static final String[] LABELS = {"Optimize imports", "AOSP style (four-space indent)"};

    private final CustomizerData customizerData;
    private final JCheckBox[] checkBoxes = new JCheckBox[NAMES.length];
    /**
     * Kept in a field so that dispose can remove exactly the instance that was registered.
     */
    private final ChangeListener listener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            showSettings();
        }
    };

    public CustomizerPanel(final CustomizerData customizerData) {
        this.customizerData = customizerData;
        JPanel panel = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < NAMES.length; i++) {
            final String name = NAMES[i];
            final JCheckBox checkBox = new JCheckBox(LABELS[i]);
            checkBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The panel's own listener runs after this and re-reads the same value.
                    // setSelected fires no ActionEvent, so that update does not loop back here.
                    customizerData.getConnectedJindentSettings().setBoolean(name, checkBox.isSelected());
                    customizerData.getEventHandler().fireSettingsChanged();
                }
            });
            checkBoxes[i] = checkBox;
            panel.add(checkBox);
        }
        setViewportView(panel);
        // The boxes get their state before the listener is added, so a new panel shows the current
        // settings even if no change is ever fired.
        showSettings();
        customizerData.getEventHandler().addChangeListener(listener);
    }

    private void showSettings() {
        for (int i = 0; i < NAMES.length; i++) {
            // A setting that was never set reads as false, so its box starts unchecked.
            checkBoxes[i].setSelected(customizerData.getConnectedJindentSettings().getBoolean(NAMES[i]));
        }
    }

    /**
     * Scrolls the panel back to its top.
     */
    public void initScrollBars() {
        getVerticalScrollBar().setValue(0);
        getHorizontalScrollBar().setValue(0);
    }

    public void dispose() {
        customizerData.getEventHandler().removeChangeListener(listener);
    }
}
