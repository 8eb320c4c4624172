/*
 * Declares a typed HTTP client contract with get, delete, post and put overloads plus a generic
 * send, leaving all behavior to implementations. Each verb comes in matching shapes: a URL with a
 * reflective Type or a Class for the response, a request typed through IReturn so the response
 * type follows from the request, an IReturnVoid form with no result, and a form returning the raw
 * HttpURLConnection.
 */
package net.pelnovel.client;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;

public interface ServiceClient {
  /**
   * No request method takes credentials, so they are client state set before making calls.
   */
  void setCredentials(String userName, String password);

  void setAlwaysSendBasicAuthHeaders(boolean alwaysSendBasicAuthHeaders);

  <TResponse> TResponse get(String relativeOrAbsoluteUrl, Type responseType);

  <TResponse> TResponse get(IReturn<TResponse> request);

  <TResponse> TResponse get(IReturn<TResponse> request, Map<String,String> args);

  void get(IReturnVoid request);

  HttpURLConnection get(String relativeOrAbsoluteUrl);

  <TResponse> TResponse get(String relativeOrAbsoluteUrl, Class returnType);

  <TResponse> TResponse delete(String relativeOrAbsoluteUrl, Type responseType);

  <TResponse> TResponse delete(IReturn<TResponse> request, Map<String,String> args);

  <TResponse> TResponse delete(IReturn<TResponse> request);

  void delete(IReturnVoid request);

  HttpURLConnection delete(String relativeOrAbsoluteUrl);

  <TResponse> TResponse delete(String relativeOrAbsoluteUrl, Class returnType);

  <TResponse> TResponse post(String relativeOrAbsoluteUrl, Object request, Type responseType);

  <TResponse> TResponse post( IReturn<TResponse> request);

  <TResponse> TResponse post(String url, byte[] data, String method, Type responseType);

  void post(IReturnVoid request);

  /**
   * Byte-array overloads send a raw body; the third argument is named method here but contentType
   * in the put forms.
   */
  HttpURLConnection post(String url, byte[] data, String method);

  <TResponse> TResponse post(String relativeOrAbsoluteUrl, Object request, Class responseClass);

  <TResponse> TResponse post(String url, byte[] data, String method, Class responseClass);

  <TResponse> TResponse put(String relativeOrAbsoluteUrl, Object request, Type responseType);

  <TResponse> TResponse put(IReturn<TResponse> request);

  <TResponse> TResponse put(String url, byte[] data, String contentType, Type responseType);

  void put(IReturnVoid request);

  HttpURLConnection put(String url, byte[] data, String contentType);

  <TResponse> TResponse put(String relativeOrAbsoluteUrl, Object request, Class responseClass);

  <TResponse> TResponse put(String url, byte[] data, String contentType, Class responseClass);

  <TResponse> TResponse send(IReturn<TResponse> request);

  void send(IReturnVoid requestParams);
}
