/*
 * Stand-in for the Facebook SDK's audience of published posts.
 */
package com.facebook.login;

public enum DefaultAudience {
    ONLY_ME,
    FRIENDS,
    EVERYONE
}
