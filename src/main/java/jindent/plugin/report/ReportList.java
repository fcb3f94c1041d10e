/*
 * Keeps one run's reports under one lock. getReports returns a copy, so a caller can read it while
 * the worker adds more.
 */
package jindent.plugin.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports of one run.
 */
public class ReportList {
    private final List<Report> reports = new ArrayList<Report>();

    public synchronized void addReport(Report report) {
        reports.add(report);
    }

    public synchronized int countReports() {
        return reports.size();
    }

    public synchronized List<Report> getReports() {
        return new ArrayList<Report>(reports);
    }
}
