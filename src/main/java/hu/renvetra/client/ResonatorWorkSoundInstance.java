package hu.renvetra.client;

import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Folyamatosan hallatszik, amíg a Kristály Rezonátor működik.
 */
public class ResonatorWorkSoundInstance extends AbstractTickableSoundInstance {
    private final CrystalResonatorBlockEntity resonator;

    public ResonatorWorkSoundInstance(CrystalResonatorBlockEntity resonator) {
        // The random source is read from the resonator's level here, so the resonator must already
        // be in a level when the sound is created; a null level fails on this line.
        super(ModSounds.RESONATOR_WORK.get(), SoundSource.BLOCKS, resonator.m_58904_().f_46441_);
        this.resonator = resonator;
        this.f_119578_ = true;  // ismétlődő hangeffekt, folyamatos forrás
        this.f_119579_ = 0;     // ismétlési késleltetés: nincs
        this.f_119573_ = 0.5F;  // hangerő: közepes
        this.f_119574_ = 1.0F;  // hangmagasság: normál
        this.f_119582_ = false; // nem relatív pozíció, világkoordináták
        this.updatePosition();
    }

    public void m_7788_() {
        // ha a blokk elment vagy nem dolgozik tovább, leállítjuk a hangot
        if (this.resonator.m_58901_() || this.resonator.m_58904_() == null || !this.resonator.isWorking()) {
            this.m_119609_();
            return;
        }
        // frissítjük a forrás pozícióját minden ticken
        this.updatePosition();
    }

    /**
     * The source is centred horizontally and sits one block up. For example, a resonator at (10,
     * 64, -3) sounds from (10.5, 65.0, -2.5).
     */
    private void updatePosition() {
        // 3D tér: forrás = a rezonátor tetején
        this.f_119575_ = this.resonator.m_58899_().m_123341_() + 0.5;
        this.f_119576_ = this.resonator.m_58899_().m_123342_() + 1.0;
        this.f_119577_ = this.resonator.m_58899_().m_123343_() + 0.5;
    }

    /** Külsőleg is meghívható. */
    public void stopPlayback() {
        this.m_119609_();
    }
}
