// Stand-in for the loader: what it holds of a loaded mod.
package net.neoforged.fml;

public class ModContainer {
}
