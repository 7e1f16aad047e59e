/*
 * Mutable width-and-height pair with an aspect-ratio getter and value equality on both fields.
 */
package com.appsee;

public class Dimensions
	{
	private int width;
	private int height;
	
	public Dimensions()
		{
		
		}
		
	public Dimensions(final int width, final int height)
		{
		this.width = width;
		this.height = height;
		}
		
	/**
	 * Divides as doubles, so 1920x1080 gives 1.777… rather than integer 1. A zero height yields
	 * Infinity, or NaN when width is also zero.
	 */
	public double getAspectRatio()
		{
		return (double)this.width / (double)this.height;
		}
	
	public int getWidth()
		{
		return this.width;
		}
		
	public int getHeight()
		{
		return this.height;
		}
	
	public void setHeight(final int height){
		this.height = height;
	}
	
	public void setSize(final int width, final int height)
		{
		this.width = width;
		this.height = height;
		}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		
		// Classes are compared exactly, so an instance of a subclass never equals a plain
		// Dimensions.
		if (o == null || getClass() != o.getClass())
			return false;
		
		final Dimensions other = (Dimensions) o;
		
		if (this.width != other.width || this.height != other.height) return false;
		
		return true;
	}
	
	@Override
	public String toString()
		{
		return String.format("", this.width, this.height);
		}
	}
