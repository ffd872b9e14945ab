/*
 * Stand-in for the Flutter engine (not available here): it attaches plugins and holds the
 * DartExecutor through which the Dart side calls method channels.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Plugins getPlugins() {
        return new Plugins();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public class Plugins {
        public void add(FlutterPlugin plugin) {
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), FlutterEngine.this));
        }
    }
}
