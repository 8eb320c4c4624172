package net.pelnovel.func;

/**
 * Turns one element into another value.
 */
public interface Function<T, R> {
  R apply(T el);
}
