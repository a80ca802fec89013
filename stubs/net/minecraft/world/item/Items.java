// Stand-in for the game: the ids of its items.
package net.minecraft.world.item;

public final class Items {
    public static final String DIAMOND_SWORD = "minecraft:diamond_sword";
    public static final String IRON_SWORD = "minecraft:iron_sword";

    private Items() {
    }
}
