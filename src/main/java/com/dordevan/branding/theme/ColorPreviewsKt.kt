/*
 * Renders a scrollable list of the current Material 3 color scheme's roles, grouped under category
 * headers, with each role shown as a swatch, its role name, and either a name from the local color
 * table or its ARGB hex code. ColorPreviews builds a lookup from hex string to name and a grouped
 * list of roles, flattens the groups into header and swatch entries, and passes each swatch entry
 * with the lookup to ColorRow. formatColorHex is the shared key function: it formats both the
 * listed constants and the scheme colors, so a name is found only when the two produce identical
 * text. Nothing is remembered between compositions, so the map and lists are rebuilt whenever
 * ColorPreviews recomposes.
 */
package com.dordevan.branding.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.toPersistentMap

/**
 * Takes no parameters and draws whatever scheme the nearest enclosing MaterialTheme provides, so
 * the same screen can preview light, dark or custom schemes by changing only the wrapping theme.
 */
@Composable
fun ColorPreviews() {
    // Read once at the top so every swatch below comes from the same scheme instance; reading
    // MaterialTheme.colorScheme also makes this composable recompose when the provided scheme
    // changes.
    val colorScheme = MaterialTheme.colorScheme
    // Keyed by "#AARRGGBB", so a scheme color gets a name only on an exact match, alpha included.
    // 0x330AD3C5 and 0xFF0AD3C5 are different keys. Where two entries share a value, mapOf keeps
    // the later name. 0xFF979797 shows as Gray50NoAlpha and 0xFF333333 as
    // NearBlack.
    val colorsByName = mapOf(
        formatColorHex(Color(0xFF0AD3C5)) to "Aqua",
        formatColorHex(Color(0x330AD3C5)) to "Aqua20",
        formatColorHex(Color(0xFF08BDB0)) to "AquaDark",
        formatColorHex(Color(0xFF000000)) to "Black",
        formatColorHex(Color(0x33000000)) to "Black20",
        formatColorHex(Color(0xFF9A0000)) to "BloodRed",
        formatColorHex(Color(0xFF0060A9)) to "Blue100",
        formatColorHex(Color(0xFFCCE0EE)) to "Blue10020",
        formatColorHex(Color(0x070B3B60)) to "Blueberry03",
        formatColorHex(Color(0xFFF8F9FA)) to "Blueberry03NoAlpha",
        formatColorHex(Color(0x140B3B60)) to "Blueberry08",
        formatColorHex(Color(0xFFECF0F3)) to "Blueberry08NoAlpha",
        formatColorHex(Color(0x4C0B3B60)) to "Blueberry30",
        formatColorHex(Color(0xFFB5C4CF)) to "Blueberry30NoAlpha",
        formatColorHex(Color(0xFF90A6B7)) to "Blueberry45",
        formatColorHex(Color(0xFF3C6280)) to "Blueberry80",
        formatColorHex(Color(0x330B3B60)) to "Blueberry10020",
        formatColorHex(Color(0xFF0B3B60)) to "BlueberryBlue",
        formatColorHex(Color(0xFF093456)) to "BlueberryDark",
        formatColorHex(Color(0xFFFF82D5)) to "Bubblegum",
        formatColorHex(Color(0x33FF82D5)) to "Bubblegum20",
        formatColorHex(Color(0xFFE475BF)) to "BubblegumDark",
        formatColorHex(Color(0xFF3FA4EF)) to "ElectricBlue",
        formatColorHex(Color(0x333FA4EF)) to "ElectricBlue20",
        formatColorHex(Color(0xFFC364C5)) to "Fuchsia60",
        formatColorHex(Color(0x33C364C5)) to "Fuchsia6020",
        formatColorHex(Color(0xFFBD0FE1)) to "Fuchsia100",
        formatColorHex(Color(0x33BD0FE1)) to "Fuchsia10020",
        formatColorHex(Color(0xFFA90DCA)) to "FuchsiaDark",
        formatColorHex(Color(0xFFF3F1F0)) to "Gray08",
        formatColorHex(Color(0x33333333)) to "Gray20",
        formatColorHex(Color(0x40333333)) to "Gray25",
        formatColorHex(Color(0x66333333)) to "Gray40",
        formatColorHex(Color(0xFF979797)) to "Gray50",
        formatColorHex(Color(0x99333333)) to "Gray60",
        formatColorHex(Color(0xCC333333)) to "Gray80",
        formatColorHex(Color(0xFFCCCCCC)) to "Gray25NoAlpha",
        formatColorHex(Color(0xFF979797)) to "Gray50NoAlpha",
        formatColorHex(Color(0xFF868686)) to "Gray60NoAlpha",
        formatColorHex(Color(0xFF5C5C5C)) to "Gray80NoAlpha",
        formatColorHex(Color(0xFF333333)) to "Gray100",
        formatColorHex(Color(0xFF4D4D4D)) to "GrayDark",
        formatColorHex(Color(0xFFE6FAC4)) to "Green08",
        formatColorHex(Color(0xFFA1CE57)) to "Green40",
        formatColorHex(Color(0xFF82B928)) to "Green60",
        formatColorHex(Color(0x3382B928)) to "Green6020",
        formatColorHex(Color(0xFF74A623)) to "Green65",
        formatColorHex(Color(0xFF619D00)) to "Green75",
        formatColorHex(Color(0x33619D00)) to "Green7520",
        formatColorHex(Color(0xFF385904)) to "Green100",
        formatColorHex(Color(0xFF74A622)) to "GreenDark",
        formatColorHex(Color(0xFFEC4A86)) to "HotPink",
        formatColorHex(Color(0x33EC4A86)) to "HotPink20",
        formatColorHex(Color(0xFFD34278)) to "HotPinkDark",
        formatColorHex(Color(0xFFFFED87)) to "Lemon10",
        formatColorHex(Color(0xFFF1F1F1)) to "LightGray",
        formatColorHex(Color(0xFF0B2360)) to "Midnight",
        formatColorHex(Color(0x330B2360)) to "Midnight20",
        formatColorHex(Color(0xFF0A2056)) to "MidnightDark",
        formatColorHex(Color(0xFF333333)) to "NearBlack",
        formatColorHex(Color(0xFFFEFEFE)) to "NearWhite",
        formatColorHex(Color(0xFFD0021B)) to "Negative100",
        formatColorHex(Color(0x33D0021B)) to "Negative10020",
        formatColorHex(Color(0xFFF24444)) to "Negative75",
        formatColorHex(Color(0xFFF49136)) to "Orange",
        formatColorHex(Color(0x33F49136)) to "Orange20",
        formatColorHex(Color(0xFFDB8230)) to "OrangeDark",
        formatColorHex(Color(0xFFFEF1EC)) to "Peach10",
        formatColorHex(Color(0xFFFFD2C5)) to "Peach30",
        formatColorHex(Color(0x66FFD2C5)) to "Peach3040",
        formatColorHex(Color(0xFFEB897A)) to "Peach60",
        formatColorHex(Color(0xFFEB6B58)) to "Peach80",
        formatColorHex(Color(0x33EB6B58)) to "Peach8020",
        formatColorHex(Color(0xFFFBE2DE)) to "Peach8020NoAlpha",
        formatColorHex(Color(0xFFAC4131)) to "Peach100",
        formatColorHex(Color(0x33AC4131)) to "Peach10020",
        formatColorHex(Color(0xFF00778E)) to "Peacock95",
        formatColorHex(Color(0x3300778E)) to "Peacock9520",
        formatColorHex(Color(0x7300778E)) to "Peacock9545",
        formatColorHex(Color(0xFF166372)) to "Peacock100",
        formatColorHex(Color(0xFFF24C61)) to "PinkRed",
        formatColorHex(Color(0x33AE5078)) to "Plum7020",
        formatColorHex(Color(0xFFEDD3D9)) to "Plum20",
        formatColorHex(Color(0xFF9A2865)) to "Plum85",
        formatColorHex(Color(0x339A2865)) to "Plum8520",
        formatColorHex(Color(0xFFA52241)) to "Plum100",
        formatColorHex(Color(0x33A52241)) to "Plum10020",
        formatColorHex(Color(0xFFD1FCDE)) to "Positive10",
        formatColorHex(Color(0xFF4DC071)) to "Positive65",
        formatColorHex(Color(0x334DC071)) to "Positive6520",
        formatColorHex(Color(0xFF18863A)) to "Positive100",
        formatColorHex(Color(0xFFE8F4FF)) to "Purple15",
        formatColorHex(Color(0xFF7F30DA)) to "Purple75",
        formatColorHex(Color(0x337F30DA)) to "Purple7520",
        formatColorHex(Color(0xFF53139E)) to "Purple100",
        formatColorHex(Color(0x3353139E)) to "Purple10020",
        formatColorHex(Color(0xFFF04E6E)) to "Raspberry",
        formatColorHex(Color(0x33F04E6E)) to "Raspberry20",
        formatColorHex(Color(0x4DFFFFFF)) to "SemiTransparent",
        formatColorHex(Color(0x3376A6CC)) to "Sky20",
        formatColorHex(Color(0xFFD6EDFF)) to "Sky25",
        formatColorHex(Color(0xFF76A6CC)) to "Sky",
        formatColorHex(Color(0xFF6995B7)) to "SkyDark",
        formatColorHex(Color(0xFFDDF7F5)) to "Teal08",
        formatColorHex(Color(0xFF72CAC3)) to "Teal45",
        formatColorHex(Color(0xFF32B4AA)) to "Teal60",
        formatColorHex(Color(0x3332B4AA)) to "Teal6020",
        formatColorHex(Color(0xFF11968C)) to "Teal80",
        formatColorHex(Color(0xFF00625A)) to "Teal100",
        formatColorHex(Color(0x00000000)) to "Transparent",
        formatColorHex(Color(0x0F0B3B60)) to "TwilightBlue6",
        formatColorHex(Color(0xFFFFFFFF)) to "White",
        formatColorHex(Color(0x1AFFFFFF)) to "White10",
        formatColorHex(Color(0x40FFFFFF)) to "White25",
        formatColorHex(Color(0x80FFFFFF)) to "White50",
        formatColorHex(Color(0xCCFFFFFF)) to "White80",
        formatColorHex(Color(0xFFFFEFC8)) to "Yellow08",
        formatColorHex(Color(0xFFFFC844)) to "Yellow30",
        formatColorHex(Color(0xFFF5B200)) to "Yellow40",
        formatColorHex(Color(0x33F5B200)) to "Yellow4020",
        formatColorHex(Color(0xFFB17E04)) to "Yellow60",
        formatColorHex(Color(0xFF594008)) to "Yellow100",
        formatColorHex(Color(0x33594008)) to "Yellow10020",
        formatColorHex(Color(0xFFDC9F01)) to "YellowDark",
    )

    // mapOf keeps insertion order, so the categories render top to bottom as written, from Primary
    // to Outline & Scrim. The groups hold 4, 4, 4, 4, 2, 11, 3 and 3 roles, so the flattened list
    // below has 35 swatch entries plus 8 headers, 43 items in all. Adding a role only needs a new
    // name-to-color pair in the right group.
    val colorComparisons = mapOf(
        "Primary" to listOf(
            "primary" to colorScheme.primary,
            "onPrimary" to colorScheme.onPrimary,
            "primaryContainer" to colorScheme.primaryContainer,
            "onPrimaryContainer" to colorScheme.onPrimaryContainer
        ),
        "Secondary" to listOf(
            "secondary" to colorScheme.secondary,
            "onSecondary" to colorScheme.onSecondary,
            "secondaryContainer" to colorScheme.secondaryContainer,
            "onSecondaryContainer" to colorScheme.onSecondaryContainer
        ),
        "Tertiary" to listOf(
            "tertiary" to colorScheme.tertiary,
            "onTertiary" to colorScheme.onTertiary,
            "tertiaryContainer" to colorScheme.tertiaryContainer,
            "onTertiaryContainer" to colorScheme.onTertiaryContainer
        ),
        "Error" to listOf(
            "error" to colorScheme.error,
            "onError" to colorScheme.onError,
            "errorContainer" to colorScheme.errorContainer,
            "onErrorContainer" to colorScheme.onErrorContainer
        ),
        "Background" to listOf(
            "background" to colorScheme.background,
            "onBackground" to colorScheme.onBackground
        ),
        "Surface" to listOf(
            "surface" to colorScheme.surface,
            "onSurface" to colorScheme.onSurface,
            "surfaceVariant" to colorScheme.surfaceVariant,
            "onSurfaceVariant" to colorScheme.onSurfaceVariant,
            "surfaceDim" to colorScheme.surfaceDim,
            "surfaceBright" to colorScheme.surfaceBright,
            "surfaceContainer" to colorScheme.surfaceContainer,
            "surfaceContainerLow" to colorScheme.surfaceContainerLow,
            "surfaceContainerLowest" to colorScheme.surfaceContainerLowest,
            "surfaceContainerHigh" to colorScheme.surfaceContainerHigh,
            "surfaceContainerHighest" to colorScheme.surfaceContainerHighest
        ),
        "Inverse" to listOf(
            "inverseSurface" to colorScheme.inverseSurface,
            "inverseOnSurface" to colorScheme.inverseOnSurface,
            "inversePrimary" to colorScheme.inversePrimary
        ),
        "Outline & Scrim" to listOf(
            "outline" to colorScheme.outline,
            "outlineVariant" to colorScheme.outlineVariant,
            "scrim" to colorScheme.scrim
        )
    )

    // Each category becomes a header entry (no color) followed by its swatches
    val flattenedList = colorComparisons.entries.flatMap { (categoryName, swatches) ->
        listOf(categoryName to null) + swatches.map { it.first to it.second }
    }

    // The horizontal content padding applies to headers and swatch rows alike, so both share the
    // same left edge.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = ThemeDimens.dp14)) {
        // Each item is a Pair of String and nullable Color, destructured here. A null color is the
        // marker for a header, so no real scheme color can ever be mistaken for one. No item keys
        // are given, so items are keyed by position.
        items(flattenedList) { (name, color) ->
            if (color == null) {
                // Header text is the category key from colorComparisons, for example "Outline &
                // Scrim", with vertical padding to separate it from the swatches of the previous
                // group.
                Text(
                    text = name,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(vertical = ThemeDimens.dp9)
                )
            } else {
                // The lookup is converted to a PersistentMap at this point so ColorRow receives
                // the immutable collection type its parameter requires; every row gets the same
                // contents.
                ColorRow(name, color, colorsByName.toPersistentMap())
            }
        }
    }
}

/**
 * Draws one swatch line: a colored square, the role label, and at the far end the color's table
 * name or its hex text. colorNames must be keyed by formatColorHex output, or the lookup never
 * matches and every row falls back to hex.
 */
@Composable
private fun ColorRow(label: String, color: Color, colorNames: PersistentMap<String, String>) {
    // The row fills the width so the weighted label can push the name or hex text to the right
    // end; its children are centered vertically within the fixed row height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemeDimens.dp262)
            .padding(vertical = ThemeDimens.dp6),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background is painted first and the border drawn over it inside the same square, so
        // the border's width eats into the visible fill. Colors with alpha below FF, such as
        // White10 at 0x1AFFFFFF, blend with whatever lies behind the Box, and a fully transparent
        // color shows only the border.
        Box(
            modifier = Modifier
                .size(ThemeDimens.dp23)
                .background(color)
                .border(ThemeDimens.dp3, ThemeColors.swatchBorder)
        )
        // Fixed gap between the swatch and the label text.
        Spacer(Modifier.width(ThemeDimens.dp9))
        // weight(1f) gives the label all width left over after the swatch, spacer and trailing
        // text are measured, so the trailing text always sits at the row's end.
        Text(text = label, modifier = Modifier.weight(1f))
        // Falls back to the hex string when the color is not in the table. For example, a scheme
        // color of 0xFF0B3B60 shows "BlueberryBlue", while 0xFF0B3B61 shows "#FF0B3B61". A 20%
        // variant such as 0x330B3B60 matches only "Blueberry10020", never the opaque entry.
        Text(text = colorNames[formatColorHex(color)] ?: formatColorHex(color))
    }
}

/**
 * Builds the lookup key as "#" plus eight uppercase hex digits in alpha-red-green-blue order. %08X
 * pads with zeros, so 0x070B3B60 becomes "#070B3B60" and 0x00000000 becomes "#00000000" rather
 * than a shorter string. For an Int argument, %X prints the two's-complement bits, so the negative
 * value of an opaque color such as 0xFF0AD3C5 still formats as "#FF0AD3C5".
 */
private fun formatColorHex(color: Color): String = String.format("#%08X", color.toArgb())
