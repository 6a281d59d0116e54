package app.profile;

import android.view.View;

/**
 * Used on the sample-status overlay close icon; clicks do nothing else.
 */
public final class OverlayCloseListener implements View.OnClickListener {

    // Consumes the click without further action.
    @Override
    public final void onClick(View view) {
    }

}
