/*
 * Pairs a label with a boolean flag; both are set only by the constructor and are read-only
 * afterwards.
 */
package com.appsee;

public class LabelFlagPair
	{
	private String label;
	private boolean flag;
	
	public LabelFlagPair(final String label, final boolean flag)
		{
		this.label = label;
		this.flag = flag;
		}
	
	public String getLabel()
		{
		return this.label;
		}
	
	public boolean isFlag()
		{
		return this.flag;
		}
	}
