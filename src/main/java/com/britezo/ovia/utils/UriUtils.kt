/*
 * Turns links and deep-link parameters into app navigation: it classifies URLs by scheme and by a
 * fixed set of hosts, builds deep-link and access URLs, and starts activities for them. openUrl is
 * the main path: http(s) links either open the Play Store page or are base64-wrapped into an app
 * deep link that is fed back into openUrl. Other schemes go to launchUri, which picks the intent
 * action from the scheme and starts whatever can resolve it. The host values are read once and
 * shared by the deep-link, access-URL and external-web checks.
 */
package com.britezo.ovia.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.util.Base64
import androidx.core.net.toUri
import app.browser.CustomTabsHelper
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.domain.model.ActorMessage
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.activity.BaseActivity
import java.net.URI
import java.net.URISyntaxException
import app.resources.StringRes2
import snackbar.SnackbarHelper
import timber.log.Timber

object UriUtils {

    /**
     * Only the host part is kept. Later checks compare it for exact equality with Uri.host, so any
     * other subdomain counts as a different host.
     */
    private val wwwHost = URI.create("https://www.app-vendor.example").host
    private val connectHost = URI.create("https://connect.app-vendor.example").host
    private val userHost = URI.create("https://user.app-vendor.example").host
    private val surveyHost = URI.create("https://survey.app-vendor.example").host

    /**
     * isKnownDeepLink matches these against whole path segments, not substrings, so "pregnancy"
     * and "pregnancy-tag" are separate entries.
     */
    private val contentPaths = listOf(
        "guide",
        "fertility-cycle-tracker",
        "fertility-cycle-tracker-tag",
        "pregnancy",
        "pregnancy-tag",
        "parenting",
        "parenting-tag"
    )

    private val onDemandPaths = listOf(
        "ondemand",
    )

    @JvmStatic
    fun getUrlParameter(data: Uri): String? {
        // A plain url parameter wins over url64 when both are present; url64 holds base64 text,
        // such as the value openUrl writes, and is decoded back to UTF-8.
        val url = data.getQueryParameter("url")
        val url64 = data.getQueryParameter("url64")
        if (!url.isNullOrEmpty()) {
            return url
        } else if (!url64.isNullOrEmpty()) {
            val utf8Text = url64.toByteArray(Charsets.UTF_8)
            val decoded = try {
                // Invalid base64 makes the method return null instead of throwing.
                Base64.decode(utf8Text, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return null
            }

            return String(decoded, Charsets.UTF_8)
        }
        return null
    }

    @JvmStatic
    fun isKnownDeepLink(deepLink: String?): Boolean {
        // True for the www host when some path segment equals a content path, for the connect host
        // with an "ondemand" segment, and for any link on the survey host. For example, a www link
        // with path /pregnancy/week-5 matches, but /pregnancy-weeks does not.
        if (deepLink.isNullOrEmpty()) return false
        val uri = Uri.parse(deepLink)
        when {
            (wwwHost == uri.host && contentPaths.any { uri.pathSegments.contains(it) } ) -> return true
            (connectHost == uri.host && onDemandPaths.any { uri.pathSegments.contains(it) } ) -> return true
            (surveyHost == uri.host) -> return true
            else -> return false
        }
    }

    @JvmStatic
    fun parseReferrer(referrer: String): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        if(referrer.isEmpty()) {
            return map
        }

        // A lone "&" carries no parameters
        if(referrer == "&") {
            return map
        }
        // Spaces are stripped from the whole string before splitting, so "a = b" reads as key "a"
        // and value "b". Empty pieces from "&&" or a trailing "&" are skipped below.
        val params = referrer.replace(" ", "", ignoreCase = true).split("&")
        for (param in params) {
            if (param.isEmpty()) {
                continue
            }
            // Only the first two "=" pieces are used, so "k=v=w" stores k→v, and a repeated key
            // keeps its last value. A piece with no "=" is dropped; it only logs a warning when it
            // names an invite token.
            val values = param.split("=")
            if(values.size <= 1) {
                when (val key = values.firstOrNull()) {
                    null -> {}
                    "inviteToken", "deep_link_sub7" -> Timber.tag("UriUtils").w("missing invite token")
                    else -> if (key.contains("inviteToken") || key.contains("deep_link_sub7")) {
                        Timber.tag("UriUtils").w("malformatted invite token")
                    }
                }
            } else {
                map[values[0]] = values[1]
            }
        }

        return map
    }

    @JvmStatic
    fun buildAccessUrl(baseUrl: String, accessCode: String, mode: String, type: String): String {
        var returnUrl = baseUrl

        val uri = Uri.parse(baseUrl)
        val builder = uri.buildUpon()
        val utName = "ut"
        val userType = "user_type"

        val requiredParamsForUt = listOf("c", "mode", utName)
        val requiredParamsForUserType = listOf("c", "mode", userType)

        if (!uri.queryParameterNames.containsAll(requiredParamsForUt) && !uri.queryParameterNames.containsAll(requiredParamsForUserType)) {
            builder.appendQueryParameter("c", accessCode)
            builder.appendQueryParameter("mode", mode)
            if (surveyHost == uri.host || connectHost == uri.host) {
                builder.appendQueryParameter(userType, type)
            } else {
                builder.appendQueryParameter(utName, type)
            }
            returnUrl = builder.build().toString()
        }
        return returnUrl
    }

    private fun rewriteScheme(resources: Resources, url: String): String {
        val oldScheme = resources.getString(StringRes2.actorSchemePrefix)
        val newUrl = oldScheme + url
        if (newUrl.startsWith("oviafertility")) {
            return newUrl.replace("oviafertility", "ovia")
        }
        if (newUrl.startsWith("oviapregnancy://")) {
            return newUrl.replace("oviapregnancy", "oviapregnancyold")
        }
        return newUrl
    }

    @JvmStatic
    fun appendActorMessages(actorName: String, actorMessages: List<ActorMessage>?): String {
        if (actorMessages.isNullOrEmpty()) {
            return actorName
        }
        val builder = Uri.parse(actorName).buildUpon()
        for (actorMessage in actorMessages) {
            builder.appendQueryParameter(actorMessage.property, actorMessage.value)
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun buildActorUrl(res: Resources, actor: OviaActor?): String {
        if (actor == null) {
            return ""
        }
        var url = appendActorMessages(actor.actorName, actor.messages)
        // Only actors whose actorType is 1 get the resource prefix and scheme rewrite; all others
        // keep the bare actor URL. A null actor gives "".
        if (actor.actorType == 1) {
            url = rewriteScheme(res, url)
        }
        return url
    }

    @JvmStatic
    fun openUrl(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrEmpty()) {
            return false
        }
        if (!isValidUrl(url)) {
            return false
        }
        if (isHttpUrl(url)) {
            // Play Store links open the market page for the id query parameter, which is null when
            // the link has none.
            if (isPlayStoreUrl(url)) {
                val id = Uri.parse(url).getQueryParameter("id")
                AppUtils.openMarketPage(context, id)
                return true
            }

            // Wrap the http(s) URL, base64 encoded, in a deep link that opens it
            // either in a custom tab or in the "webview" page.
            val encodedUrl: String = Base64.encodeToString(url.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            // Links on the app's own hosts, the devtools host and partner-lab hosts go to the
            // webview page; every other http(s) link goes to a custom tab.
            val atom = if (isExternalWebUrl(url)) "custom-tab" else "webview"

            val deepLink = Uri.Builder()
                .scheme(context.getString(StringRes2.deepLinkScheme))
                .authority(atom)
                .appendQueryParameter("url64", encodedUrl)
                .build().toString()

            // The wrapped link is passed back through openUrl, so it goes through the same
            // validation and scheme dispatch as a caller's link.
            return openUrl(context, deepLink)
        } else {
            // normalizeScheme lowercases the scheme, so "TEL:123" is matched as tel in launchUri.
            val uri = Uri.parse(url).normalizeScheme()
            return launchUri(context, uri)
        }
    }

    @JvmStatic
    fun openUrlIfSupported(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url).normalizeScheme()
        if (isFacebookUri(uri) || isTelUri(uri) || isOviaSchemeUri(uri)
            || isPlayStoreUri(uri) || isMailtoUri(uri) || isSmsUri(uri) || isIntentUri(uri)) {
            return launchUri(context, uri)
        }
        return false
    }

    private fun launchUri(context: Context, uri: Uri): Boolean {
        var newUri : Uri = uri
        // Select the appropriate intent action based on the type of URL.
        var action = Intent.ACTION_VIEW
        val type: String? = uri.scheme
        // tel opens the dialer without calling, and mailto and sms open a send screen.
        // oviapregnancy is remapped to "ovia" in the fertility app and to "oviapregnancyold"
        // otherwise. Everything else keeps ACTION_VIEW and the original URI.
        when (type) {
            "tel" -> action = Intent.ACTION_DIAL
            "mailto", "sms" -> action = Intent.ACTION_SENDTO
            "oviapregnancy" -> {
                val oviaScheme =
                    if (OviaApplication.instance.isFertilityApp) "ovia" else "oviapregnancyold"
                newUri = uri.buildUpon().scheme(oviaScheme).build()
            }
        }
        val intent = if (uri.scheme == "intent") {
            // Only a browsable, implicit intent may be started from a link: no named component or selector.
            // A malformed intent link opens nothing.
            try {
                Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return false
            }.apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
        } else {
            Intent(action, newUri)
        }
        // Make sure someone can handle this URL to avoid a crash
        if (intent.resolveActivity(context.packageManager) != null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else if (context is BaseActivity) {
            val baseActivity = context as Activity
            SnackbarHelper.make(baseActivity, StringRes2.noAppFound, Snackbar.LENGTH_SHORT).show()
        }
        // True is returned whenever an intent was built, whether or not anything handled it. False
        // comes only from an unparseable intent link.
        return true
    }

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = !url.isNullOrEmpty() && Uri.parse(url).scheme != null

    @JvmStatic
    fun isOneLinkUri(uri: Uri?): Boolean = isHttpUri(uri) && (uri?.host?.startsWith("app-vendor.onelink.example") == true)

    @JvmStatic
    fun isExternalWebUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        val host = uri.host
        return isHttpUri(uri)
            && wwwHost != host
            && surveyHost != host
            && connectHost != host
            && userHost != host
            && "devtools.app-vendor.example" != host
            && !isPartnerLabUrl(url)
    }

    @JvmStatic
    fun isPlayStoreUri(uri: Uri?): Boolean = isHttpUri(uri) && "play.google.com" == uri?.host

    @JvmStatic
    fun isPlayStoreUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && isPlayStoreUri(Uri.parse(url))

    @JvmStatic
    fun isHttpUri(uri: Uri?): Boolean =
        "http" == uri?.scheme || "https" == uri?.scheme

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean =
        url != null && isHttpUri(Uri.parse(url))

    private fun isIntentUri(uri: Uri?): Boolean =
        "intent" == uri?.scheme

    @JvmStatic
    fun isPartnerLabUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        val host = uri.host
        // The host must end in the partner-lab domain preceded by a dot, so subdomains match but
        // the bare domain does not.
        return isHttpUri(uri) && host != null && host.matches(Regex("^.*\\.partner-lab.example$"))
    }

    @JvmStatic
    fun isMailtoUri(uri: Uri?): Boolean =
        "mailto" == uri?.scheme

    @JvmStatic
    fun isMailtoUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && isMailtoUri(Uri.parse(url))

    @JvmStatic
    fun isOviaSchemeUri(uri: Uri?): Boolean {
        val scheme = uri?.normalizeScheme()?.scheme
        return scheme == "oviafertility"
            || scheme == "oviapregnancy"
            || scheme == "oviaparenting"
    }

    @JvmStatic
    fun isOviaSchemeUrl(url: String?): Boolean =
        url != null && isOviaSchemeUri(Uri.parse(url))

    @JvmStatic
    fun isFacebookUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // After lowercasing, the scheme must equal one of these entries exactly. The list includes
        // "instagram" as well as the Facebook schemes.
        val fbSchemes = arrayOf("mfp", "mfphd", "fbapi", "fb-messenger-api", "fbauth2", "fbshareextension", "instagram", "fb")
        val scheme = uri.normalizeScheme()?.scheme
        for (fbScheme in fbSchemes) {
            if (fbScheme == scheme) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isSmsUri(uri: Uri?): Boolean = "sms" == uri?.scheme

    @JvmStatic
    fun isTelUri(uri: Uri?): Boolean = "tel" == uri?.scheme

    @JvmStatic
    fun isTelUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && isTelUri(Uri.parse(url))

    fun openFacebookPage(context: Context, externalUrl: String, pageName: String) {
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is absent, and the
            // page then opens in a custom tab instead. The same fallback covers an installed app
            // that cannot handle the link.
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "fb://facewebmodal/f?href=$pageName".toUri()
                )
            )
        } catch (e: PackageManager.NameNotFoundException) {
            CustomTabsHelper.openUrl(context, externalUrl)
        } catch (e: ActivityNotFoundException) {
            CustomTabsHelper.openUrl(context, externalUrl)
        }
    }

    fun openInstagramPage(context: Context, externalUrl: String, pageName: String) {
        val uri = "http://instagram.com/_u/$pageName".toUri()
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Limiting the intent to the Instagram package makes startActivity throw when that app is
        // not installed, which triggers the custom-tab fallback.
        likeIng.setPackage("com.instagram.android")
        try {
            context.startActivity(likeIng)
        } catch (e: ActivityNotFoundException) {
            CustomTabsHelper.openUrl(
                context,
                externalUrl
            )
        }
    }
}
