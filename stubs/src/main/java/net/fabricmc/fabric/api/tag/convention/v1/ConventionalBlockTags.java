// Stand-in for Fabric API's ConventionalBlockTags.
package net.fabricmc.fabric.api.tag.convention.v1;

public final class ConventionalBlockTags {
}
