/*
 * Wraps a value that may be null with presence checks, a throwing getter and a fallback, using
 * null itself to mean absent. A single empty instance serves every type parameter through an
 * unchecked cast. The cast cannot go wrong, because that instance holds no value.
 */
package jp.obnotia.sscore.type;

import java.util.function.Consumer;

/**
 * A value that may be absent. {@link #get()} on an absent value throws {@link NotPresentException}.
 */
public final class Optional<T> {

    public static final class NotPresentException extends RuntimeException {
        public NotPresentException() {
            super("No value present.");
        }
    }

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * Does not reject null: of(null) builds a new instance that reports absent, unlike
     * java.util.Optional.of, which throws.
     */
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T get() {
        if (value == null) {
            throw new NotPresentException();
        }
        return value;
    }

    /**
     * Same as get(), so an absent value throws NotPresentException rather than
     * NoSuchElementException.
     */
    public T orElseThrow() {
        return get();
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public void ifPresent(Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }

    @Override
    public String toString() {
        return value != null ? "Optional[" + value + "]" : "Optional.empty";
    }
}
