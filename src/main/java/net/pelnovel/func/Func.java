/*
 * Static helpers that apply a Predicate or Function to each element of a Collection in iteration
 * order. filter and map gather their results into a new ArrayList. any and first stop at the first
 * element the predicate accepts.
 */
package net.pelnovel.func;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Helpers over collections. The collections returned are new lists; the input is not changed.
 */
public class Func {
  public static <T> Collection<T> filter(Collection<T> items, Predicate<T> predicate) {
    ArrayList<T> result = new ArrayList<T>();
    for (T item : items) {
      if (predicate.apply(item)) result.add(item);
    }
    return result;
  }

  public static <T> boolean any(Collection<T> items, Predicate<T> predicate) {
    for (T item : items) {
      if (predicate.apply(item)) return true;
    }
    return false;
  }

  // Null when no element matches.
  public static <T> T first(Collection<T> items, Predicate<T> predicate) {
    for (T item : items) {
      if (predicate.apply(item)) return item;
    }
    // A matching null element also returns null, so a null result does not prove there was no
    // match.
    return null;
  }

  public static <T, R> Collection<R> map(Collection<T> items, Function<T, R> function) {
    ArrayList<R> result = new ArrayList<R>();
    for (T item : items) {
      result.add(function.apply(item));
    }
    return result;
  }
}
