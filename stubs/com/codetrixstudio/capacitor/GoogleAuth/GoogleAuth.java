/*
 * Stand-in for the Capacitor GoogleAuth plug-in (a sign-in service, not rebuilt here): an empty
 * plug-in class that the host can register.
 */
package com.codetrixstudio.capacitor.GoogleAuth;

public class GoogleAuth {
}
