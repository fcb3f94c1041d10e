/*
 * Flattens a report list into lines: each report adds its file name, then one indented line per
 * message. A second list maps every line to its report, so a double-click on any line, file or
 * message, opens that report's file.
 */
package jindent.plugin.report;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import jindent.message.ErrorMessage;

/**
 * Lists each report's file followed by its messages; double-clicking a line opens its file.
 */
public class ReportListPanel extends JPanel {
    private final DefaultListModel<String> lines = new DefaultListModel<String>();
    /**
     * Parallel to lines: entry i is the report of list line i. addLine and update keep the two in
     * step.
     */
    private final List<Report> lineReports = new ArrayList<Report>();
    private final JList<String> list = new JList<String>(lines);

    public ReportListPanel() {
        super(new BorderLayout());
        add(list, BorderLayout.CENTER);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex gives -1 for an empty list, and otherwise the nearest line, so a
                // double-click below the last line opens the last line's report.
                if (e.getClickCount() == 2 && index >= 0) {
                    Report report = lineReports.get(index);
                    report.getFile().getEditor().show(report);
                }
            }
        });
    }

    /**
     * Replaces all lines. For example, two reports with one and two messages give five lines:
     * name, message, name, message, message.
     */
    public void update(ReportList reportList) {
        lines.clear();
        lineReports.clear();
        for (Report report : reportList.getReports()) {
            addLine(report.getFile().getFullFilename(), report);
            for (ErrorMessage message : report.getMessageList().getMessages()) {
                addLine("    " + message, report);
            }
        }
    }

    private void addLine(String line, Report report) {
        lines.addElement(line);
        lineReports.add(report);
    }
}
