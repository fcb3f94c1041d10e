package jindent.formatter;

import com.google.googlejavaformat.FormatterDiagnostic;
import com.google.googlejavaformat.java.Formatter;
import com.google.googlejavaformat.java.FormatterException;
import com.google.googlejavaformat.java.JavaFormatterOptions;

import jindent.JindentSettings;
import jindent.MessageList;
import jindent.message.ErrorMessage;

/**
 * Formats Java source text with google-java-format; "java.aospStyle" selects its AOSP style.
 */
public class InternalFormatter {
    private final JindentSettings settings;
    /**
     * Collects over all calls; one formatter is made per file command, so the list holds that
     * file's messages only.
     */
    private final MessageList messageList = new MessageList();

    public InternalFormatter(JindentSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns the formatted text; on syntax errors each one goes to the message list, with its line
     * and column, and the text is returned as it was.
     */
    public String format(String source) {
        // An unset or any other value selects the Google style.
        JavaFormatterOptions.Style style = settings.getBoolean("java.aospStyle")
                ? JavaFormatterOptions.Style.AOSP : JavaFormatterOptions.Style.GOOGLE;
        try {
            // formatSource throws on a syntax error instead of returning partial text.
            return new Formatter(JavaFormatterOptions.builder().style(style).build()).formatSource(source);
        }
        catch (FormatterException e) {
            for (FormatterDiagnostic diagnostic : e.diagnostics()) {
                messageList.addMessage(new ErrorMessage("Jindent", diagnostic.toString()));
            }
            // Callers tell failure from success by the message list, not by comparing the text.
            return source;
        }
    }

    public MessageList getMessageList() {
        return messageList;
    }
}
