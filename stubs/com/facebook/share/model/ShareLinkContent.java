/* Stand-in for the Facebook SDK's link content. */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle mParams = new Bundle();

        public Builder setContentTitle(String title) {
            mParams.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            mParams.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            // A null url throws here, while the SDK's builder stores it.
            mParams.putString("contentUrl", url.toString());
            return this;
        }

        public Builder setImageUrl(Uri url) {
            mParams.putString("imageUrl", url.toString());
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(mParams);
        }
    }
}
