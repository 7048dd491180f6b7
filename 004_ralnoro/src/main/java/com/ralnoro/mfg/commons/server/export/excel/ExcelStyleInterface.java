/*
 * Defines the font weights and colours used to style exported spreadsheet cells, behind one shared
 * getIndex contract. FontWeight maps a text code or a boolean to BOLD or NORMAL and has no palette
 * index. Color pairs each Apache POI predefined palette index with an upper-case name, so callers
 * can look a colour up by name or by index. Weight lookups fall back to NORMAL, while colour
 * lookups return null when nothing matches.
 */
package com.ralnoro.mfg.commons.server.export.excel;

import org.apache.poi.hssf.util.HSSFColor;

public interface ExcelStyleInterface {
    
    /**
     * Font family name that any implementer or caller can reach through the interface.
     */
    public static final String arialFontName = "Arial";

    /**
     * Palette index for the style value; it may be null, as FontWeight's implementation shows, so
     * callers should check it before passing it to POI.
     */
    Short getIndex();

    /**
     * Each weight carries a text code used for lookup and a flag that tells whether the font is
     * bold.
     */
    public enum FontWeight implements ExcelStyleInterface {
        BOLD("BOLD", true), NORMAL("NORMAL", false);

        private FontWeight(String code, boolean isBold) {
            this.code = code;
            this.isBold = isBold;
        }

        private String code;

        private boolean isBold;

        /**
         * Matches the code without regard to case, so "bold" gives BOLD. An unknown code, or null
         * (equalsIgnoreCase returns false for null), falls through to NORMAL rather than failing.
         */
        public static FontWeight getFontWeight(String code) {
            for (FontWeight fontWeight : values()) {
                if (fontWeight.code.equalsIgnoreCase(code)) {
                    return fontWeight;
                }
            }
            return NORMAL;
        }

        /**
         * There is exactly one constant for each boolean value, so the loop returns inside for
         * either input; the trailing NORMAL is only a compile-time fallback.
         */
        public static FontWeight getFontWeight(boolean isBold) {
            for (FontWeight fontWeight : values()) {
                if (fontWeight.isBold == isBold) {
                    return fontWeight;
                }
            }
            return NORMAL;
        }

        public boolean isBold() {
            return isBold;
        }

        /**
         * Weights have no colour palette slot, so this always returns null.
         */
        @Override
        public Short getIndex() {
            return null;
        }

    }

    /**
     * Each constant stores the index that POI's HSSFColorPredefined gives for the same-named
     * colour, plus its name as a string used for text lookup.
     */
    public enum Color implements ExcelStyleInterface {
        BLACK(HSSFColor.HSSFColorPredefined.BLACK.getIndex(), "BLACK"), BROWN(HSSFColor.HSSFColorPredefined.BROWN.getIndex(), "BROWN"), OLIVE_GREEN(HSSFColor.HSSFColorPredefined.OLIVE_GREEN.getIndex(), "OLIVE_GREEN"), DARK_GREEN(
            HSSFColor.HSSFColorPredefined.DARK_GREEN.getIndex(), "DARK_GREEN"), DARK_TEAL(HSSFColor.HSSFColorPredefined.DARK_TEAL.getIndex(), "DARK_TEAL"), DARK_BLUE(HSSFColor.HSSFColorPredefined.DARK_BLUE
                .getIndex(), "DARK_BLUE"), INDIGO(HSSFColor.HSSFColorPredefined.INDIGO.getIndex(), "INDIGO"), GREY_25_PERCENT(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex(), "GREY_25_PERCENT"), GREY_40_PERCENT(
            HSSFColor.HSSFColorPredefined.GREY_40_PERCENT.getIndex(), "GREY_40_PERCENT"), GREY_50_PERCENT(HSSFColor.HSSFColorPredefined.GREY_50_PERCENT.getIndex(), "GREY_50_PERCENT"), GREY_80_PERCENT(
            HSSFColor.HSSFColorPredefined.GREY_80_PERCENT.getIndex(), "GREY_80_PERCENT"), ORANGE(HSSFColor.HSSFColorPredefined.ORANGE.getIndex(), "ORANGE"), DARK_YELLOW(HSSFColor.HSSFColorPredefined.DARK_YELLOW
                .getIndex(), "DARK_YELLOW"), GREEN(HSSFColor.HSSFColorPredefined.GREEN.getIndex(), "GREEN"), RED(HSSFColor.HSSFColorPredefined.RED.getIndex(), "RED"), YELLOW(HSSFColor.HSSFColorPredefined.YELLOW
                .getIndex(), "YELLOW"), AQUA(HSSFColor.HSSFColorPredefined.AQUA.getIndex(), "AQUA"), BLUE(HSSFColor.HSSFColorPredefined.BLUE.getIndex(), "BLUE"), LIGHT_GREEN(HSSFColor.HSSFColorPredefined.LIGHT_GREEN
                    .getIndex(), "LIGHT_GREEN"), LIGHT_BLUE(HSSFColor.HSSFColorPredefined.LIGHT_BLUE.getIndex(), "LIGHT_BLUE"), LIGHT_ORANGE(HSSFColor.HSSFColorPredefined.LIGHT_ORANGE.getIndex(), "LIGHT_ORANGE"), TEAL(
            HSSFColor.HSSFColorPredefined.TEAL.getIndex(), "TEAL"), BLUE_GREY(HSSFColor.HSSFColorPredefined.BLUE_GREY.getIndex(), "BLUE_GREY"), LIME(HSSFColor.HSSFColorPredefined.LIME.getIndex(), "LIME"), SEA_GREEN(
            HSSFColor.HSSFColorPredefined.SEA_GREEN.getIndex(), "SEA_GREEN"), VIOLET(HSSFColor.HSSFColorPredefined.VIOLET.getIndex(), "VIOLET"), PINK(HSSFColor.HSSFColorPredefined.PINK.getIndex(), "PINK"), GOLD(
            HSSFColor.HSSFColorPredefined.GOLD.getIndex(), "GOLD"), BRIGHT_GREEN(HSSFColor.HSSFColorPredefined.BRIGHT_GREEN.getIndex(), "BRIGHT_GREEN"), TURQUOISE(HSSFColor.HSSFColorPredefined.TURQUOISE.getIndex(),
                    "TURQUOISE"), DARK_RED(HSSFColor.HSSFColorPredefined.DARK_RED.getIndex(), "DARK_RED"), SKY_BLUE(HSSFColor.HSSFColorPredefined.SKY_BLUE.getIndex(), "SKY_BLUE"), PLUM(HSSFColor.HSSFColorPredefined.PLUM
                            .getIndex(), "PLUM"), ROSE(HSSFColor.HSSFColorPredefined.ROSE.getIndex(), "ROSE"), LIGHT_YELLOW(HSSFColor.HSSFColorPredefined.LIGHT_YELLOW.getIndex(), "LIGHT_YELLOW"), LIGHT_TURQUOISE(
            HSSFColor.HSSFColorPredefined.LIGHT_TURQUOISE.getIndex(), "LIGHT_TURQUOISE"), PALE_BLUE(HSSFColor.HSSFColorPredefined.PALE_BLUE.getIndex(), "PALE_BLUE"), LAVENDER(
            HSSFColor.HSSFColorPredefined.LAVENDER.getIndex(), "LAVENDER"), WHITE(HSSFColor.HSSFColorPredefined.WHITE.getIndex(), "WHITE"), CORNFLOWER_BLUE(HSSFColor.HSSFColorPredefined.CORNFLOWER_BLUE
                    .getIndex(), "CORNFLOWER_BLUE"), LEMON_CHIFFON(HSSFColor.HSSFColorPredefined.LEMON_CHIFFON.getIndex(), "LEMON_CHIFFON"), MAROON(HSSFColor.HSSFColorPredefined.MAROON.getIndex(), "MAROON"), ORCHID(
            HSSFColor.HSSFColorPredefined.ORCHID.getIndex(), "ORCHID"), CORAL(HSSFColor.HSSFColorPredefined.CORAL.getIndex(), "CORAL"), ROYAL_BLUE(HSSFColor.HSSFColorPredefined.ROYAL_BLUE.getIndex(), "ROYAL_BLUE"), LIGHT_CORNFLOWER_BLUE(
            HSSFColor.HSSFColorPredefined.LIGHT_CORNFLOWER_BLUE.getIndex(), "LIGHT_CORNFLOWER_BLUE"), TAN(HSSFColor.HSSFColorPredefined.TAN.getIndex(), "TAN");

        /**
         * The index comes first and the name second, matching the order used in every constant
         * above.
         */
        private Color(Short colorIndex, String colorStr) {
            this.colorStr = colorStr;
            this.colorIndex = colorIndex;
        }

        private Short colorIndex;

        private String colorStr;

        /**
         * Compares names without regard to case, so "dark_red" resolves to DARK_RED. It returns
         * null for an unknown name or for null input, so callers must handle a missing colour.
         */
        public static Color getColor(String colorStr) {
            for (Color cellColor : values()) {
                if (cellColor.colorStr.equalsIgnoreCase(colorStr)) {
                    return cellColor;
                }
            }
            return null;
        }

        /**
         * Uses Short.equals, so boxed values compare by number, not by reference. It returns the
         * first constant in declaration order whose index matches, or null when none does,
         * including for a null argument.
         */
        public static Color getColor(Short colorIndex) {
            for (Color cellColor : values()) {
                if (cellColor.colorIndex.equals(colorIndex)) {
                    return cellColor;
                }
            }
            return null;
        }

        /**
         * Returns the POI palette index captured at construction.
         */
        @Override
        public Short getIndex() {
            return this.colorIndex;
        }
    }
}
