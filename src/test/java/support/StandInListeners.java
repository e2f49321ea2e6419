package support;

import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;

import app.router.BaseService;

/**
 * A stand-in listener answering false, 0, an empty array or null to every call. The start (RouterInitializer)
 * registers the app's own listeners first, and the first registered implementation of an interface is the one found.
 */
public final class StandInListeners {
    private StandInListeners() {
    }

    public static void register(Class<?>... listeners) {
        ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(
                StandInListeners.class.getClassLoader(), listeners, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    if (type.isArray()) return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
                    return null;
                }));
    }
}
