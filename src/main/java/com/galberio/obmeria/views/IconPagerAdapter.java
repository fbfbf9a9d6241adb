package com.galberio.obmeria.views;

/**
 * This interface is the contract for adapters of page indicator icons.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Return the number of views available.
	 */
	int getCount();
}
