// Stand-in for mezz.jei.api.IModPlugin: only what Atomix calls.
package mezz.jei.api;

public interface IModPlugin {
}
