/*
 * Holds a nickname decoded from JSON by Moshi and turns it into a NicknameUi for display.
 * toNicknameUi is the one public path. It picks a primary and a secondary colour from
 * colorCategory, and reads the raw color string only when the category is absent. It converts both
 * colours to ARGB Longs, looks the icon up in a lazily built animal-icon table, and replaces a
 * missing name with an empty string. A colour that cannot be resolved becomes blueberry, so bad
 * colour input never escapes as an exception.
 */
package com.dordevan.community.data.model

import android.graphics.Color
import app.icons.AnimalIcon
import app.icons.AnimalIconManager
import resources.R
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.argbToColor
import com.dordevan.community.data.model.ui.NicknameUi
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import androidx.compose.ui.graphics.toArgb

/**
 * Moshi's generated adapter fills the four constructor fields. Each defaults to null, so a key
 * missing from the JSON decodes as null instead of failing. The category field is read from the
 * snake_case key color_category.
 */
@JsonClass(generateAdapter = true)
class Nickname(
    var color: String? = null,
    val icon: String? = null,
    val name: String? = null,
    @Json(name = "color_category") val colorCategory: String? = null // 'blueberry', 'green', etc.
) {
    /**
     * Excluded from JSON and built on first use in toNicknameUi, so decoding a nickname does not
     * build the table until its UI model is needed. The lazy belongs to each instance, so every
     * Nickname that is converted builds its own copy.
     */
    @Json(ignore = true)
    private val animalIconManager: AnimalIconManager by lazy { createAnimalIconManager() }

    /**
     * Turns the raw color string into a Compose colour; both mappers call it only when
     * colorCategory is null.
     */
    private fun parseColorValue(): androidx.compose.ui.graphics.Color {
        // The try covers both a null color failing the !! and Color.parseColor rejecting the
        // string. For example, "#FF0000" parses to opaque red, while null or "zzz" throws and
        // lands in the catch.
        return try {
            // argbToColor converts the Android int returned by parseColor into the Compose Color
            // type the mappers return.
            argbToColor(Color.parseColor(color!!))
        } catch (e: Exception) {
            // Any Exception, not only a parse error, yields blueberry. That matches the mappers'
            // default for unknown categories, so a nickname with neither field set still gets a
            // colour.
            ThemeColors.blueberry // default to blueberry
        }
    }

    /**
     * Builds the array passed to AnimalIconManager; each entry pairs an icon name with a hex code
     * and a drawable resource. The name and the drawable need not match, as the koifish entry
     * using R.drawable.koi shows, so a new entry must spell out both.
     */
    private fun createAnimalIconManager(): AnimalIconManager {
        return AnimalIconManager(arrayOf(
            AnimalIcon("oh", 0xe903, R.drawable.oh),
            AnimalIcon("megaphone", 0xe902, R.drawable.megaphone),
            AnimalIcon("ovia", 0xe900, R.drawable.ovia),
            AnimalIcon("jackalope", 0xe600, R.drawable.jackalope),
            AnimalIcon("pegasus", 0xe601, R.drawable.pegasus),
            AnimalIcon("grasshopper", 0xe602, R.drawable.grasshopper),
            AnimalIcon("griffin", 0xe603, R.drawable.griffin),
            AnimalIcon("unicorn", 0xe604, R.drawable.unicorn),
            AnimalIcon("ibex", 0xe605, R.drawable.ibex),
            AnimalIcon("mole", 0xe606, R.drawable.mole),
            AnimalIcon("koifish", 0xe607, R.drawable.koi),
            AnimalIcon("seadragon", 0xe608, R.drawable.seadragon),
            AnimalIcon("sunfish", 0xe609, R.drawable.sunfish),
            AnimalIcon("walrus", 0xe60a, R.drawable.walrus),
            AnimalIcon("bat", 0xe60b, R.drawable.bat),
            AnimalIcon("sphynxcat", 0xe60c, R.drawable.sphynxcat),
            AnimalIcon("munchkincat", 0xe60d, R.drawable.munchkincat),
            AnimalIcon("cuttlefish", 0xe60e, R.drawable.cuttlefish),
            AnimalIcon("horseshoecrab", 0xe60f, R.drawable.horseshoecrab),
            AnimalIcon("snail", 0xe610, R.drawable.snail),
            AnimalIcon("squid", 0xe611, R.drawable.squid),
            AnimalIcon("angelfish", 0xe612, R.drawable.angelfish),
            AnimalIcon("bison", 0xe613, R.drawable.bison),
            AnimalIcon("crownedcrane", 0xe614, R.drawable.crownedcrane),
            AnimalIcon("manatee", 0xe615, R.drawable.manatee),
            AnimalIcon("goose", 0xe616, R.drawable.goose),
            AnimalIcon("eagle", 0xe617, R.drawable.eagle),
            AnimalIcon("mouse", 0xe618, R.drawable.mouse),
            AnimalIcon("canary", 0xe619, R.drawable.canary),
            AnimalIcon("guineapig", 0xe61a, R.drawable.guineapig),
            AnimalIcon("kitten", 0xe61b, R.drawable.kitten),
            AnimalIcon("afghan", 0xe61c, R.drawable.afghan),
            AnimalIcon("basenji", 0xe61d, R.drawable.basenji),
            AnimalIcon("bulldog", 0xe61e, R.drawable.bulldog),
            AnimalIcon("retriever", 0xe61f, R.drawable.retriever),
            AnimalIcon("corgi", 0xe620, R.drawable.corgi),
            AnimalIcon("scottie", 0xe621, R.drawable.scottie),
            AnimalIcon("shihtzu", 0xe622, R.drawable.shihtzu),
            AnimalIcon("antelope", 0xe623, R.drawable.antelope),
            AnimalIcon("otter", 0xe624, R.drawable.otter),
            AnimalIcon("pomeranian", 0xe625, R.drawable.pomeranian),
            AnimalIcon("beaver", 0xe626, R.drawable.beaver),
            AnimalIcon("weasel", 0xe627, R.drawable.weasel),
            AnimalIcon("koala", 0xe628, R.drawable.koala),
            AnimalIcon("anaconda", 0xe629, R.drawable.anaconda),
            AnimalIcon("cockatoo", 0xe62a, R.drawable.cockatoo),
            AnimalIcon("panda", 0xe62b, R.drawable.panda),
            AnimalIcon("puma", 0xe62c, R.drawable.puma),
            AnimalIcon("birdofparadise", 0xe62d, R.drawable.birdofparadise),
            AnimalIcon("ox", 0xe62e, R.drawable.ox),
            AnimalIcon("sloth", 0xe62f, R.drawable.sloth),
            AnimalIcon("sugarglider", 0xe630, R.drawable.sugarglider),
            AnimalIcon("turkey", 0xe631, R.drawable.turkey),
            AnimalIcon("vulture", 0xe632, R.drawable.vulture),
            AnimalIcon("porcupine", 0xe633, R.drawable.porcupine),
            AnimalIcon("wombat", 0xe634, R.drawable.wombat),
            AnimalIcon("tiger", 0xe635, R.drawable.tiger),
            AnimalIcon("aardvark", 0xe636, R.drawable.aardvark),
            AnimalIcon("wolverine", 0xe637, R.drawable.wolverine),
            AnimalIcon("anteater", 0xe638, R.drawable.anteater),
            AnimalIcon("baboon", 0xe639, R.drawable.baboon),
            AnimalIcon("iguana", 0xe63a, R.drawable.iguana),
            AnimalIcon("capybara", 0xe63b, R.drawable.capybara),
            AnimalIcon("chinchilla", 0xe63c, R.drawable.chinchilla),
            AnimalIcon("echidna", 0xe63d, R.drawable.echidna),
            AnimalIcon("quokka", 0xe63e, R.drawable.quokka),
            AnimalIcon("frillneck", 0xe63f, R.drawable.frillneck),
            AnimalIcon("kiwi", 0xe640, R.drawable.kiwi),
            AnimalIcon("llama", 0xe641, R.drawable.llama),
            AnimalIcon("platypus", 0xe642, R.drawable.platypus),
            AnimalIcon("chameleon", 0xe643, R.drawable.chameleon),
            AnimalIcon("humpback", 0xe644, R.drawable.humpback),
            AnimalIcon("narwhal", 0xe645, R.drawable.narwhal),
            AnimalIcon("stingray", 0xe646, R.drawable.stingray),
            AnimalIcon("hammerhead", 0xe647, R.drawable.hammerhead),
            AnimalIcon("gecko", 0xe648, R.drawable.gecko),
            AnimalIcon("honeybee", 0xe649, R.drawable.honeybee),
            AnimalIcon("pelican", 0xe64a, R.drawable.pelican),
            AnimalIcon("hornedowl", 0xe64b, R.drawable.hornedowl),
            AnimalIcon("boar", 0xe64c, R.drawable.boar),
            AnimalIcon("frog", 0xe64d, R.drawable.frog),
            AnimalIcon("lynx", 0xe64e, R.drawable.lynx),
            AnimalIcon("wolf", 0xe64f, R.drawable.wolf),
            AnimalIcon("bobcat", 0xe650, R.drawable.bobcat),
            AnimalIcon("chicken", 0xe651, R.drawable.chicken),
            AnimalIcon("peacock", 0xe652, R.drawable.peacock),
            AnimalIcon("prairiedog", 0xe653, R.drawable.prairiedog),
            AnimalIcon("cobra", 0xe654, R.drawable.cobra),
            AnimalIcon("crocodile", 0xe655, R.drawable.crocodile),
            AnimalIcon("goat", 0xe656, R.drawable.goat),
            AnimalIcon("doe", 0xe657, R.drawable.doe),
            AnimalIcon("crab", 0xe658, R.drawable.crab),
            AnimalIcon("mantaray", 0xe659, R.drawable.mantaray),
            AnimalIcon("octopus", 0xe65a, R.drawable.octopus),
            AnimalIcon("mammoth", 0xe65b, R.drawable.mammoth),
            AnimalIcon("sailfish", 0xe65c, R.drawable.sailfish),
            AnimalIcon("dragon", 0xe65d, R.drawable.dragon),
            AnimalIcon("pterodactyl", 0xe65e, R.drawable.pterodactyl),
            AnimalIcon("tyrannosaurus", 0xe65f, R.drawable.tyrannosaurus),
            AnimalIcon("stegosaurus", 0xe660, R.drawable.stegosaurus),
            AnimalIcon("apatosaurus", 0xe661, R.drawable.apatosaurus),
            AnimalIcon("mantis", 0xe662, R.drawable.mantis),
            AnimalIcon("triceratops", 0xe663, R.drawable.triceratops),
            AnimalIcon("butterfly", 0xe664, R.drawable.butterfly),
            AnimalIcon("dragonfly", 0xe665, R.drawable.dragonfly),
            AnimalIcon("lobster", 0xe666, R.drawable.lobster),
            AnimalIcon("seahorse", 0xe667, R.drawable.seahorse),
            AnimalIcon("seastar", 0xe668, R.drawable.seastar),
            AnimalIcon("dolphin", 0xe669, R.drawable.dolphin),
            AnimalIcon("goldfish", 0xe66a, R.drawable.goldfish),
            AnimalIcon("shark", 0xe66b, R.drawable.shark),
            AnimalIcon("flamingo", 0xe66c, R.drawable.flamingo),
            AnimalIcon("penguin", 0xe66d, R.drawable.penguin),
            AnimalIcon("pigeon", 0xe66e, R.drawable.pigeon),
            AnimalIcon("ibis", 0xe66f, R.drawable.ibis),
            AnimalIcon("parrot", 0xe670, R.drawable.parrot),
            AnimalIcon("toucan", 0xe671, R.drawable.toucan),
            AnimalIcon("duck", 0xe672, R.drawable.duck),
            AnimalIcon("hummingbird", 0xe673, R.drawable.hummingbird),
            AnimalIcon("ostrich", 0xe674, R.drawable.ostrich),
            AnimalIcon("rooster", 0xe675, R.drawable.rooster),
            AnimalIcon("sealion", 0xe676, R.drawable.sealion),
            AnimalIcon("swallow", 0xe677, R.drawable.swallow),
            AnimalIcon("moose", 0xe678, R.drawable.moose),
            AnimalIcon("ram", 0xe679, R.drawable.ram),
            AnimalIcon("spidermonkey", 0xe67a, R.drawable.spidermonkey),
            AnimalIcon("fox", 0xe67b, R.drawable.fox),
            AnimalIcon("kangaroo", 0xe67c, R.drawable.kangaroo),
            AnimalIcon("polarbear", 0xe67d, R.drawable.polarbear),
            AnimalIcon("armadillo", 0xe67e, R.drawable.armadillo),
            AnimalIcon("gorilla", 0xe67f, R.drawable.gorilla),
            AnimalIcon("hare", 0xe680, R.drawable.hare),
            AnimalIcon("squirrel", 0xe681, R.drawable.squirrel),
            AnimalIcon("toad", 0xe682, R.drawable.toad),
            AnimalIcon("cat", 0xe683, R.drawable.cat),
            AnimalIcon("dachshund", 0xe684, R.drawable.dachshund),
            AnimalIcon("leopard", 0xe685, R.drawable.leopard),
            AnimalIcon("lion", 0xe686, R.drawable.lion),
            AnimalIcon("poodle", 0xe687, R.drawable.poodle),
            AnimalIcon("chihuahua", 0xe688, R.drawable.chihuahua),
            AnimalIcon("tortoise", 0xe689, R.drawable.tortoise),
            AnimalIcon("camel", 0xe68a, R.drawable.camel),
            AnimalIcon("donkey", 0xe68b, R.drawable.donkey),
            AnimalIcon("hippo", 0xe68c, R.drawable.hippo),
            AnimalIcon("sheep", 0xe68d, R.drawable.sheep),
            AnimalIcon("stag", 0xe68e, R.drawable.stag),
            AnimalIcon("stallion", 0xe68f, R.drawable.stallion),
            AnimalIcon("pig", 0xe690, R.drawable.pig),
            AnimalIcon("giraffe", 0xe691, R.drawable.giraffe),
            AnimalIcon("cow", 0xe692, R.drawable.cow),
            AnimalIcon("elephant", 0xe693, R.drawable.elephant),
            AnimalIcon("rhino", 0xe694, R.drawable.rhino),
            AnimalIcon("bear", 0xe695, R.drawable.bear)
        ))
    }

    /**
     * This returns a ThemeColors colour; toNicknameUi packs it as an ARGB Long. An
     * unrecognised category falls to blueberry, the same default parseColorValue uses.
     */
    private fun getCategoryColor(colorCategory: String?): androidx.compose.ui.graphics.Color {
        // Matching is exact and case-sensitive, so "Green" does not equal "green" and falls to
        // else. A non-null category always wins over color: colorCategory "teal" with color
        // "#FF0000" gives teal and never parses the string.
        return when (colorCategory) {
            "blueberry" -> ThemeColors.blueberry
            "blue" -> ThemeColors.blue
            "green" -> ThemeColors.green
            "peach" -> ThemeColors.peach
            "plum" -> ThemeColors.plum
            "peacock" -> ThemeColors.peacock
            "teal" -> ThemeColors.teal
            // Only a missing category reads the raw color string. An unknown non-null category
            // such as "orange" skips it and returns blueberry, even when color holds a valid
            // value.
            null -> parseColorValue()
            else -> ThemeColors.blueberry
        }
    }

    /**
     * Gives the text colour for the same categories. green, peach, peacock and teal switch to
     * separate text shades, while blueberry, blue and plum reuse their primary colour, so for
     * those three the UI model's two colour values are equal.
     */
    private fun getCategoryTextColor(colorCategory: String?): androidx.compose.ui.graphics.Color {
        // Keys here must stay in step with getCategoryColor. A category added to only one of the
        // two mappers gets blueberry in the other, which leaves a mismatched primary and text
        // pair.
        return when (colorCategory) {
            "blueberry" -> ThemeColors.blueberry
            "blue" -> ThemeColors.blue
            "green" -> ThemeColors.green06
            "peach" -> ThemeColors.peachText
            "plum" -> ThemeColors.plum
            "peacock" -> ThemeColors.peacock01
            "teal" -> ThemeColors.tealText
            // With no category, both colours come from the same parsed string, so primary and
            // secondary are equal. In that case parseColorValue runs twice, once for each mapper.
            null -> parseColorValue()
            else -> ThemeColors.blueberry
        }
    }

    /**
     * Call after decoding; the first call on an instance also builds that instance's icon table
     * through the lazy field.
     */
    fun toNicknameUi(): NicknameUi {
        // toArgb packs each colour into a 32-bit Int, and toLong sign-extends it. Opaque red
        // 0xFFFF0000 is the Int -65536 and becomes -65536L, not 4294901760L, so the ARGB pattern
        // sits in the low 32 bits of the Long. The icon string goes to findIcon as it is, null
        // included, and a null name becomes an empty string.
        return NicknameUi(
            primaryColorValue = getCategoryColor(colorCategory  ).toArgb().toLong(),
            secondaryColorValue = getCategoryTextColor(colorCategory).toArgb().toLong(),
            icon = animalIconManager.findIcon(icon),
            name = name ?: ""
        )
    }

    /**
     * Declared with no body, so it adds no members. It gives Nickname a companion on which
     * extension functions can be declared.
     */
    companion object
}
