/*
 * Part of the IntelliJ IDEA stand-in (IntelliJ IDEA itself can't be had here): an editor over one
 * file's text, serving as its document, caret, selection and scrolling models too.
 */
package ideahost;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The editor keeps one file's text in memory and serves as its document, caret, selection and
 * scrolling models, each a StandIn over this object. The text is read in UTF-8 when the editor is
 * made and written back only by save.
 */
public class HostEditor {
    private final File file;
    private String text;
    private int caret;
    private int selectionStart;
    private int selectionEnd;

    public HostEditor(File file) throws IOException {
        this.file = file;
        text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    synchronized void save() throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // Editor

    public Document getDocument() {
        return StandIn.of(Document.class, this);
    }

    public CaretModel getCaretModel() {
        return StandIn.of(CaretModel.class, this);
    }

    public SelectionModel getSelectionModel() {
        return StandIn.of(SelectionModel.class, this);
    }

    public ScrollingModel getScrollingModel() {
        return StandIn.of(ScrollingModel.class, this);
    }

    public synchronized LogicalPosition offsetToLogicalPosition(int offset) {
        int line = getLineNumber(offset);
        return new LogicalPosition(line, offset - getLineStartOffset(line));
    }

    public boolean isInsertMode() {
        return true;
    }

    // Document

    public synchronized String getText() {
        return text;
    }

    public synchronized int getTextLength() {
        return text.length();
    }

    public void setText(CharSequence newText) {
        replaceString(0, getTextLength(), newText);
    }

    /**
     * A caret after the replaced range moves with it, one inside goes to its start.
     */
    public synchronized void replaceString(int start, int end, CharSequence newText) {
        // The text changes at once with no check for a write action and no document listeners
        // told, unlike IntelliJ IDEA, which requires write access and fires document events. The
        // selection is only cut to the new length, not moved with the text as IntelliJ IDEA's is.
        text = text.substring(0, start) + newText + text.substring(end);
        if (caret >= end) caret += newText.length() - (end - start);
        else if (caret > start) caret = start;
        selectionStart = Math.min(selectionStart, text.length());
        selectionEnd = Math.min(selectionEnd, text.length());
    }

    public void insertString(int offset, CharSequence newText) {
        replaceString(offset, offset, newText);
    }

    public synchronized int getLineCount() {
        return getLineNumber(text.length()) + 1;
    }

    public synchronized int getLineNumber(int offset) {
        int line = 0;
        for (int i = text.indexOf('\n'); i >= 0 && i < offset; i = text.indexOf('\n', i + 1)) line++;
        return line;
    }

    public synchronized int getLineStartOffset(int line) {
        int offset = 0;
        for (int i = 0; i < line; i++) offset = text.indexOf('\n', offset) + 1;
        return offset;
    }

    public synchronized int getLineEndOffset(int line) {
        int end = text.indexOf('\n', getLineStartOffset(line));
        return end < 0 ? text.length() : end;
    }

    // CaretModel

    public synchronized int getOffset() {
        return caret;
    }

    public synchronized void moveToOffset(int offset) {
        caret = Math.max(0, Math.min(offset, text.length()));
    }

    public synchronized LogicalPosition getLogicalPosition() {
        return offsetToLogicalPosition(caret);
    }

    /**
     * Lines past the end go to the last one, columns past a line's end to its end.
     */
    public synchronized void moveToLogicalPosition(LogicalPosition position) {
        int line = Math.min(position.line, getLineCount() - 1);
        int start = getLineStartOffset(line);
        caret = start + Math.min(position.column, getLineEndOffset(line) - start);
    }

    // SelectionModel

    public synchronized void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
    }

    public synchronized boolean hasSelection() {
        return selectionStart != selectionEnd;
    }

    public synchronized int getSelectionStart() {
        return selectionStart;
    }

    public synchronized int getSelectionEnd() {
        return selectionEnd;
    }

    public void removeSelection() {
        setSelection(caret, caret);
    }

    // ScrollingModel

    /**
     * Nothing is drawn, so there is nothing to scroll.
     */
    public void scrollToCaret(ScrollType scrollType) {
    }
}
