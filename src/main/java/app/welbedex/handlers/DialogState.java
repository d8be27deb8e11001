/*
 * Shared flag: set true on a JavaScript alert, false when a page finishes loading.
 */
package app.welbedex.handlers;

public final class DialogState {
    public boolean enabled = false;
}
