package result;

/**
 * The outcome of an operation: a value (possibly none) on success, or the error it failed with.
 */
public final class Result<V, E> {

    public final V value;
    public final E error;

    private Result(V value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <V, E> Result<V, E> success() {
        return new Result<>(null, null);
    }

    public static <V, E> Result<V, E> success(V value) {
        return new Result<>(value, null);
    }

    public static <V, E> Result<V, E> failure(E error) {
        return new Result<>(null, error);
    }
}
