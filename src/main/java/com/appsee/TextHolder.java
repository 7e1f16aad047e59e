/*
 * Holds one string value that can be read and replaced after construction.
 */
package com.appsee;

public class TextHolder
	{
	private String value;
	
	public TextHolder(final String value)
		{
		this.value = value;
		}
	
	public String getValue()
		{
		return this.value;
		}
	
	public void setValue(final String value)
		{
		this.value = value;
		}
	}
