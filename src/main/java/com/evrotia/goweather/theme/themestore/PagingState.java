/*
 * Mutable paging holder: selection starts at -1, page and page count at 1.
 */
package com.evrotia.goweather.theme.themestore;

public class PagingState {
	public int selectedIndex = -1;
	public int pageNum = 1;
	public int totalPages = 1;
}
