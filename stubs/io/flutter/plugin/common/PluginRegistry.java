/*
 * Stand-in for Flutter's PluginRegistry (the Flutter engine is not available here).
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
    }
}
