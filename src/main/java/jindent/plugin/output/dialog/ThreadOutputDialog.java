/*
 * Shows the lines of a run in a read-only text area, sized 20 by 80 characters, inside a non-modal
 * dialog.
 */
package jindent.plugin.output.dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Lists a run's progress and report lines while it goes on.
 */
public class ThreadOutputDialog extends JDialog {
    private final JTextArea textArea = new JTextArea(20, 80);

    public ThreadOutputDialog(JFrame owner) {
        super(owner, "Jindent");
        textArea.setEditable(false);
        getContentPane().add(new JScrollPane(textArea));
        pack();
    }

    /**
     * The append is posted to the Swing thread, so the worker thread may call this method. Lines
     * appear in the order they were posted.
     */
    public void println(final String line) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.append(line + "\n");
            }
        });
    }
}
