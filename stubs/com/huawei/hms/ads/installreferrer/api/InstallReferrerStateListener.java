// Stand-in for Huawei's install referrer listener type (a device vendor's service, not served).
// Branch's SDK names it; the JVM's verifier, unlike Android's, must find the type to load Branch.
// Without Huawei's client class Branch never uses it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
}
