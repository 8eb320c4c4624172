package net.pelnovel.func;

/**
 * A test on one element.
 */
public interface Predicate<T> {
  boolean apply(T el);
}
