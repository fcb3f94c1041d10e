/*
 * Provides the formatter's application-level settings page in the IDE. The page is built lazily on
 * first request as a split pane with the customizer panel on top and a live source preview below,
 * both working on one CustomizerData from a data holder created with this component. isModified
 * always returns true, so apply writes the panel's state back through the preferences utility each
 * time. reset reloads the preferences and then re-initialises the panel's scroll bars on the Swing
 * event thread.
 */
package jindent.plugin.idea;

import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import jindent.customizer.CustomizerData;
import jindent.customizer.CustomizerPanel;
import jindent.customizer.preview.SourcePreviewPane;
import jindent.plugin.PluginDataHolder;
import jindent.plugin.PluginPreferencesUtils;
import jindent.plugin.PluginUtils;
import jindent.plugin.idea.debugger.IdeaDebugger;

public class JindentComponent implements ApplicationComponent, Configurable
{
    public static final String SHORT_PLUGIN_NAME = "Jindent - Source Code Formatter";
    public static final String EXTERNAL_FILENAME = "jindent";

    /**
     * Built once at construction with a debugger and the value 1, passed on unchanged; every panel
     * and preference call in this class goes through this holder.
     */
    private PluginDataHolder pluginDataHolder = PluginUtils.initPluginDataHolder(new IdeaDebugger(), 1);
    private SourcePreviewPane sourcePreviewPane;
    private JSplitPane settingsSplitPane;
    private CustomizerPanel customizerPanel;

    public void initComponent()
    {
    }

    public String getComponentName()
    {
        return JindentComponent.class.getName();
    }

    public String getDisplayName()
    {
        return SHORT_PLUGIN_NAME;
    }

    public Icon getIcon()
    {
        return PluginUtils.getIcon32();
    }

    public String getHelpTopic()
    {
        return null;
    }

    public JComponent createComponent()
    {
        // The pane is created once and cached, so later calls return the same component with the
        // same two panels.
        if (settingsSplitPane == null)
        {
            settingsSplitPane = new JSplitPane();
            
            CustomizerData customizerData = pluginDataHolder.getCustomizerData();
            // Events are blocked while both panels are built and added, so their setup fires no
            // change events through the shared handler; they are unblocked once the pane is
            // complete.
            customizerData.getEventHandler().setBlockEvents(true);

            // 1. Customizer Panel
            customizerPanel = new CustomizerPanel(customizerData);
            // 2. Sourcepreview Panel
            sourcePreviewPane = new SourcePreviewPane(customizerData);

            // 3. Settings Split Pane
            settingsSplitPane.add(customizerPanel, JSplitPane.TOP);
            settingsSplitPane.add(sourcePreviewPane, JSplitPane.BOTTOM);

            customizerData.getEventHandler().setBlockEvents(false);
        }
        return settingsSplitPane;
    }

    public void disposeComponent()
    {
        if(customizerPanel != null)
        {
            customizerPanel.dispose();
            customizerPanel = null;
        }
    }

    public boolean isModified()
    {
        // Always report changes so apply() is called every time
        return true;
    }

    public void apply() throws ConfigurationException
    {
        PluginPreferencesUtils.applyPreferences(pluginDataHolder, customizerPanel);
    }

    public void reset()
    {
        PluginPreferencesUtils.initPreferences(pluginDataHolder);
        // Reset the scroll bars asynchronously
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if(customizerPanel != null) customizerPanel.initScrollBars();
            }
        });
    }

    public void disposeUIResources()
    {
    }

    public String getExternalFileName()
    {
        return JindentComponent.EXTERNAL_FILENAME;
    }
}
