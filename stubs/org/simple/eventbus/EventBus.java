/* Stand-in for AndroidEventBus (org.simple.eventbus), not served: a tag-based bus that delivers on the main thread. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * register(obj) collects obj's methods annotated {@link Subscriber} that take one parameter;
 * post(event, tag) calls every registered method whose tag equals the given tag and whose
 * parameter type accepts the event (primitive parameters accept their boxed values).
 */
public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        Class<?> clazz = subscriber.getClass();
        while (clazz != null && !isFrameworkClass(clazz.getName())) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                mSubscriptions.add(new Subscription(subscriber, method,
                        box(method.getParameterTypes()[0]), annotation.tag()));
            }
            clazz = clazz.getSuperclass();
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber) {
                mSubscriptions.remove(subscription);
            }
        }
    }

    /**
     * Every matching subscriber runs on the main thread here, whatever thread mode its annotation
     * would ask for in AndroidEventBus, which also delivers on the posting thread or
     * asynchronously when the subscriber asks for it.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        for (Subscription subscription : mSubscriptions) {
            // a subscriber unregistered by an earlier delivery of this post gets nothing more
            if (!mSubscriptions.contains(subscription)) {
                continue;
            }
            if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                try {
                    subscription.method.invoke(subscription.subscriber, event);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("com.trello.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
        }
    }
}
