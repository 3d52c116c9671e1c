/*
 * Stand-in for the Facebook SDK's user profile: the current profile lives here, and every change
 * of it is told to the tracking ProfileTrackers.
 */
package com.facebook;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.changed(old, profile);
    }

    public String getName() {
        return name;
    }
}
