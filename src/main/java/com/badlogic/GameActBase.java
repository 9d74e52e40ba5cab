/*
 * Adds two abstract loading-indicator methods each concrete subclass must implement.
 */
package com.badlogic;

public abstract class GameActBase extends ActivityBase
{

	public abstract void dismissLoadingBar();

	public abstract void showLoading(String msg, boolean show);

}
