// Stand-in for Minecraft's PlayerAbilities.
package net.minecraft;

public class class_1656 {
    public boolean field_7480;
    public boolean field_7479;
    public boolean field_7478;
    public boolean field_7477;
    public boolean field_7476 = true;
    private float flySpeed = 0.05F;
    private float walkSpeed = 0.1F;

    public float method_7252() { return flySpeed; }
    public void method_7248(float flySpeed) { this.flySpeed = flySpeed; }
    public float method_7253() { return walkSpeed; }
    public void method_7250(float walkSpeed) { this.walkSpeed = walkSpeed; }

    public void method_7251(class_2487 nbt) {
        class_2487 a = new class_2487();
        a.method_10556("invulnerable", field_7480);
        a.method_10556("flying", field_7479);
        a.method_10556("mayfly", field_7478);
        a.method_10556("instabuild", field_7477);
        a.method_10556("mayBuild", field_7476);
        a.method_10548("flySpeed", flySpeed);
        a.method_10548("walkSpeed", walkSpeed);
        nbt.method_10566("abilities", a);
    }

    public void method_7249(class_2487 nbt) {
        // Unlike the game, which needs abilities to be a compound, mayBuild a byte and flySpeed a
        // number, this stub accepts tags of any type here and below.
        if (!nbt.method_10545("abilities")) return;
        class_2487 a = nbt.method_10562("abilities");
        field_7480 = a.method_10577("invulnerable");
        field_7479 = a.method_10577("flying");
        field_7478 = a.method_10577("mayfly");
        field_7477 = a.method_10577("instabuild");
        if (a.method_10545("mayBuild")) field_7476 = a.method_10577("mayBuild");
        if (a.method_10545("flySpeed")) {
            flySpeed = a.method_10583("flySpeed");
            walkSpeed = a.method_10583("walkSpeed");
        }
    }

    @Override
    public String toString() {
        return "Abilities{invulnerable=" + field_7480 + ", flying=" + field_7479 + ", allowFlying=" + field_7478
                + ", creative=" + field_7477 + ", flySpeed=" + flySpeed + ", walkSpeed=" + walkSpeed + "}";
    }
}
