/*
 * Value object: both fields are final and set once in the constructor, and the getters return them
 * as they are.
 */
package app.exam;

/**
 * One chat line of a video call: its text and whether this device sent it.
 */
public class ChatMessage {

    public final String text;
    public final boolean fromMe;

    public ChatMessage(String text, boolean fromMe) {
        this.text = text;
        this.fromMe = fromMe;
    }

    public String getText() {
        return text;
    }

    public boolean isFromMe() {
        return fromMe;
    }
}
