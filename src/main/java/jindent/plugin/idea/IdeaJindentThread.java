/*
 * Adapts the plugin's background thread to the IDE. It remembers the project of the most recently
 * queued file and, besides the inherited report-list display, opens the report list in that
 * project's tool window.
 */
package jindent.plugin.idea;

import com.intellij.openapi.project.Project;

import jindent.plugin.PluginThread;
import jindent.plugin.idea.dialogs.ReportListToolWindow;
import jindent.plugin.output.dialog.ThreadOutputDialog;
import jindent.plugin.report.Report;
import jindent.plugin.report.ReportList;

public class IdeaJindentThread extends PluginThread
{
    private Project currentProject;

    public IdeaJindentThread()
    {
        super(true, true, new ThreadOutputDialog(null));
    }

    public void showReportList(ReportList reportList)
    {
        super.showReportList(reportList);
        // currentProject stays null until the format action sets it while queueing a file, so the
        // tool window is only tied to a project after at least one file was queued.
        ReportListToolWindow.showToolWindow(currentProject, reportList);        
    }

    public void showReport(Report report)
    {
        super.showReport(report);
    }

    public Project getCurrentProject()
    {
        return currentProject;
    }

    public void setCurrentProject(Project currentProject)
    {
        this.currentProject = currentProject;
    }
}
