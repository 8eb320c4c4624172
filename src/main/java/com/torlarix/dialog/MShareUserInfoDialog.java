/*
 * Declares an empty class with no fields or methods.
 */
package com.torlarix.dialog;

public class MShareUserInfoDialog {
}
