package jindent.message;

public class ErrorMessage {
    private final String source;
    private final String text;

    /**
     * @param source who reports the error, e.g. the formatter or the IDE
     */
    public ErrorMessage(String source, String text) {
        this.source = source;
        this.text = text;
    }

    public String toString() {
        // For example, source "Jindent" and text "x" give "Jindent: x", the form report lines
        // show.
        return source + ": " + text;
    }
}
