package net.pelnovel.client;

/**
 * A request with no response body.
 */
public interface IReturnVoid {
}
