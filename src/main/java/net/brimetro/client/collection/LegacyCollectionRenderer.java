/*
 * Draws block entities as client-side geometry read from JSON block models under
 * legacy_models/block, picking the model name and tint colours from the block entity's type and
 * block state. Each model is loaded once, merged with a brimetro parent's textures if it has
 * one, and cached by name. The first draw of a model instance compiles its elements into cached
 * quads. Later draws only multiply those quads by the current pose and emit four vertices per face
 * with the face's tint colour. Models and compiled quads stay cached for the renderer's lifetime.
 */
package net.brimetro.client.collection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.brimetro.Brimetro;
import net.brimetro.world.block.FieldCropBlock;
import net.brimetro.world.block.LandraceSproutBlock;
import net.brimetro.world.block.StrainCropBlock;
import net.brimetro.world.collection.BudJarBlock;
import net.brimetro.world.collection.JarBlockEntity;
import net.brimetro.world.collection.PottedBlockEntity;
import net.brimetro.world.collection.PottedCannabisBlock;
import net.brimetro.world.strain.CatalogCropEntity;
import net.brimetro.world.strain.MorphologyCatalog;
import net.brimetro.world.strain.PersonalCropEntity;
import net.brimetro.world.strain.PersonalPalette;
import net.brimetro.world.strain.PersonalPresentation;
import net.minecraft.class_1058;
import net.minecraft.class_1723;
import net.minecraft.class_1921;
import net.minecraft.class_2302;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_827;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class LegacyCollectionRenderer<T extends class_2586> implements class_827<T> {
	/**
	 * Parsed models keyed by name without folder or extension. Each name maps to the one instance
	 * the compiled-face cache is keyed on by identity.
	 */
	private final Map<String, JsonObject> models = new HashMap<>();

	public LegacyCollectionRenderer(class_5614.class_5615 context) {
	}

	/**
	 * Returns the cached object when present, so repeated calls with a name yield the same
	 * instance. Any read, parse or merge failure, including a missing resource, is rethrown as
	 * IllegalStateException naming the model.
	 */
	private JsonObject model(String name) {
		JsonObject cached = models.get(name);
		if (cached != null) return cached;
		try (BufferedReader reader = net.minecraft.class_310.method_1551().method_1478().method_14486(Brimetro.id(
			"legacy_models/block/" + name + ".json")).orElseThrow().method_43039()) {
			JsonObject value = JsonParser.parseReader(reader).getAsJsonObject();
			// Only parents with this prefix are followed. The substring drops its 15 characters,
			// so "brimetro:block/jar_base" loads "jar_base" recursively. The result is the
			// parent's deep copy with only the child's textures laid over it; other child keys are
			// not kept, and the parent must have a textures object.
			if (value.has("parent") && value.get("parent").getAsString().startsWith("brimetro:block/")) {
				JsonObject parent = model(value.get("parent").getAsString().substring(15));
				JsonObject merged = parent.deepCopy();
				JsonObject textures = parent.getAsJsonObject("textures").deepCopy();
				if (value.has("textures")) for (var e : value.getAsJsonObject("textures").entrySet()) {
					// A child texture key replaces the parent's entry of the same key; parent keys
					// the child omits are kept.
					textures.add(e.getKey(), e.getValue());
				}
				merged.add("textures", textures);
				value = merged;
			}
			// The merged object is cached under the child's name, and the parent under its own
			// name by the recursive call.
			models.put(name, value);
			return value;
		} catch (Exception error) {
			throw new IllegalStateException("Cannot load authored legacy geometry " + name, error);
		}
	}

	@Override
	public int method_33893() {
		// Returns a client option value scaled by 32.
		return net.minecraft.class_310.method_1551().field_1690.method_42503().method_41753() * 32;
	}

	@Override
	public void method_3569(
		T entity,
		float partial,
		class_4587 pose,
		class_4597 buffers,
		int light,
		int overlay
	) {
		// One buffer is taken from a render layer built on this atlas, so every model's textures
		// must resolve to sprites in the same atlas.
		class_4588 vertices = buffers.getBuffer(class_1921.method_23578(class_1723.field_21668));
		if (entity instanceof CatalogCropEntity) {
			class_2680 state = entity.method_11010();
			// Blocks that are not StrainCropBlock fall back to the hemp strain.
			String strainId = state.method_26204() instanceof StrainCropBlock crop ? crop.getStrainId() : "hemp";
			boolean wild = state.method_26204() instanceof LandraceSproutBlock;
			if (wild) {
				// Landrace sprouts instead take the strain from their registry path with its first
				// five characters dropped, and use the age label "wild".
				strainId = class_7923.field_41175.method_10221(state.method_26204()).method_12832().substring(5);
			}
			// The age property is capped at 5, so ages 5 and above share one model.
			String age = wild ? "wild" : Integer.toString(Math.min(state.method_11654(class_2302.field_10835), 5));
			// Family 9 maps to cell 1 and family 12 to cell 4. The path becomes
			// field_morphology/<strain>/<cell>_<age>.
			int cell = MorphologyCatalog.forId(strainId).family() - 9 + 1;
			draw(
				model("field_morphology/" + strainId + "/" + cell + "_" + age),
				pose,
				vertices,
				light,
				overlay,
				index -> 0xFFFFFF
			);
		} else if (entity instanceof PersonalCropEntity crop) {
			class_2680 state = crop.method_11010();
			int order = PersonalPresentation.paletteOrder(crop.strain());
			int form = MorphologyCatalog.displayedForm(state.method_11654(FieldCropBlock.FORM));
			// Form 18 maps to cell 1, so "field_morphology/personal/1_3" is the form-18 model at
			// age 3.
			int cell = form - 18 + 1;
			draw(
				model("field_morphology/personal/" + cell + "_" + Math.min(state.method_11654(class_2302.field_10835), 5)),
				pose,
				vertices,
				light,
				overlay,
				index -> PersonalPalette.crop(crop.strain(), index, order)
			);
		} else if (entity instanceof JarBlockEntity jar) {
			// The fill value is how many bud models to stack. Fill 3 draws jar_bud_0, jar_bud_1
			// and jar_bud_2, and fill 0 draws none.
			int groups = jar.method_11010().method_11654(BudJarBlock.FILL);
			for (int i = 0; i < groups; i++) {
				draw(model("jar_bud_" + i), pose, vertices, light, overlay, index -> jar.displayColor(index));
			}
		} else if (entity instanceof PottedBlockEntity pot) {
			class_2680 state = pot.method_11010();
			int color = pot.displayColor();
			int order = PersonalPresentation.paletteOrder(pot.strain());
			int form = MorphologyCatalog.displayedForm(state.method_11654(PottedCannabisBlock.FORM));
			// Form 2 at age 3 gives "potted_cannabis_form_2_age_3".
			String name = "potted_cannabis_form_" + form + "_age_" + state.method_11654(PottedCannabisBlock.AGE);
			draw(
				model(name),
				pose,
				vertices,
				light,
				overlay,
				index -> PersonalPalette.potted(color, index, order)
			);
		}
	}

	/**
	 * One quad ready to emit. It holds four positions in block units after element rotation, four
	 * atlas texture coordinates already mapped through the sprite, the rotated normal, and the
	 * tint index, where -1 means untinted.
	 */
	private record CachedFace(
		float[][] points,
		float[][] uv,
		float nx,
		float ny,
		float nz,
		int tint,
		class_1058 sprite
	) {
	}

	/**
	 * Keyed by object identity, which stays consistent only because model() hands back the same
	 * cached instance per name.
	 */
	private final Map<JsonObject, List<CachedFace>> compiled = new java.util.IdentityHashMap<>();

	/**
	 * Turns every element face into a CachedFace. This work is done once per model, and per-frame
	 * drawing reduces to matrix multiplication.
	 */
	private List<CachedFace> compile(JsonObject model) {
		var result = new java.util.ArrayList<CachedFace>();
		JsonObject textures = model.getAsJsonObject("textures");
		for (JsonElement value : model.getAsJsonArray("elements")) {
			JsonObject element = value.getAsJsonObject();
			JsonArray from = element.getAsJsonArray("from");
			JsonArray to = element.getAsJsonArray("to");
			// Model units run 0 to 16 across a block, so dividing by 16 gives block units; from 8
			// becomes 0.5.
			float x0 = from.get(0).getAsFloat() / 16f;
			float y0 = from.get(1).getAsFloat() / 16f;
			float z0 = from.get(2).getAsFloat() / 16f;
			float x1 = to.get(0).getAsFloat() / 16f;
			float y1 = to.get(1).getAsFloat() / 16f;
			float z1 = to.get(2).getAsFloat() / 16f;
			Quaternionf rotation = new Quaternionf();
			Vector3f origin = new Vector3f();
			// Elements without rotation keep the identity rotation and a zero origin, leaving
			// points unchanged.
			if (element.has("rotation")) {
				JsonObject r = element.getAsJsonObject("rotation");
				JsonArray o = r.getAsJsonArray("origin");
				origin.set(o.get(0).getAsFloat() / 16f, o.get(1).getAsFloat() / 16f, o.get(2).getAsFloat() / 16f);
				// Single-axis form takes the angle in degrees. An axis other than x, y or z leaves
				// the rotation at identity.
				if (r.has("axis")) {
					float angle = (float) Math.toRadians(r.get("angle").getAsFloat());
					switch (r.get("axis").getAsString()) {
						case "x" -> rotation.rotationX(angle);
						case "y" -> rotation.rotationY(angle);
						case "z" -> rotation.rotationZ(angle);
					}
				} else {
					// Multi-axis form takes x, y and z in degrees, each defaulting to 0, and
					// combines them through rotationZYX.
					rotation.rotationZYX(
						(float) Math.toRadians(r.has("z") ? r.get("z").getAsFloat() : 0),
						(float) Math.toRadians(r.has("y") ? r.get("y").getAsFloat() : 0),
						(float) Math.toRadians(r.has("x") ? r.get("x").getAsFloat() : 0)
					);
				}
			}
			for (var faceEntry : element.getAsJsonObject("faces").entrySet()) {
				JsonObject face = faceEntry.getValue().getAsJsonObject();
				String texture = face.get("texture").getAsString();
				while (texture.startsWith("#")) texture = textures.get(texture.substring(1)).getAsString();
				class_1058 sprite = class_310.method_1551().method_1549(class_1723.field_21668).apply(
					class_2960.method_60654(texture)
				);
				JsonArray uv = face.getAsJsonArray("uv");
				float u0 = uv.get(0).getAsFloat(), v0 = uv.get(1).getAsFloat(), u1 = uv.get(2).getAsFloat(), v1 = uv.get(3).getAsFloat();
				float nx = 0, ny = 0, nz = 0;
				float[][] points;
				// Each face lists its corners in the order the texture corners below are paired
				// with, and sets an axis-aligned normal. A face name outside the six directions
				// aborts compilation.
				switch (faceEntry.getKey()) {
					case "north" -> {
						points = new float[][] { { x1, y1, z0 }, { x1, y0, z0 }, { x0, y0, z0 }, { x0, y1, z0 } };
						nz = -1;
					}
					case "south" -> {
						points = new float[][] { { x0, y1, z1 }, { x0, y0, z1 }, { x1, y0, z1 }, { x1, y1, z1 } };
						nz = 1;
					}
					case "west" -> {
						points = new float[][] { { x0, y1, z0 }, { x0, y0, z0 }, { x0, y0, z1 }, { x0, y1, z1 } };
						nx = -1;
					}
					case "east" -> {
						points = new float[][] { { x1, y1, z1 }, { x1, y0, z1 }, { x1, y0, z0 }, { x1, y1, z0 } };
						nx = 1;
					}
					case "up" -> {
						points = new float[][] { { x0, y1, z0 }, { x0, y1, z1 }, { x1, y1, z1 }, { x1, y1, z0 } };
						ny = 1;
					}
					case "down" -> {
						points = new float[][] { { x0, y0, z1 }, { x0, y0, z0 }, { x1, y0, z0 }, { x1, y0, z1 } };
						ny = -1;
					}
					default -> throw new IllegalArgumentException("Invalid face " + faceEntry.getKey());
				}
				for (float[] point : points) {
					// Points are rotated about the element's origin by moving the origin to zero,
					// rotating, then moving back. The normal is only rotated, since it is a
					// direction.
					Vector3f v = new Vector3f(point).sub(origin);
					rotation.transform(v).add(origin);
					point[0] = v.x;
					point[1] = v.y;
					point[2] = v.z;
				}
				Vector3f normal = rotation.transform(new Vector3f(nx, ny, nz));
				// The four texture corners run in step with the four points, and a face rotation
				// of 90 makes vertex 0 take corner 1. Rotation 270 gives 3, so vertex 1 takes
				// tex[0] through floorMod.
				float[][] tex = { { u0, v0 }, { u0, v1 }, { u1, v1 }, { u1, v0 } };
				int rotate = face.has("rotation") ? face.get("rotation").getAsInt() / 90 : 0;
				float[][] coords = new float[4][2];
				for (int i = 0; i < 4; i++) {
					float[] t = tex[Math.floorMod(i + rotate, 4)];
					// Face UVs are on the same 0–16 scale, so u 8 is halfway across the sprite
					// before the sprite maps it into the atlas.
					coords[i][0] = sprite.method_4580(t[0] / 16f);
					coords[i][1] = sprite.method_4570(t[1] / 16f);
				}
				result.add(new CachedFace(
					points, coords, normal.x, normal.y, normal.z,
					face.has("tintindex") ? face.get("tintindex").getAsInt() : -1, sprite
				));
			}
		}
		// The returned list is unmodifiable, so the cached faces cannot be changed through it.
		return List.copyOf(result);
	}

	private void drawCompiled(
		JsonObject model,
		class_4587 pose,
		class_4588 out,
		int light,
		int overlay,
		IntUnaryOperator colors
	) {
		// The first call for a model instance compiles and stores its faces, and later calls reuse
		// them.
		List<CachedFace> faces = compiled.computeIfAbsent(model, this::compile);
		class_4587.class_4665 last = pose.method_23760();
		for (CachedFace face : faces) {
			// Untinted faces are drawn white without calling the colour function.
			int color = face.tint < 0 ? 0xFFFFFF : colors.applyAsInt(face.tint);
			for (int i = 0; i < 4; i++) {
				float[] p = face.points[i];
				float[] uv = face.uv[i];
				// The colour is split into 0xRRGGBB channels scaled to 0–1, so 0xFF8000 becomes
				// 1.0, about 0.502 and 0, and alpha is always 1. Each face emits exactly four
				// vertices, one quad, transformed by the current pose.
				out.method_22918(last.method_23761(), p[0], p[1], p[2])
					.method_22915((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, 1f)
					.method_22913(uv[0], uv[1]).method_22922(overlay).method_60803(light)
					.method_60831(last, face.nx, face.ny, face.nz);
			}
		}
	}

	private void draw(
		JsonObject model,
		class_4587 pose,
		class_4588 out,
		int light,
		int overlay,
		IntUnaryOperator colors
	) {
		// Models with an elements array are drawn through the cached compiled faces.
		if (model.has("elements")) {
			drawCompiled(model, pose, out, light, overlay, colors);
			return;
		}
		JsonObject textures = model.getAsJsonObject("textures");
		for (JsonElement value : model.getAsJsonArray("elements")) {
			JsonObject element = value.getAsJsonObject();
			JsonArray from = element.getAsJsonArray("from");
			JsonArray to = element.getAsJsonArray("to");
			float x0 = from.get(0).getAsFloat() / 16f;
			float y0 = from.get(1).getAsFloat() / 16f;
			float z0 = from.get(2).getAsFloat() / 16f;
			float x1 = to.get(0).getAsFloat() / 16f;
			float y1 = to.get(1).getAsFloat() / 16f;
			float z1 = to.get(2).getAsFloat() / 16f;
			pose.method_22903();
			if (element.has("rotation")) {
				JsonObject rotation = element.getAsJsonObject("rotation");
				JsonArray origin = rotation.getAsJsonArray("origin");
				double ox = origin.get(0).getAsDouble() / 16.0;
				double oy = origin.get(1).getAsDouble() / 16.0;
				double oz = origin.get(2).getAsDouble() / 16.0;
				pose.method_22904(ox, oy, oz);
				if (rotation.has("axis")) {
					float angle = rotation.get("angle").getAsFloat();
					String axis = rotation.get("axis").getAsString();
					pose.method_22907((axis.equals("x") ? class_7833.field_40714
						: axis.equals("y") ? class_7833.field_40716 : class_7833.field_40718)
						.rotationDegrees(angle));
				} else {
					float x = rotation.has("x") ? rotation.get("x").getAsFloat() : 0;
					float y = rotation.has("y") ? rotation.get("y").getAsFloat() : 0;
					float z = rotation.has("z") ? rotation.get("z").getAsFloat() : 0;
					pose.method_22907(new Quaternionf().rotationZYX(
						(float) Math.toRadians(z),
						(float) Math.toRadians(y),
						(float) Math.toRadians(x)
					));
				}
				pose.method_22904(-ox, -oy, -oz);
			}
			for (var faceEntry : element.getAsJsonObject("faces").entrySet()) {
				JsonObject face = faceEntry.getValue().getAsJsonObject();
				String texture = face.get("texture").getAsString();
				while (texture.startsWith("#")) texture = textures.get(texture.substring(1)).getAsString();
				class_1058 sprite = class_310.method_1551().method_1549(class_1723.field_21668).apply(
					class_2960.method_60654(texture)
				);
				int color = face.has("tintindex") ? colors.applyAsInt(face.get("tintindex").getAsInt()) : 0xFFFFFF;
				JsonArray uv = face.getAsJsonArray("uv");
				float u0 = uv.get(0).getAsFloat();
				float v0 = uv.get(1).getAsFloat();
				float u1 = uv.get(2).getAsFloat();
				float v1 = uv.get(3).getAsFloat();
				float nx = 0;
				float ny = 0;
				float nz = 0;
				float[][] points;
				switch (faceEntry.getKey()) {
					case "north" -> {
						points = new float[][] { { x1, y1, z0 }, { x1, y0, z0 }, { x0, y0, z0 }, { x0, y1, z0 } };
						nz = -1;
					}
					case "south" -> {
						points = new float[][] { { x0, y1, z1 }, { x0, y0, z1 }, { x1, y0, z1 }, { x1, y1, z1 } };
						nz = 1;
					}
					case "west" -> {
						points = new float[][] { { x0, y1, z0 }, { x0, y0, z0 }, { x0, y0, z1 }, { x0, y1, z1 } };
						nx = -1;
					}
					case "east" -> {
						points = new float[][] { { x1, y1, z1 }, { x1, y0, z1 }, { x1, y0, z0 }, { x1, y1, z0 } };
						nx = 1;
					}
					case "up" -> {
						points = new float[][] { { x0, y1, z0 }, { x0, y1, z1 }, { x1, y1, z1 }, { x1, y1, z0 } };
						ny = 1;
					}
					case "down" -> {
						points = new float[][] { { x0, y0, z1 }, { x0, y0, z0 }, { x1, y0, z0 }, { x1, y0, z1 } };
						ny = -1;
					}
					default -> throw new IllegalArgumentException("Invalid face " + faceEntry.getKey());
				}
				float[][] tex = { { u0, v0 }, { u0, v1 }, { u1, v1 }, { u1, v0 } };
				int rotate = face.has("rotation") ? face.get("rotation").getAsInt() / 90 : 0;
				for (int i = 0; i < 4; i++) {
					float[] point = points[i];
					float[] coords = tex[Math.floorMod(i + rotate, 4)];
					class_4587.class_4665 last = pose.method_23760();
					out.method_22918(last.method_23761(), point[0], point[1], point[2])
						.method_22915((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, 1f)
						.method_22913(
							sprite.method_4580(coords[0] / 16f),
							sprite.method_4570(coords[1] / 16f)
						).method_22922(overlay).method_60803(light).method_60831(last, nx, ny, nz);
				}
			}
			pose.method_22909();
		}
	}
}
