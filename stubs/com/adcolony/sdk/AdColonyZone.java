// Stand-in for the AdColony SDK (ad services are not rebuilt).
package com.adcolony.sdk;

public class AdColonyZone {
}
