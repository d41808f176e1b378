/*
 * Empty final class with no fields or methods.
 */
package com.caldetor.base.languagelu.model;

    public final class Placeholder
    {
    }
