/*
 * Each constant holds six numbers that GPUFilterUtil reads directly from the package-private
 * fields: a saturation factor, a contrast factor, a brightness offset, and red, green and blue
 * tint offsets. Saturation 0 yields grey before the tint, 1 keeps the colour and above 1
 * strengthens it. Contrast below 1 pulls channels toward 128, and above 1 pushes them away. The
 * constants carry data only; all computation happens in GPUFilterUtil.filter.
 */
package org.photoart.lib.filter.gpu;

/**
 * The filter looks offered in the filter bars. Each look is a plain colour transform: saturation,
 * contrast around mid grey, brightness, then a per-channel tint (values on the 0-255 scale).
 * GPUFilterUtil applies it to a Bitmap.
 */
public enum GPUFilterType {
    // Classic
    GINGHAM(0.83f, 0.99f, 0, 8, 4, -2),
    /**
     * For a mid grey of 128: saturation leaves grey alone, contrast 1.05 gives 134.4, the offset
     * 128*(1-1.05)+3 = -3.4 brings it to 131, and the tints 16, 4, -10 make it (147, 135, 121).
     */
    CHARMES(0.91f, 1.05f, 3, 16, 4, -10),
    WILLOW(0.99f, 1.11f, 6, 2, 6, 6),
    ASHBY(1.07f, 0.99f, 9, 18, 10, -2),
    /**
     * Saturation 0 turns every pixel into its luminance grey. The unequal tints 8, 12 and -6 then
     * give that grey a warm cast.
     */
    BWRetro(0.00f, 1.05f, 12, 8, 12, -6),
    CLARENDON(0.91f, 1.11f, 0, 4, 0, 8),
    /**
     * Zero brightness and tint leave this look as plain grey with 10% more contrast.
     */
    INKWELL(0.00f, 1.10f, 0, 0, 0, 0),
    DOGPATCH(1.07f, 1.05f, 6, 12, 14, 4),
    // Vintage
    AMARO(0.78f, 1.04f, 2, 16, 8, -10),
    MAYFAIR(0.86f, 1.10f, 5, 24, 8, -18),
    RISE(0.94f, 1.16f, 8, 10, 10, -2),
    HUDSON(1.02f, 1.04f, 11, 26, 14, -10),
    VALENCIA(0.78f, 1.10f, 14, 16, 16, -14),
    SIERRA(0.86f, 1.16f, 2, 12, 4, 0),
    TOASTER(0.94f, 1.04f, 5, 28, 6, -16),
    BRANNAN(1.02f, 1.10f, 8, 20, 18, -4),
    // Sweet (faded)
    FADE_DARK_DESATURATE(0.63f, 0.74f, 12, 10, 6, 4),
    FADE_DIFFUSED_MATTE(0.71f, 0.80f, 15, 18, 6, -4),
    FADE_EVERYDAY(0.79f, 0.86f, 18, 4, 8, 12),
    FADE_LIME(0.87f, 0.74f, 21, 20, 12, 4),
    FADE_LUCID(0.63f, 0.80f, 24, 10, 14, 0),
    FADE_RETRO(0.71f, 0.86f, 12, 6, 2, 14),
    FADE_WHITE_WASH(0.79f, 0.74f, 15, 22, 4, -2),
    FADE_BEAUTIFULLY(0.87f, 0.80f, 18, 14, 16, 10),
    // Lomo (film)
    FILM_PREMIUM_6(1.03f, 1.14f, -12, -4, 4, 12),
    FILM_PREMIUM_19(1.11f, 1.20f, -9, 4, 4, 4),
    FILM_PREMIUM_31(1.19f, 1.26f, -6, -10, 6, 20),
    FILM_RENDEZVOUS(1.27f, 1.14f, -3, 6, 10, 12),
    FILM_18(1.03f, 1.20f, 0, -4, 12, 8),
    FILM_NIGHT_FATE_2(1.11f, 1.26f, -12, -8, 0, 22),
    FILM_NIGHT_FATE_6(1.19f, 1.14f, -9, 8, 2, 6),
    FILM_NIGHT_FATE_3(1.27f, 1.20f, -6, 0, 14, 18),
    // Food
    FOOD_ADJUST_TONE_COOL_SHADOWS(1.13f, 1.04f, 4, 10, 6, -4),
    FOOD_BRIGHTEN_MIDTONES(1.21f, 1.10f, 7, 18, 6, -12),
    FOOD_CALI(1.29f, 1.16f, 10, 4, 8, 4),
    FOOD_CONTRAST_HIGH_KEY(1.37f, 1.04f, 13, 20, 12, -4),
    FOOD_DETAILS_PAINT_IN_SATURATION(1.13f, 1.10f, 16, 10, 14, -8),
    FOOD_FIRST_CLASS(1.21f, 1.16f, 4, 6, 2, 6),
    FOOD_GEMMA(1.29f, 1.04f, 7, 22, 4, -10),
    FOOD_LUCIANA(1.37f, 1.10f, 10, 14, 16, 2),
    FOOD_ORTON(1.13f, 1.16f, 13, 10, 6, -4),
    FOOD_PRETTY_PEEPERS(1.21f, 1.04f, 16, 18, 6, -12),
    FOOD_RESTORE_COLOR(1.29f, 1.10f, 4, 4, 8, 4),
    // Black and white
    HALO4(0.00f, 1.04f, -6, 0, 0, 0),
    HALO3(0.00f, 1.10f, -3, 8, 0, -8),
    HALO2(0.00f, 1.16f, 0, -6, 2, 8),
    HALO7(0.00f, 1.04f, 3, 10, 6, 0),
    HALO6(0.00f, 1.10f, 6, 0, 8, -4),
    HALO5(0.00f, 1.16f, -6, -4, -4, 10),
    HALO1(0.00f, 1.04f, -3, 12, -2, -6),
    // Lomo (winter)
    LOMO1(0.73f, 1.09f, -6, -10, 0, 18),
    LOMO2(0.81f, 1.15f, -3, -2, 0, 10),
    LOMO6(0.89f, 1.21f, 0, -16, 2, 26),
    LOMO8(0.97f, 1.09f, 3, 0, 6, 18),
    LOMO3(0.73f, 1.15f, 6, -10, 8, 14),
    LOMO12(0.81f, 1.21f, -6, -14, -4, 28),
    LOMO16(0.89f, 1.09f, -3, 2, -2, 12),
    LOMO9(0.97f, 1.15f, 0, -6, 10, 24),
    LOMO11(0.73f, 1.21f, 3, -10, 0, 18),
    LOMO5(0.81f, 1.09f, 6, -2, 0, 10),
    LOMO27(0.89f, 1.15f, -6, -16, 2, 26),
    LOMO15(0.97f, 1.21f, -3, 0, 6, 18),
    // Retro (movie)
    RETRO_PS(0.58f, 0.99f, -2, 20, 10, -12),
    RETRO_A_VOL_1(0.66f, 1.05f, 1, 28, 10, -20),
    RETRO_A_VOL_2(0.74f, 1.11f, 4, 14, 12, -4),
    RETRO_A_VOL_4(0.82f, 0.99f, 7, 30, 16, -12),
    RETRO_A_VOL_12(0.58f, 1.05f, 10, 20, 18, -16),
    RETRO_A_VOL_20(0.66f, 1.11f, -2, 16, 6, -2),
    RETRO_A_VOL_22(0.74f, 0.99f, 1, 32, 8, -18),
    RETRO_AMBITIOUS(0.82f, 1.05f, 4, 24, 20, -6),
    RETRO_BRISK(0.58f, 1.11f, 7, 20, 10, -12),
    RETRO_C_VOL_2(0.66f, 0.99f, 10, 28, 10, -20),
    RETRO_C_VOL_8(0.74f, 1.05f, -2, 14, 12, -4),
    RETRO_C_VOL_13(0.82f, 1.11f, 1, 30, 16, -12),
    RETRO_CHESTNUT_BROWN(0.58f, 0.99f, 4, 20, 18, -16),
    RETRO_CP_24(0.66f, 1.05f, 7, 16, 6, -2),
    RETRO_DELICATE_BROWN(0.74f, 1.11f, 10, 32, 8, -18),
    RETRO_FLASH_BACK(0.82f, 0.99f, -2, 24, 20, -6),
    RETRO_PREMIUM(0.58f, 1.05f, 1, 20, 10, -12);

    /**
     * Package-private and final, so GPUFilterUtil reads them directly and no code can alter a look
     * at run time.
     */
    final float saturation;
    final float contrast;
    final int brightness;
    final int tintRed;
    final int tintGreen;
    final int tintBlue;

    GPUFilterType(float saturation, float contrast, int brightness, int tintRed, int tintGreen,
            int tintBlue) {
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        this.tintRed = tintRed;
        this.tintGreen = tintGreen;
        this.tintBlue = tintBlue;
    }
}
