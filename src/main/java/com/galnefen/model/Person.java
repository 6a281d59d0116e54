/*
 * Immutable profile data read by TinderCard: name, age, location, tag line, picture and distance
 * fill the card, and the e-mail and name go into the swipe broadcast.
 */
package com.galnefen.model;

/**
 * A profile offered on the swipe screen.
 */
public final class Person {
    public final String name;
    public final String imageUrl;
    public final int age;
    public final String location;
    public final String tagLine;
    public final String email;
    // 1 while the user is online
    public final int isOnline;
    public final int distanceInKm;
    /**
     * May arrive as the text "null", which TinderCard leaves off the distance line.
     */
    public final String regCountryCode;

    public Person(String name, String imageUrl, int age, String location, String tagLine, String email,
            int isOnline, int distanceInKm, String regCountryCode) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.age = age;
        this.location = location;
        this.tagLine = tagLine;
        this.email = email;
        this.isOnline = isOnline;
        this.distanceInKm = distanceInKm;
        this.regCountryCode = regCountryCode;
    }
}
