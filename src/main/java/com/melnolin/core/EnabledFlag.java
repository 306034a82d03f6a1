/*
 * Mutable public flag that starts as enabled and can be cleared.
 */
package com.melnolin.core;

public class EnabledFlag {

	public boolean enabled;

	public EnabledFlag() {
		this.enabled = true;
	}
}
