package com.calderel.applockpro;

/**
 * One dot of the 3x3 pattern grid. Instances come from CellFactory, one per position, so cells and
 * patterns compare by identity.
 */
public final class Cell {
	final int row;
	final int column;

	Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
