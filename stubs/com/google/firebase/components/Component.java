// Stand-in for Firebase's com.google.firebase.components.Component (firebase-components is not served here):
// a component that contributes one ready instance to the set of its interface.
package com.google.firebase.components;

public final class Component<T> {

    private final T instance;
    private final Class<T> providedInterface;

    private Component(T instance, Class<T> providedInterface) {
        this.instance = instance;
        this.providedInterface = providedInterface;
    }

    public static <T> Component<T> intoSet(T instance, Class<T> anInterface) {
        return new Component<>(instance, anInterface);
    }
}
