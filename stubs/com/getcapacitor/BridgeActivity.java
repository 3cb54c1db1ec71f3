/*
 * Stand-in for the Capacitor host's BridgeActivity. The web app that Capacitor hosts is not part of
 * this project, so this host shows nothing and only keeps the plug-in classes registered with it.
 */
package com.getcapacitor;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    /** The plug-in classes registered with this host, in the order they were registered. */
    public final List<Class<?>> registeredPlugins = new ArrayList<>();

    public void registerPlugin(Class<?> pluginClass) {
        registeredPlugins.add(pluginClass);
    }
}
