/*
 * Plain data holder; its no-argument constructor and getter/setter pairs let the Realtime Database
 * map stored fields to and from objects. FriendlyMessageAdapter reads imageUrl to choose between a
 * text row and a picture row.
 */
package com.galnefen.firebase_chat.model;

/**
 * One chat message as stored in the Realtime Database; imageUrl is null for a text message.
 */
public class FriendlyMessage {
    private String text;
    private String name;
    private String email;
    private String imageUrl;

    // Needed by the database to build a message from stored data.
    public FriendlyMessage() {
    }

    /**
     * A picture message passes null text and a URL; a text message passes its text and a null
     * imageUrl.
     */
    public FriendlyMessage(String text, String name, String email, String imageUrl) {
        this.text = text;
        this.name = name;
        this.email = email;
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
