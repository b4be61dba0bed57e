/*
 * Adds HighClient.fovOffset() to the field of view that the camera's getFov returns. While a GUI
 * screen is open, the vanilla value passes through unchanged.
 */
package net.brimetro.mixin.client;

import net.brimetro.client.HighClient;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public abstract class HighFovMixin {
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void brimetro$fov(CallbackInfoReturnable<Float> ci) {
        if (Minecraft.getInstance().gui.screen() != null) {
            return;
        }
        // The offset is cast to float and added on top of vanilla's result rather than replacing
        // it, so an offset of 0 leaves the FOV as it was.
        ci.setReturnValue(ci.getReturnValue() + (float) HighClient.fovOffset());
    }
}
