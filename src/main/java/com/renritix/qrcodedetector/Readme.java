/*
 * Declares an empty class with no fields or methods.
 */
package com.renritix.qrcodedetector;

public class Readme {
}
