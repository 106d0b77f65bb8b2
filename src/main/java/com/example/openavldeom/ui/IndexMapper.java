package com.example.openavldeom.ui;

/**
 * Maps one index to another.
 */
public interface IndexMapper
{
	/**
	 * Remap an index.
	 *
	 * @param pagerIndex source index
	 * @return mapped index
	 */
	public int map(int pagerIndex);
}
