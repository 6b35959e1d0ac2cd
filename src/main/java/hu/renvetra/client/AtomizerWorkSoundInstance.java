/*
 * Plays a looping positional sound tied to one atomizer block entity. The constructor fixes volume
 * 0.85, pitch 1.0 and looping, and centres the sound on the block. The per-tick override then
 * either ends playback or moves the sound back to the block centre.
 */
package hu.renvetra.client;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;

public class AtomizerWorkSoundInstance extends AbstractTickableSoundInstance {

    private final AtomizerBlockEntity atomizer;

    public AtomizerWorkSoundInstance(AtomizerBlockEntity atomizer) {
        super(ModSounds.ATOMIZER_WORK.get(), SoundSource.BLOCKS, atomizer.m_58904_().f_46441_);
        this.atomizer = atomizer;

        this.f_119578_ = true; // looping
        this.f_119579_ = 0;
        this.f_119573_ = 0.85f;
        this.f_119574_ = 1.0f;
        this.f_119582_ = false;

        this.updatePosition();
    }

    @Override
    public void m_7788_() {
        // Playback ends by itself once the atomizer is removed, has no level, or stops working,
        // even before the client tick drops it from its map.
        if (this.atomizer.m_58901_() || this.atomizer.m_58904_() == null || !this.atomizer.isWorking()) {
            this.m_119609_();
            return;
        }

        this.updatePosition();
    }

    private void updatePosition() {
        // Adding 0.5 on each axis puts the sound at the middle of the block rather than at its
        // corner.
        this.f_119575_ = this.atomizer.m_58899_().m_123341_() + 0.5D;
        this.f_119576_ = this.atomizer.m_58899_().m_123342_() + 0.5D;
        this.f_119577_ = this.atomizer.m_58899_().m_123343_() + 0.5D;
    }

    public void stopPlayback() {
        this.m_119609_();
    }
}
