/*
 * Declares an empty public validator class with no fields or methods.
 */
package com.solmevo.r01f.validator;

public class ClassValidator {
}
