// Stand-in for mezz.jei.api.registration.IRecipeCategoryRegistration: only what Atomix calls.
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
