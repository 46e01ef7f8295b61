/*
 * Defines the Laws as constants, each carrying a lookup id, a name, a colour, a particle and two
 * effect texts: one passive, one for the Domain. The texts are descriptions only, since nothing in
 * this enum applies an effect. byId turns a stored id back into its Law.
 */
package com.dg.cultivation.ascension;

/** The Laws, each with a passive effect and a Domain effect. */
public enum Law {
	/**
	 * Each colour is written as six hex digits, so the top byte of the int is always zero. For
	 * FIRE, 0xFF6A2A has 0xFF, 0x6A and 0x2A as its three colour bytes.
	 */
	FIRE("fire", "Fire", 0xFF6A2A,
			net.minecraft.class_2398.field_11240,
			"Phoenix Rebirth: rise from death in flames (every 10 min, 1 less per Fate)",
			"Burns every monster inside"),
	THUNDER("thunder", "Thunder", 0xF5E04A,
			net.minecraft.class_2398.field_29644,
			"Your hits sometimes call down lightning",
			"Strikes a monster inside with lightning every second"),
	WIND("wind", "Wind", 0x9FF0FF,
			net.minecraft.class_2398.field_11204,
			"+15% speed and no fall damage",
			"Hurls monsters out and slows them; allies inside move faster"),
	EARTH("earth", "Earth", 0xA88B5E,
			net.minecraft.class_2398.field_22247,
			"Earth Veins: Haste, and nearby ores glow through walls",
			"Roots monsters in place; allies inside resist damage"),
	SHADOW("shadow", "Shadow", 0x6A3FA0,
			net.minecraft.class_2398.field_11233,
			"Night vision; invisible while sneaking",
			"Blinds and weakens monsters and makes them lose track of you"),
	LIFE("life", "Life", 0x6FE07A,
			net.minecraft.class_2398.field_11211,
			"Constant regeneration; your hits heal you",
			"Heals allies inside and burns the undead"),
	ICE("ice", "Ice", 0xBFE9FF,
			net.minecraft.class_2398.field_28013,
			"Immune to freezing; your hits chill and slow foes",
			"Freezes monsters inside, slowing and hurting them");

	public final String id;
	public final String displayName;
	/** Display colour of the Law. */
	public final int color;
	/** Particle associated with the Law. */
	public final net.minecraft.class_2394 particle;
	/**
	 * Human-readable text for the passive effect; no code here reads or enforces it.
	 */
	public final String passive;
	/**
	 * Human-readable text for the Domain effect, shown alongside passive.
	 */
	public final String domain;

	Law(String id, String displayName, int color, net.minecraft.class_2394 particle,
			String passive, String domain) {
		this.id = id;
		this.displayName = displayName;
		this.color = color;
		this.particle = particle;
		this.passive = passive;
		this.domain = domain;
	}

	/**
	 * Does a linear search over values() in declaration order and returns null when no id matches,
	 * including for a null argument. Callers must handle that null.
	 */
	public static Law byId(String id) {
		for (Law l : values()) if (l.id.equals(id)) return l;
		return null;
	}
}
