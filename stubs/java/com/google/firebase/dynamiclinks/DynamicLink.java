/*
 * Stand-in for Firebase Dynamic Links' link builder (an outside link-shortening service): the short
 * link is the domain prefix and a short code made from the long link; a link that is not an
 * absolute http(s) address, or a prefix that is not https, fails as the service does.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class DynamicLink {
    public static class Builder {
        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || link.getHost() == null || !String.valueOf(link.getScheme()).startsWith("http")
                    || domainUriPrefix == null || !domainUriPrefix.startsWith("https://")) {
                return Tasks.forException(new FirebaseException("Invalid dynamic link."));
            }
            // The short code is the long link's hash in base 36, so one link always gives the same
            // short link, while the service hands out its own.
            final Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toString(link.toString().hashCode() & 0x7fffffff, 36));
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
