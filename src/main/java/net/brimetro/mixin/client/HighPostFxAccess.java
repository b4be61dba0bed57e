/*
 * Mixin invoker that exposes GameRenderer's setPostEffect, so client code can cast the renderer to
 * this interface and apply a post effect by identifier.
 */
package net.brimetro.mixin.client;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface HighPostFxAccess {
    @Invoker("setPostEffect")
    void brimetro$setPostFx(Identifier effect);
}
