// Stand-in for net.minecraftforge.energy.IEnergyStorage: only what Atomix uses.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    // Returns the energy accepted (or that would be, when simulating).
    int receiveEnergy(int maxReceive, boolean simulate);

    // Returns the energy taken out (or that would be, when simulating).
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
