package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

/**
 * Marker + accessor for the mod's demon beasts, exposing each one's spirit type.
 */
public interface DemonBeast {
    /**
     * BeastStars rolls stars only for entities implementing this.
     */
    SpiritType spirit();
}
