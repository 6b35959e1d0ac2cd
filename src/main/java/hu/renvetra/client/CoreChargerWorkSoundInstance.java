/*
 * Plays a looping positional sound for one core charger, set up like the atomizer sound but
 * quieter, at 0.55 instead of 0.85. Its source sits one block above the block position. The
 * per-tick override ends playback once the charger is removed, has no level, or stops working.
 */
package hu.renvetra.client;

import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;

public class CoreChargerWorkSoundInstance extends AbstractTickableSoundInstance {

    private final CoreChargerBlockEntity coreCharger;

    public CoreChargerWorkSoundInstance(CoreChargerBlockEntity coreCharger) {
        super(ModSounds.CORE_CHARGER_WORK.get(), SoundSource.BLOCKS, coreCharger.m_58904_().f_46441_);
        this.coreCharger = coreCharger;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.55f;
        this.f_119574_ = 1.0f;
        this.f_119582_ = false;
        this.updatePosition();
    }

    @Override
    public void m_7788_() {
        if (this.coreCharger.m_58901_() || this.coreCharger.m_58904_() == null || !this.coreCharger.isWorking()) {
            this.m_119609_();
            return;
        }
        this.updatePosition();
    }

    private void updatePosition() {
        this.f_119575_ = this.coreCharger.m_58899_().m_123341_() + 0.5D;
        // X and Z use the horizontal centre of the block, while Y plus 1.0 puts the source at the
        // block's top face rather than its middle.
        this.f_119576_ = this.coreCharger.m_58899_().m_123342_() + 1.0D;
        this.f_119577_ = this.coreCharger.m_58899_().m_123343_() + 0.5D;
    }

    public void stopPlayback() {
        this.m_119609_();
    }
}
