/*
 * On API 26 and 27 only, O looks up Thread's getUncaughtExceptionPreHandler by reflection and
 * calls it. If that returns an UncaughtExceptionHandler, the exception is passed to it for the
 * current thread. The lookup runs once, and its result, including null on failure, is cached in
 * _preHandler.
 */
package app.concurrent.errors;

import android.os.Build;

import dc.a_2;
import dc.g_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import vc.c0_2;

/**
 * 在 API 26、27 上，把未捕获的异常转交给 Thread 的 pre-handler（如果存在）。
 */
public final class ThreadPreHandlerExceptionHandler
        extends a_2
        implements c0_2 {

    // 尚未查找时为 this，之后为找到的 Method 或 null
    private volatile Object _preHandler = this;

    public ThreadPreHandlerExceptionHandler() {
        super(c0_2.Y);
    }

    @Override
    public void O(g_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Covers API levels 26 and 27; other levels do nothing here.
        if (Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 28) {
            Method method = findPreHandler();
            // invoke(null) works because findPreHandler accepts only a static method.
            Object obj = method == null ? null : method.invoke(null);
            Thread.UncaughtExceptionHandler handler = obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

    private Method findPreHandler() {
        Object value = _preHandler;
        // _preHandler holds this until the first lookup, so a cached null means the lookup already
        // ran and found nothing.
        if (value != this) {
            return (Method) value;
        }

        Method result = null;
        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            int modifiers = method.getModifiers();
            // A method that is not both public and static is treated as absent.
            boolean f = Modifier.isPublic(modifiers)
                    && Modifier.isStatic(modifiers);
            if (f) {
                result = method;
            }
        } catch (Throwable ignored) {
        }

        // Failures are cached too, so reflection is not retried on later exceptions.
        _preHandler = result;
        return result;
    }
}
