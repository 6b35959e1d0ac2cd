// Stand-in for mezz.jei.api.registration.IRecipeRegistration: only what Atomix calls.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
