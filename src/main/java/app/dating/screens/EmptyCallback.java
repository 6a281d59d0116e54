package app.dating.screens;

/**
 * No-op implementation for callers that require a no-argument callback.
 */
public final class EmptyCallback implements Runnable {
    @Override
    public final void run() {
    }
}
