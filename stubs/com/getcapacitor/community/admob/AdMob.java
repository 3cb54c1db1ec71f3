/*
 * Stand-in for the Capacitor AdMob plug-in (an ad service, not rebuilt here): an empty plug-in
 * class that the host can register.
 */
package com.getcapacitor.community.admob;

public class AdMob {
}
