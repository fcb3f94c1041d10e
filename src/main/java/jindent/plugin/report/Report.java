/*
 * Pairs a file with the message list its formatting produced. ReportList collects these, and
 * PluginThread and ReportListPanel read them.
 */
package jindent.plugin.report;

import jindent.MessageList;
import jindent.plugin.file.PluginFile;

/**
 * One file and the messages its formatting gave.
 */
public class Report {
    private final PluginFile file;
    private final MessageList messageList;

    public Report(PluginFile file, MessageList messageList) {
        this.file = file;
        this.messageList = messageList;
    }

    public PluginFile getFile() {
        return file;
    }

    public MessageList getMessageList() {
        return messageList;
    }
}
