/*
 * Declares an empty public class with no fields or methods.
 */
package com.renritix.photopicker;

public class Readme {}
