/*
 * Adapter fed by FirebaseRecyclerAdapter options. getItemViewType picks the row kind from
 * imageUrl, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * sender name plus either the picture, loaded with Glide, or the text.
 */
package com.galnefen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.galnefen.firebase_chat.model.FriendlyMessage;
import com.sweetMeet.R;

/**
 * Shows the chat's messages: a text row, or a picture row when the message has an image URL.
 */
public final class FriendlyMessageAdapter extends FirebaseRecyclerAdapter<FriendlyMessage, RecyclerView.ViewHolder> {
    /**
     * The values only need to differ; onCreateViewHolder treats anything other than
     * VIEW_TYPE_IMAGE as text.
     */
    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_IMAGE = 2;

    public FriendlyMessageAdapter(FirebaseRecyclerOptions<FriendlyMessage> options) {
        super(options);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getImageUrl() != null ? VIEW_TYPE_IMAGE : VIEW_TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_IMAGE ? R.layout.item_message_image : R.layout.item_message_text;
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // An empty anonymous holder is enough, because binding looks up views by id on itemView
        // each time.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, FriendlyMessage message) {
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.messengerTextView)).setText(message.getName());
        // Same null test as getItemViewType on the same message, so an image row always has the
        // image layout with messageImageView.
        if (message.getImageUrl() != null) {
            Glide.with(row.getContext()).load(message.getImageUrl()).into((ImageView) row.findViewById(R.id.messageImageView));
        } else {
            ((TextView) row.findViewById(R.id.messageTextView)).setText(message.getText());
        }
    }
}
