package jindent.plugin.idea.dialogs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import jindent.plugin.PluginUtils;
import jindent.plugin.report.ReportList;
import jindent.plugin.report.ReportListPanel;

/**
 * Holds one report panel shared by all projects, created on first use and refilled on each call.
 */
public class ReportListToolWindow {

    private static final String JINDENT_TOOL_WINDOW_ID = "Jindent";

    private static ReportListPanel reportListPanel = null;
    private static JComponent jComponent = null;

    public static void showToolWindow(final Project project, ReportList reportList) {
        if (jComponent == null) {
            reportListPanel = new ReportListPanel();
            jComponent = new JScrollPane(reportListPanel);
        }
        reportListPanel.update(reportList);
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager.getToolWindow(JINDENT_TOOL_WINDOW_ID);
        // The window is registered only once per project; later calls reuse it and only its
        // content is refreshed.
        if (toolWindow == null) {
            toolWindow = toolWindowManager.registerToolWindow(JINDENT_TOOL_WINDOW_ID, jComponent, ToolWindowAnchor.BOTTOM);
            toolWindow.setIcon(PluginUtils.getIcon16());
            toolWindow.setType(ToolWindowType.DOCKED, null);
            toolWindow.setAnchor(ToolWindowAnchor.BOTTOM, null);
        }
        // An empty report list hides an open window instead of showing an empty panel.
        if (reportList.countReports() == 0) {
            if (toolWindow.isVisible()) toolWindow.hide(null);
        }
        else {
            toolWindow.show(null);
        }
    }

}
