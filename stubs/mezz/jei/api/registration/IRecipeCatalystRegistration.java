// Stand-in for mezz.jei.api.registration.IRecipeCatalystRegistration: only what Atomix calls.
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
