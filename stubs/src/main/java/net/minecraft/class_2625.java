// Stand-in for Minecraft's SignBlockEntity.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();
    private boolean waxed;

    public class_2625(class_2338 pos, class_2680 state) { super(class_2591.field_11911, pos, state); }

    /**
     * Always returns true and marks dirty; the game returns false and changes nothing when handed
     * the text it already holds.
     */
    public boolean method_49840(class_8242 text, boolean front) {
        if (front) frontText = text; else backText = text;
        method_5431();
        return true;
    }

    public class_8242 method_49853(boolean front) { return front ? frontText : backText; }

    public class_8242 method_49843() { return frontText; }

    public class_8242 method_49851() { return backText; }

    public boolean method_49844() { return waxed; }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10566("front_text", frontText.toNbt());
        nbt.method_10566("back_text", backText.toNbt());
        nbt.method_10556("is_waxed", waxed);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        if (nbt.method_10545("front_text")) frontText = class_8242.fromNbt(nbt.method_10562("front_text"));
        if (nbt.method_10545("back_text")) backText = class_8242.fromNbt(nbt.method_10562("back_text"));
        waxed = nbt.method_10577("is_waxed");
    }
}
