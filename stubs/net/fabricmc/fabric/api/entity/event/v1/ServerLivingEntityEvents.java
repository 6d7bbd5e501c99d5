// Stand-in for Fabric's ServerLivingEntityEvents: AFTER_DEATH, invoked once a living entity has died.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(callbacks -> (entity, damageSource) ->
            callbacks.forEach(callback -> callback.afterDeath(entity, damageSource)));

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }
}
