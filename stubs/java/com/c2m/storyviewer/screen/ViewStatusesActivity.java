// Stand-in for a story viewer library's screen: shows the pictures of the status list its intent
// action names (none, "ACTION_VIEW_MY_STATUS" or "ACTION_VIEW_OLD_STATUSES"), one per tap.
package com.c2m.storyviewer.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewStatusesActivity extends AppCompatActivity {
    private static final Map<String, List<String>> STATUSES = new HashMap<>();

    private List<String> urls;
    private ImageView image;
    private TextView counter;
    private int index;

    // The app hands over each list here; action is null for the plain list.
    public static void setStatuses(String action, List<String> imageUrls) {
        STATUSES.put(action, new ArrayList<>(imageUrls));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = STATUSES.getOrDefault(getIntent().getAction(), List.of());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(24, 24, 24, 24);
        if (urls.isEmpty()) {
            counter.setText("No statuses");
            root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            image = new ImageView(this);
            root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            root.setOnClickListener(v -> show(index + 1));
            show(0);
        }
        setContentView(root);
    }

    // Shows picture i, or finishes after the last one.
    private void show(int i) {
        if (i >= urls.size()) {
            finish();
            return;
        }
        index = i;
        counter.setText((i + 1) + " / " + urls.size());
        Glide.with(this).load(urls.get(i)).into(image);
    }
}
