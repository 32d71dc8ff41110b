/*
 * Callback that gets all notes joined into one string.
 */
package app.core.api;

public interface NoteListener {
    void setNoteText(String note);
}
