// Stand-in for Minecraft's chat formatting codes the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY,
    GRAY,
    GREEN,
    RED,
    GOLD,
    BOLD
}
