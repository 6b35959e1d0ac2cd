// Stand-in for net.minecraft.client.renderer.Sheets: only what Atomix calls.
package net.minecraft.client.renderer;

public class Sheets {
}
