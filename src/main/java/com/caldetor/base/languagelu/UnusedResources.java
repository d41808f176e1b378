/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.caldetor.base.languagelu;

public final class UnusedResources {
}
