// Stand-in for net.minecraft.client.model.geom.EntityModelSet: only what Atomix uses.
package net.minecraft.client.model.geom;

// The baked entity model layers. Atomix only passes the set along, so it holds nothing.
public class EntityModelSet {
}
