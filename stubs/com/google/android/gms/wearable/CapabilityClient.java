// Stand-in for Google Play services' wearable data layer: capabilities (none are advertised).
package com.google.android.gms.wearable;

public class CapabilityClient {
}
