// Stand-in for the game: a stack of the item with this id.
package net.minecraft.world.item;

public record ItemStack(String item) {
}
