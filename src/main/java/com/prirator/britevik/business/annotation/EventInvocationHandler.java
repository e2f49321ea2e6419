package com.prirator.britevik.business.annotation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Behind a listener proxy that InjectHelper sets on views: a call of the listener's method (by name,
 * as the @EventBinding methodName says) runs the container's annotated method with the same arguments.
 */
class EventInvocationHandler implements InvocationHandler {

    private final Object container;
    private final HashMap<String, Method> methods = new HashMap<>();

    EventInvocationHandler(Object container) {
        this.container = container;
    }

    void addMethod(String name, Method method) {
        methods.put(name, method);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method target = methods.get(method.getName());
        if (target != null) {
            return target.invoke(container, args);
        }
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        return null;
    }
}
