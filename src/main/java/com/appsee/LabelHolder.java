/*
 * Holds one label string, set at construction and exposed read-only.
 */
package com.appsee;

public class LabelHolder
	{
	private String label;
	
	public LabelHolder(final String label)
		{
		this.label = label;
		}
	
	public String getLabel()
		{
		return this.label;
		}
	}
