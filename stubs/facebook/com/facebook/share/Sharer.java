/*
 * Stand-in for the Facebook SDK's sharer, whose Result a share dialog's success carries.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
