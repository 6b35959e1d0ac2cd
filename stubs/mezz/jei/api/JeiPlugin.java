// Stand-in for mezz.jei.api.JeiPlugin: only what Atomix calls.
package mezz.jei.api;

public @interface JeiPlugin {
}
