/*
 * Computes ARGB tints for personal strain items, crops and potted plants by scaling the strain
 * colour with fixed brightness shades. A palette order picks one permutation of those shades
 * across texture slots, and defaultOrder derives an order from the id when none is chosen. Plant
 * tints use their own permutation tables and lighten the bud slots. Slots beyond a shade list
 * return opaque white.
 */
package net.brimetro.world.strain;

public final class PersonalPalette {
    public static final int ORDER_COUNT = 9;
    public static final int KEEP_ORDER = -1;

    /**
     * ORDERS[n - 2] holds the permutations for n shades, with n from 2 to 7. Each row maps a slot
     * to the shade index it takes, and each row swaps neighbouring positions of the identity.
     */
    private static final int[][][] ORDERS = {
        {{0, 1}, {1, 0}},
        {{0, 1, 2}, {1, 0, 2}, {0, 2, 1}},
        {{0, 1, 2, 3}, {1, 0, 2, 3}, {0, 2, 1, 3}, {0, 1, 3, 2}, {1, 0, 3, 2}},
        {{0, 1, 2, 3, 4}, {1, 0, 2, 3, 4}, {0, 2, 1, 3, 4}, {0, 1, 3, 2, 4}, {0, 1, 2, 4, 3}, {1, 0, 3, 2, 4}, {1, 0, 2, 4, 3}, {0, 2, 1, 4, 3}},
        {{0, 1, 2, 3, 4, 5}, {1, 0, 2, 3, 4, 5}, {0, 2, 1, 3, 4, 5}, {0, 1, 3, 2, 4, 5}, {0, 1, 2, 4, 3, 5},
            {0, 1, 2, 3, 5, 4}, {1, 0, 3, 2, 4, 5}, {1, 0, 2, 4, 3, 5}, {1, 0, 2, 3, 5, 4}},
        {{0, 1, 2, 3, 4, 5, 6}, {1, 0, 2, 3, 4, 5, 6}, {0, 2, 1, 3, 4, 5, 6}, {0, 1, 3, 2, 4, 5, 6},
            {0, 1, 2, 4, 3, 5, 6}, {0, 1, 2, 3, 5, 4, 6}, {0, 1, 2, 3, 4, 6, 5}, {1, 0, 3, 2, 4, 5, 6},
            {1, 0, 2, 4, 3, 5, 6}}
    };
    /**
     * Equals 5 + 7, the total number of slots that crop spreads over its two shade lists.
     */
    public static final int CROP_TINTS = 12;
    /**
     * The first list serves crop slots 0–4, and the second serves slots 5–11 after shifting them
     * down by 5.
     */
    private static final int[][] CROP_SHADES = {{98, 129, 148, 183, 203}, {98, 129, 148, 183, 203, 235, 255}};
    private static final int[] POTTED_SHADES = {89, 117, 133, 165, 183, 212, 235};
    /**
     * Nine permutations of seven shades, one per palette order, used whenever a plant shade list
     * has seven entries.
     */
    private static final int[][] MATURE_PLANT_ORDERS = {
        {0, 1, 2, 3, 4, 5, 6}, {1, 0, 2, 3, 4, 5, 6}, {0, 2, 1, 3, 4, 5, 6},
        {0, 1, 3, 2, 4, 5, 6}, {0, 1, 2, 4, 3, 5, 6}, {0, 1, 2, 3, 4, 6, 5},
        {1, 0, 3, 2, 4, 5, 6}, {1, 0, 2, 4, 3, 5, 6}, {0, 2, 1, 4, 3, 5, 6}
    };
    /**
     * Forty entries: eight rows of five. For example, permutation {1,0,3,2,4} becomes {1,0,2,3,4},
     * so shades 3 and 4 always end up in the last two slots.
     */
    private static final int[] YOUNG_PLANT_ORDERS = plantOrder(5);
    /**
     * The default branch of item indexes this by Form ordinal, so its rows must follow the enum's
     * declaration order.
     */
    private static final int[][] ITEM_SHADES = {
        {86, 120, 150, 170, 214, 224, 255},
        {60, 94, 131, 157, 200, 246},
        {82, 109, 131, 178, 185, 251, 255},
        {151, 206, 254, 255},
        {153, 255}
    };

    private PersonalPalette() {}

    /**
     * Accepts 0–8, one value for each of the nine orders.
     */
    public static boolean validOrder(int order) { return order >= 0 && order < 9; }

    public static int defaultOrder(String id) {
        // Ids with the "personal_" prefix always get order 0. Other ids spread over 0–8 by hash,
        // and floorMod keeps negative hashes in range, so a hash of -1 gives 8.
        return id.startsWith("personal_") ? 0 : Math.floorMod(id.hashCode(), ORDER_COUNT);
    }

    public static int crop(PersonalStrain strain, int slot, int order) {
        // A null strain falls back to a fixed colour.
        int color = strain == null ? 0x487444 : strain.color();
        // Slots 0–4 use the five-shade list; slot 7, for example, reads index 2 of the seven-shade
        // list.
        return slot < 5
                ? plantTint(color, CROP_SHADES[0], slot, order)
                : plantTint(color, CROP_SHADES[1], slot - 5, order);
    }

    public static int item(
            PersonalStrain strain,
            PersonalStacks.Form form,
            int slot,
            int order
    ) {
        return switch (form) {
            // These forms reuse BUD's shade row, so they tint the same way as the dry bud.
            case WET_BUD, MINI_BUD, GROUND ->
                    tint(strain, ITEM_SHADES[PersonalStacks.Form.BUD.ordinal()], slot, order);
            case MILK_MIX -> 0xffffffff;
            // Only layer 1 of milk and layer 0 of bottled milk take the milk tint; other layers
            // stay opaque white.
            case MILK -> slot == 1 ? milkTint(strain) : 0xffffffff;
            case BOTTLED_MILK -> slot == 0 ? milkTint(strain) : 0xffffffff;
            default -> tint(strain, ITEM_SHADES[form.ordinal()], slot, order);
        };
    }

    // Mixes 88% of a cream base colour with 12% of the strain colour, rounded.
    private static int milkTint(PersonalStrain strain) {
        int rgb = strain == null ? 0x87934E : strain.color();
        // Adding 50 before dividing by 100 rounds to the nearest value. With a strain red of 0,
        // red is (22440 + 0 + 50) / 100 = 224.
        int red = (255 * 88 + ((rgb >> 16) & 0xff) * 12 + 50) / 100;
        int green = (248 * 88 + ((rgb >> 8) & 0xff) * 12 + 50) / 100;
        int blue = (218 * 88 + (rgb & 0xff) * 12 + 50) / 100;
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    /**
     * Blends three quarters of the inherited colour with a quarter of a fixed base before shading,
     * so an inherited red of 128 gives (72 + 384) / 4 = 114. The result has no alpha bits until
     * shade adds them.
     */
    public static int potted(int inheritedColor, int slot, int order) {
        int red = (72 + 3 * ((inheritedColor >> 16) & 0xff)) / 4;
        int green = (116 + 3 * ((inheritedColor >> 8) & 0xff)) / 4;
        int blue = (55 + 3 * (inheritedColor & 0xff)) / 4;
        return plantTint((red << 16) | (green << 8) | blue, POTTED_SHADES, slot, order);
    }

    /**
     * Rewrites each count-shade permutation so that indices below count - 2 come first and the
     * last two indices follow, each group keeping its order. All rows are concatenated into one
     * array of count × rows.
     */
    private static int[] plantOrder(int count) {
        int[][] permutations = ORDERS[count - 2];
        int[] result = new int[count * permutations.length];
        for (int order = 0; order < permutations.length; order++) {
            int at = order * count;
            for (int source : permutations[order]) if (source < count - 2) result[at++] = source;
            for (int source : permutations[order]) if (source >= count - 2) result[at++] = source;
        }
        return result;
    }

    private static int plantTint(int color, int[] shades, int slot, int order) {
        if (slot < 0 || slot >= shades.length) return 0xffffffff;
        // A seven-entry list is the second crop list or the potted list; its slots 5 and 6 get the
        // bud highlight.
        if (shades.length == 7) {
            return plantShade(color, shades[MATURE_PLANT_ORDERS[order % ORDER_COUNT][slot]], slot >= 5);
        }
        // Five-shade lists read the flat young table in rows of 5, with the row chosen by order
        // modulo 40 / 5 = 8, so order 8 wraps to row 0. Slots 3 and 4 get the highlight.
        int[] mapped = YOUNG_PLANT_ORDERS;
        return plantShade(color,
                shades[mapped[(order % (mapped.length / shades.length)) * shades.length + slot]],
                slot >= 3);
    }

    private static int tint(
            PersonalStrain strain,
            int[] shades,
            int slot,
            int order
    ) {
        return tint(strain == null ? 0x487444 : strain.color(), shades, slot, order);
    }

    private static int tint(int color, int[] shades, int slot, int order) {
        if (slot < 0 || slot >= shades.length) return 0xffffffff;
        // The permutation table is chosen by shade count, and orders wrap modulo its row count;
        // with two shades, order 3 picks row 1.
        int[][] permutations = ORDERS[shades.length - 2];
        int source = permutations[order % permutations.length][slot];
        return shade(color, shades[source]);
    }

    private static int plantShade(int color, int intensity, boolean bud) {
        int shaded = shade(color, intensity);
        if (!bud) return shaded;
        return 0xff000000
                | (highlight((shaded >> 16) & 0xff) << 16)
                | (highlight((shaded >> 8) & 0xff) << 8)
                | highlight(shaded & 0xff);
    }

    private static int highlight(int channel) {
        // Moves the channel about a tenth of the way toward 255, rounded. For example, 100 becomes
        // 100 + 160 / 10 = 116, and 255 stays at 255.
        return channel + (255 - channel + 5) / 10;
    }

    private static int shade(int color, int shade) {
        // Each channel is scaled by shade/255 with truncation, so 255 keeps the colour and lower
        // values darken it; channel 200 at shade 129 gives 101.
        int red = (((color >> 16) & 0xff) * shade) / 255;
        int green = (((color >> 8) & 0xff) * shade) / 255;
        int blue = ((color & 0xff) * shade) / 255;
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }
}
