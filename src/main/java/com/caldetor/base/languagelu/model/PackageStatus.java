/*
 * Four package states, running from not installed through installed and outdated to current.
 */
package com.caldetor.base.languagelu.model;

public enum PackageStatus
{
    NOT_INSTALLED, INSTALLED, OUTDATED, CURRENT;

}
