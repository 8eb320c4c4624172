package net.pelnovel.client;

/**
 * A request whose response is of type T.
 */
public interface IReturn<T> {
}
