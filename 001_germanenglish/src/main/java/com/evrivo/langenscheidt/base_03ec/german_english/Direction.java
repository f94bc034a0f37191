/*
 * Holds an ordered language pair built from numeric ids, from a text form, or by swapping another
 * pair. Every text getter joins the two languages' forms with a hyphen. Two directions are equal
 * when both ends are the same Language values.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

public final class Direction {
	private Language from;
	private Language to;

	public Direction(int fromCode, int toCode) {
		from = Language.byId(fromCode);
		to = Language.byId(toCode);
	}

	private Direction(Language from, Language to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * A length of 5 reads two-letter codes around a separator, as in "xx-yy". A length of 8 reads
	 * two four-letter names back to back, and a length of 9 reads them with a separator at index
	 * 4. Any other length leaves both ends null.
	 */
	public Direction(String direction) {
		if (direction.length() == 5) {
			from = Language.byCode(direction.substring(0, 2));
			to = Language.byCode(direction.substring(3, 5));
		} else if (direction.length() == 8) {
			from = Language.byName(direction.substring(0, 4));
			to = Language.byName(direction.substring(4, 8));
		} else if (direction.length() == 9) {
			from = Language.byName(direction.substring(0, 4));
			to = Language.byName(direction.substring(5, 9));
		}
	}

	public final String getCode() {
		return from.getCode() + "-" + to.getCode();
	}

	public final String getAbbrev() {
		return from.getAbbrev() + "-" + to.getAbbrev();
	}

	public final String getName() {
		return from.getName() + "-" + to.getName();
	}

	public final String getLabel() {
		return from.getLabel() + "-" + to.getLabel();
	}

	public final Direction reverse() {
		return new Direction(to, from);
	}

	@Override
	public final boolean equals(Object obj) {
		boolean res = false;
		if (obj instanceof Direction) {
			Direction dir = (Direction) obj;
			// Compares by reference, so equality holds only for the same Language instances the
			// lookups return.
			if (dir.from == from && dir.to == to) {
				res = true;
			}
		}
		return res;
	}

	public final Language getFrom() {
		return from;
	}

	public final Language getTo() {
		return to;
	}

	@Override
	public final int hashCode() {
		// Consistent with equals: equal ends produce the same abbreviation string.
		return getAbbrev().hashCode();
	}

	@Override
	public final String toString() {
		return getName();
	}
}
