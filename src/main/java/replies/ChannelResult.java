/*
 * Stores only the latest answer. It starts null, and each reply call overwrites the one before.
 */
package replies;

import views.CursorMap;

/** Receives one channel's answer and keeps it for whoever made it. */
public class ChannelResult {
    public static CursorMap systemCursors;
    public Object view;
    public Object answer;

    public void reply(Object answer) {
        this.answer = answer;
    }
}
