/*
 * Groups the swipe screen's views in one object. Every view is handed to the constructor and kept
 * in a final field, so the set cannot change after creation. getRoot returns the outer
 * RelativeLayout.
 */
package binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The views of fragment_swipe_view that SwipeFragment keeps.
 */
public final class SwipeViewBinding {
    public final RelativeLayout root;
    public final Button btnRetry;
    public final Button btnSubmitActionCard;
    public final MaterialCardView cardAction;
    public final FloatingActionButton fabBack;
    public final FloatingActionButton fabLike;
    public final FloatingActionButton fabSkip;
    public final LinearLayout noContent;
    public final ProgressBar progressBar;
    public final TextView titleActionCard;
    public final TextView txtDetailActionCard;

    /**
     * Arguments must follow the field order. Several share a type, such as the three
     * FloatingActionButton arguments and the two Button arguments, so swapped arguments still
     * compile but point at the wrong views.
     */
    public SwipeViewBinding(RelativeLayout root, Button btnRetry, Button btnSubmitActionCard, MaterialCardView cardAction,
            FloatingActionButton fabBack, FloatingActionButton fabLike, FloatingActionButton fabSkip,
            LinearLayout noContent, ProgressBar progressBar, TextView titleActionCard, TextView txtDetailActionCard) {
        this.root = root;
        this.btnRetry = btnRetry;
        this.btnSubmitActionCard = btnSubmitActionCard;
        this.cardAction = cardAction;
        this.fabBack = fabBack;
        this.fabLike = fabLike;
        this.fabSkip = fabSkip;
        this.noContent = noContent;
        this.progressBar = progressBar;
        this.titleActionCard = titleActionCard;
        this.txtDetailActionCard = txtDetailActionCard;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
