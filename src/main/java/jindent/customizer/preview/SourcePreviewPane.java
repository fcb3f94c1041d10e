/*
 * Shows SAMPLE formatted with the connected settings in a read-only monospaced text area. It
 * formats once when built and again on every change that the event handler fires.
 */
package jindent.customizer.preview;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jindent.customizer.CustomizerData;
import jindent.formatter.InternalFormatter;

/**
 * Shows a sample source formatted with the connected settings, again on each change.
 */
public class SourcePreviewPane extends JScrollPane {
    /**
     * The sample is packed onto one line with no spaces, so the formatter's output and the
     * difference between styles are plain to see.
     */
    private static final String SAMPLE = "package sample;\n"
            + "class Sample{int sum(int[] values){int sum=0;for(int value:values){if(value>0){sum+=value;}}return sum;}}\n";

    private final JTextArea textArea = new JTextArea();

    public SourcePreviewPane(final CustomizerData customizerData) {
        textArea.setEditable(false);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setViewportView(textArea);
        preview(customizerData);
        customizerData.getEventHandler().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                preview(customizerData);
            }
        });
    }

    private void preview(CustomizerData customizerData) {
        // A new formatter per call reads the settings as they are now. Its messages are not shown,
        // and on a syntax error the sample appears unformatted.
        textArea.setText(new InternalFormatter(customizerData.getConnectedJindentSettings()).format(SAMPLE));
    }
}
