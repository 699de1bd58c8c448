/* Stand-in for the Facebook SDK's app invite content. */
package com.facebook.share.model;

import android.os.Bundle;

/**
 * The SDK's AppInviteContent implements ShareModel rather than extending ShareContent.
 */
public final class AppInviteContent extends ShareContent {
    private AppInviteContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle mParams = new Bundle();

        public Builder setApplinkUrl(String url) {
            mParams.putString("applinkUrl", url);
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            mParams.putString("previewImageUrl", url);
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(mParams);
        }
    }
}
