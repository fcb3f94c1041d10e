/*
 * Part of the IntelliJ IDEA stand-in (IntelliJ IDEA itself can't be had here): makes the open
 * API's interfaces and abstract classes over plain stand-in objects.
 */
package ideahost;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * StandIn builds, once for each pair of type and target class, a subclass of the type with a
 * public handler field. The subclass's abstract methods, and the methods whose name and erased
 * parameters the target has, go to that handler. The handler calls the target's public method by
 * reflection and rethrows what that method throws.
 */
public class StandIn {
    private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();

    /**
     * A subclass of the type whose methods run the target's public method of the same name and
     * parameters; its abstract methods that the target lacks throw UnsupportedOperationException.
     */
    public static <T> T of(Class<T> type, final Object target) {
        try {
            Class<?> standIn = classOf(type, target.getClass());
            Object instance = standIn.getConstructor().newInstance();
            standIn.getField("handler").set(instance, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Method own;
                    try {
                        own = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                    }
                    catch (NoSuchMethodException e) {
                        throw new UnsupportedOperationException("The IntelliJ IDEA stand-in lacks "
                                + method.getDeclaringClass().getName() + "." + method.getName());
                    }
                    try {
                        return own.invoke(target, args);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
            return type.cast(instance);
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Class<?> classOf(Class<?> type, Class<?> targetClass) {
        String key = type.getName() + "/" + targetClass.getName();
        Class<?> standIn = CLASSES.get(key);
        if (standIn == null) {
            final Set<String> own = new HashSet<String>();
            for (Method method : targetClass.getMethods()) {
                if (method.getDeclaringClass() != Object.class) own.add(signature(new MethodDescription.ForLoadedMethod(method)));
            }
            ElementMatcher<MethodDescription> targetHas = new ElementMatcher<MethodDescription>() {
                public boolean matches(MethodDescription method) {
                    return own.contains(signature(method));
                }
            };
            standIn = new ByteBuddy().subclass(type)
                    .defineField("handler", InvocationHandler.class, Visibility.PUBLIC)
                    .method(ElementMatchers.<MethodDescription>isAbstract().or(targetHas))
                    .intercept(InvocationHandlerAdapter.toField("handler"))
                    .make().load(type.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER).getLoaded();
            CLASSES.put(key, standIn);
        }
        return standIn;
    }

    private static String signature(MethodDescription method) {
        return method.getName() + method.getParameters().asTypeList().asErasures();
    }
}
