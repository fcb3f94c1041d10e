/*
 * Builds the settings page through JindentComponent, the way IDEA's settings dialog does, and
 * checks it through the page's Swing parts. The top of the split pane holds the check boxes and
 * the bottom holds the preview. Saved settings go to a temporary home folder.
 */
package jindent.plugin.idea;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ideahost.Host;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings page, called as IDEA's settings dialog calls it.
 */
public class JindentComponentTest
{
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void startHost()
    {
        // Set before the host starts, so that .jindent.properties is read and written in the
        // temporary folder and not in the real home folder.
        System.setProperty("user.home", home.getRoot().getPath());
        new Host();
    }

    @Test
    public void appliedChangeIsSavedAndResetDropsOneNotApplied() throws Exception
    {
        JindentComponent component = new JindentComponent();
        JComponent pane = component.createComponent();
        assertSame(pane, component.createComponent());
        component.reset();
        // Box 0 is optimize imports. It is clicked after reset and applied, so it should be saved.
        checkBox(pane, 0).doClick();
        component.apply();
        // Box 1 is AOSP style. It is clicked but not applied, so the reset below must uncheck it
        // again.
        checkBox(pane, 1).doClick();
        component.reset();
        assertFalse(checkBox(pane, 1).isSelected());
        component.disposeComponent();
        // A new component loads the settings again, so box 0 shows the applied value read back
        // from the saved state.
        assertTrue(checkBox(new JindentComponent().createComponent(), 0).isSelected());
    }

    @Test
    public void previewFollowsTheAospStyle()
    {
        JComponent pane = new JindentComponent().createComponent();
        // The bottom of the split pane is the preview, a scroll pane whose view is the text area.
        JTextArea preview = (JTextArea)((JScrollPane)((JSplitPane)pane).getBottomComponent()).getViewport().getView();
        String googleStyle = preview.getText();
        // The click fires a settings change, which formats the preview again in AOSP style, so the
        // text must differ from the Google style text.
        checkBox(pane, 1).doClick();
        assertNotEquals(googleStyle, preview.getText());
    }

    private static JCheckBox checkBox(JComponent pane, int index)
    {
        // The top of the split pane is the customizer panel. Its view is the one-column grid, and
        // its children come in NAMES order.
        JScrollPane customizerPanel = (JScrollPane)((JSplitPane)pane).getTopComponent();
        return (JCheckBox)((JPanel)customizerPanel.getViewport().getView()).getComponent(index);
    }
}
