// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

/** An ad unit, as the listeners receive it. */
public interface Ad {
}
