/*
 * Queues format commands and drains them on one background thread. start creates a worker only
 * when none is alive. Each pass of runCommands shows the output dialog, runs every queued command
 * against one new ReportList, shows the reports on the Swing thread and may close the dialog.
 * addCommand, start, nextCommand and hasMoreRuns share one lock, so a command queued at any moment
 * is either picked up by the current worker or starts a new one.
 */
package jindent.plugin;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jindent.JindentSettings;
import jindent.message.ErrorMessage;
import jindent.plugin.command.AbstractFormatFile;
import jindent.plugin.output.dialog.ThreadOutputDialog;
import jindent.plugin.report.Report;
import jindent.plugin.report.ReportList;

/**
 * Runs queued commands on a background worker named "PluginThread", never two runs at once;
 * commands queued while a run goes on join it.
 */
public class PluginThread implements PresentationContext {
    private final boolean showOutputDialog;
    private final boolean closeOutputDialog;
    private final ThreadOutputDialog outputDialog;
    private final List<AbstractFormatFile> commands = new ArrayList<AbstractFormatFile>();
    /**
     * The worker reads this once per command, so it must be set before start. A later change
     * affects only the commands that have not run yet.
     */
    private JindentSettings jindentSettings;
    /**
     * Non-null while a worker may still take commands. Only hasMoreRuns clears it, under the same
     * lock as start.
     */
    private Thread worker;

    /**
     * @param showOutputDialog show the output dialog while a run goes on
     * @param closeOutputDialog close the output dialog when a run ends
     */
    public PluginThread(boolean showOutputDialog, boolean closeOutputDialog, ThreadOutputDialog outputDialog) {
        this.showOutputDialog = showOutputDialog;
        this.closeOutputDialog = closeOutputDialog;
        this.outputDialog = outputDialog;
    }

    public void setJindentSettings(JindentSettings jindentSettings) {
        this.jindentSettings = jindentSettings;
    }

    public synchronized void addCommand(AbstractFormatFile command) {
        commands.add(command);
    }

    /**
     * Calling start while a worker lives does nothing: that worker's nextCommand loop or its
     * hasMoreRuns check will take the new command. addCommand by itself never starts a run.
     */
    public synchronized void start() {
        if (worker == null) {
            worker = new Thread(new Runnable() {
                public void run() {
                    // A command added after nextCommand returned null but before hasMoreRuns is
                    // not lost. hasMoreRuns sees it, and the loop makes another run with a new
                    // report list.
                    do {
                        runCommands();
                    }
                    while (hasMoreRuns());
                }
            }, "PluginThread");
            worker.start();
        }
    }

    /**
     * Ends the worker unless commands were queued while the run was ending.
     */
    private synchronized boolean hasMoreRuns() {
        // The check and the clearing happen in one locked step. Once worker is null, the next
        // start makes a fresh thread.
        if (commands.isEmpty()) worker = null;
        return !commands.isEmpty();
    }

    private synchronized AbstractFormatFile nextCommand() {
        return commands.isEmpty() ? null : commands.remove(0);
    }

    private void runCommands() {
        // A new list per run, so each run shows only its own reports.
        final ReportList reportList = new ReportList();
        PluginDataHolder pluginDataHolder = PluginDataHolder.getInstance();
        setOutputDialogVisible(showOutputDialog);
        AbstractFormatFile command;
        while ((command = nextCommand()) != null) {
            String line = "Formatting " + command.getSourceFile().getFullFilename();
            outputDialog.println(line);
            if (pluginDataHolder.getDebugLevel() >= 1) pluginDataHolder.getDebugger().printlnMessage(line);
            try {
                command.run(jindentSettings, reportList, this);
            }
            catch (Exception e) {
                pluginDataHolder.getDebugger().printlnError(line + " failed: " + e);
            }
        }
        try {
            // invokeAndWait holds the worker until the reports are listed, so the dialog is
            // closed, and any next run begins, only after they are shown.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    showReportList(reportList);
                }
            });
        }
        catch (Exception e) {
            pluginDataHolder.getDebugger().printlnError("Showing the reports failed: " + e);
        }
        if (closeOutputDialog) setOutputDialogVisible(false);
    }

    /**
     * The visibility change is posted to the Swing thread. It takes effect after the dialog lines
     * that were posted before it.
     */
    private void setOutputDialogVisible(final boolean visible) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                outputDialog.setVisible(visible);
            }
        });
    }

    /**
     * Called on the Swing event thread at the end of each run.
     */
    public void showReportList(ReportList reportList) {
        for (Report report : reportList.getReports()) {
            showReport(report);
        }
    }

    /**
     * Prints the file's name, then each message on its own line indented four spaces.
     */
    public void showReport(Report report) {
        outputDialog.println(report.getFile().getFullFilename());
        for (ErrorMessage message : report.getMessageList().getMessages()) {
            outputDialog.println("    " + message);
        }
    }
}
