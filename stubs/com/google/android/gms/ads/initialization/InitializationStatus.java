// Stand-in for the Google Mobile Ads SDK, which is not served here: no adapter status is kept.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
