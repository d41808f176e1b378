/*
 * A single no-argument callback, implemented by the action and task classes in this package.
 */
package com.appflood.adflow;

public interface ActionCallback {
	public void execute(); 
}
