/*
 * Mutable boolean holder; the only constructor overwrites the field's default true, so that
 * default never shows.
 */
package com.appsee;

public class FlagHolder
	{
	private boolean enabled = true;
	
	public FlagHolder(final boolean enabled)
		{
		this.enabled = enabled;
		}
	
	public boolean isEnabled()
		{
		return enabled;
		}
	
	public void setEnabled(final boolean enabled)
		{
		this.enabled = enabled;
		}
	}
