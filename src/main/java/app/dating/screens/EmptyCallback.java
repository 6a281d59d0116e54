package app.dating.screens;

/**
 * No-op implementation for callers that require a k9.b_2 callback.
 */
public final class EmptyCallback implements k9.b_2 {
    @Override
    public final void a() {
    }
}
