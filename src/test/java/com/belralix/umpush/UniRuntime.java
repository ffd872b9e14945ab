package com.belralix.umpush;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the uni-app runtime for the tests and the push start example: creates the module that
 * dcloud_uniplugins.json registers under a name, and calls its @UniJSMethods by name with JS
 * arguments; every callback answer is kept as JSON.
 */
public class UniRuntime {
    public final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };
    private final UniModule module;

    public UniRuntime(Context context, String moduleName) throws Exception {
        String className = null;
        try (InputStream in = context.getAssets().open("dcloud_uniplugins.json")) {
            for (Object entry : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) entry).getJSONArray("plugins")) {
                    if (moduleName.equals(((JSONObject) plugin).getString("name"))) {
                        className = ((JSONObject) plugin).getString("class");
                    }
                }
            }
        }
        module = (UniModule) Class.forName(className).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniSDKInstance(context);
    }

    /** A callback parameter gets the runtime's callback; the others take the JS arguments in order, a varargs parameter the rest. */
    public void call(String name, Object... jsArgs) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == UniJSCallback.class) {
                    values[i] = callback;
                } else if (method.isVarArgs() && i == types.length - 1) {
                    values[i] = TypeUtils.cast(new JSONArray(Arrays.asList(jsArgs).subList(next, jsArgs.length)), types[i], ParserConfig.getGlobalInstance());
                } else {
                    values[i] = TypeUtils.cast(next < jsArgs.length ? jsArgs[next++] : null, types[i], ParserConfig.getGlobalInstance());
                }
            }
            method.invoke(module, values);
            return;
        }
        throw new NoSuchMethodException(name);
    }

    /** The next callback answer, waiting up to five seconds; null when none came. */
    public JSONObject answer() throws InterruptedException {
        return JSON.parseObject(answers.poll(5, TimeUnit.SECONDS));
    }
}
