/*
 * Declares an empty class with no fields or methods.
 */
package com.syveren.library;

public class flashcard_screen {
}
