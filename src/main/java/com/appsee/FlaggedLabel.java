/*
 * Pairs a label fixed at construction with an enabled flag that stays mutable; the constructor
 * routes the flag through setEnabled.
 */
package com.appsee;

public class FlaggedLabel
	{
	private String label;
	private boolean enabled = true;
	
	public FlaggedLabel(final String label, final boolean enabled)
		{
		this.label = label;
		this.setEnabled(enabled);
		}
	
	public boolean isEnabled()
		{
		return this.enabled;
		}
	
	public void setEnabled(final boolean enabled)
		{
		this.enabled = enabled;
		}
	
	public String getLabel()
		{
		return this.label;
		}
	}
