package com.calderel.applockpro;

import java.util.List;

/**
 * Operations a list adapter offers to replace, append, clear and redraw its items.
 */
public interface ListUpdater {

	public void refresh();

	public void setItems(List items);
	public void addItems(List items);
	public void clear();
}
