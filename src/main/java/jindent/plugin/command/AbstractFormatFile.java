/*
 * Runs one file through a fixed order of hooks: startCommand first, then either doNotFormat for a
 * read-only file or beforeFormat, format, write, afterFormat and addReport, then endCommand.
 * Subclasses override the empty hooks to add behaviour around the write, and each run uses its own
 * formatter. A report is made only when there are messages; it is added to the run's list and
 * shown in the file's editor at once.
 */
package jindent.plugin.command;

import jindent.JindentSettings;
import jindent.MessageList;
import jindent.formatter.InternalFormatter;
import jindent.message.ErrorMessage;
import jindent.plugin.PresentationContext;
import jindent.plugin.file.PluginFile;
import jindent.plugin.file.PluginFileException;
import jindent.plugin.file.StringDestinationFile;
import jindent.plugin.file.StringSourceFile;
import jindent.plugin.report.Report;
import jindent.plugin.report.ReportList;

/**
 * A command that reads its file, formats the text and writes it back; the formatter's messages
 * become a report that joins the run's report list when it holds any.
 */
public abstract class AbstractFormatFile {
    private final PluginFile file;

    public AbstractFormatFile(PluginFile file) {
        this.file = file;
    }

    public PluginFile getSourceFile() {
        return file;
    }

    /**
     * If getContent or setContent throws PluginFileException, the exception leaves run and neither
     * addReport nor endCommand is called.
     */
    public void run(JindentSettings jindentSettings, ReportList reportList, PresentationContext pluginContext)
            throws PluginFileException {
        // A new formatter per run, so its message list holds only this file's messages.
        InternalFormatter formatter = new InternalFormatter(jindentSettings);
        startCommand(formatter, jindentSettings, reportList, pluginContext);
        if (!file.isWritable()) {
            doNotFormat(jindentSettings, reportList, pluginContext);
        }
        else {
            beforeFormat(formatter, jindentSettings, reportList, pluginContext);
            // The file must also implement StringSourceFile and StringDestinationFile, or these
            // casts throw ClassCastException.
            String formatted = formatter.format(((StringSourceFile) file).getContent());
            // on syntax errors the formatter leaves the text as it was and reports them
            if (formatter.getMessageList().getMessages().isEmpty()) {
                ((StringDestinationFile) file).setContent(formatted);
                afterFormat(formatter, jindentSettings, reportList, pluginContext);
            }
            // Runs whether or not the text was written. For example, a file with one syntax error
            // gives a one-message report, while a clean file gives none.
            addReport(formatter.getMessageList(), reportList);
        }
        endCommand(formatter, jindentSettings, reportList, pluginContext);
    }

    /**
     * Also called from run, so it executes on whatever thread runs the command and opens the
     * editor there.
     */
    private void addReport(MessageList messageList, ReportList reportList) {
        if (!messageList.getMessages().isEmpty()) {
            Report report = new Report(file, messageList);
            reportList.addReport(report);
            showReport(report);
        }
    }

    /**
     * Called instead of formatting when the file is not writable.
     */
    protected void doNotFormat(JindentSettings jindentSettings, ReportList reportList,
            PresentationContext pluginContext) {
        // doNotFormat builds a list of its own, so a read-only file always yields exactly one
        // report with one message.
        MessageList messageList = new MessageList();
        messageList.addMessage(new ErrorMessage("Jindent", "The file is not writable and was not formatted."));
        addReport(messageList, reportList);
    }

    /**
     * startCommand, endCommand and beforeFormat do nothing here.
     */
    public void startCommand(InternalFormatter internalFormatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
    }

    public void endCommand(InternalFormatter internalFormatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
    }

    public void beforeFormat(InternalFormatter internalFormatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
    }

    /**
     * Called only when the text was formatted.
     */
    public void afterFormat(InternalFormatter formatter, JindentSettings jindentSettings,
            ReportList reportList, PresentationContext pluginContext) {
    }

    public void showReport(Report report) {
        file.getEditor().show(report);
    }
}
