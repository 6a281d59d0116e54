/*
 * Holds typed references to the chat screen's views. inflate builds the layout with no parent and
 * passes its root to the private constructor, which looks up every child by id at once. A missing
 * id therefore fails when the binding is created, with the id's resource name in the message,
 * rather than later as a null field.
 */
package com.sweetMeet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.sweetMeet.R;

/**
 * The views of activity_chat that ChatActivity uses.
 */
public final class ActivityChatBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final FrameLayout adViewContainer;
    public final MaterialCardView cardAction;
    public final TextView titleActionCard;
    public final TextView txtDetailActionCard;
    public final Button btnSubmitActionCard;
    public final ProgressBar progressBar;
    public final RecyclerView messageRecyclerView;
    public final LinearLayout linearLayout;
    public final ImageView addMessageImageView;
    public final EditText messageEditText;
    public final ImageView sendButton;

    /**
     * All lookups run here in field order, and the first missing view stops construction, so a
     * binding never exists with a null field.
     */
    private ActivityChatBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = findRequiredView(root, R.id.toolbar);
        this.adViewContainer = findRequiredView(root, R.id.adViewContainer);
        this.cardAction = findRequiredView(root, R.id.cardAction);
        this.titleActionCard = findRequiredView(root, R.id.titleActionCard);
        this.txtDetailActionCard = findRequiredView(root, R.id.txtDetailActionCard);
        this.btnSubmitActionCard = findRequiredView(root, R.id.btnSubmitActionCard);
        this.progressBar = findRequiredView(root, R.id.progressBar);
        this.messageRecyclerView = findRequiredView(root, R.id.messageRecyclerView);
        this.linearLayout = findRequiredView(root, R.id.linearLayout);
        this.addMessageImageView = findRequiredView(root, R.id.addMessageImageView);
        this.messageEditText = findRequiredView(root, R.id.messageEditText);
        this.sendButton = findRequiredView(root, R.id.sendButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent and attachToRoot false, inflate returns the layout's own root, which is
     * cast to LinearLayout; a layout with any other root type throws ClassCastException here.
     */
    public static ActivityChatBinding inflate(LayoutInflater inflater) {
        return new ActivityChatBinding((LinearLayout) inflater.inflate(R.layout.activity_chat, null, false));
    }

    // Throws with the resource name when the layout lacks the view.
    private static <T extends View> T findRequiredView(View root, int id) {
        // T is inferred from the field being assigned, so a view of the wrong class fails with
        // ClassCastException at that assignment in the constructor, not inside this method.
        T found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            // getResourceName turns the numeric id into a readable name for the exception message.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return found;
    }
}
