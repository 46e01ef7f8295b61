// Stand-in for Minecraft's DisplayEntity.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_4590 transformation = new class_4590(null, null, null, null);
    private class_8104 brightness;
    private int interpolationDuration;
    private int startInterpolation;

    protected class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    private void method_48845(class_4590 transformation) { this.transformation = transformation; }
    private void method_48851(class_8104 brightness) { this.brightness = brightness; }
    private void method_48855(int interpolationDuration) { this.interpolationDuration = interpolationDuration; }
    private void method_48850(int startInterpolation) { this.startInterpolation = startInterpolation; }

    public class_4590 transformation() { return transformation; }
    public class_8104 brightness() { return brightness; }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Saves only the two interpolation ints, while Minecraft also saves the transformation,
        // brightness and other display fields.
        nbt.method_10569("interpolation_duration", interpolationDuration);
        nbt.method_10569("start_interpolation", startInterpolation);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        interpolationDuration = nbt.method_10550("interpolation_duration");
        startInterpolation = nbt.method_10550("start_interpolation");
    }

    public static class class_8115 extends class_8113 {
        private class_2680 blockState = class_2246.field_10124.method_9564();

        public class_8115(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        private void method_48883(class_2680 state) { this.blockState = state; }

        public class_2680 blockState() { return blockState; }

        @Override
        protected void method_5652(class_2487 nbt) {
            super.method_5652(nbt);
            // Stores only the block id as a string and reads back that block's default state,
            // while Minecraft stores a compound with the state's name and properties.
            class_2960 id = class_7923.field_41175.method_10221(blockState.method_26204());
            if (id != null) nbt.method_10582("block_state", id.toString());
        }

        @Override
        protected void method_5749(class_2487 nbt) {
            super.method_5749(nbt);
            if (nbt.method_10545("block_state")) {
                class_2248 block = class_7923.field_41175.method_10223(new class_2960(nbt.method_10558("block_state")));
                if (block != null) blockState = block.method_9564();
            }
        }
    }
}
