/*
 * Defines the Fate boons as constants, each carrying a lookup id, a display name and a
 * description. byId maps a stored id string back to its constant.
 */
package com.dg.cultivation.ascension;

/** Fate boons, each with an id, a display name and a description. */
public enum FateBoon {
	SPIRIT_VESSEL("spirit_vessel", "Spirit Vessel", "+1 spirit slot"),
	VAST_DOMAIN("vast_domain", "Vast Domain", "+3 Domain radius"),
	ENDURING_SOUL("enduring_soul", "Enduring Soul", "Fusion and Domain cost 25% less energy"),
	DEEP_SOUL("deep_soul", "Deep Soul", "+150 max spirit energy, +0.5 energy per second"),
	FATE_BODY("fate_body", "Fate Body", "+10 max health"),
	FATE_MIGHT("fate_might", "Fate Might", "+3 attack damage"),
	SWIFT_FATE("swift_fate", "Swift Fate", "+8% movement speed"),
	FATED_HUNTER("fated_hunter", "Fated Hunter", "+10% spirit capture chance");

	public final String id;
	public final String displayName;
	public final String description;

	FateBoon(String id, String displayName, String description) {
		this.id = id;
		this.displayName = displayName;
		this.description = description;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose id equals the
	 * argument. It returns null for an unknown id, and also for a null id, because id.equals(null)
	 * is false.
	 */
	public static FateBoon byId(String id) {
		for (FateBoon b : values()) if (b.id.equals(id)) return b;
		return null;
	}
}
