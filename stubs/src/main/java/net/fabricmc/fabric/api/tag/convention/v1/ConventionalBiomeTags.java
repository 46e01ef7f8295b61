// Stand-in for Fabric API's ConventionalBiomeTags.
package net.fabricmc.fabric.api.tag.convention.v1;

public final class ConventionalBiomeTags {
}
