package com.calderel.applockpro;

/**
 * Hands out the shared cell of each grid position.
 */
final class CellFactory {
	private static final Cell[][] cells = new Cell[3][3];

	static {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				cells[row][column] = new Cell(row, column);
			}
		}
	}

	static Cell of(int row, int column) {
		return cells[row][column];
	}
}
