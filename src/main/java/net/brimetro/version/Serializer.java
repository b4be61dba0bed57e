/*
 * Recipe serializer record that holds a map codec and a network stream codec and hands each back
 * through the serializer interface's two getters.
 */
package net.brimetro.version;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record Serializer<T extends class_1860<?>>(
		MapCodec<T> codec,
		class_9139<class_9129, T> streamCodec
) implements class_1865<T> {
	@Override
	public MapCodec<T> method_53736() {
		return this.codec;
	}

	@Override
	public class_9139<class_9129, T> method_56104() {
		return this.streamCodec;
	}
}
