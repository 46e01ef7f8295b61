// Stand-in for Fabric API's BlockRenderLayerMap (stores each block's render layer; the host's `layer` verb reads it).
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
    private final Map<class_2248, class_1921> blocks = new LinkedHashMap<>();

    private BlockRenderLayerMap() {}

    public void putBlock(class_2248 block, class_1921 renderLayer) {
        blocks.put(block, renderLayer);
    }

    /**
     * Fabric API's BlockRenderLayerMap has no get; here an unset block gives null.
     */
    public class_1921 get(class_2248 block) {
        return blocks.get(block);
    }

    public void putBlocks(class_1921 renderLayer, class_2248... blocks) {
        for (class_2248 block : blocks) putBlock(block, renderLayer);
    }
}
