/* Stand-in for the Facebook SDK's game request content. */
package com.facebook.share.model;

import android.os.Bundle;

/**
 * The SDK's version implements ShareModel instead of extending ShareContent.
 */
public final class GameRequestContent extends ShareContent {
    private GameRequestContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle mParams = new Bundle();

        public Builder setMessage(String message) {
            mParams.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mParams);
        }
    }
}
