/* Stand-in for the Facebook SDK's sharer. */
package com.facebook.share;

public interface Sharer {
    /**
     * No getPostId here, unlike the SDK's Result.
     */
    final class Result {
    }
}
