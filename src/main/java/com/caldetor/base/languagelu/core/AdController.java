/*
 * Declares an empty final class with no fields or methods.
 */
package com.caldetor.base.languagelu.core;

public final class AdController {}
