package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does; SDKCenter's statics outlive a test, so each starts afresh. */
public abstract class AppTest {
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        Field isInit = SDKCenter.class.getDeclaredField("s_isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What reached the game's Lua side, as "function(value)". */
    protected static List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    /** Runs the main thread until background work has made done true, for at most five seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    /** Waits for the background work that ends in a call to Lua function, and returns the call. */
    protected static String awaitLua(String function) throws InterruptedException {
        await(() -> lua().stream().anyMatch(call -> call.startsWith(function + "(")));
        return lua().stream().filter(call -> call.startsWith(function + "(")).findFirst()
                .orElseThrow(() -> new AssertionError(function + " never reached Lua; it got " + lua()));
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
