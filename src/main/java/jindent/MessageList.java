/*
 * Collects error messages in arrival order under one lock; getMessages returns a copy, so a caller
 * can walk it while others still add.
 */
package jindent;

import java.util.ArrayList;
import java.util.List;

import jindent.message.ErrorMessage;

public class MessageList {
    private final List<ErrorMessage> messages = new ArrayList<ErrorMessage>();

    public synchronized void addMessage(ErrorMessage message) {
        messages.add(message);
    }

    public synchronized List<ErrorMessage> getMessages() {
        return new ArrayList<ErrorMessage>(messages);
    }
}
