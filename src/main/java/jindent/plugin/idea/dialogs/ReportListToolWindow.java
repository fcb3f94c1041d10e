/*
 * Shows a project's formatting reports in a docked tool window at the bottom of the IDE.
 * showToolWindow refills the project's panel, registers the window only when none exists under its
 * ID, then shows the window if there are reports or hides it if the list is empty.
 */
package jindent.plugin.idea.dialogs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JScrollPane;

import jindent.plugin.PluginUtils;
import jindent.plugin.report.ReportList;
import jindent.plugin.report.ReportListPanel;

/**
 * Holds one report panel for each project, created on first use and refilled on each call.
 */
public class ReportListToolWindow {

    private static final String JINDENT_TOOL_WINDOW_ID = "Jindent";

    /**
     * Weak keys let a project's panel be dropped once the project itself is no longer referenced
     * anywhere else.
     */
    private static Map<Project, ReportListPanel> reportListPanels = new WeakHashMap<Project, ReportListPanel>();

    public static void showToolWindow(final Project project, ReportList reportList) {
        ReportListPanel reportListPanel = reportListPanels.get(project);
        if (reportListPanel == null) {
            reportListPanel = new ReportListPanel();
            reportListPanels.put(project, reportListPanel);
        }
        // The panel is refilled before the window lookup, so a window that is already registered,
        // which wraps this project's stored panel, displays the new reports.
        reportListPanel.update(reportList);
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow toolWindow = toolWindowManager.getToolWindow(JINDENT_TOOL_WINDOW_ID);
        if (toolWindow == null) {
            // Runs only when no window with this ID exists yet. Later calls reuse the window and
            // its scroll pane.
            toolWindow = toolWindowManager.registerToolWindow(JINDENT_TOOL_WINDOW_ID, new JScrollPane(reportListPanel), ToolWindowAnchor.BOTTOM);
            toolWindow.setIcon(PluginUtils.getIcon16());
            toolWindow.setType(ToolWindowType.DOCKED, null);
            toolWindow.setAnchor(ToolWindowAnchor.BOTTOM, null);
        }
        // An empty list hides the window, but only when it is visible. Any report at all brings
        // the window up.
        if (reportList.countReports() == 0) {
            if (toolWindow.isVisible()) toolWindow.hide(null);
        }
        else {
            toolWindow.show(null);
        }
    }

}
